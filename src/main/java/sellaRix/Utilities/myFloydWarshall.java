package sellaRix.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jgrapht.Graph;
import org.jgrapht.GraphPath;
import org.jgrapht.graph.GraphPathImpl;

/**
 * all shortest paths (Floyd-Warshall) in a directed multigraph:
 * of parallel edges only the cheapest is used
 * 
 * @param <V>
 * @param <E>
 */
public class myFloydWarshall<V, E> {
	private final Graph<V, E> graph;
	private final HashMap<V, Integer> index;
	private final double[][] distance;
	// successor of i on the shortest path from i to j
	private final int[][] next;
	// cheapest edge from i to j
	private final Object[][] edge;
	private boolean impossiblePath = false;

	public myFloydWarshall(Graph<V, E> graph) {
		this(graph, false);
	}

	/**
	 * @param graph
	 * @param checkImpossiblePaths
	 *            true: find out if some vertex can't reach another one (impossiblePathExists)
	 */
	public myFloydWarshall(Graph<V, E> graph, boolean checkImpossiblePaths) {
		this.graph = graph;
		int n = graph.vertexSet().size();
		ArrayList<V> vertices = new ArrayList<V>(graph.vertexSet());
		index = new HashMap<V, Integer>(2 * n);
		for (int i = 0; i < n; i++)
			index.put(vertices.get(i), i);

		distance = new double[n][n];
		next = new int[n][n];
		edge = new Object[n][n];
		for (int i = 0; i < n; i++) {
			Arrays.fill(distance[i], Double.POSITIVE_INFINITY);
			Arrays.fill(next[i], -1);
			distance[i][i] = 0;
		}
		for (E e : graph.edgeSet()) {
			int from = index.get(graph.getEdgeSource(e));
			int to = index.get(graph.getEdgeTarget(e));
			double weight = graph.getEdgeWeight(e);
			if (from != to && weight < distance[from][to]) {
				distance[from][to] = weight;
				next[from][to] = to;
				edge[from][to] = e;
			}
		}
		for (int k = 0; k < n; k++) {
			for (int i = 0; i < n; i++) {
				if (Double.isInfinite(distance[i][k]))
					continue;
				for (int j = 0; j < n; j++) {
					if (distance[i][k] + distance[k][j] < distance[i][j]) {
						distance[i][j] = distance[i][k] + distance[k][j];
						next[i][j] = next[i][k];
					}
				}
			}
		}
		if (checkImpossiblePaths) {
			for (int i = 0; i < n && !impossiblePath; i++)
				for (int j = 0; j < n && !impossiblePath; j++)
					impossiblePath = Double.isInfinite(distance[i][j]);
		}
	}

	/**
	 * @return cost of the shortest path, +Infinity if there is none
	 */
	public double getshortestPathValue(V from, V to) {
		return distance[index.get(from)][index.get(to)];
	}

	/**
	 * @return the shortest path, null if there is none
	 */
	@SuppressWarnings("unchecked")
	public GraphPath<V, E> getShortestPath(V from, V to) {
		int i = index.get(from), j = index.get(to);
		if (Double.isInfinite(distance[i][j]))
			return null;
		List<E> edges = new LinkedList<E>();
		for (int current = i; current != j; current = next[current][j])
			edges.add((E) edge[current][next[current][j]]);
		return new GraphPathImpl<V, E>(graph, from, to, edges, distance[i][j]);
	}

	/**
	 * only known if the constructor was asked to check it
	 * 
	 * @return true if some vertex can't reach another one
	 */
	public boolean impossiblePathExists() {
		return impossiblePath;
	}
}
