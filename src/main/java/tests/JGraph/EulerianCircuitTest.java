/*
 * Grows a directed multigraph with OSMEdge edges and checks EulerianCircuit.isEulerian after each
 * change, printing the circuit's vertices or edges at each point where the assertions expect one
 * to exist.
 */
package tests.JGraph;

import BSR.OSMEdge;

import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.AsUndirectedGraph;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Test;

public class EulerianCircuitTest {

	@Test
	public void getEuerlianCircuit() {
		DirectedWeightedMultigraph<Integer, OSMEdge> graph = new DirectedWeightedMultigraph<Integer, OSMEdge>(
				OSMEdge.class);

		graph.addVertex(1);
		graph.addVertex(2);

		graph.addEdge(1, 2, 10.0);
		graph.addEdge(2, 1, 10.0);

		Assert.assertTrue(EulerianCircuit.isEulerian(graph));

		System.out.println(EulerianCircuit.getEulerianCircuitVertices(new AsUndirectedGraph<Integer, OSMEdge>(graph)));

		System.out.println(EulerianCircuit.getEulerianCircuitVertices(graph));

		graph.addVertex(3);
		graph.addVertex(4);

		graph.addEdge(2, 3, 10.0);
		graph.addEdge(3, 4, 10.0);

		// At this point vertex 2 has three incident edges and vertex 4 has one, so two vertices
		// have odd degree.
		Assert.assertTrue(!EulerianCircuit.isEulerian(graph));
		// Closing the cycle 2→3→4→2 brings vertices 2, 3 and 4 to degrees 4, 2 and 2.
		graph.addEdge(4, 2, 10.0);
		Assert.assertTrue(EulerianCircuit.isEulerian(graph));

		System.out.println(EulerianCircuit.getEulerianCircuitVertices(graph));

		graph.addVertex(5);
		// The 3↔5 pair adds two edges at 3 and two at 5, so every degree stays even.
		graph.addEdge(3, 5, 10.0);
		graph.addEdge(5, 3, 10.0);

		System.out.println(EulerianCircuit.getEulerianCircuitVertices(graph));

		System.out.println(EulerianCircuit.getEulerianCircuit(graph));

	}

}
