package tests.AdviceAlg.compareOldNewAI;

import java.util.ArrayList;

import sellaRix.AdviceAlgorithmen.solveConnected.BipartiteMatcher;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.DirectedGraph;
import org.jgrapht.GraphPath;

/**
 * berechnet zu einem zusammenhaengenden (weakly connected) Graph bei dem nicht alle Ecken ausgeglichen sind
 * die benötigten Kanten um einen Eulertour zu finden.
 * <br> Beispiel:
 * Input: +++++-----------
 * sind keine gleich viel grosse Mengen an positiven und negativen Kanten => schmeissen
 * Sonst:
 *            +
 *           + -                 Immer jeden mit jeden: nicht optimal, da close nieberachbar
 *        + -  -                 beruecksichtigen (hier Kantenanzahl)
 * @param <V> Type of Graph
 * @param <E>
 */
public class SolveConnectedGraph<V,E> {
    
    /** sammelt alle Vertices die Positive balance haben (Input: null) */
    private ArrayList<V> positiveVertices;
    /** sammelt alle Vertices die negative balance haben (Input: null) */
    private ArrayList<V> negativeVertices;
    
    /** gibt an welche Kanten benoetigt werden, um einen kuerzest moeglichen allg. Repeating Eulerian Walk zu erreichen */
    private ArrayList<E> neededEdges;
    /** return Wert: die Gesamtkosten, um einen kuerzest moeglichen Repeating Eulerian Walk zu erreichen */
    private double cost = 0.0;

    private myFloydWarshall<V,E> shortestPath;
    
    private BipartiteMatcher matcher;
    
    /**
     * baut ein Objekt um einen Connected Graph (nur schwache Zusammenhangskomponente dabei)
     * um seinen zum Eulerschen Graph zu machen muss komplette Grpah des Graphen und der strikt zusammenhaengende uebergeben werden 
     * @param connectedGraph Graph der nur schwach zusammenhaengend ist
     * @param completeGraph der der vollstaendige Graph (dafuer wird die Distanzmatrix berechnet), darf nicht null sein
     */
    public SolveConnectedGraph(DirectedGraph<V,E> connectedGraph, DirectedGraph<V,E> completeGraph) {
        if(completeGraph == null) {
            throw new IllegalArgumentException();
        }
        // Distances come from completeGraph, not connectedGraph, so the added paths may use edges
        // that connectedGraph lacks.
        shortestPath = new myFloydWarshall<V,E>(completeGraph);
        prepareCalculation(connectedGraph);
    }
    
    /**
     * mit SharedFloydWarshll Problemloser und effizienter
     * @param shortestPath
     */
    public SolveConnectedGraph(myFloydWarshall<V,E> shortestPath) {
        // This constructor leaves the vertex lists null, so prepareCalculation must run before
        // startCalc.
        this.shortestPath = shortestPath;
    }
    
    /**
     * for delivering other Graph, now I can reuse SharedFloydWarshall(Faster!)
     * need Pre-Calculation before using startCalc()
     * @param connectedGraph
     */
    public void prepareCalculation(DirectedGraph<V,E> connectedGraph) {
        if(connectedGraph == null) {
            throw new IllegalArgumentException();
        }
        
        this.positiveVertices = new ArrayList<V>();
        this.negativeVertices = new ArrayList<V>();
        
        int balancesum = 0;
        for(V i : connectedGraph.vertexSet()) {
            // create lists of vertices with positive and negative balance
            int balance = connectedGraph.inDegreeOf(i)-connectedGraph.outDegreeOf(i);
            balancesum += balance;
            if(balance < 0) {
                // A vertex is listed once per unit of imbalance. For in-degree 1 and out-degree 3,
                // balance is -2 and the vertex appears twice in negativeVertices.
                for(; balance < 0; balance++)
                    negativeVertices.add(i);
            } else if(balance > 0) {
                for(; balance > 0; balance--)
                    positiveVertices.add(i);
            }
        }
        
        // already Eulerian Circuit?
        if(this.negativeVertices.size() == 0) return;
        
        // is balance ok? was disconnected before?
        if(balancesum != 0 || this.negativeVertices.size() != this.positiveVertices.size()) {
            // Each edge adds one in-degree and one out-degree, so for a consistent graph the sum
            // is zero and both lists have the same length k.
            throw new IllegalArgumentException("Unexpected Situation! sum of all balances is not zero!!!");
        }
    
        // compute, which vertices should be connected
        // get distances:
        // positiveVertices und negativeVertices muessen gleich groß sein
        int k = this.positiveVertices.size();
        // Row i is positiveVertices[i] and column j is negativeVertices[j]. A path from a vertex
        // with surplus in-degree to one with surplus out-degree removes one unit of imbalance at
        // each end.
        matcher = new BipartiteMatcher(k);
        // for Bipartite: negativ because algo searches for minimum, we want maximum!!!
        for(int i = 0; i < k; i++)
            for(int j = 0; j < k; j++)
                matcher.setWeight(i,j,-1*this.shortestPath.getshortestPathValue(this.positiveVertices.get(i),this.negativeVertices.get(j)));
    }
    
    /**
     * Startet die eigentliche berechnung
     */
    public void startCalc() {
        // Reset so that calling startCalc again does not add to an earlier total.
        this.cost = 0;
        
        // No matcher was built in this case, so this return must come before getMatching. An empty
        // list is returned rather than null.
        if(this.negativeVertices.size() == 0) {
            // already euler
            this.neededEdges = new ArrayList<E>();
            return;
        }
        
        int[] matching = matcher.getMatching();
        
        /* create shortest path Graph from Vertexlist */
        this.neededEdges = new ArrayList<E>();       
        for(int i = 0; i < matching.length; i++) {
            // matching[i] is the column matched to row i, which is an index into negativeVertices.
            GraphPath<V,E> path = shortestPath.getShortestPath(positiveVertices.get(i),negativeVertices.get(matching[i]));
            this.cost += shortestPath.getshortestPathValue(positiveVertices.get(i),negativeVertices.get(matching[i]));
            this.neededEdges.addAll(path.getEdgeList());
        }
    }
    
    /**
     * gibt die Gesamtkosten an, um einen kuerzest moeglichen allg. Repeating Eulerian Walk zu erreichen
     * @return cost Gesamtkosten in Zahl
     */
    public double getCost() {
        return this.cost;
    }
    
    /**
     * gibt an welche Kanten benoetigt werden, um einen kuerzest moeglichen allg. Repeating Eulerian Walk zu erreichen 
     * @return
     */
    public ArrayList<E> getEulerianExtension() {
        // Returns the internal list. It is null before startCalc and after clear.
        return this.neededEdges;
    }
    
    /**
     * shortestPath is kept so it can be reused. prepareCalculation must run again before the next
     * startCalc.
     */
    public void clear() {
        this.neededEdges = null;
        this.cost = 0;
        this.positiveVertices = null;
        this.negativeVertices = null;
        this.matcher = null;
    }
    
}
