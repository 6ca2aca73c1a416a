/*
 * Stand-in for org.jgrapht.graph.DirectedWeightedMultigraph of the JGraphT build
 * this code was written against: that build had addEdge(source, target, weight),
 * which no published JGraphT has. Compiled before the jgrapht-core jar, so this
 * class replaces the jar's one; it keeps only the members the project calls.
 */
package org.jgrapht.graph;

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
}
