/*
 * Builds a graph of two OSMNode vertices joined by one edge named TEST, prints it, then copies its
 * vertices and edges into an empty second graph with Graphs.addGraph and prints that, so the two
 * outputs can be compared.
 */
package tests.JGraph;

import BSR.OSMEdge;
import BSR.OSMNode;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

public class addGraphTest {

	@Test
	public void test() {
		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(
				OSMEdge.class);

		OSMNode v1 = new OSMNode(0, 0, 0);
		OSMNode v2 = new OSMNode(1, 1, 1);

		graph.addVertex(v1);
		graph.addVertex(v2);

		OSMEdge e = graph.addEdge(v1, v2, 10.0);
		e.setName("TEST");

		System.out.println(graph);

		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph2 = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(
				OSMEdge.class);

		Graphs.addGraph(graph2, graph);

		System.out.println(graph2);

	}

}
