/*
 * Builds one test input and runs the SellaRix algorithm on it. Four random graphs of 10 vertices
 * and 40 edges are generated into one real graph, which then gets random weights. It is copied
 * into a complete graph that gains an edge for every ordered vertex pair lacking one, and both
 * graphs go to SellaRix.
 */
package tests;

import sellaRix.AdviceAlgorithmen.SellaRix;

import org.jgrapht.Graphs;
import org.jgrapht.VertexFactory;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.generate.RandomGraphGenerator;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class ProfillingTest {
	/**
	 * Hands out consecutive integers from the start value: start 10 gives 10, 11, 12 and so on.
	 */
	private static class IntegerFactory implements VertexFactory<Integer> {
		private int i;

		public IntegerFactory(int start) {
			i = start;
		}

		public IntegerFactory() {
			i = 0;
		}

		@Override
		public Integer createVertex() {
			i++;
			return i - 1;
		}

	}

	public static void main(String[] args) {
		System.out.println();
		System.out.println("TEST 3");
		int vertex = 10;
		int edges = 40;
		int componenten = 4;
		int MaxWeight = 1000;
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);
		RandomGraphGenerator<Integer, DefaultWeightedEdge> generator = new RandomGraphGenerator<>(vertex, edges);

		// Created before the graph is filled; the component count is only computed when
		// connectedSets is called after construction.
		ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(
				realGraph);
		for (int i = 0; i < componenten; i++) {
			// Start values 0, 10, 20 and 30 give each generated graph its own vertex ids, so the
			// four parts share no vertex.
			generator.generateGraph(realGraph, new IntegerFactory(i * vertex), null);
		}
		for (DefaultWeightedEdge e : realGraph.edgeSet()) {
			realGraph.setEdgeWeight(e, Math.round(Math.random() * MaxWeight));
		}
		Graphs.addGraph(completeGraph, realGraph);
		for (Integer v : completeGraph.vertexSet())
			for (Integer t : completeGraph.vertexSet())
				if (!completeGraph.containsEdge(v, t))
					completeGraph.setEdgeWeight(completeGraph.addEdge(v, t), Math.round(Math.random() * MaxWeight));
		System.out.println("GRAPH CREATED!");
		System.out.println("Anzahl componenten: " + Inspector.connectedSets().size());
		SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<Integer, DefaultWeightedEdge>(
				completeGraph, realGraph);
		maker.startAlgorithmus();
		System.out.println("TEST 3 COMPLETE!");

	}

}
