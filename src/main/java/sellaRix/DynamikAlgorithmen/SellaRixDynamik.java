/*
 * Searches for the cheapest ComputeDynamik result over sets of component copies of targetGraph,
 * with edges and weights taken from completeGraph. The constructor splits targetGraph into
 * components and records each component's surplus and deficit vertices. It then builds the basic
 * copies, one per positive-negative pair or one balanced copy for a component without imbalance,
 * plus a pool holding one balanced copy per component. startAlg adds a growing number of pool
 * copies to the basic copies, solves each combination and keeps the cheapest result, which
 * getResult and getResultEdges read afterwards.
 */
package sellaRix.DynamikAlgorithmen;

import debug_help.DebugManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sellaRix.Iterator.CombinationIterator;
import sellaRix.Utilities.BasicGraphOperations;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class SellaRixDynamik<V,E extends DefaultEdge> {
    private ResultForSubset.Result<V> result;
    private DirectedWeightedMultigraph<V, E> targetGraph;
    private DirectedWeightedMultigraph<V,E> completeGraph;
    private List<Set<V>> ConnectedComponents;
    private ArrayList<ArrayList<V>> positiveUnBalance;
    private ArrayList<ArrayList<V>> negativeUnBalance;
    private int totalBalance;
    private int sumNegUnbalanced;
    private int sumPosUnbalanced;
    /**
     * Once a result costs this much or less, startAlg stops searching.
     */
    private double lowestBound;
    private ComputeDynamik<V,E> solver;
    private LinkedList<CopyOfComponent<V>> basicCopies;
    private ArrayList<CopyOfComponent<V>> allCopies;
  
    public SellaRixDynamik(DirectedWeightedMultigraph<V, E> completeGraph,DirectedWeightedMultigraph<V, E> targetGraph,double lowestBound){
        this.targetGraph = targetGraph;
        this.completeGraph = completeGraph;
        this.lowestBound = lowestBound;
        
        if(!BasicGraphOperations.graphIsSubgraph(targetGraph, completeGraph)){
          throw new IllegalArgumentException("TargetGraph and CompleteGraph musst have the same number of vertices!");
        }
        
        // ConnectivityInspector treats the directed graph as undirected, so these are weakly
        // connected vertex sets.
        ConnectivityInspector<V,E> Inspector = new ConnectivityInspector<V,E>(targetGraph);
        this.ConnectedComponents = Inspector.connectedSets();
        calcUnBalanceOfComponents(ConnectedComponents);
        
        initBasicCopies();
        solver = new ComputeDynamik<V,E>(completeGraph,targetGraph,allCopies);
    }
    
    /**
     * Starts the building dynamic progamm algorithm.
     * @param startingCopies starts with this copies extra
     * @param maxCopies creates a maximum of maxCopies Extra-Copies
     */
    public void startAlg(int startingCopies,int maxCopies) {
        // The vertices this call reports are removed from targetGraph again after the search.
        List<V> addedVertices = BasicGraphOperations.syncVertices(targetGraph, completeGraph);
        boolean running = true;
        for (int numberOfExtraCopies = startingCopies; running
                && numberOfExtraCopies <= maxCopies; numberOfExtraCopies++) {
            DebugManager.printDebug("ExtraCopies: " + numberOfExtraCopies, "dynamik", 0);
            // Each pass tries every combination of numberOfExtraCopies pool copies that
            // CombinationIterator produces.
            CombinationIterator<CopyOfComponent<V>> iter = new CombinationIterator<CopyOfComponent<V>>(allCopies, numberOfExtraCopies);

            while (iter.hasNext()) {
                LinkedList<CopyOfComponent<V>> currentCopies = new LinkedList<CopyOfComponent<V>>(basicCopies);
                List<CopyOfComponent<V>> combination = iter.next();
                // Extra copies are numbered after the basic ones, which hold 0 to size-1. With 3
                // basic copies and 2 extras, the extras get 3 and 4. The numbers must differ
                // because CopyOfComponent.equals compares only numbers. Pool copies are balanced,
                // so the extras carry no unbalanced vertices.
                int num = basicCopies.size();
                for(CopyOfComponent<V> element : combination) {
                    DebugManager.printDebug(element.toString(),"dynamik",1);
                    currentCopies.add(element.copy(num));
                    num++;
                }
                DebugManager.printDebug("CurrentSizeOfSet: " + currentCopies.size(), "dynamik",1);
                // A null result means the solver found nothing for this set, so it is skipped.
                ResultForSubset.Result<V> newResult = solver.findResult(currentCopies);
                
                if(newResult == null){
                    continue;
                }
                if(result == null || newResult.getValue() < result.getValue()){
                    result = newResult;
                }
                // Reaching lowestBound ends both loops: break leaves this size, and running stops
                // further sizes.
                if (result != null && result.getValue() <= lowestBound) {
                    running = false; 
                    break;
                }
            }
        }
        targetGraph.removeAllVertices(addedVertices);
    }
    
    private void initBasicCopies() {
        basicCopies = new LinkedList<CopyOfComponent<V>>();
        allCopies = new ArrayList<CopyOfComponent<V>>();
        int number = 0;
        for(int i = 0; i < ConnectedComponents.size();i++) {
            // Each edge of targetGraph lies inside one component, so a component's balances sum to
            // zero and its positive and negative lists have the same length. The j-th entries of
            // the two lists are paired. A component with a at +2 and b, c at -1 each gives the
            // copies (a,b) and (a,c).
            for(int j = 0; j < positiveUnBalance.get(i).size(); j++){
                V posVertex = positiveUnBalance.get(i).get(j);
                V negVertex = negativeUnBalance.get(i).get(j);
                CopyOfComponent<V> copy = new CopyOfComponent<V>(ConnectedComponents.get(i), posVertex, negVertex);
                basicCopies.add(copy);
                copy.setNumber(number);
                number++;
            }
            // A component without imbalance still gets one balanced copy among the basic copies.
            if(positiveUnBalance.get(i).size() == 0) {
                CopyOfComponent<V> copy = new CopyOfComponent<V>(ConnectedComponents.get(i));
                basicCopies.add(copy);
                copy.setNumber(number);
                number++;
            }
            // Every component, balanced or not, adds one balanced copy to the pool used for extra
            // copies.
            allCopies.add(new CopyOfComponent<V>(ConnectedComponents.get(i)));
        }
        DebugManager.printDebug("BasicCopies: " + basicCopies, "dynamik", 0);
    }
    
    /**
     * Saves the unbalancing for every vertex in the component in a own List for every component.
     * The size will be identical to the size of the given connectedComponents list
     * 
     * @param connectedComponents list with all connected components
     */
    private void calcUnBalanceOfComponents(List<Set<V>> connectedComponents) {
        positiveUnBalance = new ArrayList<ArrayList<V>>(connectedComponents.size());   
        negativeUnBalance = new ArrayList<ArrayList<V>>(connectedComponents.size());   
        totalBalance = 0;
        sumNegUnbalanced = 0;
        sumPosUnbalanced = 0;
        for (int i = 0; i < connectedComponents.size(); i++){
            ArrayList<V> positiveVertices = new ArrayList<V>();
            ArrayList<V> negativeVertices = new ArrayList<V>();
            int balancesum = 0;
            for(V vertex : connectedComponents.get(i)){
                // Each unit of imbalance adds one list entry, so a vertex at -2 appears twice. The
                // two sums count vertices, while totalBalance adds up the positive balances.
                int balance = targetGraph.inDegreeOf(vertex) - targetGraph.outDegreeOf(vertex);
                balancesum += balance;
                if(balance < 0){
                    //speichere die negative unbalance diesem vertex
                    sumNegUnbalanced++;
                    while(balance < 0){
                        negativeVertices.add(vertex);
                        balance++;
                    }
                } else if(balance > 0) {
                    //speichere die positive unbalance diesem vertex
                    sumPosUnbalanced++;
                    totalBalance += balance;
                    while(balance > 0){
                        positiveVertices.add(vertex);
                        balance--;
                    }
                } // do not add balanced vertices
            }
            positiveUnBalance.add(positiveVertices);
            negativeUnBalance.add(negativeVertices);
        }
    }
    

    public double getResult() {
        // Positive infinity is returned when no result was found, so it compares above any real
        // cost.
        if(result == null){
            return Double.POSITIVE_INFINITY;
        }
        return result.getValue();
    }
    
    public LinkedList<E> getResultEdges() {
        
        if(result == null){
            return null;
        }
        return (LinkedList<E>) result.getEdges(); 
    }
   
    
    
    
}
