/*
 * Command-line benchmark that builds random directed weighted multigraphs, derives a completed
 * graph from each, runs SellaRixMT on the pair and records its CPU time. Parsing in main picks a
 * generator mode, and each test then goes through executeSolving. That method can also rerun the
 * problem with SellaRixDynamik and compare the costs, and can confirm that adding the result edges
 * makes the generated graph Eulerian. The static fields hold the graphs of the current test and
 * the timing and failure totals, which printResult reports once all tests are done.
 */
package sellaRix;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.DynamikAlgorithmen.SellaRixDynamik;
import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.ThreadTimes;
import sellaRix.Utilities.Utilities;

import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class MassSolver {
	private static int numberOfTests;
	private static int numberofThreads;
	private static long max;
	private static long min;
	private static long totalTime;
	/**
	 * Replaced with a new instance at the start of every test, so edges added by the check step
	 * never carry over into the next test.
	 */
	private static DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
	private static DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph;
	/**
	 * Set when -check appears anywhere on the command line.
	 */
	private static boolean checkResult = false;
	private static boolean newAlg = false;
	/**
	 * Counts failed checks; one test can add two, one for a cost mismatch and one for a
	 * non-Eulerian graph.
	 */
	private static int badResult = 0;
	
	
	/*
	 *  params: 
	 * (0) Mod Flag: -load/-random1/-random2/-random3
	 *	for mode -random1 (old random) we need:
	 * 	(1) how many test
	 * 	(2) how many components 
	 * 	(3) how many vertices per component 
	 * 	(4) how many edges per component
	 * 	(5) how many threads
	 * 	[(6) maxWeight]
	 * for mode -random2 (per component) we need: 
	 * 	(1) how many test
	 * 	(2) how many components
	 * 	(3) how many vertices per component
	 * 	(4) how many unbalanced vertices per component 
	 * 	(5) how many threads 
	 * 	[(6) maxWeight]
	 * for mode -random3 (total balance) we need:
	 * 	(1) how many test
	 * 	(2) how many components
	 * 	(3) how many vertices per component
	 * 	(4) how many unbalanced vertices 
	 * 	(5) how many threads 
	 * 	[(6) maxWeight]
	 * for mode -load  we need:
	 * 	!not yet supported!
	 * 
	 */
	public static void main(String[] args)
	{
		System.out.println("MassSolver! Params: "+Arrays.toString(args));
		// The count includes the -check and -newAlg flags, because it is taken before they are
		// filtered out.
		if (args.length < 5)
		{
			System.out.println("not enough parameter!");
			printDefaultOutput();
			System.exit(0);
		}
		// Keeps only non-flag arguments, so the mode handlers read positions 1 to 6 from this list
		// as if the flags were absent.
		LinkedList<String> arg = new LinkedList<String>();
		for(String a : args)
		{
			if (a.toLowerCase().equals("-check"))
			{
				checkResult = true;
			}
			else if (a.toLowerCase().equals("-newalg"))
			{
				newAlg = true;
			}
			else
				arg.add(a);
		}
		max = 0;
		// Starts at Long.MAX_VALUE so that the first measured time always becomes the minimum.
		min = Long.MAX_VALUE;
		// The mode keyword is read from the raw array and compared case-insensitively; each random
		// mode also needs more than five raw arguments.
		if (args[0].toLowerCase().equals("-load"))
		{
			loadMode(arg);
		}
		else if (args[0].toLowerCase().equals("-random1") && args.length > 5)
		{
			oldRandomMode(arg);
		}
		else if (args[0].toLowerCase().equals("-random2") && args.length > 5)
		{
			newRandomMode(arg, 1);
		}
		else if (args[0].toLowerCase().equals("-random3") && args.length > 5)
		{
			newRandomMode(arg, 2);
		}
		else
		{
			System.out.println("please check your input!");
			printDefaultOutput();
			System.exit(0);
		}
	}

	private static void newRandomMode(LinkedList<String> arg, int mode) {
		System.out.println("new random mode!");
		
		// new Integer throws NumberFormatException if an argument is not a decimal integer, which
		// aborts the run.
		numberOfTests = new Integer(arg.get(1));
		int NumberOfcomponents= new Integer(arg.get(2));
		int NumberOfVertices = new Integer(arg.get(3));
		int Balance = new Integer(arg.get(4));
		numberofThreads = new Integer(arg.get(5));
		int MaxWeight = 1000;
		// Only a seventh non-flag argument overrides the maximum weight of 1000.
		if (arg.size()>6)
			MaxWeight= new Integer(arg.get(6));
		
		for (int i = 0; i<numberOfTests; i++)
		{
			System.out.println("Starting "+(i+1)+". test:");
			completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
			realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
			// Mode 1 is the per-component variant behind -random2, mode 2 the total-balance
			// variant behind -random3; the generator takes the balance before the weight and the
			// vertex count last.
			if (mode == 1)
				RandomGraphGenerator.generateGraphWithBalance(realGraph,NumberOfcomponents,Balance,MaxWeight,NumberOfVertices);
			else
				RandomGraphGenerator.generateGraphWithBalance2(realGraph,NumberOfcomponents,Balance,MaxWeight,NumberOfVertices);
			
			RandomGraphGenerator.makeComplete(realGraph,completeGraph,MaxWeight);
			
			System.out.println("#realGraph:"+realGraph);
			System.out.println("#completeGaph:"+completeGraph);
			SellaRixMT<Integer,DefaultWeightedEdge> maker = new SellaRixMT<>(completeGraph, realGraph, numberofThreads);
			System.out.println("TargetGraph: Vertices / Edges / Components - CompleteGraph: Vertices / Edges - TotalBalance / posUnbalancedVer / negUnbalancedVer");
			System.out.println("#Info: "+maker.getInformation());
			executeSolving(maker);
		}
		printResult();
	}

	private static void executeSolving(SellaRixMT<Integer, DefaultWeightedEdge> maker) {
		// String snapshots taken before solving, so that check mode can tell whether the solver
		// changed either graph.
		String oldCGraph = completeGraph.toString();
		String oldRGraph = realGraph.toString();
		ThreadTimes timer = new ThreadTimes(100);
		// The timer runs only around startAlgorithmus, so graph generation and printing are not
		// part of the measured time.
		timer.start();
		maker.startAlgorithmus();
		timer.interrupt();
		// Integer division truncates, so a total of 2,500,000 gives 2.
		long time = timer.getTotalCpuTime()/1000000;
		// Only the first timer feeds max, min and totalTime; for measured times of 5, 12 and 8,
		// max becomes 12, min 5 and totalTime 25.
		if (time>max)
			max = time;
		if (time<min)
			min = time;
		totalTime += time;
		System.out.println("#Time:"+time);
		System.out.println("<=>"+Utilities.getTime(time));
		if (newAlg)
		{
			// The dynamic algorithm gets the first solver's cost, and the result size as its
			// second bound, and runs before the check step adds edges to realGraph.
			SellaRixDynamik<Integer,DefaultWeightedEdge> alg = new SellaRixDynamik<>(completeGraph, realGraph, maker.getResultCost());
			timer = new ThreadTimes(100);
			timer.start();
			alg.startAlg(0, maker.getResult().size());
			timer.interrupt();
			time = timer.getTotalCpuTime()/1000000;
			System.out.println("#TimeNewALG:"+time);
			System.out.println("<=>"+Utilities.getTime(time));
			// A mismatch throws and ends the whole run, whereas failures in check mode only
			// increase badResult.
			if (alg.getResult() != maker.getResultCost())
			{
				System.out.println();
				System.out.println("WARNING");
				System.out.println("Got different results!");
				System.out.println("old way: "+ maker.getResultCost()+" "+maker.getResult());
				System.out.println("dynamic: "+ alg.getResult()+" "+alg.getResultEdges());
				System.out.println();
				throw new IllegalArgumentException("Result is not the same! Critical error!");
			}
			System.out.println("test passed - got same result with ne alg.");
		}
		if (checkResult)
		{
			// A changed graph is reported but does not count as a bad result.
			if (!completeGraph.toString().equals(oldCGraph)
					|| !realGraph.toString().equals(oldRGraph))
			{
				System.out.println("Graph changed during Execution!!");
				System.out.println(completeGraph);
				System.out.println(oldCGraph);
				System.out.println(realGraph);
				System.out.println(oldRGraph);
			}
			double cost = 0d;
			Iterator<DefaultWeightedEdge> it = maker.getResult().iterator();
			while (it.hasNext())
			{
				// Each result edge belongs to completeGraph; its weight is added to the cost, and
				// an edge with the same endpoints is added to realGraph so that the Eulerian test
				// sees the augmented graph.
				DefaultWeightedEdge e = it.next();
				cost += completeGraph.getEdgeWeight(e);
				realGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
			}
			// Costs are compared as exact doubles, so the sum must match the solver's reported
			// cost bit for bit.
			if (cost != maker.getResultCost())
			{
				System.out.println("Cost not equal!! "+cost+" vs "+maker.getResultCost());
				badResult++;
			}
			// realGraph now holds the result edges, which is why every test builds fresh graphs.
			if (!EulerianCircuit.isEulerian(realGraph))
			{
				System.out.println("Not Eulerian!");
				badResult++;
			}
			else
				System.out.println("Result approved! Graph is Eulerian");
		}
	}

	private static void oldRandomMode(LinkedList<String> arg) {
		System.out.println("old random mode!");
		
		numberOfTests = new Integer(arg.get(1));
		int NumberOfcomponents= new Integer(arg.get(2));
		int NumberOfVertices = new Integer(arg.get(3));
		int NumberOfEdges = new Integer(arg.get(4));
		numberofThreads = new Integer(arg.get(5));
		int MaxWeight = 1000;
		if (arg.size()>6)
			MaxWeight= new Integer(arg.get(6));
		
		// Same loop as newRandomMode, except the generator takes an edge count per component
		// instead of a balance.
		for (int i = 0; i<numberOfTests; i++)
		{
			System.out.println("Starting "+(i+1)+". test:");
			completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
			realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
			
			// Arguments go to the generator in the order components, maximum weight, edges,
			// vertices, which is not the command-line order.
			RandomGraphGenerator.generateGraph(realGraph,NumberOfcomponents,MaxWeight,NumberOfEdges,NumberOfVertices);
			RandomGraphGenerator.makeComplete(realGraph,completeGraph,MaxWeight);
			
			System.out.println("#realGraph:"+realGraph);
			System.out.println("#completeGaph:"+completeGraph);
			SellaRixMT<Integer,DefaultWeightedEdge> maker = new SellaRixMT<>(completeGraph, realGraph, numberofThreads);
			System.out.println("TargetGraph: Vertices / Edges / Components - CompleteGraph: Vertices / Edges - TotalBalance / posUnbalancedVer / negUnbalancedVer");
			System.out.println("#Info: "+maker.getInformation());
			executeSolving(maker);
		}
		printResult();
	}

	private static void printResult() {
		System.out.println("----------------------------------------------");
		System.out.println("Total Time: "+ Utilities.getTime(totalTime));
		// The zero-test guard avoids division by zero; for a total of 25 over 3 tests the average
		// is 8.
		System.out.println("Average: "+ Utilities.getTime(numberOfTests == 0 ? 0 : totalTime/numberOfTests));
		System.out.println("Maximum: "+ Utilities.getTime(max));
		System.out.println("Minimum: "+ Utilities.getTime(min));
		// The bad-result count is printed only when checking was on, since it stays 0 otherwise.
		if (checkResult)
			System.out.println("Bad results: "+badResult);
	}

	private static void loadMode(LinkedList<String> arg) {
		System.out.println("loading graph!");
		
	}
	
	/**
	 * Prints the same parameter layout that main and the mode handlers expect, including both
	 * optional flags.
	 */
	private static void printDefaultOutput()
	{
		System.out.println("Parameters for this script:");
		System.out.println("(0) Mod Flag: -load/-random1/-random2/-random3");
		System.out.println();
		System.out.println("Aditional Option: -check (to test the computet result, if it does make the graph eulerian)");
		System.out.println("Use -newAlg to check the result with the new algorithm. caution this may take a lot of time!");
		System.out.println();
		System.out.println("For mode -random1 (old random) we need:");
		System.out.println("(1) how many test");
		System.out.println("(2) how many components");
		System.out.println("(3) how many vertices per component");
		System.out.println("(4) how many edges per component");
		System.out.println("(5) how many threads");
		System.out.println("Additional Parameter: (6) maxWeight - Default is 1000");
		System.out.println();
		System.out.println("For mode -random2 (per component) we need:");
		System.out.println("(1) how many test");
		System.out.println("(2) how many components");
		System.out.println("(3) how many vertices per component");
		System.out.println("(4) how many unbalanced vertices per component");
		System.out.println("(5) how many threads");
		System.out.println("Additional Parameter: (6) maxWeight - Default is 1000");
		System.out.println();
		System.out.println("For mode -random3 (total balance) we need:");
		System.out.println("(1) how many test");
		System.out.println("(2) how many components");
		System.out.println("(3) how many vertices per component");
		System.out.println("(4) how many unbalanced vertices");
		System.out.println("(5) how many threads");
		System.out.println("Additional Parameter: (6) maxWeight - Default is 1000");
		System.out.println();
		System.out.println("For mode -load  we need:");
		System.out.println("!not yet supported!");
	}

}
