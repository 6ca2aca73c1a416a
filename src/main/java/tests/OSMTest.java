/*
 * Interactive check of the OSM loader: the user picks a file, and its nodes and edges are printed.
 * It then asserts that OSMNode is equal by id, that a fresh node finds a vertex, and that an added
 * edge shows up in the edge set.
 */
package tests;

import BSR.OSMEdge;
import BSR.OSMGraphLoader;
import BSR.OSMNode;

import javax.swing.JFileChooser;

import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Test;

public class OSMTest {

	@Test
	public void loadTest() {
		JFileChooser fc = new JFileChooser();
		// Fails unless the user approves a file in the dialog.
		Assert.assertTrue(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION);
		DirectedWeightedMultigraph<OSMNode, OSMEdge> g = OSMGraphLoader.loadGraph(fc.getSelectedFile());
		System.out.println("Nodes");
		for (OSMNode n : g.vertexSet())
			System.out.println(n);
		System.out.println("Edges:");
		double kirschen = 0;
		for (OSMEdge e : g.edgeSet()) {
			if (e.getName().equals("Kirschenallee"))
				kirschen += g.getEdgeWeight(e);
			System.out.println(e + " " + g.getEdgeWeight(e));
		}
		System.out.println(kirschen / 2);

		OSMNode o = new OSMNode(12, 12, 123L);
		// Expects two nodes with the same long id to be equal even when only one has coordinates;
		// the later containsVertex checks with a fresh node rely on this.
		Assert.assertTrue(o.equals(new OSMNode(123L)));
		g.addVertex(o);
		Assert.assertTrue(g.containsVertex(o));
		System.out.println(g.vertexSet());
		Assert.assertTrue(g.vertexSet().contains(new OSMNode(123L)));
		Assert.assertTrue(g.containsVertex(new OSMNode(123L)));
		OSMNode p = new OSMNode(12, 13, 12123L);
		g.addVertex(p);
		OSMEdge testedge = g.addEdge(o, p);
		boolean drin = false;
		for (OSMEdge e : g.edgeSet())
			if (e.equals(testedge)) {
				drin = true;
				break;
			}
		Assert.assertTrue(drin);
	}

}
