/*
 * Builds a small directed multigraph on integer vertices and walks it depth-first from vertex 1
 * with JGraphT's iterator, printing each vertex and edge event that a listener receives. The
 * events fire from inside next(), so the closing loop only advances the iterator and drops the
 * vertices it returns.
 */
package tests.JGraph;

import org.jgrapht.event.ConnectedComponentTraversalEvent;
import org.jgrapht.event.EdgeTraversalEvent;
import org.jgrapht.event.TraversalListener;
import org.jgrapht.event.VertexTraversalEvent;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.jgrapht.traverse.DepthFirstIterator;

public class DepthFirstTest {
	public static void main(String[] args) {
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> graph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		graph.addVertex(1);
		graph.addVertex(2);
		graph.addVertex(3);
		graph.addVertex(4);
		graph.addVertex(5);
		graph.addVertex(6);
		graph.addVertex(7);

		graph.addEdge(1, 2, 10.0);
		graph.addEdge(1, 3, 10.0);
		graph.addEdge(3, 5, 10.0);
		graph.addEdge(3, 6, 10.0);
		// Together with 3→5 this gives vertex 5 two incoming paths from 3; a depth-first walk
		// still reports it as traversed only once.
		graph.addEdge(6, 5, 10.0);
		graph.addEdge(5, 7, 10.0);

		DepthFirstIterator<Integer, DefaultWeightedEdge> it = new DepthFirstIterator<Integer, DefaultWeightedEdge>(graph,
				1);

		// Has to be registered before the first next() call, because events for vertices already
		// passed are not replayed; component start and finish events are ignored here.
		it.addTraversalListener(new TraversalListener<Integer, DefaultWeightedEdge>() {

			@Override
			public void connectedComponentStarted(ConnectedComponentTraversalEvent arg0) {
			}

			@Override
			public void connectedComponentFinished(ConnectedComponentTraversalEvent arg0) {
			}

			@Override
			public void vertexTraversed(VertexTraversalEvent<Integer> e) {
				System.out.println("Vertex traversed " + e.getVertex());
			}

			@Override
			public void vertexFinished(VertexTraversalEvent<Integer> e) {
				System.out.println("Vertex finished " + e.getVertex());

			}

			@Override
			public void edgeTraversed(EdgeTraversalEvent<Integer, DefaultWeightedEdge> e) {
				System.out.println("edge traversed " + e.getEdge());
			}
		});

		while (it.hasNext()) {
			it.next();
		}
	}
}
