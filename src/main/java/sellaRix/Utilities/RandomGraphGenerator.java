/*
 * Builds random directed weighted multigraphs with Integer vertices, filling a caller-supplied
 * empty graph in place. Components are laid out as consecutive vertex blocks: component i owns
 * vertices i*verticesPerComponent to (i+1)*verticesPerComponent-1. Vertex picks go through
 * getRandomNumber on the shared static Random, while edge weights and direction coin flips use
 * Math.random. Most generators finish by counting weakly connected sets with
 * ConnectivityInspector, and makeComplete copies a graph and then adds every missing directed
 * edge.
 */
package sellaRix.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.jgrapht.Graphs;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class RandomGraphGenerator {

	/**
	 * Used only by getRandomNumber; weights and coin flips draw from Math.random instead.
	 */
	private static Random generator = new Random();
	
	/**
	 * Generates a random disbalanced graph.
	 * @param G : Empty input graph.
	 * @param components
	 * @param maxWeight : Maximal output weight of edge.
	 * @param edgesPerComponent
	 * @param verticesPerComponent
	 */
	public static void generateGraphDisbalanced(DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> G, int components, int maxWeight, int edgesPerComponent, int verticesPerComponent){
		// An empty graph is required, otherwise IllegalArgumentException is thrown; vertex numbers
		// start at 0 on this assumption.
		if(G.vertexSet().size() == 0 && G.edgeSet().size() == 0){
			int vertexNumber = 0;
			for(int i = 0; i < components; i ++){
				
				// add vertices
				for(int j = 0; j < verticesPerComponent; j++){	
					G.addVertex(vertexNumber + j);
				}
				
				// add edges randomly
				for (int j = 0; j < edgesPerComponent; j++) {
					boolean tryAgain = true;
					int from = 0;
					int to = 0;
					// Redraws both ends until they differ, so no self loops are created; a
					// one-vertex block never gets distinct ends.
					while(tryAgain){
						from = getRandomNumber(vertexNumber,vertexNumber + verticesPerComponent);
						to = getRandomNumber(vertexNumber,vertexNumber + verticesPerComponent);
						if(from!= to){
							tryAgain = false;
						}
					}
					// A repeated pair becomes a parallel edge whose weight is never set, so it
					// keeps the library default. A new pair gets (int)(Math.random()*maxWeight),
					// e.g. maxWeight 10 gives 0 to 9.
					if(G.containsEdge(from, to)){
						G.addEdge(from,to);
					}else{
						DefaultWeightedEdge edge = G.addEdge(from,to);
						G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
					}
				}
				
				// Moves the block offset so the next component's vertices and edges use fresh
				// numbers.
				vertexNumber += verticesPerComponent;
			}
			
			// ConnectivityInspector ignores edge direction, so sets here are weakly connected.
			ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(G);
			// connect all components
			if(Inspector.connectedSets().size() != components) {
				// The loop bound is the number of sets minus components; e.g. 5 sets and 3
				// components gives two edges, from set 0 to sets 1 and 2.
				for (int i = 0; i < Inspector.connectedSets().size()-components; i++) {
					// getAElement returns whichever vertex each set's iterator yields first.
					DefaultWeightedEdge edge = G.addEdge(getAElement(Inspector.connectedSets().get(0)), getAElement(Inspector.connectedSets().get(i+1)));
					G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
				}
			}
			return;
		}else{
			throw new IllegalArgumentException("Graph is NOT empty!");
		}
	}
		

	/**
	 * Generate a graph where each component has the same number of edges and vertices.
	 * @param G : An empty input graph.
	 * @param components
	 * @param maxWeight : Maximal weight of an out edge.
	 * @param edgesPerComponent
	 * @param verticesPerComponent
	 */
	public static void generateGraph(DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> G, int components, int maxWeight, int edgesPerComponent, int verticesPerComponent){
		if(G.vertexSet().size() == 0 && G.edgeSet().size() == 0){
			int vertexNumber = 0;
			// One-vertex components are just isolated vertices: edgesPerComponent is ignored and
			// the connectivity check is skipped.
			if(verticesPerComponent == 1){
				for(int i = 0; i < components; i ++){
					G.addVertex(vertexNumber);
					vertexNumber += 1;
				}
			} else {
				for(int i = 0; i < components; i ++){
					for(int j = 0; j < verticesPerComponent; j++){
						int newVertex = vertexNumber+j;
						G.addVertex(newVertex);
						if(j != 0){
							// getRandomNumber(vertexNumber, newVertex) yields a vertex in
							// vertexNumber..newVertex-1, so each new vertex hangs off an earlier
							// one of its own block, forming a random tree with
							// verticesPerComponent-1 edges that keeps the block weakly connected.
							int vertex = getRandomNumber(vertexNumber,newVertex);
							DefaultWeightedEdge edge;
							if(Math.random() < 0.5){
								edge = G.addEdge(vertex, newVertex);
							}else{
								edge = G.addEdge(newVertex, vertex);
							}
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
						}
					}
					
					// Starts at verticesPerComponent-1 because the tree already supplied that many
					// edges; e.g. 4 vertices and 6 edges gives 3 tree edges plus 3 random ones. If
					// edgesPerComponent is smaller, only the tree is built.
					for (int j = verticesPerComponent-1; j < edgesPerComponent; j++) {
						boolean tryAgain = true;
						int from = 0;
						int to = 0;
						while(tryAgain){
							from = getRandomNumber(vertexNumber,vertexNumber + verticesPerComponent);
							to = getRandomNumber(vertexNumber,vertexNumber + verticesPerComponent);
							if(from!= to){
								tryAgain = false;
							}
						}
						if(G.containsEdge(from, to)){
							// A repeated pair gets a parallel edge carrying the weight of an
							// existing edge between the same vertices.
							G.addEdge(from,to,G.getEdgeWeight(G.getEdge(from, to)));
						}else{
							DefaultWeightedEdge edge = G.addEdge(from,to);
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
						}
					}
					
					vertexNumber += verticesPerComponent;
				}
				
				ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(G);
				// The count must equal components, since every block is a connected tree with no
				// edges between blocks.
				if(Inspector.connectedSets().size() != components) {
					throw new IllegalArgumentException("Unexpected result, generated Graph has NOT the right number of vertices! "+G.toString());
				}
				return;
			}
		}else{
			throw new IllegalArgumentException("Graph is NOT empty!");
		}
	}
	
	/**
	 * Returns the set's first iterated element, or null for an empty set.
	 */
	private static Integer getAElement(Set<Integer> set){
		Iterator<Integer> iterator = set.iterator();
		if(iterator.hasNext()){
			return iterator.next();
		}else{
			return null;
		}
	}
	
	/**
	 * Generate a graph where each component has the same number of vertices. The number of balanced pairs of vertices per component is the input 'balancePerComponent'.
	 * @param G : An empty input graph.
	 * @param components
	 * @param balancePerComponent : Number of balanced vertices per component.
	 * @param maxWeight : Maximal weight of an out edge.
	 * @param verticesPerComponent
	 */
	public static void generateGraphWithBalance(DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> G, int components, int balancePerComponent, int maxWeight, int verticesPerComponent){
		if(G != null && G.vertexSet().size() == 0 && G.edgeSet().size() == 0){
			// Each balanced pair uses two vertices, e.g. balance 3 needs at least 6 vertices per
			// component.
			if(balancePerComponent*2 > verticesPerComponent){
				throw new IllegalArgumentException("We need more vertices per component! to achive balance b we need at least 2*b vertices!");
			}
			int vertexNumber = 0;
			int currentBalanced = 0;
			// Single-vertex components without balance are just isolated vertices and skip the
			// connectivity check.
			if(balancePerComponent == 0 && verticesPerComponent == 1){
				for(int i = 0; i < components; i ++){
					G.addVertex(vertexNumber);
					vertexNumber += 1;
				}
			} else {
				for(int i = 0; i < components; i ++){
					currentBalanced = 0;
					for(int j = 0; j < verticesPerComponent; j++){
						int newVertex = vertexNumber +j;
						G.addVertex(newVertex);
						if(j != 0){
							// Tree edges are added in both directions with independent random
							// weights, so every tree link adds one in and one out edge to each
							// end.
							int vertex = getRandomNumber(vertexNumber,newVertex);
							DefaultWeightedEdge edge = G.addEdge(vertex, newVertex);
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
							edge = G.addEdge( newVertex, vertex);
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
						}
						// The first balancePerComponent iterations each consume two indices (j is
						// bumped here). Since 2*balance <= verticesPerComponent, j never leaves
						// the block; e.g. 5 vertices and balance 2 makes pairs 0-1 and 2-3, then
						// vertex 4.
						if( currentBalanced < balancePerComponent ){
							j++;
							newVertex = vertexNumber +j;
							G.addVertex(newVertex);
							DefaultWeightedEdge edge;
							if(Math.random() < 0.5){
								// The pair gets one edge between consecutive vertices, its
								// direction chosen by coin flip.
								edge = G.addEdge(newVertex-1, newVertex);
							}else{
								edge = G.addEdge(newVertex, newVertex-1);
							}
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
							currentBalanced++;
						}
					}
					
					vertexNumber += verticesPerComponent;
				}
				ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(G);
				if(Inspector.connectedSets().size() != components) {
					throw new IllegalArgumentException("Unexpected result, generated Graph has NOT the right number of vertices! "+G.toString());
				}
				return;
			}
		}else{
			throw new IllegalArgumentException("Graph is NOT empty!");
		}
	}
	
	/**
	 * Generate a graph of balanced components with the same number of vertices and then add
	 * 'totalbalance' single edges inside randomly chosen components to disbalance it.
	 * @param G : An empty input graph.
	 * @param components
	 * @param totalbalance : Number of additional disbalancing edges.
	 * @param maxWeight : Maximal weight of an out edge.
	 * @param verticesPerComponent
	 */
	public static void generateGraphWithBalance2(DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> G, int components, int totalbalance, int maxWeight, int verticesPerComponent){
		if(G != null && G.vertexSet().size() == 0 && G.edgeSet().size() == 0){
			
			int vertexNumber = 0;
			for(int i = 0; i < components; i ++){
				// Every vertex after the first links to a random earlier one in its block by two
				// opposite edges, so each block is a connected bidirected tree.
				for(int j = 0; j < verticesPerComponent; j++){
					int newVertex = vertexNumber +j;
					G.addVertex(newVertex);
					if(j != 0){
						int vertex = getRandomNumber(vertexNumber,newVertex);
						DefaultWeightedEdge edge = G.addEdge(vertex, newVertex);
						G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
						edge = G.addEdge( newVertex, vertex);
						G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
					}
				}
				
				vertexNumber += verticesPerComponent;
			}
			ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(G);
			if(Inspector.connectedSets().size() != components) {
				throw new IllegalArgumentException("Unexpected result, generated Graph has NOT the right number of vertices! "+G.toString());
			}
			
			int currentBalance = 0;
			ArrayList<Integer>startVertices = new ArrayList<Integer>();
			ArrayList<Integer>endVertices = new ArrayList<Integer>();
			// Adds totalbalance single edges, each inside a random component; e.g. component 2
			// with 4 vertices draws ends from 8 to 11.
			while (currentBalance < totalbalance){
				int currentComponent = getRandomNumber(0, components);
				int startVertex = getRandomNumber(currentComponent* verticesPerComponent , (1+currentComponent)*  verticesPerComponent);
				int endVertex = getRandomNumber(currentComponent * verticesPerComponent,(1+currentComponent)* verticesPerComponent);
				if(startVertex != endVertex){
					// An edge is rejected if its end is already a start of an added edge, or its
					// start already an end, so no vertex is on both sides of added edges; rejected
					// draws are not counted.
					if(!(startVertices.contains(endVertex)) && !(endVertices.contains(startVertex))){
						startVertices.add(startVertex);
						endVertices.add(endVertex);
						if(G.getEdge(startVertex, endVertex) == null){
							DefaultWeightedEdge edge = G.addEdge(startVertex, endVertex);
							G.setEdgeWeight(edge, (int)(Math.random()*maxWeight));
						}else{
							// A repeated pair gets a parallel edge that copies the existing edge's
							// weight instead of a new random one.
							double weight = G.getEdgeWeight(G.getEdge(startVertex, endVertex));
							G.setEdgeWeight(G.addEdge(startVertex, endVertex), weight);
						}
						currentBalance++;
					}
				}
			}
			// The extra edges stay inside one component, so the set count is expected to be
			// unchanged.
			Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(G);
			if(Inspector.connectedSets().size() != components) {
				throw new IllegalArgumentException("Unexpected result, generated Graph has NOT the right number of vertices! "+G.toString());
			}
			return;
		}else{
			throw new IllegalArgumentException("Graph is NOT empty!");
		}
	}
	
	/**
	 * Copies all vertices and edges of sourcegraph into completegraph, then gives every ordered
	 * pair of distinct vertices without an edge one new edge weighted in 0 to maxWeight-1.
	 * Existing edges, including parallel ones, are kept as they are.
	 */
	public static void makeComplete(DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> sourcegraph, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completegraph, int maxWeight){
		Graphs.addGraph(completegraph, sourcegraph);
		
		for(Integer vertexFrom : completegraph.vertexSet()){
			for(Integer vertexTo : completegraph.vertexSet()){
				if(vertexFrom != vertexTo){
					if(completegraph.getEdge(vertexFrom, vertexTo) == null){
						DefaultWeightedEdge newEdge = completegraph.addEdge(vertexFrom, vertexTo);
						completegraph.setEdgeWeight(newEdge, (int)(Math.random()*maxWeight));
					}
				}
			}
		}
	}

	/**
	 * Returns an int in [low, high) by truncating a scaled double; e.g. low 4 and high 8 yields 4,
	 * 5, 6 or 7.
	 */
	private static int getRandomNumber(int low, int high){
		return (int) (generator.nextDouble()*(high-low)+low);
	}
	
	
	
}
