/*
 * Enumerates every labeled tree on the vertex list by counting through all Prüfer codes of length
 * n-2, with digits 0..n-1, and decoding each code into edges; a vertex's index is its position in
 * the list. next() decodes the current code through changeGraph, which adds the tree's edges to
 * the graph with addEdge, and then computeNextCode advances the code. occurrenceCount holds, per
 * vertex, one plus its number of occurrences in the code, which is its degree in the decoded tree;
 * decoding and advancing both rely on it matching currentCode.
 */
package sellaRix.Iterator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import org.jgrapht.UndirectedGraph;
import org.jgrapht.graph.SimpleGraph;

public class SpanningTreePrueferIterator<V,E> implements Iterator<List<E>>{
	
	/**
	 * Maps every integer to the vertex.
	 * The intvalue of a vertex is its index in the list of target vertices.
	 */
	private HashMap<Integer, V> int2vertex;
	
	/**
	 * Digits are vertex indices; the array becomes null once the last code has been advanced past,
	 * which is what hasNext checks.
	 */
	private int[] currentCode;
	
	private int[] occurrenceCount;
	
	private List<V> targetvertices;
	
	private UndirectedGraph<V,E> graph;
	
	/**
	 * Orders indices by current degree and breaks ties by index, so the queue head is the
	 * lowest-index leaf, which is the vertex Prüfer decoding removes at each step.
	 */
	private class VertexAndCountComparator implements Comparator<Integer>{

		@Override
		public int compare(Integer v1, Integer v2) {
			if (occurrenceCount[v1] == occurrenceCount[v2]){
				return v1.compareTo(v2);
			}
			Integer count1 = occurrenceCount[v1];
			Integer count2 = occurrenceCount[v2];
			return count1.compareTo(count2);
		}
		
	}
	
	private List<E> lastResult = null;
	
	public SpanningTreePrueferIterator(UndirectedGraph<V,E> graph, List<V> vertices){
		if(graph == null || graph.vertexSet().size() <= 1){
			throw new IllegalArgumentException("Graph is empty or null!");
		}
		this.targetvertices = vertices;
		this.graph = graph;
		prepareComputation();
	}
	
	public SpanningTreePrueferIterator(SimpleGraph<V,E> graph) {
		super();
		if(graph == null || graph.vertexSet().size() <= 1){
			throw new IllegalArgumentException("Graph is empty or null!");
		}
		this.graph = graph;
		this.targetvertices = new LinkedList<V>();
		
		for (V v : graph.vertexSet()) {
			this.targetvertices.add(v);
		}
		prepareComputation();
	}

	private void prepareComputation(){
		this.occurrenceCount = new int[targetvertices.size()];
		int2vertex = new HashMap<Integer, V>();
		for (int i = 0; i < targetvertices.size(); i++) {
			int2vertex.put(i, targetvertices.get(i));
			if(!graph.containsVertex(targetvertices.get(i))){
				throw new IllegalArgumentException("Graph and list do not match!");
			}
			occurrenceCount[i] = 1;
		}
		// The first code is all zeros, so vertex 0 occurs n-2 times; for n = 4 its count is 3 and
		// every other count is 1.
		occurrenceCount[0] = 1 +targetvertices.size() - 2;


		if(targetvertices.size() != 2){

			currentCode = new int[targetvertices.size() - 2];
			for (int i = 0; i < currentCode.length; i++) {
				currentCode[i] = 0;
			}
		} else {
			currentCode = new int[0]; // the one tree: the edge between both vertices
		}
	}
	
	@Override
	public boolean hasNext() {
		if (currentCode != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<E> next() {
		List<E> result = changeGraph();
		computeNextCode();
		return result;
	}
	
	private List<E> changeGraph(){
		// The previous tree's edges are removed first, so trees returned by earlier calls do not
		// pile up in the graph.
		if(lastResult != null){
			for (E edge : lastResult) {
				graph.removeEdge(edge);
			}
		}
		List<E> result = new LinkedList<E>();
		
		//decode the current Pruefer code into edges
		
		int[] backupOccurrence = Arrays.copyOf(occurrenceCount, occurrenceCount.length);

		
		PriorityQueue<Integer> queue = new PriorityQueue<Integer>(targetvertices.size(), new VertexAndCountComparator());
		
		
		for (int i = 0; i < targetvertices.size(); i++) {
			queue.offer(i);
		}
		
		
		
		for (int i = 0; i < currentCode.length; i++) {
			Integer v = queue.poll();
			Integer v2 = currentCode[i];
			
			E edge = graph.addEdge(int2vertex.get(v2), int2vertex.get(v));
			result.add(edge);
			
			if(occurrenceCount[v] != 1){
				occurrenceCount[v]--;
				queue.add(v);
			}
			// PriorityQueue does not reorder an element whose count changes, so v2 is taken out
			// and offered again after its count drops, which moves it toward the head once it
			// becomes a leaf.
			queue.remove(v2);
			if (occurrenceCount[v2] != 1){
				occurrenceCount[v2]--;
				queue.add(v2);
			}
			
		}
		
		if(queue.size() !=2 ){
			System.out.println("SIZE IS WRONG! "+queue.size());
		}
		// After the n-2 code steps two vertices are left, and they form the final edge.
		Integer v = queue.poll();
		Integer v2 = queue.poll();
		E edge = graph.addEdge(int2vertex.get(v2), int2vertex.get(v));
		result.add(edge);
		
		lastResult = result;
		
		// Decoding used up the counts, so they are restored to the values for currentCode that
		// computeNextCode updates.
		occurrenceCount = backupOccurrence;
		
		return result;
	}

	/**
	 * Advances the code as a base-n counter whose least significant digit is index 0, moving one
	 * count from the old digit to the new one; for n = 4, [3,0] becomes [0,1], and overflow of the
	 * last digit ends the iteration after n^(n-2) codes.
	 */
	private void computeNextCode() {
		if (currentCode.length == 0) { // two vertices have only one tree
			currentCode = null;
			return;
		}
		for (int i = 0; i < currentCode.length; i++) {
			occurrenceCount[currentCode[i]]--;
			currentCode[i]++;
			if (currentCode[i] != targetvertices.size()){ 
				occurrenceCount[currentCode[i]]++;
				break;
			} else if (i == currentCode.length -1) {
				currentCode = null;
				occurrenceCount = null;
				break;
			} else {
				currentCode[i] = 0;
				occurrenceCount[0]++;
			}
			
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();		
	}
}
