/*
 * Round-trips a random graph pair through text. It generates a real graph with the counts and
 * weight limit set below and derives a complete graph from it, then keeps both toString forms.
 * Fresh graphs are rebuilt from those strings, and GLEICH! is printed only when both rebuilt
 * graphs print identically.
 */
package tests;

import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.SimpleMultigraphIO;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class IOTest {
	public static void main(String args[]){
		int vertex = 6;
		int edges = 12;
		int componenten = 3;
		int MaxWeight = 1000;
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		RandomGraphGenerator.generateGraph(realGraph, componenten, MaxWeight, edges, vertex);
		RandomGraphGenerator.makeComplete(realGraph, completeGraph,MaxWeight);
		System.out.println("R: " +realGraph);
		System.out.println("C: " +completeGraph);
		String real = realGraph.toString();
		String complete = completeGraph.toString();
		// The graphs are replaced with empty ones, so the comparison shows only what the loader
		// rebuilt from the strings.
		completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		try {
			// The strings are passed as real then complete, while the target graphs are passed as
			// complete then real.
			SimpleMultigraphIO.loadGraphfromString(real, complete, completeGraph, realGraph);
		} catch (NumberFormatException e) {
		}
		System.out.println("R: " +realGraph);
		System.out.println("C: " +completeGraph);
		if (real.equals(realGraph.toString()) && complete.equals(completeGraph.toString()))
		System.out.println("GLEICH!");

	}

}
