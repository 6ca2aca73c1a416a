/*
 * Stand-in for org.jgrapht.alg.EulerianCircuit of the JGraphT build this code was
 * written against: that build also took directed graphs, which no published JGraphT
 * does. Compiled before the jgrapht-core jar, so this class replaces the jar's one;
 * it keeps only the members the project calls.
 */
package org.jgrapht.alg;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.Graph;
import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.UndirectedGraph;
import org.jgrapht.graph.AsUndirectedGraph;
import org.jgrapht.graph.GraphPathImpl;

public abstract class EulerianCircuit {

	/**
	 * a graph is Eulerian if it is (weakly) connected and every vertex has
	 * in-degree = out-degree (directed) or an even degree (undirected)
	 */
	public static <V, E> boolean isEulerian(Graph<V, E> g) {
		UndirectedGraph<V, E> undirected;
		if (g instanceof DirectedGraph) {
			DirectedGraph<V, E> d = (DirectedGraph<V, E>) g;
			for (V v : g.vertexSet())
				if (d.inDegreeOf(v) != d.outDegreeOf(v))
					return false;
			undirected = new AsUndirectedGraph<V, E>(d);
		} else {
			undirected = (UndirectedGraph<V, E>) g;
			for (V v : g.vertexSet())
				if (undirected.degreeOf(v) % 2 != 0)
					return false;
		}
		return new ConnectivityInspector<V, E>(undirected).isGraphConnected();
	}

	/**
	 * @return the vertices of an Eulerian circuit, the first one again at the end; null if g is not Eulerian
	 */
	public static <V, E> List<V> getEulerianCircuitVertices(Graph<V, E> g) {
		GraphPath<V, E> path = getEulerianCircuit(g);
		return path == null ? null : Graphs.getPathVertexList(path);
	}

	/**
	 * Hierholzer: walks unused edges until it is stuck, then backs up to a vertex with unused edges
	 * 
	 * @return a closed path that uses every edge once; null if g is not Eulerian
	 */
	public static <V, E> GraphPath<V, E> getEulerianCircuit(Graph<V, E> g) {
		if (!isEulerian(g))
			return null;
		boolean directed = g instanceof DirectedGraph;
		Map<V, Iterator<E>> unused = new HashMap<V, Iterator<E>>();
		for (V v : g.vertexSet())
			unused.put(v, (directed ? ((DirectedGraph<V, E>) g).outgoingEdgesOf(v) : g.edgesOf(v)).iterator());
		Set<E> used = new HashSet<E>();
		V start = g.vertexSet().iterator().next();
		Deque<V> vertexStack = new ArrayDeque<V>();
		Deque<E> edgeStack = new ArrayDeque<E>();
		LinkedList<E> circuit = new LinkedList<E>();
		vertexStack.push(start);
		while (!vertexStack.isEmpty()) {
			V v = vertexStack.peek();
			E next = null;
			Iterator<E> it = unused.get(v);
			while (next == null && it.hasNext()) {
				E e = it.next();
				if (used.add(e))
					next = e;
			}
			if (next != null) {
				vertexStack.push(Graphs.getOppositeVertex(g, next, v));
				edgeStack.push(next);
			} else {
				vertexStack.pop();
				if (!edgeStack.isEmpty())
					circuit.addFirst(edgeStack.pop());
			}
		}
		double weight = 0;
		for (E e : circuit)
			weight += g.getEdgeWeight(e);
		return new GraphPathImpl<V, E>(g, start, start, circuit, weight);
	}
}
