/*
 * Builds a walking or driving tour that covers chosen streets of an OSM map: the map is loaded
 * into graph, the streets named in a tour file are copied as required edges into targetGraph, and
 * a SellaRix solver picks the extra edges needed so that an Eulerian circuit exists. Calls must
 * come in order: setOSMGraph, then loadStreets (or addEdges), then computeResultTour or
 * setAsResult, which store the circuit in resultTour. graph and targetGraph share the same vertex
 * and edge objects, and computeResultTour, like copyOSMGraph, first removes from graph every
 * component without a required edge. The static fields usedAlg, bound and maxCopies are shared by
 * all instances and set by main.
 */
package BSR;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.MultiThread.SellaRixMT;
import sellaRix.DynamikAlgorithmen.SellaRixDynamik;
import sellaRix.Utilities.BasicGraphOperations;
import sellaRix.Utilities.Pathfinder;

import org.jgrapht.DirectedGraph;
import org.jgrapht.Graph;
import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.graph.DirectedSubgraph;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class solveTour {
	private static int usedAlg = 0; //0 = multi, 1 = single, 2 = dynamik, 3 = alle
	private DirectedWeightedMultigraph<OSMNode, OSMEdge> graph;
	private DirectedWeightedMultigraph<OSMNode, OSMEdge> targetGraph;
	/**
	 * Set by computeResultTour or setAsResult; stays null when no circuit was found.
	 */
	private GraphPath<OSMNode, OSMEdge> resultTour;
	/**
	 * Passed as the bound of the dynamic solver only; main reads it from the fifth argument.
	 */
	private static double bound = 0;
	/**
	 * Passed as the second argument of SellaRixDynamik.startAlg; main reads it from the fourth
	 * argument when the dynamic solver is chosen.
	 */
	private static int maxCopies = 8;
	
	/**
	 * Replacing the graph also resets targetGraph to empty, so streets loaded before must be
	 * loaded again.
	 */
	public DirectedWeightedMultigraph<OSMNode, OSMEdge> setOSMGraph(File osmFile) {
	    System.out.println("loading " + osmFile);
	    graph = OSMGraphLoader.loadGraph(osmFile);

	    targetGraph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(OSMEdge.class);
	    return graph;
	}
	//lade tourdata
	public Set<OSMEdge> loadStreets(File tourFile) {
	    System.out.println("loading " + tourFile);
	    // Without a loaded map there is nothing to match names against, so null is returned
	    // instead of an edge set.
	    if(graph == null)
		return null;
	    // All map vertices are copied first so any edge can be added; those left without edges are
	    // removed at the end of the method.
	    targetGraph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(OSMEdge.class);
	    for (OSMNode n : graph.vertexSet()) {
		targetGraph.addVertex(n);
	    }
	    String line;
	    try (BufferedReader r = new BufferedReader(new FileReader(tourFile));
		    BufferedReader namesReader = new BufferedReader(new FileReader(tourFile))) {
		checkNames(buildNamesList(graph), namesReader);
		while ((line = r.readLine()) != null) {
		    if (line.trim().equals(""))
			continue;
		    if(line.charAt(0) == '#')	//line is commented out, ignore
			continue;
		    System.out.println("Processing: " + line);
		    String[] names = line.split(";");
		    for (int i = 0; i < names.length; i++) {
			names[i] = names[i].trim();
		    }
		    List<OSMEdge> edgesWithStreetName = findEdgesbyName(names[0]);
		    if (edgesWithStreetName.isEmpty())
			throw new IllegalArgumentException("Found no street for : "
				+ names[0]);
		    // After checkNames only one-field or three-field lines reach this point: "street"
		    // takes all of its edges, "street;corner;corner" only the part between the two
		    // corners.
		    if (names.length == 3) {
			//get vertexes of those edges
			List<OSMNode> vertices = BasicGraphOperations.getVertices(
				edgesWithStreetName, graph);
			LinkedList<OSMNode> from = getAllCornerWithName(names[1],
				vertices);
			LinkedList<OSMNode> to = getAllCornerWithName(names[2],
				vertices);
			if (from.size() == 0 || to.size() == 0)
			    throw new IllegalArgumentException(
				    "Couldn't find matching edges for corner " + from +" "+ to);
			System.out.println("Found Corner: " +from+" "+to);
			// Tries every from/to pair, with indexFrom cycling fastest; with two from-corners and
			// three to-corners this makes six path searches: (f0,t0), (f1,t0), (f0,t1) and so on.
			int indexFrom = 0, indexTo = 0;
			while(indexTo < to.size()) {
			    OSMNode start = from.get(indexFrom);
			    OSMNode end = to.get(indexTo);
			    List<OSMEdge> targetEdges = findEdgesBetween(start, end, edgesWithStreetName);
			    for (OSMEdge e : targetEdges) {
				// The same edge can lie on the path of several corner pairs, so it is added only
				// once.
				if (!targetGraph.containsEdge(e))
				    targetGraph.addEdge(graph.getEdgeSource(e),
					    graph.getEdgeTarget(e), e);
			    }
			    indexFrom++;
			    if(indexFrom >= from.size()) {
				indexTo++;
				indexFrom = 0;
			    }
			}
		    } else {
			for (OSMEdge e : edgesWithStreetName) {
			    targetGraph.addEdge(graph.getEdgeSource(e),
				    graph.getEdgeTarget(e), e);

			}
		    }
		}
	    } catch (IOException e) {
		e.printStackTrace();
		// The read error is wrapped so callers see one exception type for a bad tour file.
		throw new IllegalArgumentException("Couldn't read " + tourFile, e);
	    }
	    //lösche vertizes ohne kanten
	    LinkedList<OSMNode> del = new LinkedList<OSMNode>();
	    for (OSMNode v : targetGraph.vertexSet()) {
		if (targetGraph.inDegreeOf(v) == 0 && targetGraph.outDegreeOf(v) == 0) {
		    del.add(v);
		}
	    }
	    for (OSMNode v : del)
		targetGraph.removeVertex(v);
	    return targetGraph.edgeSet();
	}
	//gibt alle Knoten zurück, an denen eine Kante mit dem Namen anliegt (oder den Knoten mit "ID:xyz")
	private LinkedList<OSMNode> getAllCornerWithName(String name, List<OSMNode> vertices) {
	    LinkedList<OSMNode> result = new LinkedList<OSMNode>();
	    for (OSMNode v : vertices) {
	    	if (!name.matches("ID:.*")) { //name follows not the format "ID:xyz"
	    	    for (OSMEdge edgeOfVertex : graph.edgesOf(v)) {
	    		if (edgeOfVertex.getName().equalsIgnoreCase(name)) { //we found a vertex with the right name
	    		    result.add(v);
	    		    break;
	    		}
	    	    }
	    	} else {
	    	    // Drops the three-character prefix, so "ID:42" looks for id 42; text that is not a
	    	    // number makes parseLong throw.
	    	    long id = Long.parseLong(name.substring(3));
	    	    if (v.getId() == id) {
	    		result.add(v);
	    		// Ids name one node, so the search stops at the first match.
	    		break;
	    	    }
	    	}
	    }
	    return result;
	}
	private static final int THREADNUMBER = 8;
	//berechnet die Tour mit dem gewählten Algorithmus
	public List<OSMEdge> computeResultTour() {
	    resultTour = null;
	    prepareInputForCalculation();
	    DirectedWeightedMultigraph<OSMNode, OSMEdge> targetGraph = new DirectedWeightedMultigraph<OSMNode, OSMEdge>(OSMEdge.class);
	    Graphs.addGraph(targetGraph, this.targetGraph);
	    List<OSMEdge> result = null;
	    double resultCost = 0;
	    if(usedAlg == 0) {
		System.out.println("MULTITHREAD:");
		SellaRixMT<OSMNode, OSMEdge> solver = new SellaRixMT<OSMNode, OSMEdge>(
			graph, targetGraph, THREADNUMBER);
		solver.startAlgorithmus();
		result = solver.getResult();
		resultCost = solver.getResultCost();
	    } else if(usedAlg == 1) {
		System.out.println("SINGLETHREAD");
		SellaRix<OSMNode, OSMEdge> solver = new SellaRix<OSMNode, OSMEdge>(
			graph, targetGraph);
		solver.startAlgorithmus();
		result = solver.getResult();
		resultCost = solver.getResultCost();
		
	    } else if(usedAlg == 2) {
		System.out.println("dynamik!");
		SellaRixDynamik<OSMNode, OSMEdge> solver = new SellaRixDynamik<OSMNode, OSMEdge>(
			graph, targetGraph, bound);

		solver.startAlg(0, maxCopies);
		result = solver.getResultEdges();
		resultCost = solver.getResult();
	    } else if(usedAlg == 3) {
		// Runs the dynamic, multi-thread and single-thread solvers in turn for comparison; only
		// the single-thread result is returned, and usedAlg stays 1 for later calls.
		usedAlg = 2;
		computeResultTour();
		usedAlg = 0;
		computeResultTour();
		usedAlg = 1;
		return computeResultTour();
	    }
	    System.out.println("Result: ");
	    if (result == null) {
		System.out.println("Kein Ergebnis gefunden!");
		return null;
	    }
	    double cost = 0;
	    for (OSMEdge e : result) {
		System.out.println(e);
		cost += graph.getEdgeWeight(e);
		// add edge:
		targetGraph.addVertex(graph.getEdgeSource(e));
		targetGraph.addVertex(graph.getEdgeTarget(e));
		// Adds a new edge between the same endpoints with e's weight and name, so an edge the
		// solver repeats becomes a parallel edge the circuit can traverse twice.
		OSMEdge newEdge = targetGraph.addEdge(graph.getEdgeSource(e),
			graph.getEdgeTarget(e), graph.getEdgeWeight(e));
		newEdge.setName(e.getName());
	    }
	    // The sum of graph weights is printed next to the solver's own cost so the two can be
	    // compared.
	    System.out.println("cost: " + cost +" vs "+resultCost);
	    System.out.println("isEulerian: "
		    + EulerianCircuit.isEulerian(targetGraph));
	    resultTour = EulerianCircuit.getEulerianCircuit(targetGraph);
	    // When no circuit exists, the printed length below is only the sum of the solver's edges.
	    if (resultTour != null) {
		cost = 0;
		System.out.println("Eulertour: ");
		for (OSMEdge e : resultTour.getEdgeList()) {
		    System.out.println(e);
		    cost += graph.getEdgeWeight(e);
		}
	    }
	    System.out.println("Gesamte Tourlänge in Meter: " + Math.round(cost));
	    return result;
	}
	//entfernt alle Komponenten des Graphen, die keine targetEdges enthalten
	private void prepareInputForCalculation() {
	    //finde zusammenhangskomponenten 
	    ConnectivityInspector<OSMNode, OSMEdge> ins = new ConnectivityInspector<OSMNode, OSMEdge>(
		    graph);
	    List<Set<OSMNode>> components = ins.connectedSets();
	    if (components.size() == 1)
		return;
	    // entferne jede Komponente, die keine Kante aus der Zielliste enthält.
	    for (Set<OSMNode> comp : components) {
		boolean containsMarked = false;
		for (OSMNode from : comp) {
		    for (OSMNode to : comp) {
			// Checks vertex pairs inside the component against targetGraph and stops at the first
			// pair with a required edge.
			if (targetGraph.containsEdge(from, to)) {
			    containsMarked = true;
			    break;
			}
		    }
		    if (containsMarked)
			break;
		}
		if (!containsMarked)
		    for (OSMNode v : comp)
			graph.removeVertex(v);
	    }
	    ins = new ConnectivityInspector<OSMNode, OSMEdge>(graph);
	    // Required edges in two or more separate components cannot be joined by one tour, so this
	    // is reported as an error.
	    if (!ins.isGraphConnected())
		throw new IllegalArgumentException(
			"Loaded Street-Graph has not enough streets to create a tour. Please increse the size of the map");
	}
	//checke dass alles genutzt werden kann
	private void checkNames(List<String> namesList, BufferedReader r)
		throws IOException {
	    String line;
	    for (String s : namesList) {
		System.out.println(s);
	    }
	    boolean foundAll = true;
	    while ((line = r.readLine()) != null) {
		if (line.trim().equals(""))
		    continue;
		if(line.charAt(0) == '#') { //line is commented out, ignore
		    continue;
		}
		String[] names = line.split(";");
		for (int i = 0; i < names.length; i++) {
		    names[i] = names[i].trim();
		}
		// Two fields, or more than three, fit neither format of a tour line.
		if (names.length != 3 && names.length != 1) // error
		    throw new IllegalArgumentException("Wrong format: " + line);
		else {
		    // namesList is lower-cased and trimmed, so the lookup ignores case.
		    if (!namesList.contains(names[0].trim().toLowerCase())) {
			foundAll = false;
			System.out.println("Couldn't find: " + names[0]);
		    }
		    if (names.length == 3) {
			if (!(names[1].matches("ID:.*") || namesList
				.contains(names[1].toLowerCase()))) {
			    foundAll = false;
			    System.out.println("Couldn't find: " + names[1]);
			}
			if (!(names[2].matches("ID:.*") || namesList
				.contains(names[2].toLowerCase()))) {
			    foundAll = false;
			    System.out.println("Couldn't find: " + names[2]);
			}
		    }
		}

	    }
	    // Closes the reader it was given; the caller must not use it afterwards.
	    r.close();
	    if (!foundAll)
		throw new IllegalArgumentException(
			"Couldn't find all Names in Graph!");
	    else
		System.out.println("Found all Targetnames in Graph!");
	}
	//baut liste mit allen namen
	private List<String> buildNamesList(
		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph) {
	    LinkedList<String> l = new LinkedList<String>();
	    String name;
	    for (OSMEdge e : graph.edgeSet()) {
		name = e.getName().toLowerCase().trim();
		if (!l.contains(name))
		    l.add(name);
	    }
	    return l;
	}
	//find Pfad zwischen start und end
	private List<OSMEdge> findEdgesBetween(OSMNode start, OSMNode end,
		List<OSMEdge> edgesWithStreetName) {
	    DirectedGraph<OSMNode, OSMEdge> subgraph 
	    	= new DirectedSubgraph<OSMNode, OSMEdge>(graph, null, new HashSet<OSMEdge>(edgesWithStreetName));
	    BasicGraphOperations.deleteVerticesWithoutTouchingEdges(subgraph);
	    List<OSMEdge> result = new Pathfinder().edgesBetween(start, end, subgraph);
	    System.out.println("added: " + result.size() + " Edges");
	    return result;
	}
	//findet alle Edges, die targetName heißen
	private List<OSMEdge> findEdgesbyName(String targetName) {
	    LinkedList<OSMEdge> list = new LinkedList<OSMEdge>();
	    for (OSMEdge e : graph.edgeSet()) {
		if(!graph.containsEdge(e))
		    System.out.println("LOL graph does not contain own edge! "+e);
		if (e.getName().equalsIgnoreCase(targetName)) {
		    list.add(e);
		}
	    }
	    return list;
	}
	
	public static void main(String[] args) {
	    // Arguments: map file, tour file, optional solver code; code 2 also reads maxCopies and
	    // bound from the next two arguments.
	    System.out.println("Usage: osmfile tourdata alg(0 = multi, 1 = singel, 2 = dynamik ) bei dynamik: maxCopies maxbound ");
	    if(args.length >= 2) {
	    	solveTour engine = new solveTour();
	    	engine.setOSMGraph(new File(args[0]));
	    	engine.loadStreets(new File(args[1]));
	    	// The solver is chosen after loadStreets, which does not depend on it.
	    	if(args.length >= 3) {
	    		usedAlg = Integer.parseInt(args[2]);
	    		if(usedAlg == 2){
	    			maxCopies = Integer.parseInt(args[3]);
	    			bound = Integer.parseInt(args[4]);
	    		}
	    	}
	    	engine.computeResultTour();
	    } else {
		// Without enough arguments, two file dialogs ask for the map and then the tour file, and
		// the default solver is used.
		JFileChooser fc = new JFileChooser();
		File osm = null;
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
		    osm = fc.getSelectedFile();
		    fc = new JFileChooser();
		    if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			solveTour engine = new solveTour();
			engine.setOSMGraph(osm);
			engine.loadStreets(f);
			engine.computeResultTour();
		    }
		}
	    }
	}

	/**
	 * Adds copies of the given map edges, with their weights and names, to targetGraph as further
	 * required edges.
	 */
	public void addEdges(List<OSMEdge> selectedEdges) {
	    for (OSMEdge e : selectedEdges) {
		OSMNode source = graph.getEdgeSource(e);
		OSMNode target = graph.getEdgeTarget(e);
		targetGraph.addVertex(target);
		targetGraph.addVertex(source);
		OSMEdge newEdge = targetGraph.addEdge(source, target, graph.getEdgeWeight(e));
		newEdge.setName(e.getName());
	    }
	}

	public GraphPath<OSMNode, OSMEdge> getResultTour() {
	    return resultTour;
	}

	/**
	 * Prunes graph the same way as computeResultTour, then copies the map and the required edges
	 * into the two caller-supplied graphs.
	 */
	public void copyOSMGraph(DirectedWeightedMultigraph<OSMNode, OSMEdge> complete, DirectedWeightedMultigraph<OSMNode, OSMEdge> target) {
	    prepareInputForCalculation();
	    Graphs.addGraph(complete, graph);
	    Graphs.addGraph(target, targetGraph);
	}

	public Graph<OSMNode, OSMEdge> getCompleteGraph() {
	    return graph;
	}

	/**
	 * The edges are added to targetGraph itself, so they stay required for later calls.
	 */
	public void setAsResult(List<OSMEdge> edges) {
	    addEdges(edges);
	    resultTour = EulerianCircuit.getEulerianCircuit(targetGraph);
	}

}
