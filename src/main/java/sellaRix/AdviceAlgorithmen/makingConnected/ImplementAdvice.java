/*
 * Computes the cheapest way to carry out an Advice, which is a list of hints that each name a path
 * of connected-component indices, using the precomputed all-pairs shortest-path distances.
 * implement first fills each hint with candidate (from, to, weight) pairs, either from the shared
 * DynamikCache or by solveHint. solveHint builds those pairs with a min-plus dynamic program over
 * the components on the hint's path. findResultforAdvice then tries every combination of one pair
 * per hint, and SolveConnectedGraph prices the unbalanced vertices that remain. getAdviceEdges
 * repeats the path search for a chosen solution and also records edges, so that the selected pairs
 * become concrete edge lists.
 */
package sellaRix.AdviceAlgorithmen.makingConnected;

import debug_help.DebugManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;
import sellaRix.Utilities.DynamikCache;
import sellaRix.Utilities.Pair;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

public class ImplementAdvice<V, E extends DefaultEdge> {

    private myFloydWarshall<V, E> shortestPath;
    /**
     * Indexed by component number, with the same numbering as ConnectedComponents and the integers
     * in hint paths; the flattened lists below are built from these.
     */
    private final List<ArrayList<V>> negativeUnBalancedVertexPerComponent;
    private final List<ArrayList<V>> positiveUnBalancedVertexPerComponent;
    private List<Set<V>> ConnectedComponents;
    /**
     * Written only by findResultforAdvice, so it holds the cost of the last advice that got that
     * far.
     */
    private double minCost = Double.POSITIVE_INFINITY;
    /**
     * May be shared between several instances; getAllWaysToImplementHints synchronizes on it while
     * waiting for hints that are not yet solved.
     */
    private final DynamikCache<Hint<V, E>> cache;
    private SolveConnectedGraph<V, E> solver;
    /**
     * Concatenation of all per-component lists in component order; findResultforAdvice and
     * getAdviceEdges take copies of it and remove vertices from the copies.
     */
    private ArrayList<V> negativeUnBalancedVertex;
    private ArrayList<V> positiveUnBalancedVertex;

    /**
     * For a version with its own cache
     * @param sizeOfCache size of the created cache
     */
    public ImplementAdvice(myFloydWarshall<V, E> shortestPath, List<ArrayList<V>> negativeUnBalancedVertex,
            List<ArrayList<V>> positiveUnBalancedVertex, List<Set<V>> ConnectedComponents, int sizeOfCache) {
        // Keeps the caller's list references directly, so later changes the caller makes to them
        // are visible here.
        this.shortestPath = shortestPath;
        this.negativeUnBalancedVertexPerComponent = negativeUnBalancedVertex;
        this.positiveUnBalancedVertexPerComponent = positiveUnBalancedVertex;
        this.ConnectedComponents = ConnectedComponents;
        cache = new DynamikCache<>(sizeOfCache);
        this.solver = new SolveConnectedGraph<>(shortestPath);
        createPosNegList();
    }

    /**
     * For a version with a shared cache
     * @param ConnectedComponents list of all connected components
     * @param negativeUnBalancedVertex list of negative unbalanced vertex (sorted for each component)
     * @param positiveUnBalancedVertex list of positive unbalanced vertex (sorted for each component)
     * @param cache cache for the hints
     * @param shortestPath shortest paths between the vertices
     */
    public ImplementAdvice(List<Set<V>> ConnectedComponents, List<ArrayList<V>> negativeUnBalancedVertex,
                List<ArrayList<V>> positiveUnBalancedVertex,
                DynamikCache<Hint<V, E>> cache,
                myFloydWarshall<V, E> shortestPath) {
        this.shortestPath = shortestPath;
        // Unmodifiable views stop writes through this class but still reflect changes the caller
        // makes to the underlying lists.
        this.ConnectedComponents = Collections.unmodifiableList(ConnectedComponents);
        this.negativeUnBalancedVertexPerComponent = Collections.unmodifiableList(negativeUnBalancedVertex);
        this.positiveUnBalancedVertexPerComponent =  Collections.unmodifiableList(positiveUnBalancedVertex);
        this.cache = cache;
        solver = new SolveConnectedGraph<>(shortestPath);
        createPosNegList();
    }

    /**
     * Must run in each constructor after the per-component lists are assigned, because it reads
     * them to build the flat lists.
     */
    private void createPosNegList() {
        negativeUnBalancedVertex = new ArrayList<>();
        positiveUnBalancedVertex = new ArrayList<>();
        for (ArrayList<V> vs : negativeUnBalancedVertexPerComponent) {
            negativeUnBalancedVertex.addAll(vs);
        }

        for (ArrayList<V> vs : positiveUnBalancedVertexPerComponent) {
            positiveUnBalancedVertex.addAll(vs);
        }
        positiveUnBalancedVertex.trimToSize();
        negativeUnBalancedVertex.trimToSize();
    }


    public double implement(Advice<V, E> advice) {
        if (advice == null) {
            throw new IllegalArgumentException("ADVICE NULL");
        }

        // A hint count larger than the component count is rejected; a smaller count is allowed
        // here.
        if (advice.size() > ConnectedComponents.size()) {
            throw new IllegalArgumentException("ADVICE HAS WRONG SIZE");
        }
        if (DebugManager.getSystemDebug("ImplementAdvice")) {
            System.out.println("Got Advice: " + advice);
            //Check if connected
            SimpleGraph<Integer, DefaultEdge> graph = new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
            for (int i = 0; i < ConnectedComponents.size(); i++) {
                graph.addVertex(i);
            }
            for (Hint<V, E> h : advice) {
                List<Integer> vertexList = h.getPath();
                for (int pos = 1; pos < vertexList.size(); pos++) {
                    graph.addEdge(vertexList.get(pos - 1), vertexList.get(pos));
                }
            }

            ConnectivityInspector<Integer, DefaultEdge> con = new ConnectivityInspector<>(graph);
            if (!con.isGraphConnected()) {
                System.out.println("WARNING: ADVICE DOES NOT MAKE THE GRAPH CONNECTING! " + advice);
                throw new IllegalArgumentException();
            }
        }

        //calc each hint (eventually mit cache)
        getAllWaysToImplementHints(advice);
        //check if a result exits
        for (Hint<V, E> h : advice) {
            // A hint with an empty solution list, for example when its first component has no
            // positive unbalanced vertex, makes the whole advice impossible, so infinity is
            // returned without touching minCost.
            if (!h.isSolved() || h.getSolutions().size() == 0) {
                if (DebugManager.getSystemDebug("ImplementAdvice")) {
                    System.out.println("NO RESULT FOR THIS ADVICE: " + advice + " because of: " + h + " " + h.getSolutions());
                    System.out.println("Components: " + ConnectedComponents);
                }
                return Double.POSITIVE_INFINITY;
            }
        }

        //find mincost
        findResultforAdvice(advice);

        DebugManager.printDebug("Costs for this advice: "+minCost,"ImplementAdvice",0);
        //minCost holds the costs of the best solution
        return minCost;
    }

    /**
     * Fills every unsolved hint with solutions. Hints that can be answered at once are handled in
     * the first pass. Hints whose cache entry exists but is still unsolved are kept for a second
     * pass, where the code waits for them.
     */
    private void getAllWaysToImplementHints(Advice<V, E> advice) {
        //for each hint
        LinkedList<Hint<V, E>> checkAgainList = new LinkedList<>();
        for (Hint<V, E> h : advice) {
            if(h.isSolved()) {
                continue;
            }
            // The lookup returns a cached hint that matches h, whose solutions are then copied
            // into h rather than recomputed.
            Hint<V, E> cached = cache.get(h);
            if (cached == null) {
                solveHint(h);
                // The entry is added only after solveHint has filled h.
                cache.add(h,true);
            } else {
                if (!cached.isSolved()) {
                    //wait
                    checkAgainList.add(h);
                } else {
                    //set hint to result
                    h.setSolutions(cached.getSolutions());
                }
            }
        }
        // Each deferred hint is checked again while holding the cache lock, because its entry may
        // have been solved or evicted since the first pass.
        for (Hint<V, E> h : checkAgainList) {
            synchronized (cache){
                Hint<V, E> cached = cache.get(h);

                if(cached != null && !cached.isSolved()){
                    // If waiting still yields an unsolved hint, the computation is aborted instead
                    // of going on with incomplete solutions.
                    cached = cache.waitAndGet(h);
                    if(cached != null && !cached.isSolved()){
                        System.out.println("SHOULD NOT HAPPEN");
                        throw new IllegalArgumentException("got positiv response but hint was not solved!");
                    }
                }
                // A null result, from get or from waitAndGet, means the entry is gone, so the hint
                // is solved here and added back to the cache.
                if(cached == null){ // pushed out of the cache meanwhile: solve it here
                    solveHint(h);
                    cache.add(h,true);
                    cached = h;
                }
                h.setSolutions(cached.getSolutions());
            }
        }
        if(DebugManager.getSystemDebug("ImplementAdvice")){
            System.out.println("all hints solved: ");
            for (Hint<V, E> h : advice) {
                System.out.println(h + " = " + h.getSolutions());
            }
        }

    }

    /**
     * Mit shortestPath die Wege finden, die den Hint umsetzen.
     */
    private void solveHint(Hint<V, E> h) {
        // A path of two components links them directly: every positive vertex of the first is
        // paired with every negative vertex of the last. For example, positives {a,b} and
        // negatives {x} give the two pairs (a,x) and (b,x).
        if(h.getPath().size() == 2){
            if(h.isCycleHint()) {
                throw new IllegalArgumentException("Cyclehint with only two componts!");
            }
            //just solutions positiv -> negativ
            ArrayList<Pair<V, V>> solved = new ArrayList<>();
            for (V f : positiveUnBalancedVertexPerComponent.get(h.getFirst())) {
                for (V t : negativeUnBalancedVertexPerComponent.get(h.getLast())) {
                    solved.add(new Pair(f, t, getShortestPathWeight(f, t)));
                }
            }
            h.setSolutions(solved);
            return;
        }
        ArrayList<V> firstComponent;
        // A real cycle hint may start from any vertex of its first component, while other hints
        // must start at a positive unbalanced vertex.
        if(h.isRealCycleHint()){
            firstComponent = new ArrayList<>(ConnectedComponents.get(h.getFirst()));
        }else{
            firstComponent = positiveUnBalancedVertexPerComponent.get(h.getFirst());
        }
        //first component (with listen for each vertex in this component to the others
        //double[C][V_s]
        ArrayList<V> secondComponent = new ArrayList<>(ConnectedComponents.get(h.getPath().get(1)));

        // currentList[s][j] is the cheapest cost from start vertex s to vertex j of the component
        // now being reached; at first this is the plain shortest-path distance.
        double[][] currentList = new double[firstComponent.size()][secondComponent.size()];
        for(int i = 0; i< firstComponent.size(); i++){
            for(int j = 0; j< secondComponent.size(); j++){
                currentList[i][j] = getShortestPathWeight(firstComponent.get(i),secondComponent.get(j));
            }
        }

        if (DebugManager.getSystemDebug("ImplementAdvice",2)){
            System.out.println("Solve Hint sp: Init-List");
            for(int i = 0; i< firstComponent.size(); i++){
                System.out.println(firstComponent.get(i)+" "+Arrays.toString(currentList[i]));
            }
        }

        ArrayList<V> currentComponent = secondComponent;
        //for all other components
        // - add new list -> all =inf ; for each vertex curr + if(better) -> for each vertex in first-> if(better) -> set
        for(int i = 2; i< h.getPath().size(); i++){
            ArrayList<V> nextComponent;
            // Only the final step of a non-cycle hint is restricted to negative unbalanced
            // vertices; intermediate components, and every component of a real cycle hint, allow
            // all of their vertices.
            if(!h.isRealCycleHint() && (i==h.getPath().size()-1)){
                nextComponent = negativeUnBalancedVertexPerComponent.get(h.getLast());
            }else{
                nextComponent = new ArrayList<>(ConnectedComponents.get(h.getPath().get(i)));
            }
            // Min-plus step: nextList[s][n] = min over c of currentList[s][c] + dist(c,n). For
            // example, if start p reaches a at 2 and b at 5, and a→n costs 4 and b→n costs 1, then
            // nextList[p][n] = min(6, 6) = 6. Entries start at infinity so that the first
            // candidate always wins.
            double[][] nextList = new double[firstComponent.size()][nextComponent.size()];

            for (int startVertexNumber = 0; startVertexNumber < firstComponent.size(); startVertexNumber++){
                Arrays.fill(nextList[startVertexNumber], Double.POSITIVE_INFINITY);
            }

            // The work grows with current size times next size times start count for each path
            // step, and the distance is looked up once per (current, next) pair and reused for all
            // starts.
            for (int currentVertexNumber = 0; currentVertexNumber < currentComponent.size(); currentVertexNumber++) {
                for (int nextVertexNumber = 0; nextVertexNumber < nextComponent.size(); nextVertexNumber++) {
                    double edgeWeight = getShortestPathWeight(currentComponent.get(currentVertexNumber),nextComponent.get(nextVertexNumber));
                    for (int startVertexNumber = 0; startVertexNumber < firstComponent.size(); startVertexNumber++) {
                        double nextWeight = edgeWeight + currentList[startVertexNumber][currentVertexNumber];
                        if (nextList[startVertexNumber][nextVertexNumber] > nextWeight) {
                            nextList[startVertexNumber][nextVertexNumber] = nextWeight;
                        }
                    }
                }
            }

            currentComponent = nextComponent;
            currentList = nextList;
            if (DebugManager.getSystemDebug("ImplementAdvice",2)){
                System.out.println("Solve Hint sp: List for Componnet " + i);
                for(int o = 0; o< firstComponent.size(); o++){
                    System.out.println(firstComponent.get(o)+" "+Arrays.toString(currentList[o]));
                }
            }
        }
        //at the end choose from first to last componnet
        ArrayList<Pair<V, V>> solved = new ArrayList<>();
        // After the loop, currentList holds the cheapest cost from each start to each vertex of
        // the last component on the path, passing through one vertex of each component in between.
        for (int startVertexNumber = 0; startVertexNumber < firstComponent.size(); startVertexNumber++){
            V from = firstComponent.get(startVertexNumber);
            for(int lastVertexNumber = 0; lastVertexNumber < currentComponent.size(); lastVertexNumber++){
                V to = currentComponent.get(lastVertexNumber);
                // A real cycle must end where it began, so only pairs with from equal to to are
                // kept; this needs the start vertex to also be in the last component's list.
                if(h.isRealCycleHint() && !from.equals(to)){
                    continue;
                }
                solved.add(new Pair<V, V>(from,to,currentList[startVertexNumber][lastVertexNumber]));
            }
        }
        if (DebugManager.getSystemDebug("ImplementAdvice",2)){
            System.out.println("Produced Solutions:"+solved);
        }
        // A real cycle hint keeps exactly one pair, the cheapest. findResultforAdvice relies on
        // this when it reads index 0. solved must hold at least one pair here.
        if(h.isRealCycleHint()){
            //keep only the cheapest pair
            Pair<V,V> bestPair = solved.get(0);
            for(Pair<V,V> p : solved){
                if(bestPair.getWeight() > p.getWeight()){
                    bestPair = p;
                }
            }
            solved.clear();
            solved.add(bestPair);
        }
        h.setSolutions(solved);
        DebugManager.printDebug("Hint solved to: "+h.getSolutions(),"ImplementAdvice",1);
    }


    private void findResultforAdvice(Advice<V, E> advice) {
        // Starts at MAX_VALUE rather than infinity; if no combination is valid it is set to
        // infinity further down.
        minCost = Double.MAX_VALUE;
        ArrayList<Hint<V,E>> operationList = new ArrayList<>(advice.size());
        for (int i = 0; i < advice.size(); i++) {
            operationList.add(advice.get(i));
        }

        double startCost = 0.0;
        //remove alle cycle hints
        Iterator<Hint<V, E>> iter = operationList.iterator();
        // Real cycle hints have exactly one solution and consume no unbalanced vertex here, so
        // they are removed from the enumeration and their weight is added once as a fixed base
        // cost.
        while (iter.hasNext()) {
            Hint<V, E> h = iter.next();
            if (h.isRealCycleHint()) {
                iter.remove();
                startCost += h.getSolutions().get(0).getWeight();
            }
        }
        //init
        int[] currentUsedSolutionNumber = new int[operationList.size()];
        Arrays.fill(currentUsedSolutionNumber, 0);
        
        // Stays null unless some combination passes the vertex-availability check.
        int[] bestSolution = null;
        int index;
        //calc for each advice
        do {
            double currentCost = startCost;
            // Each combination starts again from full copies, so removals made for one combination
            // do not affect the next.
            ArrayList<V> newNegList = new ArrayList<>(negativeUnBalancedVertex);
            ArrayList<V> newPosList = new ArrayList<>(positiveUnBalancedVertex);

            boolean badSolution = false;
            //Create execution list
            for (int i = 0; i < operationList.size(); i++) {
                Pair<V, V> currentSolution = operationList.get(i).getSolutions().get(currentUsedSolutionNumber[i]);
                // A pair with from equal to to adds its weight but consumes no vertex. Because V
                // is a type parameter, remove here calls remove(Object) and drops only the first
                // equal element.
                if (!currentSolution.getFirst().equals(currentSolution.getSecond())) {
                    V f = currentSolution.getFirst();
                    V s = currentSolution.getSecond();
                    // Two hints may not use the same unbalanced vertex. If a vertex is already
                    // taken, the combination is dropped and its cost is never computed.
                    if (newPosList.contains(f) && newNegList.contains(s)) {
                        newPosList.remove(f);
                        newNegList.remove(s);
                    } else {
                        //not possible
                        badSolution = true;
                        break;
                    }
                }
                currentCost += currentSolution.getWeight();
                //gehe zum nächsten
            }
            // The unbalanced vertices that no hint used are priced by SolveConnectedGraph, and
            // that cost is added to the hint costs.
            if (!badSolution) {
                //calc best addition (senkrecht)
                solver.prepareCalculation(newPosList, newNegList);
                solver.startCalc();
                currentCost += solver.getCost();
                if (minCost > currentCost) {
                    //new min
                    minCost = currentCost;
                    bestSolution = Arrays.copyOf(currentUsedSolutionNumber, currentUsedSolutionNumber.length);
                }
            }
            //calculate the next solution to use((C1,C2, ... ,CN) where Ci is 0...size of Solutions(i) )

            index = 0;
            //special case if someone fucks ip and has only an empty or circle advice
            if(operationList.size() == 0) {
                // With no hints left to enumerate, the single pass above has already priced the
                // advice, and an empty selection is stored as the best.
                bestSolution = new int[0];
                break;
            }
            // Mixed-radix counter over the solution indices, where position 0 changes fastest. For
            // sizes [2,3] it visits [0,0],[1,0],[0,1],[1,1],[0,2],[1,2]. The next increment
            // carries past the last position, so index reaches the length and the outer loop
            // stops.
            do {
                //increment
                currentUsedSolutionNumber[index]++;

                //just go to the next one if it is to big
                if (currentUsedSolutionNumber[index] == operationList.get(index).getSolutions().size()) {
                    // On overflow this position wraps to 0 and the carry moves on; index -1 marks
                    // that a new combination was produced.
                    currentUsedSolutionNumber[index] = 0;
                    index++;
                } else {
                    //al good
                    index = -1; //to mark that we have a new one
                    break;
                }
            } while (index != currentUsedSolutionNumber.length);//while -> newSolutionAdded
            //until all combinations are calculated
        } while (index == -1);

        // No combination was valid, so the advice has no feasible result; the null selection is
        // still passed to saveBestSolution.
        if(bestSolution == null) {
            minCost = Double.POSITIVE_INFINITY;
        }

        advice.saveBestSolution(bestSolution);
        return;
    }

    /**
     * After calling Implement
     */
    public double getCostOfLastCalculation(){return minCost;}

    public int getCacheUsed(){
        return cache.getHits();
    }

    /**
     * Throws on unreachable pairs instead of returning infinity, so every vertex that a hint
     * touches must be reachable from the vertices it is paired with.
     */
    private double getShortestPathWeight(V sourceVertex, V targetVertex) {

        double result = shortestPath.getshortestPathValue(sourceVertex,targetVertex);
        if(Double.isInfinite(result)){
            throw new IllegalArgumentException("No shortest Path between "+sourceVertex+" - "+targetVertex);
        }
        return result;
    }

    /**
     * Returns the edges for the solved hints of the advice, or null if the advice is null.
     * @param a the advice
     */
    public List<E> getAdviceEdges(Advice<V,E> a) {
        // The edges come from the advice's solved hints, each of which must hold exactly one
        // chosen pair.
        if(a == null) {
            return null;
        }
        LinkedList<Hint<V, E>> solvedHints = a.getSolvedHints();
        //get all paar
        ArrayList<V> newNegList = new ArrayList<>(negativeUnBalancedVertex);
        ArrayList<V> newPosList = new ArrayList<>(positiveUnBalancedVertex);

        //answer
        ArrayList<E> result = new ArrayList<>();

        // Each hint's chosen pair consumes its from and to vertices unless they are equal, which
        // mirrors the bookkeeping in findResultforAdvice.
        for(Hint<V,E> h : solvedHints){
            //remove used
            if(!h.getSolutions().get(0).getFirst().equals(h.getSolutions().get(0).getSecond())){
                newPosList.remove(h.getSolutions().get(0).getFirst());
                newNegList.remove(h.getSolutions().get(0).getSecond());
            }
            //get edges for this hint
            result.addAll(getEdgesForSolvedHint(h));
        }

        //use connection for new advice
        solver.prepareCalculation(newPosList,newNegList);
        // The remaining unbalanced vertices are connected by the solver, and its edges are
        // appended after all the hint edges.
        solver.startCalc();

        //copy res
        result.addAll(solver.getResult());
        result.trimToSize();
        return result;
    }

    /**
     * Repeats the min-plus search of solveHint for the one chosen start vertex, this time also
     * carrying the edge list of the best route to each vertex. The final cost must equal the
     * stored weight exactly, and this relies on forming the same sums that solveHint formed.
     */
    private Collection<? extends E> getEdgesForSolvedHint(Hint<V, E> h) {
        if(h.getSolutions().size()!= 1){
            throw new IllegalArgumentException("hint is not solved! "+h);
        }
        //better solve the path again

        ArrayList<E> edges = new ArrayList<>();

        Pair<V, V> solution = h.getSolutions().get(0);
        // For adjacent components the route is just the shortest path between the chosen pair.
        if(h.getPath().size() == 2){
            double edgeValue = getShortestPathWeight(solution.getFirst(),solution.getSecond());
            edges.addAll(shortestPath.getShortestPath(solution.getFirst(),solution.getSecond()).getEdgeList());
            if(edgeValue != solution.getWeight()){
                throw new IllegalArgumentException("We got a different weight in the second run, something went terrible wrong!");
            }
            return edges;
        }
        //first component (with listen for each vertex in this component to the others
        //double[C][V_s]
        ArrayList<V> secondComponent = new ArrayList<>(ConnectedComponents.get(h.getPath().get(1)));

        // currentList[j] is the cost from the fixed start to vertex j of the second component, and
        // edgeList.get(j) holds the edges of that route.
        double[] currentList = new double[secondComponent.size()];
        //2D array (liste von edges
        ArrayList<ArrayList<E>> edgeList = new ArrayList<>(secondComponent.size());
        for(int i=0; i<secondComponent.size(); i++){
            edgeList.add(new ArrayList<>());
        }

        for(int j = 0; j< secondComponent.size(); j++){
            currentList[j] = getShortestPathWeight(solution.getFirst(),secondComponent.get(j));
            edgeList.get(j).addAll(shortestPath.getShortestPath(solution.getFirst(),secondComponent.get(j)).getEdgeList());
        }

        ArrayList<V> currentComponent = secondComponent;
        //for all other components
        // - add new list -> all =inf ; for each vertex curr + if(better) -> for each vertex in first-> if(better) -> set
        for(int i = 2; i < h.getPath().size()-1; i++){

            // Only intermediate components are stepped through here, because the last step always
            // goes to the fixed end vertex of the solution.
            ArrayList<V> nextComponent = new ArrayList<>(ConnectedComponents.get(h.getPath().get(i)));
            double[] nextList = new double[nextComponent.size()];
            //2D array (liste von edges
            ArrayList<ArrayList<E>> nextEdgeList = new ArrayList<>(nextComponent.size());
            for(int j=0; j<nextComponent.size(); j++){
                // Null placeholders keep the indices valid; the remove-then-insert below replaces
                // the entry at one index without shifting the others.
                nextEdgeList.add(null);
            }
            Arrays.fill(nextList, Double.POSITIVE_INFINITY);

            for (int currentVertexNumber = 0; currentVertexNumber < currentComponent.size(); currentVertexNumber++) {
                for (int nextVertexNumber = 0; nextVertexNumber < nextComponent.size(); nextVertexNumber++) {
                    double nextWeight = getShortestPathWeight(currentComponent.get(currentVertexNumber),
                            nextComponent.get(nextVertexNumber))
                            + currentList[currentVertexNumber];
                    // When a route improves, it is rebuilt as the edges to the current vertex
                    // followed by the shortest path from it to the next vertex.
                    if (nextList[nextVertexNumber] > nextWeight) {
                        nextList[nextVertexNumber] = nextWeight;
                        //clear array
                        nextEdgeList.remove(nextVertexNumber);
                        ArrayList<E> newEdges = new ArrayList<>(edgeList.get(currentVertexNumber));
                        // A missing path object means there is no route, so diagnostic details are
                        // printed and the computation aborts.
                        if(shortestPath.getShortestPath(currentComponent.get(currentVertexNumber),
                                nextComponent.get(nextVertexNumber)) == null) {
                            System.out.println(h);
                            System.out.println(i);
                            System.out.println(currentComponent);
                            System.out.println(nextComponent);
                            throw new IllegalArgumentException(currentComponent.get(currentVertexNumber) + " "+nextComponent.get(nextVertexNumber));
                        }
                        newEdges.addAll(shortestPath.getShortestPath(currentComponent.get(currentVertexNumber),
                                nextComponent.get(nextVertexNumber)).getEdgeList());
                        nextEdgeList.add(nextVertexNumber,newEdges);
                        //added new solution
                    }
                }
            }

            currentComponent = nextComponent;
            currentList = nextList;
            edgeList = nextEdgeList;
        }

        //now find the cheapest last step
        double edgeValue = Double.MAX_VALUE;
        // Chooses the cheapest final hop to the fixed end vertex and copies that route's edges
        // before extending them.
        for (int currentVertexNumber = 0; currentVertexNumber < currentComponent.size(); currentVertexNumber++) {
                double nextWeight = getShortestPathWeight(currentComponent.get(currentVertexNumber),
                        solution.getSecond())
                        + currentList[currentVertexNumber];
                if (nextWeight < edgeValue) {
                    edgeValue = nextWeight;
                    //clear array
                    edges = new ArrayList<>(edgeList.get(currentVertexNumber));
                    edges.addAll(shortestPath.getShortestPath(currentComponent.get(currentVertexNumber),
                            solution.getSecond()).getEdgeList());
                    //added new solution
                }
        }
        // If the weight differs from the one found by solveHint, the rebuilt edges do not match
        // the chosen solution, so the computation aborts.
        if(edgeValue != solution.getWeight()){
            throw new IllegalArgumentException("We got a different weight in the second run, something went terrible wrong!");
        }
        return edges;

    }
}
