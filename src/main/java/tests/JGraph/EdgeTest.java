/*
 * Checks edge lookup and weights on a two-vertex directed multigraph holding one edge from 1 to 2
 * with weight 100, printing the result for that edge, for the reverse direction and for a
 * self-loop that was never added.
 */
package tests.JGraph;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class EdgeTest {

	public static void main(String[] args) {

		// create a directed wheighted Graph
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		completeGraph.addVertex(1);
		completeGraph.addVertex(2);

		DefaultWeightedEdge e = completeGraph.addEdge(1, 2);
		completeGraph.setEdgeWeight(e, 100);

		System.out.println(completeGraph);

		System.out.println(completeGraph.getEdgeWeight(completeGraph.getEdge(1, 2)));

		// The graph is directed, so the reverse lookup finds no edge.
		System.out.println(completeGraph.getEdge(2, 1));
		System.out.println(completeGraph.getEdgeWeight(completeGraph.getEdge(2, 1)));

		System.out.println(completeGraph.getEdgeWeight(completeGraph.getEdge(1, 1)));
	}
}
