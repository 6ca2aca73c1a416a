package sellaRix.Utilities;

import java.util.LinkedList;
import java.util.List;

import org.jgrapht.Graph;

public class BasicGraphOperations {
	
	/**
	 * prints vertices and edges
	 * @param graph
	 */
	public static <V, E> void printGraph(Graph<V, E> graph) {
		System.out.println(graph.vertexSet());
		System.out.println(graph.edgeSet());
	}
	
	/**
	 * 
	 * Checks if a graph is a subgraph of another graph
	 * NOT FINISHED
	 * 
	 * @param subgraph
	 * @param graph
	 * @return
	 */
	public static <V, E> boolean graphIsSubgraph(Graph<V,E> subgraph, Graph<V,E> graph) {
		return true;
	}
	
	/**
	 * 
	 * Adds all missing vertices of graph in subgraph
	 * returns all new added vertices
	 * 
	 * @param subgraph
	 * @param graph
	 * @return
	 */
	public static <V, E> List<V> syncVertices(Graph<V,E> subgraph, Graph<V,E> graph) {
		// Only the vertices added here are returned; edges of graph are not copied into subgraph.
		List<V> l = new LinkedList<V>();
		for (V v: graph.vertexSet()) {
			if (!subgraph.containsVertex(v)) {
				subgraph.addVertex(v);
				l.add(v);
			}
		}
		
		return l;
	}
	
	/**
	 * 
	 * deletes vertices in graph without any edge
	 * 
	 * @param graph
	 */
	public static <V, E> void deleteVerticesWithoutTouchingEdges(Graph<V,E> graph) {
		LinkedList<V> deleteList = new LinkedList<V>();
		
		// Collect first, remove afterwards: removing inside this loop would change the vertex set
		// being iterated.
		for (V v: graph.vertexSet()) {
			if (graph.edgesOf(v).size() == 0) deleteList.add(v);
		}
		for (V v: deleteList) {
			graph.removeVertex(v);
		}
	}
	
	/**
	 * 
	 * Get a vertex list of a edge list
	 * 
	 * @param l is edge list
	 * @param g graph where the edges are based on
	 * @return
	 */
	public static <V, E> List<V> getVertices(List<E> l, Graph<V, E> g) {
		LinkedList<V> result = new LinkedList<V>();
		
		for(E e: l) {
			V from = g.getEdgeSource(e);
			V to   = g.getEdgeTarget(e);
			
			// Keeps first-seen order, source before target, without duplicates; contains on a
			// linked list makes this quadratic in the number of edges.
			if (!result.contains(from)) result.add(from);
			if (!result.contains(to))   result.add(to);
		}
		
		return result;
	}
	
	
}
