/*
 * Compares the multi-threaded solver with the single-threaded one on random directed multigraphs.
 * Each run builds a random graph with a set number of weakly connected components and a complete
 * graph of candidate edges, runs a solver, and asserts that the inputs are unchanged. It then adds
 * the returned edges to the original graph and requires the result to be Eulerian.
 * testSingleVSMulti is ignored; it solves identical copies with both solvers, compares their costs
 * and prints both timings. randommultiruns exercises only the threaded solver.
 */
package tests.AdviceAlg;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.Utilities;

import org.jgrapht.Graphs;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

public class MultiThreadTest {
	
	/**
	 * Runs before every test method in this class, logging a timestamp and JVM heap figures from
	 * Runtime.
	 */
	@Before
	public void printInfo(){
		System.out.println("MAKING EULERIAN TEST");
		String DATE_FORMAT_NOW = "dd.MM.yyyy HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		System.out.println(sdf.format(cal.getTime()));
		System.out.println("Max Space: "+Runtime.getRuntime().totalMemory());
		System.out.println("Free Space: "+Runtime.getRuntime().freeMemory());
	}
	
	/**
	 * Ignored, so JUnit skips it. When enabled it makes 15 runs on 10-vertex graphs with 3
	 * components, timing the single-threaded solver against the threaded one using 10 threads.
	 */
	@Ignore
	@Test
	public void testSingleVSMulti(){
		
		System.out.println();
		System.out.println("TEST START");
		
		int vertices = 10;
		int balance = 20;
		int componenten = 3;
		int MaxWeight = 1000;
		int threads = 10;
		int runs = 15;
		for(int j=0;j<runs;j++){
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph2 = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph2 = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

			// realGraph is the graph to augment and completeGraph the graph whose edges the
			// solvers return, as the checks below read endpoints and weights of result edges from
			// completeGraph.
			RandomGraphGenerator.generateGraphWithBalance2(realGraph,componenten, balance, MaxWeight, vertices);
			RandomGraphGenerator.makeComplete(realGraph, completeGraph, MaxWeight);
			
			ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<>(realGraph);
			
			// The copies give the threaded solver the same input as the single-threaded one, and
			// the string comparisons below confirm that the copies match before either solver
			// runs.
			Graphs.addGraph(realGraph2, realGraph);
			Graphs.addGraph(completeGraph2, completeGraph);
			
			Assert.assertTrue(realGraph.toString().equals(realGraph2.toString()));
			Assert.assertTrue(completeGraph.toString().equals(completeGraph2.toString()));
			
			System.out.println("GRAPH CREATED!");
			System.out.println("target Graph:"+realGraph.toString());
			System.out.println("complete Graph:"+completeGraph.toString());
			System.out.println("Anzahl componenten: "+Inspector.connectedSets().size());
			// On a directed graph ConnectivityInspector reports weakly connected sets, so this
			// checks that the generator produced exactly the requested number of components, 3
			// here.
			Assert.assertTrue("Componenten Zahl stimmt nicht!",Inspector.connectedSets().size() == componenten);
			
			System.out.println();
			System.out.println("First solve it the NORMAL way:");
			
			// String snapshots let the asserts after each solver detect any change the solver made
			// to its input graphs.
			String before = realGraph.toString();
			String beforeC = completeGraph.toString();

			long starttime = System.currentTimeMillis();
			
			SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
			maker.startAlgorithmus();
			
			// gc runs before the end time is read, so its pause is counted in the measured
			// duration.
			System.gc();
			long first = System.currentTimeMillis()-starttime;
			
			Assert.assertEquals("Alg changed realGraph", before, realGraph.toString());
			Assert.assertEquals("Alg changed completeGraph", beforeC, completeGraph.toString());
			
			System.out.println("Now solve with multithreat:");
			
			String before2 = realGraph2.toString();
			String beforeC2 = completeGraph2.toString();
			
			starttime = System.currentTimeMillis();
						
			SellaRixMT<Integer, DefaultWeightedEdge> maker2 = new SellaRixMT<>(completeGraph2, realGraph2,threads);
			
			maker2.startAlgorithmus();
			
			System.gc();
			long second = System.currentTimeMillis() - starttime;
			
			Assert.assertEquals("Alg changed realGraph", before2, realGraph2.toString());
			Assert.assertEquals("Alg changed completeGraph", beforeC2, completeGraph2.toString());
			
			// Each returned edge is re-added to realGraph by its endpoints while its weight from
			// completeGraph is summed. The augmented graph must be Eulerian, and getResultCost
			// must equal the summed weights exactly.
			double sum = 0;
			for(DefaultWeightedEdge e : maker.getResult()){
				Assert.assertTrue(e != null);
				sum += completeGraph.getEdgeWeight(e);
				realGraph.addEdge(completeGraph.getEdgeSource(e),completeGraph.getEdgeTarget(e));
			}
			Assert.assertTrue(EulerianCircuit.isEulerian(realGraph));
			Assert.assertTrue(sum+" != "+maker.getResultCost(),sum==maker.getResultCost());
			
			sum = 0;
			for(DefaultWeightedEdge e : maker2.getResult()){
				Assert.assertTrue(e != null);
				sum += completeGraph2.getEdgeWeight(e);
				realGraph2.addEdge(completeGraph2.getEdgeSource(e),completeGraph2.getEdgeTarget(e));
			}
			
			// On failure this prints the augmented graph and the result, and reports whether the
			// augmented graph is disconnected, before failing the test.
			if(!EulerianCircuit.isEulerian(realGraph2)) {
				System.out.println(realGraph2);
				System.out.println(maker2.getResult());

				ConnectivityInspector<Integer, DefaultWeightedEdge> inspector = new ConnectivityInspector<>(realGraph2);
				if(!inspector.isGraphConnected()) {
					System.out.println("NOT CONNECTED");
				}

				Assert.fail("not eulerian!");			
				Assert.assertTrue(false);
			}
			
			Assert.assertTrue(sum+" != "+maker2.getResultCost(),sum==maker2.getResultCost());
			// The two solvers may return different edge sets but must reach the same total cost,
			// compared with == on doubles.
			Assert.assertTrue("not the same VALUE!",maker.getResultCost()==maker2.getResultCost());
			
			System.out.println("all test passed");
			System.out.println("Normal took "+Utilities.getTime(first));
			System.out.println("Paralel took "+Utilities.getTime(second));
			System.out.println("RUN:"+j);
		}
	}
	
	
	
	/**
	 * Runs the threaded solver with 8 threads on 10 random graphs of 18 vertices in 5 components.
	 * Each input is printed first so that a failing case can be rebuilt from the log.
	 */
	@Test
	public void randommultiruns(){
		System.out.println("start multirun");
		int vertices = 18;
		int balance = 18;
		int components = 5;
		int MaxWeight = 100;
		
		int runs = 10;
		int threads = 8;

		
		for(int j=0;j<runs;j++){
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);		
			DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);	

			RandomGraphGenerator.generateGraphWithBalance2(realGraph,components, balance, MaxWeight, vertices);
			RandomGraphGenerator.makeComplete(realGraph, completeGraph, MaxWeight);
			
			String before = realGraph.toString();
			String beforeC = completeGraph.toString();
			
			System.out.println(before);
			System.out.println(beforeC);

			SellaRixMT<Integer, DefaultWeightedEdge> maker = new SellaRixMT<>(completeGraph, realGraph,threads);
			maker.startAlgorithmus();
			
			System.gc();
			
			Assert.assertEquals("Alg changed realGraph", before, realGraph.toString());
			Assert.assertEquals("Alg changed completeGraph", beforeC, completeGraph.toString());
			
			// Unlike testSingleVSMulti, no cost is checked here; only the Eulerian property of the
			// augmented graph is checked.
			for(DefaultWeightedEdge edge: maker.getResult())
				realGraph.addEdge(completeGraph.getEdgeSource(edge),completeGraph.getEdgeTarget(edge));
			
			if(!EulerianCircuit.isEulerian(realGraph)) {
				System.out.println(before);
				System.out.println(beforeC);
				System.out.println(maker.getResult());

				ConnectivityInspector<Integer, DefaultWeightedEdge> inspector = new ConnectivityInspector<>(realGraph);
				if(!inspector.isGraphConnected()) {
					System.out.println("NOT CONNECTED");
				}

				Assert.fail("not eulerian!");			
				Assert.assertTrue(false);
			}
			
			// With runs = 10 this prints only once, "Runs: 1", at j = 0.
			if(j%10==0)
				System.out.println("Runs: "+(j+1));
		}
	}

	
}
