/*
 * Prints small weighted graphs with a self-naming edge type, showing how one edge object appears
 * when placed in further graphs; nothing is asserted.
 */
package tests.AdviceAlg;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;
import org.junit.Test;

public class TestEdgeValues {
	/**
	 * Static and public so the graph can create it from testEdge.class through its no-argument
	 * constructor; toString returns only the name, which is null until setName is called.
	 */
	public static class testEdge extends DefaultWeightedEdge {
		private static final long serialVersionUID = 1L;
		private String name;
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}
	
	@Test
	public void test() {
		SimpleWeightedGraph<Integer, testEdge> g = new SimpleWeightedGraph<Integer, testEdge>(testEdge.class);
		SimpleWeightedGraph<Integer, testEdge> g2 = new SimpleWeightedGraph<Integer, testEdge>(testEdge.class);
		SimpleWeightedGraph<Integer, testEdge> g3 = new SimpleWeightedGraph<Integer, testEdge>(testEdge.class);
		g.addVertex(1);
		g.addVertex(2);
		testEdge e = g.addEdge(1, 2);
		e.setName("test");
		g.setEdgeWeight(e, 5);
		System.out.println(g);
		
		// g2 receives g's vertices and edges through Graphs.addGraph, while g3 is given the edge
		// object e explicitly; each printout shows the edge by its name.
		Graphs.addGraph(g2, g);
		System.out.println(g2);
		
		g3.addVertex(1);
		g3.addVertex(2);
		g3.addEdge(1, 2, e);
		System.out.println(g3);
		
	}
}
