/*
 * Decides how to extend a directed target graph with edges taken from a complete graph so that the
 * target becomes connected, and keeps the cheapest extension it finds. The constructor finds the
 * target's weakly connected components, computes all shortest paths in the complete graph, checks
 * the input and lists each component's unbalanced vertices. If there is one component,
 * startAlgorithmus hands the work to SolveConnectedGraph. Otherwise it walks every partition of
 * the components and lets AdvicesCreator build advices for each one. Each advice comes back
 * through adviceCreated, which prices it with ImplementAdvice and keeps the cheapest; that
 * advice's edges become the result.
 */
package sellaRix.AdviceAlgorithmen;

import debug_help.DebugManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sellaRix.AdviceAlgorithmen.makingConnected.Advice;
import sellaRix.AdviceAlgorithmen.makingConnected.AdviceListener;
import sellaRix.AdviceAlgorithmen.makingConnected.AdvicesCreator;
import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.AdviceAlgorithmen.makingConnected.ImplementAdvice;
import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;
import sellaRix.Iterator.PartitionIteratorNew;
import sellaRix.Utilities.BasicGraphOperations;
import sellaRix.Utilities.Utilities;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

/**
 * 
 * this Class represents a Modular MakeingEulerianAlgorithm
 * 
 * by varying the Class ImplementAdvice u varying the caluculation
 * 
 * @param <V>
 * @param <E>
 */
public class SellaRix<V, E extends DefaultEdge> implements AdviceListener<V, E> {

	/* Caches for doublicates */
	final protected static int sizeOfCache = 100;
	/**
	 * When either of these flags is true, adviceCreated stores a copy and the cost of every advice
	 * in adviceList and adviceCostList.
	 */
	private static final boolean DEBUG_ADVICE = false;
	private static final boolean DEBUG_NORESULT = false;

	// to print all Hints
	private static final boolean DEBUG_HINTS = false;

	private static final boolean DEBUG_PRINT_INFO = true;

	/* given Graphs */
	private DirectedWeightedMultigraph<V, E> completeGraph;
	private DirectedWeightedMultigraph<V, E> targetGraph;
	// additionally calculated
	protected ArrayList<ArrayList<V>> positiveUnBalance;
	/**
	 * Index i matches component i of ConnectedComponents. A vertex appears once for each unit of
	 * its balance (in-degree minus out-degree), so a vertex with in-degree 1 and out-degree 3
	 * appears twice in the negative list.
	 */
	protected ArrayList<ArrayList<V>> negativeUnBalance;

	// to implement advices into real Solutions
	private ImplementAdvice<V, E> adviceImplementation = null;

	// to get all shortest pathes
	protected myFloydWarshall<V, E> shortestPath;
	// creates all advices for one partition
	private AdvicesCreator<V, E> adviceCreator = null;

	/* real Solution & gain information */

	// counts all still created advices
	protected long adviceCount;

	// components of the given targetGraphe
	protected List<Set<V>> ConnectedComponents;

	/* extended Debug information - for finding Mistakes and optimization */
	private LinkedList<Advice<V, E>> adviceList = new LinkedList<Advice<V, E>>();
	private LinkedList<Double> adviceCostList = new LinkedList<Double>();

	// HINTS
	private Integer currentCountHint;
	private HashMap<Hint<V, E>, Integer> Hint2Int;
	private ArrayList<Hint<V, E>> HintList;
	private ArrayList<Integer> HintCountList;

	// only for control output
	protected long completeRunTime = 0;

	// best found result for this Instance
	protected double minCost;
	/**
	 * Stays null until a solution is set; getResult turns a null result into an empty list.
	 */
	protected List<E> result;

	// some more
	private int totalBalance;
	private int sumPosUnbalanced;
	private int sumNegUnbalanced;

	/**
	 * The advice object that produced the current minCost; startAlgorithmus turns it into edges
	 * after every partition has been processed.
	 */
	protected Advice<V, E> bestAdvice = null;

	/**
	 * 
	 * Prepares the algorithm
	 * 
	 * other Function take the work
	 * 
	 * @param completeGraph
	 * @param targetGraph
	 */
	public SellaRix(DirectedWeightedMultigraph<V, E> completeGraph, DirectedWeightedMultigraph<V, E> targetGraph) {
		this.completeGraph = completeGraph;
		this.targetGraph = targetGraph;

		adviceCount = 0;
		ConnectivityInspector<V, E> Inspector = new ConnectivityInspector<V, E>(targetGraph);
		ConnectedComponents = Inspector.connectedSets();

		// Must be built before controlInput, which queries it for unreachable pairs.
		shortestPath = new myFloydWarshall<V, E>(completeGraph, true);

		// Throws IllegalArgumentException on invalid graphs, so such input fails during
		// construction.
		controlInput(completeGraph, targetGraph);

		calcUnBalanceOfComponents(ConnectedComponents);

		currentCountHint = 0;
		Hint2Int = new HashMap<Hint<V, E>, Integer>();
		HintList = new ArrayList<Hint<V, E>>();
		HintCountList = new ArrayList<Integer>();

	}

	/**
	 * Call only after construction; it fills result and minCost, which the getters then return.
	 */
	public void startAlgorithmus() {
		// for complete running time
		completeRunTime = System.currentTimeMillis();

		printInformation();

		// already Connected
		if (ConnectedComponents.size() == 1) {
			System.out.println("Already Connected!");

			SolveConnectedGraph<V, E> sc = new SolveConnectedGraph<V, E>(targetGraph, completeGraph);
			sc.startCalc();
			result = new LinkedList<E>(sc.getResult());
			minCost = sc.getCost();
			System.out.println("Cost of the Extension: " + sc.getCost());
			System.out.println("Extension: " + sc.getResult());
			// Runs after the extension has been read out of SolveConnectedGraph.
			BasicGraphOperations.deleteVerticesWithoutTouchingEdges(targetGraph);

		} else {

			// Long.MAX_VALUE widened to double is larger than any finite cost, so the first priced
			// advice always replaces it.
			minCost = Long.MAX_VALUE;
			result = null;

			// The creator gets this object as its listener, so every advice it creates is passed
			// to adviceCreated, which updates minCost and bestAdvice.
			adviceCreator = new AdvicesCreator<V, E>(this, negativeUnBalance, ConnectedComponents);

			// Yields one encoded partition of the component indices per step; DecodeToPartition
			// turns it into groups of component sets.
			PartitionIteratorNew iterator = new PartitionIteratorNew(ConnectedComponents.size());

			/**
			 * decompiles all possible Partitions - even a useless on!
			 * 
			 */
			while (iterator.hasNext()) {

				// This local copy shadows the field, so the debug output can report how many
				// advices this partition added.
				long adviceCount = this.adviceCount;
				ArrayList<ArrayList<Set<V>>> partition = PartitionIteratorNew.DecodeToPartition(iterator.next(),
						ConnectedComponents);

				if (DebugManager.getSystemDebug("sellaRix", 2)) {
					System.out.println("Partition erstellt - Größe: " + partition.size() + " Elemente:");
					for (ArrayList<Set<V>> x : partition)

						System.out.println(x + " size: " + x.size());
				}
				if (DebugManager.getSystemDebug("sellaRix", 0))
					System.out.println("partition created: " + partition);

				adviceCreator.startCreation(partition);
				if (DebugManager.getSystemDebug("sellaRix", 0)) {
					System.out.println("advice creation for this partition finished");
					System.out.printf("created %d  Advices!", this.adviceCount - adviceCount);
					System.out.println();
					System.out.println("--------------------------------------------------");
				}

			}

			// to get the result
			if (adviceImplementation != null)
				result = adviceImplementation.getAdviceEdges(bestAdvice);

			printFinalInformation();
		}
	}

	protected void printFinalInformation() {
		// Turns the start timestamp stored by startAlgorithmus into elapsed milliseconds.
		completeRunTime = System.currentTimeMillis() - completeRunTime;

		System.out.println("------------------------------------------");
		System.out.println("   Generated & Solved " + adviceCount + " Advices!");
		System.out.println("------------------------------------------");

		System.out.println("Took: " + Utilities.getTime(completeRunTime));
		// Only called from the multi-component branch, where adviceCreator has already been set.
		System.out.println("Useless Partitions: " + adviceCreator.getUselessPartitionsCount());
		if (DebugManager.getSystemDebug("sellaRix", 0)) {
			System.out.println("Dropped Advices Due Balance: " + adviceCreator.getAdvicesDroppedDueBalance());
			System.out.println("Not connecting Advices: " + adviceCreator.getnotConnectingAdvicesCount());
		}

		System.out.println("Result: The best Implementation needs " + result.size() + " Edges and has a cost of "
				+ minCost + ":");
		System.out.println(result);

		if (adviceImplementation != null) {
			System.out.println("information about Hints:");
			printHintsInformation();
			System.out.println();
		}

		System.out.println("------------------FINISH!-----------------");

	}

	/**
	 * print out initial information
	 */
	private void printInformation() {
		System.out.println("---------------------------------------");
		System.out.println("Starting the Making-Eulerian-Algorithm!");
		System.out.println("---------------------------------------");
		System.out.println("Information about the given graphs:");
		System.out.println("TargetGraph: " + targetGraph);

		System.out.println("TargetGraph has " + targetGraph.vertexSet().size() + " vertices.");
		System.out.println("TargetGraph has " + targetGraph.edgeSet().size() + " edges.");
		System.out.println(
				"TargetGraph has " + ConnectedComponents.size() + " weak connected Components. (Parameter c of the Algorithm)");
		System.out.println(
				"TargetGraph needs at least " + totalBalance + " edges. (Sum of all positiv-balance values) ");
		System.out.println("TargetGraph has " + sumPosUnbalanced + " different positiv unbalanced vertices ");
		System.out.println("TargetGraph has " + sumNegUnbalanced + " different negativ unbalanced vertices ");
		System.out.println("CompleteGraph: ");
		BasicGraphOperations.printGraph(completeGraph);
		System.out.println("CompleteGraph has " + completeGraph.vertexSet().size() + " vertices.");
		System.out.println("CompleteGraph has " + completeGraph.edgeSet().size() + " edges.");
		System.out.println();
		{
			// solving complexity O(n^3) with non optimised implementation
			double n2 = negativeUnBalance.size() / 2000d;
			double time = 25 * (n2 * n2 * n2) * 1.2;
			System.out.println("solving one instances will aprox. take " + time + "sec");
		}

	}

	/**
	 * 
	 * calculate the unbalance for every component in a list
	 * 
	 * @param connectedComponents
	 */
	private void calcUnBalanceOfComponents(List<Set<V>> connectedComponents) {

		// The sizes are only initial capacities; the lists are filled in component order below.
		positiveUnBalance = new ArrayList<ArrayList<V>>(connectedComponents.size());
		negativeUnBalance = new ArrayList<ArrayList<V>>(connectedComponents.size());
		totalBalance = 0;
		sumNegUnbalanced = 0;
		sumPosUnbalanced = 0;

		for (int i = 0; i < connectedComponents.size(); i++) {

			ArrayList<V> positiveVertices = new ArrayList<V>();
			ArrayList<V> negativeVertices = new ArrayList<V>();

			for (V vertex : connectedComponents.get(i)) {

				// A positive balance means more incoming than outgoing edges in the target graph.
				int balance = targetGraph.inDegreeOf(vertex) - targetGraph.outDegreeOf(vertex);

				if (balance < 0) {
					sumNegUnbalanced++;
					// Counts balance up to zero, adding the vertex once per missing incoming unit;
					// a balance of -3 adds it three times.
					for (; balance < 0; balance++) {
						negativeVertices.add(vertex);
					}
				} else if (balance > 0) {
					sumPosUnbalanced++;
					// totalBalance sums only positive balances, which is the lower bound on edges
					// printed in printInformation; sumPosUnbalanced counts distinct vertices
					// instead.
					totalBalance += balance;
					for (; balance > 0; balance--) {
						positiveVertices.add(vertex);
					}
				}
			}

			positiveUnBalance.add(positiveVertices);
			negativeUnBalance.add(negativeVertices);
		}
	}

	/******************************
	 * Advice work
	 *********************************/

	@Override
	public void adviceCreated(Advice<V, E> newAdvice) {

		// create ImplementAdvices only when it is needed
		if (adviceImplementation == null) {
			// Built on the first advice only, so a run that creates no advices never constructs
			// it; it shares the unbalance lists and shortest paths and uses a cache of sizeOfCache
			// entries.
			adviceImplementation = new ImplementAdvice<V, E>(shortestPath, negativeUnBalance, positiveUnBalance,
					ConnectedComponents, sizeOfCache);
		}
		// The copy is taken before implement runs and is the object handed to tracking and debug
		// output. bestAdvice keeps the original object that was passed to implement.
		Advice<V, E> adviceCopy = newAdvice.copy();
		double cost = adviceImplementation.implement(newAdvice);

		// store advice for extended Debug options!
		if (SellaRix.DEBUG_ADVICE || SellaRix.DEBUG_NORESULT)
			trackAdvice(adviceCopy, cost);

		// The comparison is strict, so when two advices cost the same, the earlier one stays best.
		if (cost < minCost) {
			minCost = cost;
			bestAdvice = newAdvice;
		}

		debugNewAdvice(adviceCopy, cost);
	}

	/**
	 * print debug output for Advice
	 * 
	 * @param newAdvice
	 * @param cost
	 */
	protected void debugNewAdvice(Advice<V, E> newAdvice, double cost) {
		// adviceCount grows here, so it counts every advice passed to adviceCreated, whether or
		// not it improved the result.
		adviceCount++;

		DebugManager.printDebug("Ein neuer Advice wurde erstellt: " + newAdvice, "sellaRix", 3);

	}

	/***************************** GETTER SETTER **************************************************************/

	public List<E> getResult() {
		// Replaces a missing result with an empty list, so later calls return that same list
		// without printing again.
		if (result == null) {
			result = new LinkedList<E>();
			System.out.println("NO RESULT!");
		}
		return result;
	}

	public double getResultCost() {
		return minCost;
	}

	public String getInformation() {
		// One comma-separated line in this order: target vertices, target edges, components,
		// complete vertices, complete edges, totalBalance, positive vertices, negative vertices.
		return targetGraph.vertexSet().size() + ", " + targetGraph.edgeSet().size() + ", "
				+ ConnectedComponents.size() + ", " + completeGraph.vertexSet().size() + ", "
				+ completeGraph.edgeSet().size() + ", " + totalBalance + ", " + sumPosUnbalanced + ", "
				+ sumNegUnbalanced;
	}

	/**
	 * print Hints with for debugging & Optimization
	 * 
	 */
	public void printHintsInformation() {

		// Prints a fixed notice and returns, whatever hints have been recorded.
		System.out.println("DEBUG MODE OFF");
		return;

	}

	private void trackAdvice(Advice<V, E> newAdvice, double cost) {

		// Stores a second copy, so the tracked advice is independent of the object passed in.
		adviceList.add(newAdvice.copy());
		adviceCostList.add(cost);
	}

	/**
	 * 
	 * Generates Exceptions
	 * 
	 * 
	 * @param completeGraph
	 * @param targetGraph
	 */
	protected void controlInput(DirectedWeightedMultigraph<V, E> completeGraph,
			DirectedWeightedMultigraph<V, E> targetGraph) {

		// The complete graph must form a single weakly connected component; otherwise construction
		// fails here.
		if (!new ConnectivityInspector<V, E>(completeGraph).isGraphConnected())
			throw new IllegalArgumentException(
					"Complete Graph has to be one connected Component! But got: " + new ConnectivityInspector(completeGraph).connectedSets());

		// check is valid how to connect the given targetGraph

		if (shortestPath.impossiblePathExists()) {

			// The pairwise check runs only when shortestPath reports some unreachable pair. It
			// takes an arbitrary vertex from each component to stand for that component.
			List<Set<V>> components = new ConnectivityInspector<V, E>(targetGraph).connectedSets();
			boolean componentsConnectedable = true;
			int i, j;
			i = 1;
			for (Set<V> c : components) {
				j = 1;
				for (Set<V> c2 : components) {
					V from = c.iterator().next();
					V to = c2.iterator().next();

					// The sum is infinite if either direction has no path. Every ordered pair is
					// tested, including a component with itself, and each failing pair is printed
					// with 1-based indices before the single exception below.
					if (Double.isInfinite(shortestPath.getshortestPathValue(from, to)
							+ shortestPath.getshortestPathValue(to, from))) {
						System.out.println("KEIN Pfad zwischen Copmponent " + i + " " + j);
						componentsConnectedable = false;

					}
					j++;

				}
				i++;
			}

			if (!componentsConnectedable)
				throw new IllegalArgumentException(
						"Its not possible to connect all Unconnected Components with the given complete Graph");
		}

		System.out.println("Input accepted!");

	}

}
