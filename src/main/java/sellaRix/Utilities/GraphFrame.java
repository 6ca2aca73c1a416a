/*
 * Renders a JGraphT graph as a read-only JGraphX diagram in its own Swing window. Both
 * constructors delegate to createFrame, which places the vertices on a grid sized to the window,
 * adds one labelled edge per graph edge, spreads parallel edges apart and then shows the frame.
 * showGraph opens two such windows and blocks the calling thread on standard input.
 */
package sellaRix.Utilities;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JFrame;

import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedWeightedMultigraph;

/**
 * it's not possible to display the graphs interactive
 */
public class GraphFrame extends JFrame {
	private static final long serialVersionUID = -2707712944901661771L;

	public <V, E> GraphFrame(Graph<V, E> targetGraph) {
		createFrame("", targetGraph, 800, 800);
	}

	public <V, E> GraphFrame(String name, Graph<V, E> targetGraph, int sizeX, int sizeY) {
		createFrame(name, targetGraph, sizeX, sizeY);
	}

	private <V, E> void createFrame(String name, Graph<V, E> targetGraph, int sizeX, int sizeY) {
		super.setTitle(name);
		mxGraph graph = new mxGraph();
		Object parent = graph.getDefaultParent();

		mxStylesheet stylesheet = graph.getStylesheet();
		Hashtable<String, Object> style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, "cloud");
		style.put(mxConstants.STYLE_FONTCOLOR, "#774400");
		stylesheet.putCellStyle("ROUNDED", style);
		graph.getModel().beginUpdate();
		try {
			HashMap<V, Object> VertexToObject = new HashMap<V, Object>(targetGraph.vertexSet().size());

			double xPos = 10;
			double yPos = xPos;
			double incX = 60;
			double incY = 60;
			boolean changedx = false;
			// spread the vertices over the available frame space
			int spaceFor = (int) (sizeX / incX * sizeY / incY);
			// Grows the spacing, alternating x then y, until the grid holds at most the vertex
			// count plus one cells. At 800 x 800 with steps of 60, spaceFor starts at (int)(13.33
			// * 800 / 60) = 177, so a 10-vertex graph keeps widening, while graphs of 176 or more
			// vertices keep the 60-pixel spacing.
			while (spaceFor > targetGraph.vertexSet().size() + 1) {
				if (changedx)
					incY++;
				else
					incX++;
				changedx = !changedx;
				spaceFor = (int) (sizeX / incX * sizeY / incY);
			}

			// create vertex objects
			for (V vertex : targetGraph.vertexSet()) {
				// Keeps the mxGraph cell for each vertex so that edges can be connected to it
				// below; cells are 30 by 30 and use the cloud style registered as ROUNDED.
				VertexToObject.put(vertex, graph.insertVertex(parent, null, vertex, xPos, yPos, 30, 30, "ROUNDED"));
				xPos += incX;
				// set a new position (x,y++) if x position isn't space for a
				// element
				if (xPos > sizeX) {
					xPos = 10;
					yPos += incY;
				}
			}
			// create edges with weight
			for (E edge : targetGraph.edgeSet()) {
				V source = targetGraph.getEdgeSource(edge);
				V target = targetGraph.getEdgeTarget(edge);
				double weight = targetGraph.getEdgeWeight(edge);
				// Every edge of a parallel bundle is inserted separately, so three edges from a to
				// b each get a label starting with "3 x".
				if (targetGraph.getAllEdges(source, target).size() > 1) {
					int count = targetGraph.getAllEdges(source, target).size();
					graph.insertEdge(parent, null, count + " x " + weight + " (" + source + " -> " + target + ")",
							VertexToObject.get(source), VertexToObject.get(target));
				} else {
					graph.insertEdge(parent, null, weight + " (" + source + " -> " + target + ")",
							VertexToObject.get(source), VertexToObject.get(target));
				}
			}
		} finally {
			// Ends the batched model update even if an insertion throws, so the model is not left
			// inside an open update.
			graph.getModel().endUpdate();// end creating
		}
		mxGraphComponent graphComponent = new mxGraphComponent(graph);
		graph.setCellsEditable(false);
		graph.setCellsDisconnectable(false);
		graph.setCellsResizable(false);
		graph.setCellsBendable(false);
		// make the edges runnin paralel
		new mxParallelEdgeLayout(graph).execute(graph.getDefaultParent());

		getContentPane().add(graphComponent);

		setSize(sizeX, sizeY);
		setVisible(true);
		System.out.println("SHOW GRAPH FINISH!");
	}

	public static <V, E> void showGraph(DirectedWeightedMultigraph<V, E> graph1,
			DirectedWeightedMultigraph<V, E> graph2) {
		GraphFrame frame = new GraphFrame("graph1", graph1, 800, 800);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 800);
		frame.setVisible(true);

		GraphFrame newframe = new GraphFrame("graph2", graph2, 800, 800);
		newframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		newframe.setSize(800, 800);
		newframe.setVisible(true);
		try {
			// Blocks until a byte arrives on standard input, so the caller does not return while
			// both windows are shown; closing either window exits the process.
			System.in.read();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
