package sellaRix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.AdviceAlgorithmen.solveConnected.BipartiteMatcher;
import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;
import sellaRix.DynamikAlgorithmen.SellaRixDynamik;

public class AlgorithmsTest {
	private final DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> complete = new DirectedWeightedMultigraph<>(
			DefaultWeightedEdge.class);
	private final DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> target = new DirectedWeightedMultigraph<>(
			DefaultWeightedEdge.class);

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
	public void connectedGraphIsClosedOverTheCheapestPaths() {
		// 1->2->3 is closed by 3->2->1 for 2, not by the direct 3->1 for 5
		edge(1, 2, 1, true);
		edge(2, 3, 1, true);
		edge(3, 1, 5, false);
		edge(3, 2, 1, false);
		edge(2, 1, 1, false);
		SolveConnectedGraph<Integer, DefaultWeightedEdge> solver = new SolveConnectedGraph<>(target, complete);
		solver.startCalc();
		assertEquals(2, solver.getCost(), 0);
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
			new SellaRix<>(complete, target);
			fail("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("Its not possible to connect all Unconnected Components with the given complete Graph",
					e.getMessage());
		}
	}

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
		assertArrayEquals(new int[] { 0, 1 }, match(new double[][] { { -1, -2 }, { none, -50 } }));
		assertArrayEquals(new int[] { 2, 0, 1 },
				match(new double[][] { { none, none, -7 }, { -3, none, -1 }, { -4, -2, none } }));
	}
}
