/*
 * Stand-in for org.jgrapht.graph.DirectedWeightedMultigraph of the JGraphT build
 * this code was written against: that build had addEdge(source, target, weight) and
 * printed the edges with their weights, which no published JGraphT does. Compiled before the jgrapht-core jar, so this
 * class replaces the jar's one; it keeps only the members the project calls.
 */
package org.jgrapht.graph;

import java.util.ArrayList;
import java.util.List;

import org.jgrapht.Graphs;
import org.jgrapht.WeightedGraph;

public class DirectedWeightedMultigraph<V, E> extends DirectedMultigraph<V, E> implements WeightedGraph<V, E> {
	private static final long serialVersionUID = 1L;

	public DirectedWeightedMultigraph(Class<? extends E> edgeClass) {
		super(edgeClass);
	}

	/**
	 * creates a new edge from source to target with the given weight
	 * 
	 * @return the new edge, or null if none was added
	 */
	public E addEdge(V source, V target, double weight) {
		return Graphs.addEdge(this, source, target, weight);
	}

	/**
	 * "([vertices], [(source,target):weight, ...])", as SimpleMultigraphIO.loadGraphfromString reads it
	 */
	@Override
	public String toString() {
		// Each edge carries its weight here, which JGraphT's own toString leaves out.
		List<String> edges = new ArrayList<String>();
		for (E e : edgeSet())
			edges.add("(" + getEdgeSource(e) + "," + getEdgeTarget(e) + "):" + getEdgeWeight(e));
		return "(" + vertexSet() + ", " + edges + ")";
	}
}
