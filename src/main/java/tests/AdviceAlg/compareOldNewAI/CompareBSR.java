/*
 * Cross-checks the same two advice implementations on a road graph loaded from files rather than
 * on random graphs. main loads the OSM graph and the street set into a static solveTour engine.
 * startTest copies them into a complete graph and a target graph, then follows the same pipeline
 * of components, imbalance lists and partition enumeration. Every advice is evaluated by both
 * implementations inside the adviceCreated callback, so a mismatch stops enumeration at once; no
 * timing is taken.
 */
package tests.AdviceAlg.compareOldNewAI;

import BSR.OSMEdge;
import BSR.OSMNode;
import BSR.solveTour;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sellaRix.AdviceAlgorithmen.makingConnected.AdviceListener;
import sellaRix.AdviceAlgorithmen.makingConnected.AdvicesCreator;
import sellaRix.AdviceAlgorithmen.makingConnected.ImplementAdvice;
import sellaRix.Iterator.PartitionIteratorNew;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class CompareBSR implements AdviceListener<OSMNode, OSMEdge> {

    /**
     * Static so main can configure it before the instance exists; startTest then reads from it.
     */
    private static solveTour engine;
    private DirectedWeightedMultigraph<OSMNode, OSMEdge> completeGraph;
    private DirectedWeightedMultigraph<OSMNode, OSMEdge> targetGraph;
    private ArrayList<ArrayList<OSMNode>> positiveUnBalance;
    private ArrayList<ArrayList<OSMNode>> negativeUnBalance;
    private ImplementAdviceOld<OSMNode, OSMEdge> adviceImplementationOld;
    private ImplementAdvice<OSMNode, OSMEdge> adviceImplementationNew;

    public static void main(String[] args) {
        System.out.println("Param: OSM tour");

        engine = new solveTour();
        // args[0] is the OSM graph file and args[1] the streets file; both must be given, or the
        // array access throws.
        engine.setOSMGraph(new File(args[0]));

        engine.loadStreets(new File(args[1]));

        CompareBSR c = new CompareBSR();
        c.startTest();
    }

    int components = 4;
    int balance = 15;
    int vertices = 20;

    int MaxWeight = 1000;
    int runs = 100;

    private void startTest() {
        completeGraph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(OSMEdge.class);
        targetGraph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(OSMEdge.class);
        engine.copyOSMGraph(completeGraph, targetGraph);
        // Vertices found only in the complete graph are added to the target graph so every vertex
        // belongs to some component. Isolated vertices form components of their own with zero
        // imbalance.
        if (completeGraph.vertexSet().size() != targetGraph.vertexSet().size()) {
            for (OSMNode v : completeGraph.vertexSet())
                if (!targetGraph.containsVertex(v))
                    targetGraph.addVertex(v);
        }

        ConnectivityInspector<OSMNode, OSMEdge> Inspector = new ConnectivityInspector<OSMNode, OSMEdge>(targetGraph);
        List<Set<OSMNode>> ConnectedComponents = Inspector.connectedSets();

        // Both implementations share these shortest paths on the complete graph.
        myFloydWarshall<OSMNode, OSMEdge> shortestPath = new myFloydWarshall<OSMNode, OSMEdge>(completeGraph, true);

        // Must come before the implementations and the creator are built, since they take the
        // imbalance lists.
        calcUnBalanceOfComponents(ConnectedComponents);
        adviceImplementationOld = new ImplementAdviceOld<OSMNode, OSMEdge>(completeGraph, targetGraph, shortestPath, negativeUnBalance, positiveUnBalance, ConnectedComponents, 10);
        adviceImplementationNew = new ImplementAdvice<OSMNode, OSMEdge>(shortestPath, negativeUnBalance, positiveUnBalance, ConnectedComponents, 10);
        AdvicesCreator<OSMNode, OSMEdge> adviceCreator = new AdvicesCreator<OSMNode, OSMEdge>(this, negativeUnBalance, ConnectedComponents);

        // Advices are evaluated as soon as startCreation reports them, so nothing is collected
        // between partitions.
        PartitionIteratorNew iterator = new PartitionIteratorNew(ConnectedComponents.size());
        while (iterator.hasNext()) {
            ArrayList<ArrayList<Set<OSMNode>>> partition = PartitionIteratorNew.DecodeToPartition(iterator.next(), ConnectedComponents);
            adviceCreator.startCreation(partition);
        }
        System.out.println("FINISHED");
    }


    @Override
    public void adviceCreated(sellaRix.AdviceAlgorithmen.makingConnected.Advice<OSMNode, OSMEdge> newAdvice) {
        Advice<OSMEdge> oldAdvice = newAdviceToOld(newAdvice);
        // The old routine gets a new list holding the same hint objects, so oldAdvice itself stays
        // a separate list for printing.
        double costOld = adviceImplementationOld.implement(oldAdvice.copy());
        double costNew = adviceImplementationNew.implement(newAdvice);
        // An infinite new cost against Double.MAX_VALUE from the old routine counts as agreement.
        // Any other difference prints both hint sets and throws.
        if (costNew != costOld) {
            //if infinty difference is ok
            if (!(Double.isInfinite(costNew) && (Double.MAX_VALUE == costOld))) {

                System.out.println("Different Results! ");
                System.out.println(costNew);
                System.out.println(costOld);

                for (Hint<OSMEdge> h : oldAdvice) {
                    System.out.println("Old Solved to: " + h.getPath() + " " + h.getImplementation());
                }

                System.out.println(oldAdvice);

                for (sellaRix.AdviceAlgorithmen.makingConnected.Hint<OSMNode, OSMEdge> h : newAdvice) {
                    System.out.println("New Solved to: " + h.getPath() + " " + h.getSolutions());
                }
                System.out.println("Edges for new: " + adviceImplementationNew.getAdviceEdges(newAdvice));

                throw new IllegalArgumentException();
            }
        }
    }

    private Advice<OSMEdge> newAdviceToOld(sellaRix.AdviceAlgorithmen.makingConnected.Advice<OSMNode, OSMEdge> a) {
        Advice<OSMEdge> old = new Advice<OSMEdge>();
        for (sellaRix.AdviceAlgorithmen.makingConnected.Hint<OSMNode, OSMEdge> h : a)
            old.add(newHintToOld(h));
        return old;
    }

    /**
     * Copies every path vertex except the last, since setLast appends it and sets the cycle flags;
     * a real-cycle hint keeps that flag.
     */
    private Hint<OSMEdge> newHintToOld(sellaRix.AdviceAlgorithmen.makingConnected.Hint<OSMNode, OSMEdge> h) {
        Hint<OSMEdge> old = new Hint<OSMEdge>();
        for (int i = 0; i < h.getPath().size() - 1; i++)
            old.addVertex(h.getPath().get(i));
        if (h.isRealCycleHint())
            old.setLast(h.getLast(), true);
        else
            old.setLast(h.getLast());
        return old;
    }

    /**
     * For each component i, list i of each imbalance list holds its vertices repeated by in-degree
     * minus out-degree. For example, in-degree 3 and out-degree 1 add the vertex twice to the
     * positive list.
     */
    private void calcUnBalanceOfComponents(List<Set<OSMNode>> connectedComponents) {
        positiveUnBalance = new ArrayList<ArrayList<OSMNode>>(connectedComponents.size());
        negativeUnBalance = new ArrayList<ArrayList<OSMNode>>(connectedComponents.size());
        // for each Component
        // -> presume connected
        for (int i = 0; i < connectedComponents.size(); i++) {
            int balance;
            ArrayList<OSMNode> positiveVertices = new ArrayList<OSMNode>();
            ArrayList<OSMNode> negativeVertices = new ArrayList<OSMNode>();
            // for each vertex in current Component
            for (OSMNode vertex : connectedComponents.get(i)) {
                balance = targetGraph.inDegreeOf(vertex) - targetGraph.outDegreeOf(vertex);
                if (balance < 0) {
                    // add vertex #(unbalance)-times to the UnbalanceList of this Component
                    while (balance < 0) {
                        negativeVertices.add(vertex);
                        balance++;
                    }
                } else if (balance > 0)
                    // add vertex #(unbalance)-times to the UnbalanceList of this Component
                    while (balance > 0) {
                        positiveVertices.add(vertex);
                        balance--;
                    }
            }
            positiveUnBalance.add(positiveVertices);
            negativeUnBalance.add(negativeVertices);
        }
    }
}
