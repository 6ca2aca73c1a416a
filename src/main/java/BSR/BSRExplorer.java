/*
 * Controller that connects the OSMFrame window to a solveTour engine and tracks three flags: OSM
 * file loaded, marked streets ready, and result solved. Each action passes the new data to the
 * engine and the frame, resets the flags that the new data invalidates, and ends with reloadMenu
 * so the menu items can follow the flags. Loading an OSM graph clears readiness and the solution;
 * marking or loading streets sets readiness and clears the solution.
 */
package BSR;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class BSRExplorer {

	private OSMFrame mainFrame;
	private solveTour engine;
	private boolean solved = false;
	private boolean loadedOSMFile = false;
	private boolean readyToCompute = false; 
	
	public static void main(String[] args)  {
		new BSRExplorer();	
	}
	
	public BSRExplorer(){
		mainFrame = new OSMFrame("BSR-Solver", null, 800, 800,this);
		engine = new solveTour();		
	}
	
	public void gotOSMFile(File osmFile){
		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph = engine.setOSMGraph(osmFile);
		mainFrame.newGraph(graph);
		loadedOSMFile = true;
		// A new graph invalidates any earlier marked streets and computed tour, so both later
		// stages must be redone.
		readyToCompute = false;
		solved = false;
		mainFrame.reloadMenu();
	}
	
	public void gotStreetsFile(File streetsFile){
		Set<OSMEdge> edges = engine.loadStreets(streetsFile);
		// A null set means the streets file could not be used; the flags and the display then stay
		// as they were.
		if(edges != null){
			mainFrame.setMarkedEdges(new LinkedList<OSMEdge>(edges));
			mainFrame.reloadGraph();
		
			readyToCompute = true;
			solved = false;
			mainFrame.reloadMenu();
		}
	}

	public void startComputation(){
		List<OSMEdge> result = engine.computeResultTour();
		// The frame receives the result even when it is null; only a non-null result marks the
		// state as solved.
		mainFrame.showResult(result);
		if(result != null)
			solved= true;
		mainFrame.reloadMenu();
	}

	public void newMarkedEdge(List<OSMEdge> selectedEdges) {
		// An empty selection is ignored, so the flags change only when edges are actually added.
		if(selectedEdges.size() > 0 ){
			engine.addEdges(selectedEdges);		
			mainFrame.addToMarkedEdges(selectedEdges);
			mainFrame.reloadGraph();
			readyToCompute = true;
			solved = false;
			mainFrame.reloadMenu();
		}
	}

	public void gotOldResult(File resultFile) {
		List<OSMEdge> edges = mainFrame.loadAndShowResult(resultFile);
		engine.setAsResult(edges);
		// The engine's tour decides success, not the returned edge list; on failure solved keeps
		// its previous value.
		if(engine.getResultTour() != null)
			this.solved = true;
		else
			System.out.println("Load Failed, please try again!");
		mainFrame.reloadMenu();
	}

	public void showTour() {
		GraphPath<OSMNode, OSMEdge> tour = engine.getResultTour();
		if(tour != null)
			mainFrame.showResultTour(tour);
	}

	public void saveResult() {
		GraphPath<OSMNode, OSMEdge> tour = engine.getResultTour();
		if(tour != null){
			JFileChooser fc = new JFileChooser();
			if(fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
				IOforGPX.saveAsGPX(fc.getSelectedFile(), Graphs.getPathVertexList(tour));
			}
		}
	}

	public boolean OSMloaded() {
		return loadedOSMFile;
	}

	public boolean isReady() {
		return readyToCompute;
	}
	
	public boolean solved(){
		return solved;
	}

	public void saveMarkedAsGPX() {
		List<OSMEdge> marked = mainFrame.getMarkedEdges();
		if(marked != null && !marked.isEmpty()){
			JFileChooser fc = new JFileChooser();
			if(fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
				// The complete graph is passed so the writer can look up the endpoints of each
				// marked edge.
				IOforGPX.saveAsGPX(fc.getSelectedFile(), marked, engine.getCompleteGraph());
			}
		}
	}
	
}
