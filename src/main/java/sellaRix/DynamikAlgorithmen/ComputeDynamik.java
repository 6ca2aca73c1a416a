/*
 * Builds a bottom-up dynamic-programming table over the copies passed to findResult, keyed by
 * subsets of copies. The table first holds one entry per single copy. updateTable then derives
 * every subset of size k from the table for size k-1: it takes each member C out in turn and lets
 * computeResultsForC extend the stored results of the remaining copies with C. Only two tables are
 * alive at once: oldTable holds size k-1 while newTable is filled for size k, and newTable then
 * replaces oldTable. The minimum result of the one full-size entry is returned, and completeGraph
 * supplies every edge and weight used.
 */
package sellaRix.DynamikAlgorithmen;

import debug_help.DebugManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sellaRix.DynamikAlgorithmen.ResultForSubset.Result;
import sellaRix.Iterator.SubsetIterator;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class ComputeDynamik<V, E extends DefaultEdge> {
    
    private DirectedWeightedMultigraph<V,E> completeGraph;
    /**
     * Results for subsets one smaller than those being built; findResult moves newTable into this
     * field after each size.
     */
    private HashMap<SubsetOfCopyList<V>,ResultForSubset<V>> oldTable;
    private HashMap<SubsetOfCopyList<V>,ResultForSubset<V>> newTable;
    
    
    public ComputeDynamik(DirectedWeightedMultigraph<V,E> completeGraph,DirectedWeightedMultigraph<V,E> targetGraph,ArrayList<CopyOfComponent<V>> allCopies){
        this.completeGraph = completeGraph;
    }
   

    /**
     * Starts to generate a dynamic Program using the Subsests coming from the
     * Input Set.
     * 
     * @param currentSet
     *            Input Subsets/Copies
     * @return Computed Result for the InputSet
     */
    public Result<V> findResult(List<CopyOfComponent<V>> currentSet) {
        // Capacity size/0.75 keeps the default load factor from forcing a rehash while the
        // singletons are inserted; 8 copies give a capacity of 10.
        oldTable = new HashMap<SubsetOfCopyList<V>, ResultForSubset<V>>((int) (currentSet.size() / 0.75));
        newTable = null;
        // Init Table with all first Components
        for (CopyOfComponent<V> copy : currentSet) {
            // Seed step: each copy alone forms a key, and its value is the result that
            // ResultForSubset builds for that single copy.
            SubsetOfCopyList<V> subset = new SubsetOfCopyList<V>();
            subset.add(copy);
            ResultForSubset<V> result = new ResultForSubset<V>(copy,
                    completeGraph);
            oldTable.put(subset, result);
        }
        if (DebugManager.getSystemDebug("dynamik", 3)) {
            System.out.println();
            System.out
                    .println("<<<<< Starting Dyn. Algorithmus ( findResult() ) >>>>>>> ");
            System.out.println("Input Set/graph:");
            System.out.println(currentSet);
            System.out.println("Init Table:");
            printTable(oldTable);
        }

        // Filling up the table in respect to the subset size
        for (int subsetSize = 2; subsetSize <= currentSet.size(); subsetSize++) {
            this.updateTable(subsetSize, currentSet);
            if (DebugManager.getSystemDebug("dynamik", 3)) {
                System.out.println("Created TableEntries -> SubsetSize of:" + subsetSize);
                printTable(newTable);
            }
            // The table just built becomes the lookup table for the next size, and the previous
            // table is dropped.
            oldTable = this.newTable;
        }

        // After the last size only the full set should remain; any other size is printed but does
        // not stop the method.
        if (oldTable.size() != 1) {
            System.out.println("Size of table is corrupted! Size: " + oldTable.size());
        }

        // The key is rebuilt from the whole input list. The getMin of that entry is the answer,
        // and SellaRixDynamik skips it when it is null.
        return oldTable.get(new SubsetOfCopyList<V>(currentSet)).getMin();
    }

    /**
     * UpdateTable generates all Combinations of the current SubsetSize and compute the resulting weight
     * for every component
     * @param currentSize
     * @param currentSet
     */
    private void updateTable(int currentSize, List<CopyOfComponent<V>> currentSet) {
        SubsetIterator<CopyOfComponent<V>> subIter = new SubsetIterator<CopyOfComponent<V>>(currentSet, currentSize);
        // Sized from the subset count that the iterator reports; the second argument is the load
        // factor.
        newTable = new HashMap<SubsetOfCopyList<V>, ResultForSubset<V>>((int) (subIter.numberOfSubsets() / 0.9), 90);
        DebugManager.printDebug("\n#### Starting UpdateTable - Size: " + currentSize + " Number of Results per Subset: " +  subIter.numberOfSubsets(), "dynamik", 2);
        // Iterate over every complete possible Subset
        while (subIter.hasNext()) {
            // The iterator's subset is wrapped in a new list so that the rotation below can change
            // it.
            SubsetOfCopyList<V> newSubset = new SubsetOfCopyList<V>(subIter.next());
            DebugManager.printDebug("<=>CurrentSubset: " + newSubset, "dynamik", 3);
            ResultForSubset<V> result = new ResultForSubset<V>();
            // Iterate over every Component and compute the result by given Subset of the size S-1
            for (int i = 0; i < newSubset.size(); i++) {
                CopyOfComponent<V> C = newSubset.remove(0);
                // A missing smaller subset means the previous size is incomplete; the table is
                // dumped and an IllegalArgumentException ends the run.
                if (oldTable.get(newSubset) == null) {
                    System.out.println("NULL!");
                    System.out.println(newSubset + " Hash: " + newSubset.hashCode()); 
                    printTable(oldTable);
                    throw new IllegalArgumentException();
                }
                // Every member feeds the same result object, so the entry collects the candidates
                // for every choice of C.
                computeResultsForC(result, C, newSubset, oldTable.get(newSubset)); 
                newSubset.add(C); 
            }
            DebugManager.printDebug(result.printDouble(),"dynamik",2);
            // The put happens only after the rotation, so the key is stored in its restored order
            // and is not changed afterwards.
            newTable.put(newSubset, result); 
        }
    }

    /**
     * computeResultForC calculates the current results for the given copy C.
     * @param result
     * @param C
     * @param S
     * @param resultForS
     */
    private void computeResultsForC(ResultForSubset<V> result,
            CopyOfComponent<V> C, List<CopyOfComponent<V>> S,
            ResultForSubset<V> resultForS) {
        DebugManager.printDebug("Starting computeResult! C:" + C + " S':" + S,"dynamik",4);
        
        if(resultForS == null){System.out.println("Unexpected Situtation! Result should exist! C:" + C + " S: " + S);}
        // The cheapest result of S' is used by the gray-connected cases, which add no new edge.
        Result<V> minimumOfS = resultForS.getMin();

        if (C.isBalanced()) {
            //CASE 1
            if (isGrayConnected(C, S) && minimumOfS != null) {
                DebugManager.printDebug("CASE 1, " + minimumOfS, "dynamik", 3);
                // Case 1: C shares its component with a copy in S', so it is reached without a new
                // edge. Each vertex of C becomes both start and end of a result that carries S''s
                // minimum value and edges unchanged.
                for (V v : C.getComponent()){
                    VertexWithComponent<V> vertex = new VertexWithComponent<V>(v,C.getNumber());
                    result.addToTable(new Result<V>(
                            vertex, vertex,
                            minimumOfS.getValue(),
                            minimumOfS.getEdges()), completeGraph);
                }
            } 
            
            //CASE 2
            DebugManager.printDebug("CASE 2: ", "dynamik", 3);
            // Case 2 runs whether or not Case 1 applied. For each vertex v of C and each group of
            // S' results sharing an ending vertex, it picks the result whose value plus the weight
            // from its start to v is least. That edge is appended, v becomes the new start, and
            // the old end is kept.
            for (V vertex : C.getComponent()) {
                VertexWithComponent<V> v = new VertexWithComponent<V>(vertex,C.getNumber());
                for(LinkedList<Result<V>> resultsWithSameEnding: resultForS.getAllResultsSortedByEndingVertex()){
                    Result<V> min = resultsWithSameEnding.getFirst();
                    // Ties keep the first result, because only a strictly smaller value replaces
                    // it. Example: results of value 3 from a and value 1 from b, with weights a→v
                    // 2 and b→v 5, give totals 5 and 6, so a's result wins with 5.
                    double minValue = min.getValue() + getEdgeWeight(min.getFrom(), v); //calculate weight
                    //try to find a cheaper path. 
                    for (Result<V> res : resultsWithSameEnding) {
                        double currentValue = res.getValue() + getEdgeWeight(res.getFrom(), v);
                        if(currentValue < minValue){
                            minValue = currentValue;
                            min = res;
                        }
                    }
                    // A fresh list is built so that the chosen result's own edge list is not
                    // extended.
                    LinkedList<DefaultEdge> edges = new LinkedList<DefaultEdge>(min.getEdges()); 
                    @SuppressWarnings("unchecked")
                    E edge = completeGraph.getEdge(min.getFrom().getVertex(),v.getVertex());
                    // A pair adds nothing when completeGraph has no edge between the two vertices
                    // or the best value is infinite.
                    if(edge == null || Double.isInfinite(minValue)){continue;}
                    edges.add(edge);
                    result.addToTable(new Result<V>(v, min.getTo(),minValue,edges),completeGraph);
                }
            }
            
        } else {
            //CASE 3
            if (isGrayConnected(C, S) && minimumOfS != null) {
                DebugManager.printDebug("CASE 3, " + minimumOfS, "dynamik", 3);

                // Case 3: for an unbalanced C linked to S' through its component, the positive and
                // negative vertices become start and end at S''s minimum cost.
                VertexWithComponent<V> pvertex = new VertexWithComponent<V>(C.getPositiveVertex(),C.getNumber());
                VertexWithComponent<V> nvertex = new VertexWithComponent<V>(C.getNegativeVertex(),C.getNumber());
                result.addToTable(new Result<V>(
                        pvertex,nvertex,
                        minimumOfS.getValue(),
                        minimumOfS.getEdges()),completeGraph);
            }
            //CASE 4
            VertexWithComponent<V> v = new VertexWithComponent<V>(C.getPositiveVertex(),C.getNumber());
            VertexWithComponent<V> x = new VertexWithComponent<V>(C.getNegativeVertex(),C.getNumber());
            DebugManager.printDebug("CASE 4, v:" + v + " x:" + x + " Number of Results for S':" + resultForS.getAllResultsSortedByEndingVertex().size(), "dynamik", 3);
            DebugManager.printDebug("Resultlist: " + resultForS.getAllResultsSortedByEndingVertex() ,"dynamik",3);
            // Case 4 works like Case 2 but is fixed to C's own vertices. Each group's best result
            // is extended by an edge into the negative vertex x, and the new result starts at the
            // positive vertex v.
            for(LinkedList<Result<V>> resultsWithSameEnding: resultForS.getAllResultsSortedByEndingVertex()){
                Result<V> min = resultsWithSameEnding.getFirst();
                double minValue = min.getValue() + getEdgeWeight(min.getFrom(), x);    
                //try to find a cheaper path. 
                for (Result<V> res : resultsWithSameEnding) {
                    double currentValue = res.getValue() + getEdgeWeight(res.getFrom(), x);
                    if(currentValue < minValue){
                        minValue = currentValue;
                        min = res;
                    }
                }
                LinkedList<DefaultEdge> edges = new LinkedList<DefaultEdge>(min.getEdges());
                @SuppressWarnings("unchecked")
                E edge = completeGraph.getEdge(min.getFrom().getVertex(),x.getVertex());
                if(edge == null || Double.isInfinite(minValue)){
                    DebugManager.printDebug("Continue! Edge:" + edge + " min:" + minValue, "dynamik", 5);
                    continue;
                    } 
                edges.add(edge);
                result.addToTable(new Result<V>(v, min.getTo(),minValue,edges),completeGraph);
            }
        }
        return;
    }
    
    /**
     * If one of the copies in the subset belongs to the same component as the given copy, then returns TRUE. 
     * Else returns FALSE. 
     * 
     * @param copy given copy
     * @param subset to be checked
     * 
     * @return true if copy is gray connected by the subset
     */
    private boolean isGrayConnected(CopyOfComponent<V> copy,List<CopyOfComponent<V>> subset) {
        // Components are compared as vertex sets, so any copy of the same component counts, even
        // one with different unbalanced vertices; an empty subset yields false.
        for(CopyOfComponent<V> c : subset){
            if(c.sameComponent(copy)){return true;}
        }
        return false;
    }

    /**
     * Returns the Edgeweight for edge(from,to). If from&to are the same
     * vertex, it returns 0. If there is no edge, it returns +INF
     * @param from
     * @param to
     * @return
     */
    private double getEdgeWeight(VertexWithComponent<V> from,VertexWithComponent<V> to) {
        // The same vertex costs 0 before any lookup, so staying in place is never infinite.
        if(from.getVertex().equals(to.getVertex())){return 0;}
        @SuppressWarnings("unchecked")
        E e = completeGraph.getEdge(from.getVertex(),to.getVertex());
        if(e != null){
            // On a multigraph getEdge yields one of the parallel edges, and that edge's weight is
            // the one used.
            return completeGraph.getEdgeWeight(e);
        } else {return Double.POSITIVE_INFINITY;}
    }

    /**
     * Debug dump of every key with its hash, then each stored result as from, to and value, then
     * the entry's minimum.
     */
    public void printTable(HashMap<SubsetOfCopyList<V>,ResultForSubset<V>> table) {
        for (Map.Entry<SubsetOfCopyList<V>, ResultForSubset<V>> entry : table.entrySet()) {
            System.out.printf("Subset: %s Hash: %s %n",entry.getKey().toString(),entry.getKey().hashCode());
            for (LinkedList<Result<V>> list : entry
                    .getValue().getAllResultsSortedByEndingVertex()) {
                for (Result<V> res : list) {
                    String s = "(From:" + res.getFrom() + " To:"
                            + res.getTo() + " Val:" + res.getValue()
                            + "),";
                    System.out.println(" -> " + s);
                }
            }
        System.out.println("MinValue: " + entry.getValue().getMin());
        }
    }
}
