/*
 * Checks two spanning tree enumerators on 7 labelled vertices. SpanningTreePrueferIterator gets a
 * graph with vertices only, and the tests expect it to leave the current tree's edges in that
 * graph after each next(); SpanningTreeIterator walks a complete graph and returns each tree as an
 * edge list. The tests check that every tree from the first enumerator appears among the second's,
 * that each tree is connected and has 6 edges, and that the second enumerator yields 7^5 trees.
 */
package tests.iterator;

import java.util.List;

import sellaRix.Iterator.SpanningTreeIterator;
import sellaRix.Iterator.SpanningTreePrueferIterator;
import sellaRix.Utilities.Utilities;

import org.jgrapht.VertexFactory;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.generate.CompleteGraphGenerator;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;
import org.junit.Assert;
import org.junit.Test;

public class SpanningTreeTest {

	/**
	 * Numbers vertices 0, 1, 2 and so on in creation order, so the complete graph uses the same
	 * labels as the vertex-only graph and edges can be matched by their endpoints.
	 */
	private static class IntegerFactory implements VertexFactory<Integer> {
		int i = 0;

		@Override
		public Integer createVertex() {
			i++;
			return i - 1;
		}
	}

	int size = 7;

	@Test
	public void CompareOldNew() {
		SimpleGraph<Integer, DefaultEdge> graph = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
		for (int i = 0; i < size; i++) {
			graph.addVertex(i);
		}
		SpanningTreePrueferIterator<Integer, DefaultEdge> iter2 = new SpanningTreePrueferIterator<Integer, DefaultEdge>(
				graph);
		while (iter2.hasNext()) {
			iter2.next();
			Assert.assertTrue(graph.edgeSet().size() == size - 1);
			boolean enthalten = false;

			// The complete graph and its iterator are rebuilt for each tree, so every search
			// starts again from the first tree.
			CompleteGraphGenerator<Integer, DefaultEdge> generator = new CompleteGraphGenerator<Integer, DefaultEdge>(
					size);
			SimpleGraph<Integer, DefaultEdge> graph2 = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
			generator.generateGraph(graph2, new IntegerFactory(), null);
			SpanningTreeIterator<Integer, DefaultEdge> iter = new SpanningTreeIterator<Integer, DefaultEdge>(graph2);

			while (iter.hasNext()) {
				List<DefaultEdge> tmp = iter.next();
				enthalten = true;
				for (DefaultEdge e : tmp) {
					// Edge objects differ between the two graphs, so trees are matched by
					// endpoints; both graphs are undirected, so either orientation matches.
					if (!graph.containsEdge(graph2.getEdgeSource(e), graph2.getEdgeTarget(e))) {
						enthalten = false;
						break;
					}
				}
				if (enthalten) {
					break;
				}
			}
			// Fails when the inner iterator runs out without finding any tree whose edges are all
			// present.
			Assert.assertTrue(enthalten);
		}
	}

	@Test
	public void testNew() {

		SimpleGraph<Integer, DefaultEdge> graph = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
		for (int i = 0; i < size; i++) {
			graph.addVertex(i);
		}
		double count = 0;
		double startTime1 = System.nanoTime();
		SpanningTreePrueferIterator<Integer, DefaultEdge> iter = new SpanningTreePrueferIterator<Integer, DefaultEdge>(
				graph);

		while (iter.hasNext()) {
			iter.next();
			// Built anew for each tree so that it examines the edges the iterator has just put in
			// place.
			ConnectivityInspector<Integer, DefaultEdge> insp = new ConnectivityInspector<Integer, DefaultEdge>(graph);
			Assert.assertTrue(insp.isGraphConnected());
			count++;
		}
		double endTime1 = System.nanoTime();
		System.out.println("New");
		Utilities.printTime((endTime1 - startTime1) / 1000000000);
		System.out.println(count);
	}

	@Test
	public void testold() {

		CompleteGraphGenerator<Integer, DefaultEdge> generator = new CompleteGraphGenerator<Integer, DefaultEdge>(size);
		SimpleGraph<Integer, DefaultEdge> graph = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
		generator.generateGraph(graph, new IntegerFactory(), null);

		double startTime1 = System.nanoTime();

		SpanningTreeIterator<Integer, DefaultEdge> iter = new SpanningTreeIterator<Integer, DefaultEdge>(graph);

		int count = 0;
		while (iter.hasNext()) {
			iter.next();
			count++;
		}
		double endTime1 = System.nanoTime();
		Utilities.printTime((endTime1 - startTime1) / 1000000000);
		System.out.println("ANZAHL: " + count);
		// By Cayley's formula a complete graph on n labelled vertices has n^(n-2) spanning trees,
		// here 7^5 = 16,807, which a double holds exactly.
		System.out.println(" n^n-2: " + Math.pow(graph.vertexSet().size(), graph.vertexSet().size() - 2));
		Assert.assertTrue(Math.pow(graph.vertexSet().size(), graph.vertexSet().size() - 2) == count);
	}

}
