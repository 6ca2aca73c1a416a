/*
 * Loads two graphs from the relative path Eulersch/testgraph3 into an empty complete graph and an
 * empty real graph, then shows each in its own 800 by 800 GraphFrame window. The main thread then
 * blocks on standard input until a byte arrives.
 */
package tests.JGraph;

import java.io.IOException;

import javax.swing.JFrame;

import sellaRix.Utilities.GraphFrame;
import sellaRix.Utilities.SimpleMultigraphIO;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class ShowGraph {

	public static void main(String[] args) {

		// create a directed wheighted Graph
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		// On a number format or I/O failure only a message and a stack trace are printed; the
		// windows still open with whatever the graphs hold at that point.
		try {
			SimpleMultigraphIO.loadGraph("Eulersch/testgraph3", completeGraph, realGraph);
		} catch (NumberFormatException e) {
			System.out.println("FORMAT");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("IO");
			e.printStackTrace();
		}
		GraphFrame frame = new GraphFrame("the input Graph", realGraph, 800, 800);
		// Both windows use EXIT_ON_CLOSE, so closing either one ends the whole process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 800);
		frame.setVisible(true);

		GraphFrame newframe = new GraphFrame("complete Graph", completeGraph, 800, 800);
		newframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		newframe.setSize(800, 800);
		newframe.setVisible(true);

		try {
			System.in.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
