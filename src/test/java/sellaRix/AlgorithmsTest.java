/*
 * Tests the extension solvers on small integer graphs. complete holds every usable edge with its
 * weight, and target holds the streets to cover, which are the same edge objects. A solver's
 * extension is added to target and checked to cost 4 and to make target Eulerian. Also covered:
 * equality of the dynamic table keys, the advices and hints created for partitions of components,
 * the solver for connected graphs, refusal of components that cannot be joined, and
 * BipartiteMatcher.
 */
package sellaRix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.AdviceAlgorithmen.makingConnected.Advice;
import sellaRix.AdviceAlgorithmen.makingConnected.AdvicesCreator;
import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.AdviceAlgorithmen.solveConnected.BipartiteMatcher;
import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;
import sellaRix.DynamikAlgorithmen.CopyOfComponent;
import sellaRix.DynamikAlgorithmen.SellaRixDynamik;
import sellaRix.DynamikAlgorithmen.SubsetOfCopyList;
import sellaRix.DynamikAlgorithmen.VertexWithComponent;

public class AlgorithmsTest {
	/**
	 * JUnit creates a new instance for each test, so both graphs start empty every time.
	 */
	private final DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> complete = new DirectedWeightedMultigraph<>(
			DefaultWeightedEdge.class);
	private final DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> target = new DirectedWeightedMultigraph<>(
			DefaultWeightedEdge.class);

	/**
	 * Adds the edge to complete and, for a street, puts the same edge object into target.
	 */
	private void edge(int from, int to, double weight, boolean inTarget) {
		complete.addVertex(from);
		complete.addVertex(to);
		DefaultWeightedEdge e = complete.addEdge(from, to, weight);
		if (inTarget) {
			target.addVertex(from);
			target.addVertex(to);
			target.addEdge(from, to, e);
		}
	}

	/**
	 * the streets 1->2 and 3->4: each could be closed for 1 (2->1, 4->3), but that leaves two tours;
	 * the cheapest single tour is 1->2->3->4->1 for 4
	 */
	private void twoComponents() {
		edge(1, 2, 1, true);
		edge(3, 4, 1, true);
		edge(2, 1, 1, false);
		edge(4, 3, 1, false);
		edge(2, 3, 2, false);
		edge(4, 1, 2, false);
		edge(1, 3, 10, false);
		edge(3, 1, 10, false);
	}

	/**
	 * Each extension edge is added to target as a new parallel edge. This changes target, so the
	 * check can run only once per test.
	 */
	private void assertEulerianExtension(double cost, List<DefaultWeightedEdge> extension) {
		assertEquals(4, cost, 0);
		double sum = 0;
		for (DefaultWeightedEdge e : extension) {
			sum += complete.getEdgeWeight(e);
			target.addEdge(complete.getEdgeSource(e), complete.getEdgeTarget(e));
		}
		assertEquals(cost, sum, 0);
		assertTrue(EulerianCircuit.isEulerian(target));
	}

	@Test
	public void adviceAlgorithmFindsTheCheapestSingleTour() {
		twoComponents();
		SellaRix<Integer, DefaultWeightedEdge> solver = new SellaRix<>(complete, target);
		solver.startAlgorithmus();
		assertEulerianExtension(solver.getResultCost(), solver.getResult());
	}

	@Test
	public void multiThreadedAdviceAlgorithmFindsTheCheapestSingleTour() {
		twoComponents();
		// The same two-component graph must give the same cost of 4 from the multithreaded solver.
		SellaRixMT<Integer, DefaultWeightedEdge> solver = new SellaRixMT<>(complete, target, 3);
		solver.startAlgorithmus();
		assertEulerianExtension(solver.getResultCost(), solver.getResult());
	}

	@Test
	public void dynamikFindsTheCheapestSingleTour() {
		twoComponents();
		SellaRixDynamik<Integer, DefaultWeightedEdge> solver = new SellaRixDynamik<>(complete, target, 0);
		solver.startAlg(0, 2);
		assertEulerianExtension(solver.getResult(), solver.getResultEdges());
	}

	@Test
	public void dynamikClosesASingleComponent() {
		// one copy of one component: 1->2 is closed by 2->1
		edge(1, 2, 1, true);
		edge(2, 1, 3, false);
		SellaRixDynamik<Integer, DefaultWeightedEdge> solver = new SellaRixDynamik<>(complete, target, 0);
		solver.startAlg(0, 0);
		assertEquals(3, solver.getResult(), 0);
		// The only extension is 2->1, for its weight 3.
		assertEquals("[(2 : 1)]", solver.getResultEdges().toString());
	}

	@Test
	public void dynamikTableKeysCompareByContent() {
		Set<Integer> component = new HashSet<>(Arrays.asList(1, 2));
		// a and b differ only in the last constructor argument, which is enough for the two lists
		// to differ.
		CopyOfComponent<Integer> a = new CopyOfComponent<>(component, 1, 2, 0), b = new CopyOfComponent<>(component, 1, 2, 1);
		SubsetOfCopyList<Integer> small = new SubsetOfCopyList<>(Arrays.asList(a)), large = new SubsetOfCopyList<>(Arrays.asList(a, b));
		assertFalse(small.equals(large));
		// The same copies in reverse order are equal, so the list compares by content and not by
		// order.
		assertEquals(large, new SubsetOfCopyList<>(Arrays.asList(b, a)));
		// The lookup finds a new, equal object, so equals and hashCode must go by content.
		assertTrue(new HashSet<>(Arrays.asList(new VertexWithComponent<>(1, 0))).contains(new VertexWithComponent<>(1, 0)));
	}

	/**
	 * Builds a hint by adding the path vertices in order and then setting its last vertex.
	 */
	private static Hint<Integer, DefaultWeightedEdge> hint(int last, Integer... path) {
		Hint<Integer, DefaultWeightedEdge> h = new Hint<>();
		for (int v : path)
			h.addVertex(v);
		h.setLast(last);
		return h;
	}

	/** every advice the creator gives for components with these numbers of unbalanced vertices */
	private static List<Advice<Integer, DefaultWeightedEdge>> advices(int[] balance, int[]... cells) {
		List<ArrayList<Integer>> unbalanced = new ArrayList<>();
		List<Set<Integer>> components = new ArrayList<>();
		for (int c = 0; c < balance.length; c++) {
			// For example, balance {1, 1, 0} gives the unbalanced lists [0], [10], [] and the
			// components {0}, {10}, {20}.
			unbalanced.add(new ArrayList<>(Collections.nCopies(balance[c], 10 * c)));
			components.add(Collections.singleton(10 * c));
		}
		List<Advice<Integer, DefaultWeightedEdge>> result = new ArrayList<>();
		ArrayList<ArrayList<Set<Integer>>> partition = new ArrayList<>();
		for (int[] cell : cells) {
			ArrayList<Set<Integer>> sets = new ArrayList<>();
			for (int c : cell)
				sets.add(components.get(c));
			partition.add(sets);
		}
		new AdvicesCreator<Integer, DefaultWeightedEdge>(a -> result.add(a.copy()), unbalanced, components)
				.startCreation(partition);
		return result;
	}

	@Test
	public void advicesFollowEachTreeAndTheBalance() {
		// the star around 1: one hint runs 0-1-2 (on to 3), the other leaves the centre to 3 (on to 0)
		Advice<Integer, DefaultWeightedEdge> star = new Advice<>();
		star.add(hint(3, 0, 1, 2));
		star.add(hint(0, 1, 3));
		// A single cell holds all four components, each with one unbalanced vertex.
		assertTrue(advices(new int[] { 1, 1, 1, 1 }, new int[] { 0, 1, 2, 3 }).contains(star));

		// 2 is balanced: the hints that join 1 to the others neither start nor end there
		List<Advice<Integer, DefaultWeightedEdge>> joined = advices(new int[] { 1, 1, 0 }, new int[] { 0, 2 },
				new int[] { 1 });
		assertEquals(9, joined.size());
		for (Advice<Integer, DefaultWeightedEdge> a : joined)
			for (Hint<Integer, DefaultWeightedEdge> h : a)
				assertTrue(a.toString(), h.isCycleHint() || h.getFirst() != 2 && h.getLast() != 2);
	}

	@Test
	public void hintsCompareByPathAndKind() {
		Hint<Integer, DefaultWeightedEdge> pre = new Hint<>(), other = new Hint<>();
		pre.addVertex(0);
		pre.addVertex(1);
		other.addVertex(0);
		other.addVertex(2);
		assertFalse(pre.equals(other));
		// A copy of a hint equals the hint itself.
		assertEquals(pre, pre.copyHint());
		try {
			new Hint<Integer, DefaultWeightedEdge>(200, 200);
			fail("a short cycle hint");
		} catch (IllegalArgumentException e) {
			assertEquals("a short hint can't be a cycleHint!", e.getMessage());
		}
		// the old form in the author's comparison
		tests.AdviceAlg.compareOldNewAI.Hint<DefaultWeightedEdge> old = new tests.AdviceAlg.compareOldNewAI.Hint<>();
		old.addVertex(0);
		old.addVertex(1);
		assertEquals(old, old.copyHint());
	}

	@Test
	public void connectedGraphIsClosedOverTheCheapestPaths() {
		// 1->2->3 is closed by 3->2->1 for 2, not by the direct 3->1 for 5
		edge(1, 2, 1, true);
		edge(2, 3, 1, true);
		edge(3, 1, 5, false);
		edge(3, 2, 1, false);
		edge(2, 1, 1, false);
		// SolveConnectedGraph takes target first and then complete, the reverse of SellaRix.
		SolveConnectedGraph<Integer, DefaultWeightedEdge> solver = new SolveConnectedGraph<>(target, complete);
		solver.startCalc();
		assertEquals(2, solver.getCost(), 0);
		// The path 3->2->1 costs 1 + 1 = 2, which beats the direct 3->1 for 5; the edges are
		// listed in path order.
		assertEquals("[(3 : 2), (2 : 1)]", solver.getResult().toString());
	}

	@Test
	public void streetsThatCannotBeJoinedAreRefused() {
		// 3 and 4 can be reached from 1 and 2, but not the other way
		edge(1, 2, 1, true);
		edge(2, 1, 1, true);
		edge(3, 4, 1, true);
		edge(4, 3, 1, true);
		edge(2, 3, 1, false);
		try {
			// The constructor already refuses the graphs, because no edge leads from 3 or 4 back
			// to 1 or 2.
			new SellaRix<>(complete, target);
			fail("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("Its not possible to connect all Unconnected Components with the given complete Graph",
					e.getMessage());
		}
	}

	/**
	 * The matrix must be square, since its size is taken from the number of rows.
	 */
	private static int[] match(double[][] weights) {
		BipartiteMatcher matcher = new BipartiteMatcher(weights.length);
		for (int i = 0; i < weights.length; i++)
			for (int j = 0; j < weights.length; j++)
				matcher.setWeight(i, j, weights[i][j]);
		return matcher.getMatching();
	}

	@Test
	public void matcherMaximizesTheTotalWeight() {
		// greedy takes 10 first and ends with 11; 9 + 9 is the maximum
		assertArrayEquals(new int[] { 1, 0 }, match(new double[][] { { 10, 9 }, { 9, 1 } }));
		// no path (-Infinity) is avoided while a perfect matching without it exists
		double none = Double.NEGATIVE_INFINITY;
		// Only [0, 1] avoids the -Infinity entry, so it is chosen at a weight of -1 + -50 = -51.
		assertArrayEquals(new int[] { 0, 1 }, match(new double[][] { { -1, -2 }, { none, -50 } }));
		// Row 0 allows only column 2, so row 1 must take column 0 and row 2 column 1. This is the
		// only perfect matching without -Infinity, at -7 - 3 - 2 = -12.
		assertArrayEquals(new int[] { 2, 0, 1 },
				match(new double[][] { { none, none, -7 }, { -3, none, -1 }, { -4, -2, none } }));
	}
}
