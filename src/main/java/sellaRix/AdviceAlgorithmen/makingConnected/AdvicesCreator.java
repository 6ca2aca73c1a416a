/*
 * Enumerates advices, which are lists of hints between numbered components, that join the
 * components into one connected graph while keeping each component's hint endpoints within its
 * count of unbalanced vertices. startCreation takes a partition into cells and steps through
 * combinations of the spanning trees that SpanningTreeIterator yields for the complete graph on
 * each cell. For each resulting forest, continueHint splits the tree edges into edge-disjoint
 * paths, and recursiveAllAdvice closes each path in both directions. checkValidAdviceAndThrowEvent
 * tests balance and connectivity on the shared forest and notifies the listener, extending advices
 * that leave the forest disconnected with extra two-vertex hints.
 */
package sellaRix.AdviceAlgorithmen.makingConnected;

import debug_help.DebugManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sellaRix.Iterator.SpanningTreeIterator;

import org.jgrapht.Graphs;
import org.jgrapht.VertexFactory;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.generate.CompleteGraphGenerator;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

	/**
	 * Creates all possible advices which make the graph connected and where no unnecessary advices are used.
	 * @param <V> the vertex type
	 * @param <E> the edge type
	 */
public class AdvicesCreator<V, E extends DefaultEdge> {
	
	
	/** {@link AdviceListener} to notify that a new advice was created */
	private final AdviceListener<V,E> listener;
	
	/** number of unbalanced vertices for every {@link ConnectedEdgeSet} */
	private int[] balanceOfComponent; 
	
	/**
	 * True when at least one component has zero unbalanced vertices; it gates the
	 * useless-partition check and the target filtering in recursiveAllAdvice.
	 */
	private final boolean balancedComponentsExists;
	
	/**
	 * One Integer vertex per component, numbered 0 to n-1 as in balanceOfComponent. It holds the
	 * current tree edges between calls, and hint edges are added only temporarily during a check.
	 */
	private SimpleGraph<Integer, DefaultEdge> forest;
	
	/**
	 * Rebuilt by forestComplete for each forest; it maps each forest edge to its slot in the
	 * allowedEdges array used by continueHint.
	 */
	private HashMap<DefaultEdge, Integer> Edge2Int;
	
	/** number of {@link ConnectedEdgeSet}s */
	private final int ConnectedComponentsCount;
	
	/**
	 * Keys are the component sets themselves, so lookups depend on Set equality and hashing. The
	 * list order must match componentsBalance, because indices are shared with balanceOfComponent.
	 */
	private HashMap<Set<V>,Integer> Component2Int;
	
	/**
	 * Indices of components with zero unbalanced vertices; recursiveAllAdvice never picks them as
	 * a hint target.
	 */
	private final LinkedList<Integer> balancedComponentsList;
	
	/**
	 * Counts advices that were balanced but still left the forest in more than one connected set.
	 */
	private long notConnectingAdviceCount;
	
	
	/**
	 * Counts advices rejected because some component would be the start or end of more non-cycle
	 * hints than it has unbalanced vertices.
	 */
	private long AdviceRemovedDueBalancedComponentCount;
	
	/**
	 * Counts partitions skipped by startCreation because a one-element cell holds a component with
	 * no unbalanced vertices.
	 */
	private long uselessPartitionCount;
	
	
	/**
	 * Hands out the list's elements in order, so the complete graph built by
	 * CompleteGraphGenerator has exactly the given sets as vertices. Each instance serves one
	 * graph generation.
	 */
	private static class ComponentVertexFactory<V> implements VertexFactory<Set<V>>{

		private final List<Set<V>> list;
		
		private int pos;
		
		public ComponentVertexFactory(List<Set<V>> arrayList) {
			this.list = arrayList;
			pos = 0;
		}


		@Override
		public Set<V> createVertex() {
			// The generator must ask for at most list.size() vertices. Since it is sized to the
			// same list, the assert only fires if that pairing breaks.
			assert (pos<list.size());
			pos++;
			return list.get(pos-1);
		}
		
	}
	
	
	/**
	 * constructor of AdvicesCreator, for every graph only one AdvicesCreator necessary
	 * @param listener {@link AdviceListener} listener to notify when a new advice is created
	 * @param componentsBalance balance of all ConnectedEdgeSets, as lists of unbalanced vertices
	 * @param connectedComponents all {@link ConnectedEdgeSet}s
	 */
	public AdvicesCreator(AdviceListener<V, E> listener, List<ArrayList<V>> componentsBalance, List<Set<V>> connectedComponents) {
		this.listener = listener;
		balancedComponentsList = new LinkedList<>();
		balanceOfComponent = new int[componentsBalance.size()];
		for(int i = 0; i < componentsBalance.size(); i++) {
			balanceOfComponent[i] = componentsBalance.get(i).size();
			if(balanceOfComponent[i] == 0) {
				balancedComponentsList.add(i);
			}
		}
		// Example: three components with 2, 0 and 4 unbalanced vertices give [2, 0, 4], and
		// component 1 goes into balancedComponentsList.
		DebugManager.printDebug(Arrays.toString(balanceOfComponent), "adviceCreator", 0);
		balancedComponentsExists = !(balancedComponentsList.size() == 0 );
		ConnectedComponentsCount = balanceOfComponent.length;
		// The vertices are created once here and never removed for good. changeForest removes and
		// re-adds them only to drop their incident edges.
		forest = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
		for (int i = 0; i < ConnectedComponentsCount; i++) {
			forest.addVertex(i);
		}
		
		Component2Int = new HashMap<Set<V>,Integer>(connectedComponents.size());
		for (int i = 0; i < connectedComponents.size(); i++) {
			Component2Int.put(connectedComponents.get(i),i);
		}
		
		
		AdviceRemovedDueBalancedComponentCount = 0;
		uselessPartitionCount = 0;
		notConnectingAdviceCount = 0;
	}
	
	/**
	 * start the creation of all possible advices for the input.
	 * the input is a collectiion of list, in each list a other {@link ConnectedEdgeSet}s merged into a cell.
	 * @param partition a input to create all possible Advices
	 */
	public void startCreation(ArrayList<ArrayList<Set<V>>> partition) {
		
		DebugManager.printDebug("Partition i got: "+partition,"adviceCreator", 0);

		if(partition == null) {
			throw new IllegalArgumentException();
		}
		if(balancedComponentsExists) {
			DebugManager.printDebug("check Balance","adviceCreator", 2);
			for (int i = 0; i < partition.size(); i++) {
				DebugManager.printDebug("size: "+partition.get(i).size() + " balance: "+balanceOfComponent[Component2Int.get(partition.get(i).get(0))],"adviceCreator", 0);
				// A lone component with no unbalanced vertices cannot take part in any hint, so
				// the whole partition is dropped. Each cell is read at index 0, so cells are
				// expected to be non-empty.
				if(partition.get(i).size() == 1 && (balanceOfComponent[Component2Int.get(partition.get(i).get(0))] == 0)) {
					uselessPartitionCount++;
					DebugManager.printDebug("partition is useless, got cells with one elment and without unbalanced vertices","adviceCreator", 0);
					return;
				}
			}
		}
		
		
		// The edges are first copied into a separate list so that removeAllEdges does not iterate
		// over the edge set it is shrinking. This clears the tree edges left by the previous
		// partition.
		LinkedList<DefaultEdge> copy = new LinkedList<>();
		for (DefaultEdge e : forest.edgeSet()) {
			copy.add(e);
		}
		forest.removeAllEdges(copy);

		
		ArrayList<SpanningTreeIterator<Set<V>, DefaultEdge>> iteratorList = new ArrayList<>(partition.size());
		ArrayList<SimpleGraph<Set<V>, DefaultEdge>> graphList = new ArrayList<>(partition.size());
	
		// Single-component cells get null placeholders, so iteratorList and graphList stay aligned
		// with the partition's indices.
		for (int i = 0; i < partition.size(); i++) {
			if(partition.get(i).size() > 1) {
				CompleteGraphGenerator<Set<V>, DefaultEdge> generator = new CompleteGraphGenerator<>(
						partition.get(i).size());
				SimpleGraph<Set<V>, DefaultEdge> graph = new SimpleGraph<>(DefaultEdge.class);
				generator.generateGraph(graph,
						new ComponentVertexFactory<>(partition.get(i)), 
						null);
				graphList.add(graph);
				iteratorList.add(new SpanningTreeIterator<>(graph));
			}else {
				iteratorList.add(null);
				graphList.add(null);
			}
		}
		
		// The starting forest is built from the first spanning tree of every cell with more than
		// one component. Graph vertices are translated back to component indices through
		// Component2Int.
		for (int i = 0; i < iteratorList.size(); i++) {
			if(iteratorList.get(i)!=null) {
				List<DefaultEdge> tree = iteratorList.get(i).next();
				for (DefaultEdge e : tree) {
					forest.addEdge(Component2Int.get(graphList.get(i).getEdgeSource(e)),Component2Int.get(graphList.get(i).getEdgeTarget(e)));
				}
			}
		}
		
		DebugManager.printDebug("FOREST INIT READY: "+forest,"adviceCreator", 0);

		int forestcount = 1;
		int firstTree = -1;
		for (int i = 0; i < iteratorList.size(); i++) {
			if(iteratorList.get(i)!=null) {
				firstTree = i;
				break;
			}
		}
		
		if(firstTree != -1) {
			// Works like an odometer. The last cell's iterator advances first, and an exhausted
			// iterator is recreated and reset to its first tree, carrying over to the next cell
			// toward the front. When the firstTree cell is exhausted, the loop stops. Example: two
			// cells whose iterators each yield 3 trees give 3 × 3 = 9 forests, and forestcount
			// ends at 9.
			while(true) {
				boolean noChange = true;
				// The current forest is processed before any iterator advances, so the initial
				// combination is included.
				forestComplete();
			
				for (int i = iteratorList.size()-1; i > firstTree; i--) {
					if(iteratorList.get(i)!=null) {
						if(iteratorList.get(i).hasNext()) {
							noChange = false;
							changeForest(iteratorList.get(i).next(), graphList.get(i));
							break;
						}
						else {
							iteratorList.set(i, new SpanningTreeIterator<>(graphList.get(i)));
							
							changeForest(iteratorList.get(i).next(), graphList.get(i));
						}
					}
				}
				if(noChange) {
					if(iteratorList.get(firstTree).hasNext()) {
						changeForest(iteratorList.get(firstTree).next(), graphList.get(firstTree));
					}
					else {
						break;
					}
				}
				forestcount++;	
			}
		}
		else {
			DebugManager.printDebug("alle cells contain only one element! cant numerate all spanning trees","adviceCreator", 0);
			// With no trees at all, the forest has no edges, and an empty advice is checked
			// directly.
			checkValidAdviceAndThrowEvent(new Advice<>());
		}
		DebugManager.printDebug(forestcount + " forests created!","adviceCreator", 0);

	}
	
	/**
	 * Removing and re-adding a vertex drops all of its incident edges. Because tree edges only
	 * join components of the same cell, this clears exactly that cell's old tree before the new
	 * one is inserted.
	 */
	private void changeForest(List<DefaultEdge> newEdges, SimpleGraph<Set<V>,DefaultEdge> baseGraph) {
		for (Set<V> v : baseGraph.vertexSet()) {
			forest.removeVertex(Component2Int.get(v));
			forest.addVertex(Component2Int.get(v));			
		}
		for (DefaultEdge e : newEdges) {
			forest.addEdge(Component2Int.get(baseGraph.getEdgeSource(e)),Component2Int.get(baseGraph.getEdgeTarget(e)));
		}
	}
	
	
	/**
	 * forest is a spanning tree of a complete graph and now it is completed by addding each posible advice all edges in this specific spanning tree
	 */
	private void forestComplete() {

		Edge2Int = new HashMap<DefaultEdge,Integer>(forest.edgeSet().size());
		int i = 0;
		for (DefaultEdge edge : forest.edgeSet()) {
			Edge2Int.put(edge, i);
			i++;
		}	
		
		// Every edge starts unused. continueHint marks an edge false while some path in the
		// current branch owns it.
		boolean[] allowedEdges = new boolean[forest.edgeSet().size()];
		for (int j = 0; j < allowedEdges.length; j++) {
			allowedEdges[j] = true;
		}
		
		Set<Integer> leaves = new HashSet<>();
		
		// Vertices with exactly one unused edge are the places where a new path may start.
		for (Integer v : forest.vertexSet()) {
			if(forest.degreeOf(v) == 1) {
				leaves.add(v);
			}
		}
			
		DebugManager.printDebug("Forest change COMPLETE","adviceCreator", 2);
		DebugManager.printDebug(forest.toString(),"adviceCreator", 2);
		
		createHint(allowedEdges, new Advice<>(), leaves);
		
	}
	
	
	private void createHint(boolean[] allowedEdges, Advice<V, E> preAdvice, Set<Integer> leaves) {
		
		DebugManager.printDebug("CREATE HINT - allowedEdges: "+Arrays.toString(allowedEdges)+ " preAdvice: " +preAdvice + " leaves: "+leaves,"adviceCreator", 4);

		// When no vertex with a single unused edge remains, the collected paths are handed on to
		// be closed.
		if(leaves.isEmpty()) {
			recursiveAllAdvice(preAdvice, new Advice<>());
		}
		else {
			Hint<V,E> h;
			
			// The leaf is removed before its path begins. continueHint re-adds it while restoring
			// state, after the branch that used its only edge.
			Integer akt = leaves.iterator().next();
			leaves.remove(akt);
			h = new Hint<>();
			h.addVertex(akt);
		
			continueHint(akt, h, allowedEdges, preAdvice, leaves);
		}
	}
	
	
	
	private void continueHint(Integer currentVertex, Hint<V,E> h, boolean[] allowedEdges, Advice<V, E> preAdvice, Set<Integer> leaves){
		LinkedList<DefaultEdge> allowedEdgesOfcurrentVertex = new LinkedList<>();
		// Only the edges still unused are candidates for extending the path beyond currentVertex.
		List<Integer> neighbors = Graphs.neighborListOf(forest, currentVertex);
		for (Integer vertex : neighbors) {
			DefaultEdge edge = forest.getEdge(currentVertex, vertex);
			if(allowedEdges[Edge2Int.get(edge)]) {
				allowedEdgesOfcurrentVertex.add(edge);
			}
		}
		if(allowedEdgesOfcurrentVertex.isEmpty()) {
			DebugManager.printDebug("continueHint - DEAD END. currentHint: " +h, "adviceCreator", 6);
			return;
		}
		else {
			for (DefaultEdge edge : allowedEdgesOfcurrentVertex) {
				int nextVertex;
				if(currentVertex.equals(forest.getEdgeSource(edge))) {
					nextVertex = forest.getEdgeTarget(edge);
				}
				else {
					nextVertex = forest.getEdgeSource(edge);
				}
				// The path is both stored in newPreAdvice as finished at nextVertex and kept in
				// newHint for the branch that extends it further. The copies keep the two branches
				// from sharing one path list.
				Hint<V,E> newHint = h.copyHint();
				newHint.addVertex(nextVertex);
				Advice<V, E> newPreAdvice = preAdvice.copyWithHintCopy();
				newPreAdvice.add(newHint.copyHint());
				allowedEdges[Edge2Int.get(edge)] = false;
				
				// Here currentVertex had one unused edge and now has none, so it leaves the leaf
				// set. If it had two, it now has one and becomes a leaf.
				if(allowedEdgesOfcurrentVertex.size()==1) {
					leaves.remove(currentVertex);
				}
				else if(allowedEdgesOfcurrentVertex.size()==2) {
					leaves.add(currentVertex);
				}
				boolean nextVertexisLeave = false;
				// If nextVertex's only unused edge was the one just taken, the path cannot go on
				// through it.
				if(!leaves.contains(nextVertex)) {
					int edgecount = 0;
					neighbors = Graphs.neighborListOf(forest, nextVertex);
					for (Integer vertex : neighbors) {
						DefaultEdge edge2 = forest.getEdge(nextVertex, vertex);
						if(allowedEdges[Edge2Int.get(edge2)]) {
							edgecount++;
						}
					}
					if(edgecount==1) {
						leaves.add(nextVertex);
					}
				}
				else {
					leaves.remove(nextVertex);
					nextVertexisLeave = true;
				}

				// First branch: the path ends at nextVertex, and a new path starts from some other
				// leaf.
				createHint(allowedEdges,newPreAdvice, leaves);
				
				if(!nextVertexisLeave) {
					// Second branch: the same path keeps going through nextVertex, using the
					// preAdvice from before this edge was taken.
					continueHint(nextVertex, newHint, allowedEdges, preAdvice, leaves);
				}
				// Restoring the edge flag and the leaf set lets the next loop iteration and the
				// caller see the state they started with.
				allowedEdges[Edge2Int.get(edge)] = true;
				
				if(allowedEdgesOfcurrentVertex.size()==1) {
					leaves.add(currentVertex);
				}
				else if(allowedEdgesOfcurrentVertex.size()==2) {
					leaves.remove(currentVertex);
				}
				if(nextVertexisLeave) {
					leaves.add(nextVertex);
				}
				else {
					leaves.remove(nextVertex);
				}
				
			}
		}
	}
	
	
	

	/**
	 * recursive creation of all possible Advices from a list with empty or unsolved Hints, in both ways
	 * @param preAdvice input of all prehints
	 * @param resultAdvice the advice built so far, at the end a full Advice or not connecting Advice
	 */
	private void recursiveAllAdvice(Advice<V,E> preAdvice, Advice<V, E> resultAdvice) {
		DebugManager.printDebug("recursiveAllAdvices! preAdvie:"+preAdvice + " resultAdvice: " + resultAdvice,"adviceCreator", 4);
		if(preAdvice.size() == 0) {
			checkValidAdviceAndThrowEvent(resultAdvice);
		}
		else {
			Hint<V,E> current = preAdvice.removeFirst();
			Advice<V,E> nextAdvice;
			Hint<V,E> h;
			
			// A path may not end on a component it already visits or on a component without
			// unbalanced vertices.
			HashSet<Integer> noTarget = new HashSet<>(current.getPath());
			noTarget.addAll(balancedComponentsList);
			// A hint may only reach another component if its start has unbalanced vertices. The
			// two cycle closings below are always tried.
			if(!balancedComponentsExists || balanceOfComponent[current.getFirst()] != 0) {
				if(noTarget.size() != ConnectedComponentsCount) {
					// Example: path [0, 1] with four components and none balanced gives the
					// targets 2 and 3, i.e. [0, 1, 2] and [0, 1, 3]. Then [0, 1, 0] is closed
					// plainly and as a real cycle, and the reversed path [1, 0] does the same, for
					// 8 branches in total.
					for (int i = 0; i < ConnectedComponentsCount; i++) {
						if(!noTarget.contains(i)) {
							h = current.copyHint();
							h.setLast(i);
							nextAdvice = resultAdvice.copy();
							nextAdvice.add(h);
							recursiveAllAdvice(preAdvice,nextAdvice);
						}
					}
				}
			}
			h = current.copyHint();
			h.setLast(h.getFirst()); //cycle hint
			nextAdvice = resultAdvice.copy();
			nextAdvice.add(h);
			recursiveAllAdvice(preAdvice,nextAdvice);
			
			h = current.copyHint();
			h.setLast(h.getFirst(), true); //real cycle hint
			nextAdvice = resultAdvice.copy();
			nextAdvice.add(h);
			recursiveAllAdvice(preAdvice,nextAdvice);
			
			
			// Reversing in place lets the same checks run with the other endpoint as the hint's
			// start.
			current.reverseThisHint();
			if(!balancedComponentsExists || balanceOfComponent[current.getFirst()] != 0) {
				if(noTarget.size() != ConnectedComponentsCount) {
					for (int i = 0; i < ConnectedComponentsCount; i++) {
						if(!noTarget.contains(i)) {
							h = current.copyHint();
							h.setLast(i);
							nextAdvice = resultAdvice.copy();
							nextAdvice.add(h);
							recursiveAllAdvice(preAdvice,nextAdvice);
						}
					}
				}
			}
			h = current.copyHint();
			h.setLast(h.getFirst()); //cycle hint
			nextAdvice = resultAdvice.copy();
			nextAdvice.add(h);
			recursiveAllAdvice(preAdvice,nextAdvice);
			
			h = current.copyHint();
			h.setLast(h.getFirst(), true); //real cycle hint
			nextAdvice = resultAdvice;
			nextAdvice.add(h);
			recursiveAllAdvice(preAdvice,nextAdvice);
			
			
			// Pushing the hint back restores preAdvice for the caller's other branches.
			preAdvice.addFirst(current);
		}
	}
	
	
		private void checkValidAdviceAndThrowEvent(Advice<V,E> advice) {
			DebugManager.printDebug("check advice: "+advice,"adviceCreator", 3);

			int[] neededOutput = new int[balanceOfComponent.length];
			int[] neededIntput = new int[balanceOfComponent.length];
			
			// Cycle hints start and end on the same component, so they do not count toward the
			// balance limits.
			for (Hint<V,E> h : advice) {
				if(!h.isCycleHint()) {
					neededOutput[h.getFirst()]++;
					neededIntput[h.getLast()]++;
				}
			}
			
			for (int i = 0; i < neededIntput.length; i++) {
				// Example: a component with 1 unbalanced vertex that starts two non-cycle hints
				// needs output 2 > 1, and the advice is rejected.
				if(neededIntput[i]>balanceOfComponent[i] || neededOutput[i] > balanceOfComponent[i]) {
					DebugManager.printDebug("this advice is not possible to add! not enough unbalanced vertices","adviceCreator", 2);

					AdviceRemovedDueBalancedComponentCount++;
					return; //advice is not possible to add
				}
			}
			
			LinkedList<DefaultEdge> newEdges = new LinkedList<>();
			for (Hint<V,E> h : advice) {
				List<Integer> vertexList = h.getPath();
				for (int pos = 1; pos < vertexList.size(); pos++) {
					// Each pair of consecutive vertices on a hint path becomes a temporary forest
					// edge, joining tree edges and hint edges for the connectivity test.
					DefaultEdge e = forest.addEdge(vertexList.get(pos-1), vertexList.get(pos));	
					newEdges.add(e);
				}
			}

			ConnectivityInspector<Integer,DefaultEdge> inspector = new ConnectivityInspector<>(forest);
			List<Set<Integer>> components = inspector.connectedSets();
			if(components.size()==1) {
				listener.adviceCreated(advice);
			}
			else {
				notConnectingAdviceCount++;
				DebugManager.printDebug("ADVICE IS NOT CONNECTING! " + advice, "adviceCreator", 4);

				// The hint edges are still in the forest at this point, so the nested checks see
				// this advice's edges together with the connecting hints.
				makeAdviceConnecting(components,advice);
			}
			// Removing the added edges returns the forest to its tree edges for the next advice.
			forest.removeAllEdges(newEdges);	
		}
		
		private void makeAdviceConnecting(List<Set<Integer>> components, Advice<V,E> advice) {

			// Each connected set becomes one vertex of a complete graph. Every spanning tree of
			// that graph is then one way to link the sets.
			CompleteGraphGenerator<Set<Integer>, DefaultEdge> generator = new CompleteGraphGenerator<>(
					components.size());
			SimpleGraph<Set<Integer>, DefaultEdge> graph = new SimpleGraph<>(DefaultEdge.class);
			generator.generateGraph(graph,
					new ComponentVertexFactory<>(components), 
					null);
			
			SpanningTreeIterator<Set<Integer>, DefaultEdge> spanningTreeIter = new SpanningTreeIterator<>(graph);
			
			while(spanningTreeIter.hasNext()) {
				List<DefaultEdge> spanningTree = spanningTreeIter.next();
				convertSpanningTreeintoHints(spanningTree,advice,graph);
			}
			
		}



		private void convertSpanningTreeintoHints(List<DefaultEdge> spanningTree, Advice<V,E> advice, SimpleGraph<Set<Integer>, DefaultEdge> graph) {
			if(spanningTree.size()>0) {
				DefaultEdge currentEdge = spanningTree.remove(0);
				
				Set<Integer> from = graph.getEdgeSource(currentEdge);
				Set<Integer> to = graph.getEdgeTarget(currentEdge);
				
				// For each tree edge, every vertex pair across the two sets is tried in both
				// directions. Example: sets {0, 1} and {2} give the hints 0→2, 2→0, 1→2 and 2→1.
				for (Integer v1 : from) {
					for (Integer v2 : to) {
						advice.addLast(new Hint<>(v1,v2));
						convertSpanningTreeintoHints(spanningTree,advice,graph);
						advice.removeLast();
						
						advice.addLast(new Hint<V, E>(v2,v1));
						convertSpanningTreeintoHints(spanningTree,advice,graph);
						advice.removeLast();
					}
				}
				
				// Putting the edge back restores the tree list for the caller's remaining pairs.
				spanningTree.add(0, currentEdge);
			}
			else {
				// Once every tree edge has a hint, a copy is checked again, so the balance limits
				// also apply to the added hints.
				checkValidAdviceAndThrowEvent(advice.copy());
			}
		}

		private void recursiveConnectAdvice(List<Set<Integer>> components, Advice<V,E> advice){
			
			if( components.size() != 1) {
				
				Set<Integer> currentComponent = components.remove(0);
				for (int vertex : currentComponent) {
					for (int i = 0; i < components.size(); i++) {
						Set<Integer> targetComponent = components.get(i);						
						for (int vertex2 : targetComponent) {
		
							if(!balancedComponentsExists || (!balancedComponentsList.contains(vertex) && !balancedComponentsList.contains(vertex2))) {
								advice.add(new Hint<V, E>(vertex,vertex2));
								recursiveConnectAdvice(components,advice);
								advice.removeLast();
								
								advice.add(new Hint<V, E>(vertex2,vertex));
								recursiveConnectAdvice(components,advice);
								advice.removeLast();
							}
						}
					}
				}
				components.add(0, currentComponent);
			}else {

				listener.adviceCreated(advice.copy());
			}
			
		}

		/**
		 * gives the number of useless partitions so far, partition is useless when on of its list contain only one {@link ConnectedComponent} and has no unbalanced vertices
		 * @return the number of useless partitions so far
		 */
		public long getUselessPartitionsCount() {
			// Reset only at construction, so the count covers every startCreation call on this
			// instance.
			return uselessPartitionCount;
		}
		
		/**
		 * a advice is not connecting, when the graph is still not connected after adding it
		 * @return the number of not connecting advices so far
		 */
		public long getnotConnectingAdvicesCount() {
			// Incremented before the advice is extended, so an advice counted here may still lead
			// to connecting variants.
			return notConnectingAdviceCount;
		}
		
		/**
		 * suppose a cell contain the {@link ConnectedEdgeSet}s C1 and C2 , if for example C1 has only source and C2 only target in a advice consist of Vertices, this advice would make a not eulerian component
		 * so this advice is dropped
		 * @return number of advices dropped so far
		 */
		public long getAdvicesDroppedDueBalance() {
			// Also counts extended advices from makeAdviceConnecting that fail the balance check.
			return AdviceRemovedDueBalancedComponentCount;
		}
		
}
