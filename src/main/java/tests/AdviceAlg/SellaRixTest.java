/*
 * Tests the single-threaded SellaRix solver on two graphs loaded from files, on a small hand-built
 * graph, and on random graphs in an ignored test. Each test fills completeGraph with candidate
 * edges and realGraph with the graph to augment, then calls startAlgorithmus. The result is judged
 * by adding the returned edges to realGraph and requiring EulerianCircuit.isEulerian to hold.
 * Where checked, getResultCost must equal the summed weights of those edges and the input graphs
 * must stay unchanged.
 */
package tests.AdviceAlg;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.SimpleMultigraphIO;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class SellaRixTest {

	/**
	 * These fields hold the candidate-edge graph and the graph to augment; every test that uses
	 * them assigns fresh graphs first, so no state carries over between tests.
	 */
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph;


	@Ignore
	public void printInfo(){
		System.out.println("MAKING EULERIAN TEST");
		String DATE_FORMAT_NOW = "dd.MM.yyyy HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		System.out.println(sdf.format(cal.getTime()));
		System.out.println("Max Space: "+Runtime.getRuntime().totalMemory());
		System.out.println("Free Space: "+Runtime.getRuntime().freeMemory());
	}

	@Test
	public void Testgraph3(){
		System.out.println("TESTGRAPH 3");

		completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
		realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

		try {
			// The path is relative to the working directory. The loader fills both graphs, and a
			// malformed number or a read error becomes a test failure naming its cause.
			SimpleMultigraphIO.loadGraph("Eulersch/testgraph3",completeGraph, realGraph);
		} catch (NumberFormatException e) {
			System.out.println("FORMAT");
			e.printStackTrace();
			Assert.fail("FORMAT");
		} catch (IOException e) {
			System.out.println("IO");
			e.printStackTrace();
			Assert.fail("IO"); }

		SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
		maker.startAlgorithmus();

		// Each returned edge belongs to completeGraph, so an equivalent edge is created in
		// realGraph and given the same weight.
		for(DefaultWeightedEdge edge: maker.getResult()){
			DefaultWeightedEdge e = realGraph.addEdge(completeGraph.getEdgeSource(edge),completeGraph.getEdgeTarget(edge));
			realGraph.setEdgeWeight(e, completeGraph.getEdgeWeight(edge));
		}

		Assert.assertTrue(EulerianCircuit.isEulerian(realGraph));
	}
	
	@Test
	public void Testgraph4(){
		System.out.println("TESTGRAPH 4");

		completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
		realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

		try {
			SimpleMultigraphIO.loadGraph("Eulersch/testgraph4",completeGraph, realGraph);
		} catch (NumberFormatException e) {
			System.out.println("FORMAT");
			e.printStackTrace();
			Assert.fail("FORMAT");
		} catch (IOException e) {
			System.out.println("IO");
			e.printStackTrace();
			Assert.fail("IO"); }

		SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
		maker.startAlgorithmus();

		for(DefaultWeightedEdge edge: maker.getResult()){
			DefaultWeightedEdge e = realGraph.addEdge(completeGraph.getEdgeSource(edge),completeGraph.getEdgeTarget(edge));
			realGraph.setEdgeWeight(e, completeGraph.getEdgeWeight(edge));
		}

		Assert.assertTrue(EulerianCircuit.isEulerian(realGraph));
	}
	
	/**
	 * Ignored. When enabled it makes 100 runs on 10-vertex graphs with 4 components, checking that
	 * the inputs are unchanged, that the augmented graph is Eulerian and that getResultCost equals
	 * the summed weights.
	 */
	@Ignore
	@Test
	public void randommultiruns(){
		System.out.println("start multirun");
		int vertices = 10;
		int balance = 8;
		int components = 4;
		int MaxWeight = 1000;

		int runs = 100;


		for(int j=0;j<runs;j++){
			completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
			realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

			RandomGraphGenerator.generateGraphWithBalance2(realGraph,components, balance, MaxWeight, vertices);
			RandomGraphGenerator.makeComplete(realGraph, completeGraph, MaxWeight);

			String before = realGraph.toString();
			String beforeC = completeGraph.toString();

			SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
			maker.startAlgorithmus();
			Assert.assertEquals("Alg changed realGraph", before, realGraph.toString());
			Assert.assertEquals("Alg changed completeGraph", beforeC, completeGraph.toString());
		
			double sum = 0;

			for(DefaultWeightedEdge edge: maker.getResult()){
				realGraph.addEdge(completeGraph.getEdgeSource(edge),completeGraph.getEdgeTarget(edge));
				sum += completeGraph.getEdgeWeight(edge);
			}

			if(!EulerianCircuit.isEulerian(realGraph)) {
				System.out.println(before);
				System.out.println(beforeC);
				System.out.println(maker.getResult());

				ConnectivityInspector<Integer, DefaultWeightedEdge> inspector = new ConnectivityInspector<>(realGraph);
				if(!inspector.isGraphConnected()) {
					System.out.println("NOT CONNECTED");
				}

				Assert.fail();
			}			
			Assert.assertTrue(sum == maker.getResultCost());
			// Prints the zero-based index at j = 0, 10, …, 90.
			if(j%10==0)
				System.out.println("Runs: "+j);
		}
	}
	
	/**
	 * The hand-built path 1→2→3 leaves vertex 1 with one surplus outgoing edge and vertex 3 with
	 * one surplus incoming edge. The candidates are 3→1 at cost 2, or 3→2 plus 2→1 at cost 20. The
	 * solver must therefore return only edge e, at cost 2.0.
	 */
	@Test
	public void solveConnected(){
		completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
		realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

		for(int i=1; i<4;i++) {
			completeGraph.addVertex(i);
			realGraph.addVertex(i);
		}

		System.out.println(completeGraph);
		completeGraph.addEdge(1, 2, 1.0);
		completeGraph.addEdge(2, 3, 1.0);
		completeGraph.addEdge(2, 1, 10.0);
		completeGraph.addEdge(3, 2, 10.0);
		DefaultWeightedEdge e = completeGraph.addEdge(3, 1, 2.0);

		realGraph.addEdge(1, 2, 1.0);
		realGraph.addEdge(2, 3, 1.0);

		// Snapshot used to confirm that the solver leaves realGraph unchanged.
		String backupGraph = realGraph.toString();

		SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
		maker.startAlgorithmus();

		Assert.assertTrue(maker.getResult().size()==1);
		Assert.assertTrue(maker.getResult().contains(e));
		Assert.assertTrue(maker.getResultCost()==2.0);
		Assert.assertTrue("alg changed graph!: "+realGraph+" old : "+backupGraph,realGraph.toString().equals(backupGraph) );

		// Adding 3→1 closes the cycle 1→2→3→1, so every vertex is balanced and the graph is
		// connected. The solver must then return no edges at cost 0.
		realGraph.addEdge(3, 1, 1.0);
		backupGraph = realGraph.toString();
		maker = new SellaRix<>(completeGraph, realGraph);
		maker.startAlgorithmus();

		Assert.assertTrue(maker.getResult().size()==0);
		Assert.assertTrue(maker.getResultCost()==0);
		Assert.assertTrue("alg changed graph!: "+realGraph+" old : "+backupGraph,realGraph.toString().equals(backupGraph) );
	}

}
