/*
 * Runs the multithreaded algorithm and the dynamic algorithm on the same input, then checks that
 * their extension edges make the graph connected and Eulerian and that their costs agree. Each
 * test fills a complete weighted graph and a real graph, either from a file or from random
 * generation. It passes the multithreaded cost into the dynamic solver's constructor, then
 * rebuilds the result edges by their endpoints in the complete graph. In the random tests, both
 * result sets go onto copies of the real graph, and the real graph itself is checked to be
 * unchanged by both solvers.
 */
package tests.DynamikAlg;

import java.io.IOException;

import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.DynamikAlgorithmen.SellaRixDynamik;
import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.SimpleMultigraphIO;

import org.jgrapht.Graphs;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class DynamikTableTest {

    /**
     * completeGraph supplies the endpoints and weights of every result edge, and realGraph is the
     * graph being extended; the tests replace both for each test and each random run.
     */
    private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
    private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph;
    
    @Ignore
    @Test
    public void testgraph4() {
        this.completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
        this.realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
        
        try {
            // The same file fills both graphs; a NumberFormatException or IOException fails the
            // test at once.
            SimpleMultigraphIO.loadGraph("Eulersch/testgraph4",this.completeGraph,this.realGraph);
        } catch (NumberFormatException e) {
            System.out.println("FORMAT");
            e.printStackTrace();
            Assert.fail("FORMAT");
        } catch (IOException e) {
            System.out.println("IO");
            e.printStackTrace();
            Assert.fail("IO");
        }
                
        SellaRixMT<Integer,DefaultWeightedEdge> maker = new SellaRixMT<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,10);
        maker.startAlgorithmus();
        double result = maker.getResultCost();
        
        // The cost from the multithreaded run is handed to the dynamic solver together with both
        // graphs.
        SellaRixDynamik<Integer,DefaultWeightedEdge> solver = new SellaRixDynamik<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,result);
        solver.startAlg(0, 5);
        
        // Unlike the random tests, the result edges go into realGraph itself, each recreated from
        // its source and target in completeGraph rather than reusing the edge object.
        for(DefaultWeightedEdge e : solver.getResultEdges()) {
            this.realGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
        }
        
        @SuppressWarnings("unchecked")
        ConnectivityInspector<Integer,DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer,DefaultWeightedEdge>(this.realGraph);
        Assert.assertTrue(Inspector.isGraphConnected());
        // The dynamic cost must match the multithreaded cost to within 1e-9.
        Assert.assertEquals(result, solver.getResult(), 0.000000001);
        Assert.assertTrue(EulerianCircuit.isEulerian(this.realGraph));
    } 
 
    @Test
    public void Solve() {
        // Each random graph has 10 vertices, 3 components, balance 1 and edge weights up to 100.
        int NumberOfcomponents = 3;
        int Balance = 1;
        int MaxWeight = 100;
        int NumberOfVertices = 10;
        int numberofThreads = 8;
        int runs = 10;
        int extraEdges = 4;
        int i = 0;
        // a skipped graph does not count as a run
        while(i < runs) {
            
            this.completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            this.realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            // testGraph will receive the multithreaded edges and testGraph2 the dynamic edges;
            // both start as copies of realGraph so the two extensions can be checked separately
            // without touching realGraph.
            DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> testGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> testGraph2 = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            
            RandomGraphGenerator.generateGraphWithBalance2(this.realGraph, NumberOfcomponents, Balance, MaxWeight, NumberOfVertices);
            RandomGraphGenerator.makeComplete(this.realGraph, this.completeGraph, MaxWeight);
            
            Graphs.addGraph(testGraph, this.realGraph);
            Graphs.addGraph(testGraph2, this.realGraph);
                        
            // The string snapshot is compared after each algorithm so that any change either one
            // makes to realGraph fails the test.
            String beforeRG = this.realGraph.toString();
            SellaRixMT<Integer,DefaultWeightedEdge> maker = new SellaRixMT<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,numberofThreads);
            maker.startAlgorithmus();
            Assert.assertTrue(beforeRG.equals(this.realGraph.toString()));
            double oldResult = maker.getResultCost();
            
            // With 3 components and 4 extra edges, a run whose multithreaded result has more than
            // 7 edges is dropped before the dynamic solver runs.
            if(maker.getResult().size() > NumberOfcomponents+extraEdges) continue;
            
            System.out.println("GRAPH INPUT: "+this.realGraph);
            System.out.println(this.completeGraph);
            
            SellaRixDynamik<Integer,DefaultWeightedEdge> solver = new SellaRixDynamik<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,oldResult);
            solver.startAlg(0, 4);
            Assert.assertTrue(beforeRG.equals(this.realGraph.toString()));
            
            for(DefaultWeightedEdge e : maker.getResult()) {
                testGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
            }
            // The dynamic cost is recomputed from completeGraph weights, for example two edges of
            // weight 30 and 45 must give a reported result of 75 within 0.001.
            double cost = 0;
            for(DefaultWeightedEdge e : solver.getResultEdges()) {
                cost += completeGraph.getEdgeWeight(e);
                testGraph2.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
            }
            
            Assert.assertEquals("kosten falsch berechnet", cost, solver.getResult(), 0.001);
            
            
            @SuppressWarnings("unchecked")
            ConnectivityInspector<Integer,DefaultWeightedEdge> Inspector2 = new ConnectivityInspector<Integer,DefaultWeightedEdge>(testGraph2);
            // ConnectivityInspector treats the directed graph as undirected here, so this checks
            // weak connectivity of realGraph plus the dynamic edges.
            Assert.assertTrue(Inspector2.isGraphConnected());
            
            Assert.assertTrue(EulerianCircuit.isEulerian(testGraph2));

            // The costs are compared with exact double equality, so the run passes only if the
            // multithreaded extension is Eulerian and both costs are bit-for-bit equal; otherwise
            // both results and graphs are printed and the test fails.
            if(EulerianCircuit.isEulerian(testGraph) && solver.getResult() == oldResult) {
                System.out.println("RESULT EQUAL!");
            } else {
                if(solver.getResult() != oldResult) System.out.println("DIFFERENCE!");
                    if(!EulerianCircuit.isEulerian(testGraph)) System.out.println("NOT FUCKING EULERIAN");
                System.out.println("OLDRESULT: "+oldResult+" "+maker.getResult());
                System.out.println("NEWRESULT: "+solver.getResult()+" "+solver.getResultEdges());
                System.out.println(this.realGraph);
                System.out.println(this.completeGraph);
                Assert.assertTrue(false);
                System.out.println();
            }
            
            // With runs set to 10, i takes the values 0 to 9, so this prints only once, for the
            // first counted run.
            if(i%10 == 0) System.out.println("Runs: "+i);
            i++;
        }
    }
    
    @Ignore
    @Test
    public void Solveafew() {
        // Same flow as Solve but with 4 components of balance 4, and extraEdges passed as the
        // second argument of startAlg.
        int NumberOfcomponents = 4;
        int Balance = 4;
        int MaxWeight = 100;
        int NumberOfVertices = 10;
        int numberofThreads = 8;
        int runs = 0;
        int extraEdges = 4;
        int i = 0;
        // a skipped graph does not count as a run
        while(i < runs) {
            
            this.completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            this.realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> testGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> testGraph2 = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
            
            RandomGraphGenerator.generateGraphWithBalance2(this.realGraph, NumberOfcomponents, Balance, MaxWeight, NumberOfVertices);
            RandomGraphGenerator.makeComplete(this.realGraph, this.completeGraph, MaxWeight);
            
            Graphs.addGraph(testGraph, this.realGraph);
            Graphs.addGraph(testGraph2, this.realGraph);
                        
            String beforeRG = this.realGraph.toString();
            SellaRixMT<Integer,DefaultWeightedEdge> maker = new SellaRixMT<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,numberofThreads);
            maker.startAlgorithmus();
            Assert.assertTrue(beforeRG.equals(this.realGraph.toString()));
            double result = maker.getResultCost();
            
            if(maker.getResult().size() > NumberOfcomponents+extraEdges) continue;
            
            SellaRixDynamik<Integer,DefaultWeightedEdge> solver = new SellaRixDynamik<Integer,DefaultWeightedEdge>(this.completeGraph,this.realGraph,result);
            solver.startAlg(0, extraEdges);
            Assert.assertTrue(beforeRG.equals(this.realGraph.toString()));
            
            for(DefaultWeightedEdge e : maker.getResult()) {
                testGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
            }
            double cost = 0;
            for(DefaultWeightedEdge e : solver.getResultEdges()) {
                cost += completeGraph.getEdgeWeight(e);
                testGraph2.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
            }
            
            Assert.assertEquals("kosten falsch berechnet", cost, solver.getResult(), 0.001);
            
            
            @SuppressWarnings("unchecked")
            ConnectivityInspector<Integer,DefaultWeightedEdge> Inspector2 = new ConnectivityInspector<Integer,DefaultWeightedEdge>(testGraph2);
            Assert.assertTrue(Inspector2.isGraphConnected());
            
            Assert.assertTrue(EulerianCircuit.isEulerian(testGraph2));

            // Here a mismatch only prints both results and the graphs; it does not fail the test.
            if(!EulerianCircuit.isEulerian(testGraph) || solver.getResult() != result) {
                if(solver.getResult() != result) System.out.println("DIFFERENCE!");
                    if(!EulerianCircuit.isEulerian(testGraph)) System.out.println("NOT FUCKING EULERIAN");
                System.out.println("OLDRESULT: "+result+" "+maker.getResult());
                System.out.println("NEWRESULT: "+solver.getResult()+" "+solver.getResultEdges());
                System.out.println(this.realGraph);
                System.out.println(this.completeGraph);
                System.out.println();
            }
            
            if(i%10 == 0) System.out.println("Runs: "+i);
            i++;
        }

    }
    
}
