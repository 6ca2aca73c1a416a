package sellaRix.AdviceAlgorithmen.solveConnected;

import java.util.ArrayList;
import java.util.List;

import sellaRix.Utilities.Pair;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.DirectedGraph;
import org.jgrapht.GraphPath;

/**
 *
 * SolveConnectedGraph combines both algorithms to solve the Advice-Stuff.
 * 
 *  Rules for use:
 *  1. new SolveConnectedGraph(connectedGraph, completeGraph) + startCalc()
 *  2. new SolveConectedgraph(FloydWarshall) + prepareCalculation(pos-neg-Lists) + startCalc()
 *  
 * 
 */
public class SolveConnectedGraph<V,E>{
    /**
     * Each unit of imbalance is one list entry. The matching pairs every entry of positiveVertices
     * with one entry of negativeVertices.
     */
    private List<V> positiveVertices;
    private List<V> negativeVertices;
    private ArrayList<E> neededEdges;
    private double cost = 0;
    private myFloydWarshall<V,E> shortestPath;
    private BipartiteMatcher matcher;
    private ArrayList<Pair<Integer,Integer>> resultList;

    
    /**
     * The first constructor need the current status of the Graph, which should be solved!
     * And the completeGraph for calculate the shortest paths etc
     * 
     * The Workflow is:
     * - prepareCalculation()
     * - startCalc()
     * - getResult()
     * Warning: do not use another workflow!!!
     * 
     * @param connectedGraph Graph which should be made Eulerian.
     * @param completeGraph The Complete graph on the current vertices.
     * @throws IllegalArgumentException
     */
    public SolveConnectedGraph(DirectedGraph<V,E> connectedGraph,DirectedGraph<V,E> completeGraph) {
        // Only completeGraph is checked here. A null connectedGraph is rejected by
        // prepareCalculation.
        if (completeGraph == null) {throw new IllegalArgumentException();}
        shortestPath = new myFloydWarshall<V, E>(completeGraph);
        prepareCalculation(connectedGraph);
    }
    
    /**
     * The second constructor uses already computed shortest paths.
     * The problem has to be set with prepareCalculation(pos-neg-Lists).
     * 
     * @param shortestPath the shortest paths of the complete graph
     */
    public SolveConnectedGraph(myFloydWarshall<V, E> shortestPath) {
        this.shortestPath = shortestPath;
     }
    
    
    /**
     * prepareCalculation override the problem with knowledge of the original graph
     * 
     * @param connectedGraph
     * 
     */
    public void prepareCalculation(DirectedGraph<V,E> connectedGraph){
        if (connectedGraph == null) {throw new IllegalArgumentException();}
        this.positiveVertices = new ArrayList<V>();
        this.negativeVertices = new ArrayList<V>();
        int balancesum = 0;
        
        //seperate all unbalanced Vertices into seperate lists
        for(V i : connectedGraph.vertexSet()){
            // Balance is in-degree minus out-degree. A vertex with in-degree 1 and out-degree 3
            // has balance -2, so it is added twice to negativeVertices, once per missing incoming
            // edge.
            int balance = connectedGraph.inDegreeOf(i) - connectedGraph.outDegreeOf(i);
            balancesum += balance;
            if(balance < 0){
                //speichere die negative unbalance diesen vertex
                while(balance < 0){
                    negativeVertices.add(i);
                    balance++;
                }
                continue;
            } else if (balance > 0){
                //speichere die positive unbalance diesen vertex
                while(balance > 0){
                    positiveVertices.add(i);
                    balance--;
                }
            }
        }

        // Every edge adds one to an in-degree and one to an out-degree, so the balances sum to
        // zero. With no deficit there is no surplus either, and no matcher is built.
        if(negativeVertices.size() == 0){
            return;
        } 
        if(balancesum != 0 || negativeVertices.size() != positiveVertices.size()){
            throw new IllegalArgumentException("Unexpected Situation! sum of all balances is not zero!!!");
        }
        
        int n = positiveVertices.size();
        matcher = new BipartiteMatcher(n);
     
        //Write new edgeweights in the MatchingAlgorithmus by using the shortest paths of floyd-warshall
        for(int i = 0; i < n; i++){
            for(int j = 0; j < n; j++){
                // The weight is the negated path length, so a matching of largest total weight is
                // one with the smallest total path length. With n of 4 this makes 16 path lookups.
                matcher.setWeight(i, j, -1f*shortestPath.getshortestPathValue(positiveVertices.get(i), negativeVertices.get(j)));
           }
        }
    }
    
    
    /**
     * prepareCalculation will override the problem without the knowledge of the original graph
     * it add just the list of the positive and negative unbalanced vertices.
     * 
     * @param positivBalancedVertices
     * @param negativBalancedVertices
     */
    public void prepareCalculation(List<V> positivBalancedVertices, List<V> negativBalancedVertices){  
     //reset old stuff
        cost = 0;
        // Results from an earlier run are dropped so getResult cannot return edges of the old
        // problem.
        resultList = null;
        neededEdges = null;
    
        this.positiveVertices = positivBalancedVertices;
        this.negativeVertices = negativBalancedVertices;
        // The lists are kept as given, not copied. They must hold one entry per unit of imbalance.
        if(negativeVertices.size() != positiveVertices.size()){
            throw new IllegalArgumentException("Unexpected Situation! sum of all balances is not zero!!!");
        }
        if(negativeVertices.size() == 0){
            return;
        }
        int n = positiveVertices.size();
        matcher = new BipartiteMatcher(n);
        for(int i = 0; i < n; i++){
            for(int j = 0; j < n; j++){
                matcher.setWeight(i, j, -1f*shortestPath.getshortestPathValue(positiveVertices.get(i), negativeVertices.get(j)));
            }
       }
    }
    
    /**
     * Start the calculation as we know the problem,
     * This will call the Maximum Matching Algorithm on the bipartite graph and additionally
     * calculate all shortesPaths between the assigned vertices.
     * 
     */
    public void startCalc(){
        neededEdges = null;
        // Needs a prior prepareCalculation. After clear() the lists are null and this throws
        // NullPointerException.
        if(negativeVertices.size() == 0){
            this.cost = 0;
            // An empty result list lets getResult return an empty edge list instead of failing on
            // null.
            resultList = new ArrayList<Pair<Integer,Integer>>(1);
            return;
        }
        // matching[i] is the index in negativeVertices assigned to positiveVertices[i].
        int[] matching = matcher.getMatching();
        this.cost = 0;
        this.resultList = new ArrayList<Pair<Integer,Integer>>(matching.length);
        for(int i =0; i < matching.length; i++){
            cost += shortestPath.getshortestPathValue(positiveVertices.get(i),negativeVertices.get(matching[i]));
            resultList.add(new Pair<Integer,Integer>(i,matching[i]));
        }
        // The matcher is used once. Calling startCalc again without a new prepareCalculation
        // throws NullPointerException, unless there is no imbalance.
        matcher = null;
    }
    
    /**
     * Return the total cost of the shortestPaths
     * @return total cost
     */
    public double getCost(){
        return cost;
    }
    
    /**
     * 
     * @return the needed edges in a arrayList
     */
    public ArrayList<E> getResult() {
        // Built once per startCalc and then returned as the same list. Each matched pair adds the
        // edges of its shortest path in matching order. An edge shared by several paths appears
        // several times.
        if (neededEdges == null) {
            this.neededEdges = new ArrayList<E>();
            for(Pair<Integer,Integer> p : resultList){
                GraphPath<V, E> path = shortestPath.getShortestPath(positiveVertices.get(p.getFirst()),negativeVertices.get(p.getSecond()));
                neededEdges.addAll(path.getEdgeList());
            }
        }
        return neededEdges; 
    }
    
    public void clear(){
        this.neededEdges = null;
        this.resultList = null;
        // getCost returns -1 until the next startCalc.
        this.cost = -1;
        this.positiveVertices = null;
        this.negativeVertices = null;
        this.matcher = null;
    }

    
}
