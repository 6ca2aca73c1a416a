/*
 * Works out the cheapest way to carry out an advice, and returns that cost. An advice is a set of
 * hints, and each hint links connected components of a directed multigraph through shortest paths.
 * implement first fills every hint's list of candidate edge sequences from the cache or by solving
 * the hint. It commits the single sequence of each real cycle hint straight into targetGraph. It
 * then tries, depth first, each combination of the other hints' sequences, adds their edges to
 * targetGraph and lets SolveConnectedGraph price the Eulerian extension. Every added edge is
 * removed again, and the best total and its edges stay in minCost and minResult for the getters.
 */
package tests.AdviceAlg.compareOldNewAI;

import debug_help.DebugManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sellaRix.Utilities.DynamikCache;
import sellaRix.Utilities.GraphFrame;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.GraphPath;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.jgrapht.graph.SimpleDirectedWeightedGraph;
import org.jgrapht.graph.SimpleGraph;

public class ImplementAdviceOld<V, E extends DefaultEdge> {
	
	/**
	 * Supplies edge endpoints and direct weights; each candidate edge is read here and re-created
	 * in targetGraph.
	 */
	private DirectedWeightedMultigraph<V, E> completeGraph;
	/**
	 * Graph being extended; edges are added only for the time a branch is evaluated, and its
	 * degrees drive the filter in recursiveImplementHints.
	 */
	private DirectedWeightedMultigraph<V, E> targetGraph;
	/**
	 * All-pairs distances and paths of the full graph; gives auxiliary edge weights and turns
	 * auxiliary edges back into real edge lists.
	 */
	private myFloydWarshall<V, E> shortestPath;
	/**
	 * Indexed by component number; solvePathHint takes the end vertices of a path hint from the
	 * list of its last component.
	 */
	private List<ArrayList<V>> negativeUnBalancedVertex;
	/**
	 * Indexed by component number; solvePathHint takes the start vertices of a path hint from the
	 * list of its first component.
	 */
	private List<ArrayList<V>> positiveUnBalancedVertex;
	/**
	 * Indexed by the component numbers that hint paths contain.
	 */
	private List<Set<V>> ConnectedComponents;
	/**
	 * Best total of the last implement call; reset to Double.MAX_VALUE at each call.
	 */
	private double minCost;
	private ArrayList<E> minResult;
	/**
	 * Keyed by hint; an entry whose implementation is still null is treated as being computed by
	 * another thread.
	 */
	private final DynamikCache<Hint<E>> cache;
	private SolveConnectedGraph<V, E> solver;
	
	/**
	 * Keeps the lists as passed and creates a cache of its own holding sizeOfCache entries.
	 */
	public ImplementAdviceOld(DirectedWeightedMultigraph<V, E> completeGraph, DirectedWeightedMultigraph<V, E> targetGraph, myFloydWarshall<V, E> shortestPath, ArrayList<ArrayList<V>> negativeUnBalancedVertex, ArrayList<ArrayList<V>> positiveUnBalancedVertex, List<Set<V>> ConnectedComponents, int sizeOfCache) {
		this.completeGraph = completeGraph;
		this.targetGraph = targetGraph;
		this.shortestPath = shortestPath;
		this.negativeUnBalancedVertex = negativeUnBalancedVertex;
		this.positiveUnBalancedVertex = positiveUnBalancedVertex;
		this.ConnectedComponents = ConnectedComponents;
		this.minCost = Double.MAX_VALUE;
		this.cache = new DynamikCache<Hint<E>>(sizeOfCache);
		this.solver = new SolveConnectedGraph<V,E>(shortestPath);
	}
	
	/**
	 * Wraps the lists in unmodifiable views and uses the given cache, so several instances can
	 * share solved hints.
	 */
	public ImplementAdviceOld(DirectedWeightedMultigraph<V, E> completeGraph,
			DirectedWeightedMultigraph<V, E> targetGraph,
			List<Set<V>> ConnectedComponents,
			ArrayList<ArrayList<V>> negativeUnBalancedVertex,
			ArrayList<ArrayList<V>> positiveUnBalancedVertex, DynamikCache<Hint<E>> cache, myFloydWarshall<V, E> shortestPath) {
		this.completeGraph = completeGraph;
		this.targetGraph = targetGraph;
		this.shortestPath = shortestPath;
		this.ConnectedComponents = Collections.unmodifiableList(ConnectedComponents);
		this.negativeUnBalancedVertex = Collections.unmodifiableList(negativeUnBalancedVertex);
		this.positiveUnBalancedVertex = Collections.unmodifiableList(positiveUnBalancedVertex);
		this.cache = cache;
		this.minCost = Double.MAX_VALUE;
		this.solver = new SolveConnectedGraph<V,E>(shortestPath);
	}

	public double implement(Advice<E> advice) {
		if(advice == null) throw new IllegalArgumentException("ADVICE NULL");
		// Each hint joins components, so an advice cannot hold more hints than there are
		// components.
		if(advice.size() > ConnectedComponents.size()) throw new IllegalArgumentException("ADVICE HAS WRONG SIZE");
		// Debug only: builds an undirected graph with one vertex per component and an edge for
		// each consecutive component pair in the hints' paths, and warns if it is not connected.
		if(DebugManager.getSystemDebug("ImplementAdvice")) {
			System.out.println("Got Advice: " + advice);
			SimpleGraph<Integer, DefaultEdge> graph = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
			for (int i = 0; i < ConnectedComponents.size(); i++) {
				graph.addVertex(i);
			}
			for(Hint<E> h : advice) {
				List<Integer> vertexList = h.getPath();
				for (int pos = 1; pos < vertexList.size(); pos++) {
					graph.addEdge(vertexList.get(pos-1), vertexList.get(pos));
				}
			}
			ConnectivityInspector<Integer, DefaultEdge> con = new ConnectivityInspector<Integer, DefaultEdge>(graph);
			if(!con.isGraphConnected()) {
				System.out.println("WARNING: ADVICE DOES NOT MAKE THE GRAPH CONNECTING! " + advice);
			}
		}
		
		// Reset so that nothing from a previous call leaks into this result.
		minResult = new ArrayList<E>();
		minCost = Double.MAX_VALUE;
		LinkedList<E> edgesThroughCycleHints = new LinkedList<E>();
		double costForCycleHints = 0;
		// Must run first, because the loop below and the recursion read each hint's implementation
		// list.
		getAllWaysToImplementHints(advice);
		Iterator<Hint<E>> it = advice.iterator();
		while(it.hasNext()) {
			Hint<E> h = it.next();
			// solveCycleHint stores exactly one implementation for a real cycle hint, so there is
			// nothing to branch on: its edges are committed once and the hint is removed from the
			// caller's advice itself.
			if(h.isRealCycleHint()) {
				for(E e : h.getImplementation().get(0)) {
					
					//TODO: use addExistingEdge?
					E edge = targetGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
					// Weight of the direct edge in completeGraph: 0 when source and target are
					// equal, infinity when no direct edge exists.
					targetGraph.setEdgeWeight(edge, getEdgeWeight(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e)));
					costForCycleHints += getEdgeWeight(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
					edgesThroughCycleHints.add(edge);
					
				}
				it.remove();
			}
		}
		
		// The cycle-hint cost is the base from which every branch adds its own cost.
		recursiveImplementHints(advice, costForCycleHints, new ArrayList<E>());
		// Takes the cycle edges back out so targetGraph ends as it began.
		targetGraph.removeAllEdges(edgesThroughCycleHints);
		
		// The cycle edges belong to every branch, so they are appended to whichever combination
		// won.
		minResult.addAll(edgesThroughCycleHints);
		DebugManager.printDebug("Costs for this advice: " + minCost, "ImplementAdvice", 0);
		return minCost;
	 
	}

	/**
	 * First pass: a cache miss is solved here and stored, an entry without an implementation is
	 * deferred, and any other hit is copied. Deferring lets this thread solve its other hints
	 * before it waits.
	 */
	private void getAllWaysToImplementHints(Advice<E> advice) {
		LinkedList<Hint<E>> checkAgainList = new LinkedList<Hint<E>>();
		Iterator<Hint<E>> it = advice.iterator();
		while(it.hasNext()) {
			Hint<E> h = it.next();
			if(h.getImplementation() == null) {
				Hint<E> cached = cache.get(h);
				if(cached == null) {
					solveHint(h);
					cache.add(h, true);
				}
				else {		//CACHE HIT
					if(cached.getImplementation() == null) {	//Someone is already working on this hint in another thread, add it to list to wait for that thread
						checkAgainList.add(h);
					}
					else {
						h.setImplementation(cached.getImplementation());
					}
				}
			}
		}
		// Second pass, holding the cache lock: an entry that is still unfinished is waited for
		// with waitAndGet. If the entry is missing or still empty, the hint is solved here.
		for(Hint<E> h : checkAgainList) {
			//Maybe the hint is finally calculated
			synchronized (cache) {
				Hint<E> cached = cache.get(h);
				if(cached != null && cached.getImplementation() == null) {
					cached = cache.waitAndGet(h);
				}
				if(cached == null || cached.getImplementation() == null) { // null: pushed out of the cache meanwhile
					//This should normally never happen
					System.out.println("SHOULD NOT HAPPEN");
					solveHint(h);
				}
				else {
					//TODO: set implementation anyway?
					//this might cause some problems (for example if for some reason the other threads choose another implementation?)
					h.setImplementation(cached.getImplementation());
				}
			}
		}
		if(DebugManager.getSystemDebug("ImplementAdvice")) {
			System.out.println("all hints solved: ");
			for(Hint<E> h : advice) {
				System.out.println(h + " = " + h.getImplementation());
			}
		}
	}

	/**
	 * Each level takes the first hint, tries each of its implementations on top of the edges
	 * already added, recurses on the rest and undoes its edges. Example: hints with 3 and 2
	 * implementations give at most 3 × 2 = 6 priced leaves.
	 */
	private void recursiveImplementHints(Advice<E> advice, double costTillNow, ArrayList<E> addedEdgesTillNow) {
		if(advice.size() == 0) {
			// Leaf: every hint has an implementation in targetGraph, so the solver prices the
			// remaining extension and the total is compared with the best so far.
			solver.prepareCalculation(targetGraph);
			solver.startCalc();
			double finalcost = costTillNow + solver.getCost();
			if(minCost > finalcost) {
				minCost = finalcost;
				// Copied, because addedEdgesTillNow keeps changing while the recursion goes on.
				minResult = new ArrayList<E>(addedEdgesTillNow);
				minResult.addAll(solver.getEulerianExtension());
			}
			// Clears the solver state before the next leaf reuses it.
			solver.clear();
			return;
		}
		
		// Removed for the deeper levels; re-inserted at the front at the end, so each level
		// returns the advice in its original order.
		Hint<E> current = advice.removeFirst();
		if(current.getImplementation() == null) {
			System.out.println(Thread.currentThread() + " " + current + " " + current.getImplementation());
		}
		for (ArrayList<E> currentImplementation : current.getImplementation()) {
			
			//TODO: also another way to check?
			V first = completeGraph.getEdgeSource(currentImplementation.get(0));
			V last = completeGraph.getEdgeTarget(currentImplementation.get(currentImplementation.size()-1));

			//wont add "no useful edges"
			if(targetGraph.inDegreeOf(first) > targetGraph.outDegreeOf(first)
					&& targetGraph.inDegreeOf(last) < targetGraph.outDegreeOf(last)) {
			
				double cost = 0;
				ArrayList<E> currentAddedEdges = new ArrayList<E>();
				for(E edge : currentImplementation) {
					//TODO: Look if faster to use addExistingEdge here?
					//Idea: get in MySubgraph the neede edges and add them to a "memory" ?
					E newEdge = targetGraph.addEdge(completeGraph.getEdgeSource(edge), completeGraph.getEdgeTarget(edge));
					targetGraph.setEdgeWeight(newEdge, getEdgeWeight(completeGraph.getEdgeSource(edge), completeGraph.getEdgeTarget(edge)));
					currentAddedEdges.add(newEdge);
					cost += getEdgeWeight(completeGraph.getEdgeSource(edge), completeGraph.getEdgeTarget(edge));
				}
				addedEdgesTillNow.addAll(currentAddedEdges);
				recursiveImplementHints(advice, costTillNow + cost, addedEdgesTillNow);
				// Drops only this level's edges, so the next sibling implementation starts from
				// the same list.
				addedEdgesTillNow.removeAll(currentAddedEdges);
				targetGraph.removeAllEdges(currentAddedEdges);
				
			}
		}
		advice.addFirst(current);
	}

	/**
	 * Cycle hints and path hints build different auxiliary graphs; both store their candidate
	 * lists in the hint.
	 */
	private void solveHint(Hint<E> h) {
		if(h.isCycleHint()) {
			solveCycleHint(h);
		}
		else {
			solvePathHint(h);
		}
	}

	/**
	 * getPath(true) gives component numbers, with index 1 to size-2 the intermediate components.
	 * Example: [0,4,7,2] links the start vertices to 4, 4 to 7 (the loop below runs for i=2 only)
	 * and 7 to the end vertices.
	 */
	private void solvePathHint(Hint<E> h) {
		List<Integer> componentsToAdd = h.getPath(true);
		SimpleDirectedWeightedGraph<V, DefaultWeightedEdge> calulationGraph = new SimpleDirectedWeightedGraph<V, DefaultWeightedEdge>(DefaultWeightedEdge.class);
				
		// A path of two entries has no intermediate component, so start vertices connect directly
		// to end vertices.
		if(componentsToAdd.size() == 2) {
			//no Other component!
			for(V vertex : positiveUnBalancedVertex.get(h.getFirst())) {
				calulationGraph.addVertex(vertex);
			}
			for(V vertex : negativeUnBalancedVertex.get(h.getLast())) {
				calulationGraph.addVertex(vertex);
			}
			for(V sourceVertex : positiveUnBalancedVertex.get(h.getFirst())) {
				for(V targetVertex : negativeUnBalancedVertex.get(h.getLast())) {
					//TODO: single out unnessesery line?
					DefaultWeightedEdge edge = calulationGraph.addEdge(sourceVertex, targetVertex);
					// addEdge gives null when the pair is already joined; that pair then keeps its
					// first weight.
					if(edge != null) {
						calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
					}
				}
			}
		}
		else {
			
			for(V vertex : positiveUnBalancedVertex.get(h.getFirst())) {
				calulationGraph.addVertex(vertex);
			}
			for(V vertex : negativeUnBalancedVertex.get(h.getLast())) {
				calulationGraph.addVertex(vertex);
			}
			//add all vertex of the other components
			for(V vertex : ConnectedComponents.get(componentsToAdd.get(1))) {
				calulationGraph.addVertex(vertex);
			}
			for(int i = 2; i < componentsToAdd.size() - 1;  i++) {
				int source = componentsToAdd.get(i-1);
				int target = componentsToAdd.get(i);
				for(V vertex : ConnectedComponents.get(target)) {
					calulationGraph.addVertex(vertex);
				}
				for(V sourceVertex : ConnectedComponents.get(source)) {
					for(V targetVertex : ConnectedComponents.get(target)) {
						DefaultWeightedEdge edge = calulationGraph.addEdge(sourceVertex, targetVertex);
						// Every auxiliary edge carries the full-graph shortest distance, and
						// getShortestPathWeight throws if a pair is unreachable.
						calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
					}
				}
				
			}
			
			//Add edges:
			//from positive unbalanced vertex to first vertex
			//from last vertex to negative unbalanced vertex
			for(V sourceVertex : positiveUnBalancedVertex.get(h.getFirst())) {
				for(V targetVertex : ConnectedComponents.get(componentsToAdd.get(1))) {
					DefaultWeightedEdge edge = calulationGraph.addEdge(sourceVertex, targetVertex);
					if(edge != null) {
						calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
					}
				}
			}
			
			for(V sourceVertex : ConnectedComponents.get(componentsToAdd.get(componentsToAdd.size()-2))) {
				for(V targetVertex : negativeUnBalancedVertex.get(h.getLast())) {
					DefaultWeightedEdge edge = calulationGraph.addEdge(sourceVertex, targetVertex);
					if(edge != null) {
						calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
					}
				}
			}
		
		}
		

		// Shortest paths through the layered graph choose which vertex of each intermediate
		// component to pass.
		myFloydWarshall<V, DefaultWeightedEdge> shortestPathInCalculationGraph = new myFloydWarshall<V, DefaultWeightedEdge>(calulationGraph);

		//all Path are possible -> other component don't  hav to be used in a special way
		//TODO: length of possible advices^(size of advice)?
		ArrayList<ArrayList<E>> listOfoptions = new ArrayList<ArrayList<E>>();
		// One option per start/end pair; for example 2 start and 3 end vertices give 6
		// implementations.
		for(V sourceVertex : positiveUnBalancedVertex.get(h.getFirst())) {
			for(V targetVertex : negativeUnBalancedVertex.get(h.getLast())) {
				GraphPath<V, DefaultWeightedEdge> path = shortestPathInCalculationGraph.getShortestPath(sourceVertex, targetVertex);
				if(path == null) {
					System.out.println("NO FUCKING PATH!");
				}
				ArrayList<E> list = new ArrayList<E>();
				// Each auxiliary edge is replaced by the real edges of the full-graph shortest
				// path between its endpoints.
				for(DefaultWeightedEdge edge : path.getEdgeList()) {
					V source = calulationGraph.getEdgeSource(edge);
					V target = calulationGraph.getEdgeTarget(edge);
					GraphPath<V, E> pathInRealGraph = getShorestPath(source,target);
					
					list.addAll(pathInRealGraph.getEdgeList());
				}
				listOfoptions.add(list);
			}
		}
		h.setImplementation(listOfoptions);
		
	}

	/**
	 * Unlike path hints, this uses every vertex of the first and last components, numbered as
	 * Integer vertices so that a vertex can appear a second time.
	 */
	private void solveCycleHint(Hint<E> h) {
		SimpleDirectedWeightedGraph<Integer, DefaultWeightedEdge> calulationGraph = new SimpleDirectedWeightedGraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		HashMap<Integer, V> Int2Vertex = new HashMap<Integer, V>();
		HashMap<V, Integer> Vertex2Int = new HashMap<V, Integer>();
		//W.l.o.g the first be 1, using numbers to make easier case differntiation between 1 and -0
		int currentVertexNumber = 1;
		
		List<Integer> componentsToAdd = h.getPath(true);
		Collection<V> firstComponent = ConnectedComponents.get(h.getFirst());
		Collection<V> lastComponent = ConnectedComponents.get(h.getLast());
		
		// A cycle hint needs at least one intermediate component between its ends.
		if(componentsToAdd.size() == 2) {
						
			throw new IllegalArgumentException("Cyclehint with only two componts!");
		}
		else {
			
			for(V vertex : firstComponent) {
				calulationGraph.addVertex(currentVertexNumber);
				Int2Vertex.put(currentVertexNumber, vertex);
				Vertex2Int.put(vertex, currentVertexNumber);
				currentVertexNumber++;
			}
			//add all vertex of the other components
			for(int i = 1; i < componentsToAdd.size() - 1;  i++) {
				Collection<V> source;
				// The first layer links from the vertices already numbered for the first
				// component.
				if(i == 1) {

					source = firstComponent;
				}
				else {
					source = ConnectedComponents.get(componentsToAdd.get(i-1));
				}
				Collection<V> target = ConnectedComponents.get(componentsToAdd.get(i));
				for(V vertex : target) {
					calulationGraph.addVertex(currentVertexNumber);
					Int2Vertex.put(currentVertexNumber, vertex);
					Vertex2Int.put(vertex, currentVertexNumber);
					currentVertexNumber++;
				}
				for(V sourceVertex : source) {
					int sV = Vertex2Int.get(sourceVertex);
					for(V targetVertex : target) {
						
						DefaultWeightedEdge edge = calulationGraph.addEdge(sV, Vertex2Int.get(targetVertex));
						calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
					}
				}
			}
			
			//ADD LAST COMPONENT/ NODE
			for(V vertex : lastComponent) {
				// Negating a number gives a separate target copy of a vertex. Each last-component
				// vertex must already have been numbered through the first or an intermediate
				// component, or the lookup finds no number.
				calulationGraph.addVertex(-1 * Vertex2Int.get(vertex));
			}
			Collection<V> sourceComponent = ConnectedComponents.get(componentsToAdd.get(componentsToAdd.size()-2));
			
			for(V sourceVertex : sourceComponent) {
				int sV = Vertex2Int.get(sourceVertex);
				for(V targetVertex : lastComponent) {
					int target = -1 * Vertex2Int.get(targetVertex);
					DefaultWeightedEdge edge = calulationGraph.addEdge(sV, target);
					
					calulationGraph.setEdgeWeight(edge, getShortestPathWeight(sourceVertex, targetVertex));
				}
			}
		}
		
		myFloydWarshall<Integer, DefaultWeightedEdge> shortestPathInCalculationGraph = new myFloydWarshall<Integer, DefaultWeightedEdge>(calulationGraph);
		//all Path are possible -> other component don't  need to be used in a special way
		
		if(h.isRealCycleHint()) {
			double minCost = Double.MAX_VALUE; 
			
			//TODO: (Too) long for long cyclehints?
			/*
			 * currently we have to iterate over every possible beginning vertex exept the source ( because anywhere where we come in we have to get back out in an ok way this gets paths (which are at least doubled, so we don't spend to much effort on this
			 */
			GraphPath<Integer,DefaultWeightedEdge> minPath = null;
			for(V sourceVertex : firstComponent) {
				int sV = Vertex2Int.get(sourceVertex);
				GraphPath<Integer,DefaultWeightedEdge> path = shortestPathInCalculationGraph.getShortestPath(sV, -1*sV);
				double cost = 0;
				for(DefaultWeightedEdge edge : path.getEdgeList()) {
					cost += calulationGraph.getEdgeWeight(edge);
				}
				
				if(cost < minCost) {
					minCost = cost;
					minPath = path;
				}
			}
			
			if(minPath == null) {
				throw new IllegalArgumentException("Something went wrong, couldn't find the shortestPath for this cyclehint!" );
			}
			
			ArrayList<ArrayList<E>> listOfImplementations = new ArrayList<ArrayList<E>>();
			ArrayList<E> implementation = new ArrayList<E>(minPath.getEdgeList().size());
			for(DefaultWeightedEdge edge : minPath.getEdgeList()) {
				int source = calulationGraph.getEdgeSource(edge);
				int target = calulationGraph.getEdgeTarget(edge);
				// Negative targets are copies, so they are mapped back to the positive number that
				// Int2Vertex knows.
				if(target < 1) {
					target = -1*target;
				}
				GraphPath<V, E> pathInRealGraph = getShorestPath(Int2Vertex.get(source), Int2Vertex.get(target));
				implementation.addAll(pathInRealGraph.getEdgeList());
			}
			listOfImplementations.add(implementation);
			h.setImplementation(listOfImplementations);
		}
		else {
			// Otherwise, one implementation is kept for each pair of first-component and
			// last-component vertex.
			ArrayList<ArrayList<E>> listOfImplementations = new ArrayList<ArrayList<E>>();
			for(V sourceVertex : firstComponent) {
				int sV = Vertex2Int.get(sourceVertex);
				GraphFrame x = null;
				for(V targetVertex : lastComponent) {
					int target = Vertex2Int.get(targetVertex);
					target *= -1; //these are the negative numbers
					GraphPath<Integer,DefaultWeightedEdge> path = shortestPathInCalculationGraph.getShortestPath(sV, target);
					// Debug output: prints the state, shows the calculation graph in a GraphFrame
					// and waits for a key press on standard input.
					if(path == null || path.getEdgeList() == null) {
						System.out.println(shortestPathInCalculationGraph.getshortestPathValue(sV, target));
						System.out.println(path + " " + sV + " " + target);
						System.out.println("int2V: " + Int2Vertex.get(sV) + " " + Int2Vertex.get(target) + " " + targetVertex);
						System.out.println(calulationGraph.containsVertex(target));
						System.out.println(new ConnectivityInspector<Integer, DefaultWeightedEdge>(calulationGraph).isGraphConnected());
						System.out.println("Hint: " + h);
						System.out.println(calulationGraph);
						x = new GraphFrame("", calulationGraph, 800, 800);
					}
					if(x != null) try {
						System.in.read();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					ArrayList<E> implementation = new ArrayList<E>(path.getEdgeList().size());
					for(DefaultWeightedEdge edge : path.getEdgeList()) {
						int source = calulationGraph.getEdgeSource(edge);
						target = calulationGraph.getEdgeTarget(edge);
						if(target < 1) {
							target = -1*target;
						}
						GraphPath<V, E> pathInRealGraph = getShorestPath(Int2Vertex.get(source), Int2Vertex.get(target));
						implementation.addAll(pathInRealGraph.getEdgeList());
					}
					listOfImplementations.add(implementation);
					
				}
			}
			h.setImplementation(listOfImplementations);
		}
	}
	
	/**
	 * Double.MAX_VALUE before the first implement call or when no branch passed the degree filter.
	 */
	public double getCostOfLastCalculation() {
		return this.minCost;
	}
	
	/**
	 * Returns the field itself, not a copy, so a caller's changes show up here.
	 */
	public List<E> getNewEdges() {
		return this.minResult;
	}
	
	/**
	 * With a shared cache, the count includes hits from every instance using it.
	 */
	public int getCacheUsed() {
		return cache.getHits();
	}
	
	/**
	 * completeGraph is a multigraph, so getEdge returns one of possibly several edges between the
	 * two vertices.
	 */
	private double getEdgeWeight(V from, V to) {
		if(from.equals(to)) return 0;
		E e = completeGraph.getEdge(from, to);
		if(e != null) {
			return completeGraph.getEdgeWeight(e);
		}
		//TODO: maybe save this somewhere?
		else return Double.POSITIVE_INFINITY;
	}

	/**
	 * Turns an unreachable pair into an exception instead of an infinite weight.
	 */
	private double getShortestPathWeight(V sourceVertex, V targetVertex) {
		double result = shortestPath.getshortestPathValue(sourceVertex, targetVertex);
	
		if(Double.isInfinite(result)) {
			throw new IllegalArgumentException("No shortest Path between " + sourceVertex + " - " + targetVertex);
		}
		return result;
	}
	
	/**
	 * Path from the precomputed all-pairs result of the full graph.
	 */
	private GraphPath<V, E> getShorestPath(V source, V target) {
		return shortestPath.getShortestPath(source, target);
	}
}
