package sellaRix.Utilities;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.jgrapht.Graph;

public class Pathfinder<V, E> {
	HashSet<V> result = null;
	private Graph<V, E> graph;
	private V end;

	/**
	 * 
	 * Get all Edges between two Vertices
	 * 
	 * @param start
	 * @param end
	 * @param g
	 * @return
	 */
	public List<E> edgesBetween(V start, V end, Graph<V, E> g) {
		this.graph = g;
		this.end = end;
		result = new HashSet<V>();

		getVertexRecur(start, new LinkedList<V>());

		LinkedList<E> edges = new LinkedList<E>();

		for (V v : result) {
			for (E e : graph.edgesOf(v)) {
				if (!edges.contains(e) && result.contains(graph.getEdgeSource(e))
						&& result.contains(graph.getEdgeTarget(e))) {
					edges.add(e);
				}
			}
		}

		return edges;
	}

	// collects into result all vertices of the ways from current that reach end
	// (or a vertex already known to lead to end)
	private void getVertexRecur(V current, LinkedList<V> way) {
		if (way.size() == 0)
			way.add(current);
		if (!current.equals(end)) {
			// A vertex already in result leads to end, so the whole way to it joins result without
			// searching further.
			if (result.contains(current)) {
				for (V v : way) {
					if (!result.contains(v))
						result.add(v);
				}
			} else {
				// Neighbours over incoming and outgoing edges alike, so edge direction is ignored;
				// the current vertex itself is filtered out by the way check.
				for (V v : BasicGraphOperations.getVertices(new LinkedList<E>(graph.edgesOf(current)), graph)) {
					if (!way.contains(v)) {
						LinkedList<V> newWay = new LinkedList<V>(way);
						newWay.add(v);
						getVertexRecur(v, newWay);
					}
				}
			}
		} else {
			way.add(end);
			result.addAll(way);
		}
	}

}
