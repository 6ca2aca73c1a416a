/*
 * Reads graphs into two caller-supplied directed weighted multigraphs, a complete one and a real
 * one, from a weight/count matrix file, a pair of bracketed strings, or a file with a required arc
 * list. Vertices are numbered from 0 by position, never by labels in the input. Format errors the
 * code detects are reported as NumberFormatException. loadWindyGraph empties both graphs first,
 * while the other loaders add to whatever the graphs already hold.
 */
package sellaRix.Utilities;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class SimpleMultigraphIO {

	/**
	 * Loads a graph from a file: the first line holds the number of vertices, every further
	 * line not starting with '#' holds the entries "weight/count" of one vertex's out edges.
	 */
	public static void loadGraph(String filename, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph) throws NumberFormatException, IOException{
		BufferedReader br = new BufferedReader(new FileReader(filename));
		// The first line must hold only the vertex count; vertices 0..count-1 go into both graphs.
		int countVertex = new Integer(br.readLine());
		for(int i = 0; i < countVertex; i++){
			completeGraph.addVertex(i);
			realGraph.addVertex(i);
		}
		int currentVertex = 0;
		String line = br.readLine();
		while(line != null){
			// Only non-empty lines not starting with '#' count as matrix rows.
			if(!line.isEmpty() && line.charAt(0) != '#'){
				String[] input = line.trim().split("\\s+");
				for(int i = 0; i<input.length; i++){
					// The diagonal token is skipped without being parsed, so any text works there.
					if(i == currentVertex){
						
					}else{
						String[] in = input[i].split("/");
						if(in.length != 2){
							throw new NumberFormatException();
						}
						int weight = new Integer(in[0]);
						int count = new Integer(in[1]);
						// Weight 0 means no edge. Otherwise the complete graph gets one edge and
						// the real graph gets count parallel edges; e.g. token "5/2" in row 0,
						// column 1 adds one 0->1 edge to the complete graph and two to the real
						// graph.
						if(weight != 0){
							completeGraph.setEdgeWeight(completeGraph.addEdge(currentVertex, i), weight);
							for(int j = 0; j < count; j++){
								realGraph.setEdgeWeight(realGraph.addEdge(currentVertex, i), weight);
							}
						}
					}
				}
				// Rows are numbered only by data lines, so comments and blank lines do not shift
				// vertex numbers.
				currentVertex ++;
			}
			line = br.readLine();
		}
		br.close();
	}
	
	/**
	 * Loads both graphs from strings of the form "([vertices], [(from,to):weight, ...])".
	 */
	public static void loadGraphfromString(String StringTargetGraph, String StringCompleteGraph, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph) throws NumberFormatException{
		if( (StringCompleteGraph.matches("\\(\\[.*\\], \\[.*\\]\\)")) && (StringTargetGraph.matches("\\(\\[.*\\], \\[.*\\]\\)"))){
			
			// All whitespace is removed before the outer brackets are stripped, so the split below
			// sees "vertices],[edges".
			StringCompleteGraph = StringCompleteGraph.replaceAll("\\s", "");
			StringCompleteGraph = StringCompleteGraph.replaceAll("\\(\\[", "");
			StringCompleteGraph = StringCompleteGraph.replaceAll("\\]\\)", "");
			StringTargetGraph = StringTargetGraph.replaceAll("\\s", "");
			StringTargetGraph = StringTargetGraph.replaceAll("\\(\\[", "");
			StringTargetGraph = StringTargetGraph.replaceAll("\\]\\)", "");
			
			// Limit -1 keeps a trailing empty part, so an empty edge list becomes "" and the edge
			// loops below do not run.
			String[] completeSplitByPart = StringCompleteGraph.split("\\],\\[", -1);
			String[] targetSplitByPart = StringTargetGraph.split("\\],\\[", -1);
			
			String[] verticesComplete = completeSplitByPart[0].split(",");
			String[] verticesTarget = targetSplitByPart[0].split(",");
			
			// Only the vertex counts are compared; a mismatch prints a warning and loading goes
			// on.
			if(!(verticesComplete.length == verticesTarget.length)){
				System.out.println("Input Strings does not have the same vertices! Result may not be useful");
			}
			
			for (int i = 0; i < verticesComplete.length; i++) {
				completeGraph.addVertex(i);
			}
			for (int i = 0; i < verticesTarget.length; i++) {
				realGraph.addVertex(i);
			}
			
			String sourceString = targetSplitByPart[1];
			// Each addEdge call consumes one edge entry and returns the rest, until nothing is
			// left.
			while(!(sourceString.isEmpty())){
				sourceString=addEdge(sourceString, realGraph);
			}
			
			sourceString = completeSplitByPart[1];
			while(!(sourceString.isEmpty())){
				sourceString=addEdge(sourceString, completeGraph);
			}
		}else{
			throw new NumberFormatException("Input string has not the right format!");
		}
		
	}
	/**
	 * Parses the first edge "(from,to):weight" of s, adds it to the graph and returns the rest of s.
	 */
	private static String addEdge(String s, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> graph){
		//schauen ob anfang "("
		if(s.charAt(0) == '('){
			//anfang entfernen
			s = s.substring(1);
		}else{
			throw new NumberFormatException();
		}
		//schauen ob zahl, komma, zahl ")" kommt
		int from = new Integer(s.substring(0, s.indexOf(',')));
		// E.g. "(0,1):2.5,(1,0):3" gives from 0, to 1, weight 2.5, and returns "(1,0):3"; the next
		// call returns "".
		s = s.substring(s.indexOf(',')+1);
		int to = new Integer(s.substring(0, s.indexOf(')')));
		s = s.substring(s.indexOf(')')+1);
		//schauen ob ":" kommt
		if(s.charAt(0) == ':'){
			s = s.substring(1);
		}else{
			throw new NumberFormatException();
		}
		//schauen ob zahl(last) oder zahl,(continue), dahinter muss zahl kommen
		double weight;
		// A remainder without a comma is the last weight, so the rest becomes empty and the
		// caller's loop ends.
		if(s.indexOf(',') == -1){
			weight = new Double(s);
			s = "";
		}else{
			weight = new Double(s.substring(0, s.indexOf(',')));
			s = s.substring(s.indexOf(',')+1);
		}
		//Vertex muss existieren, sonst fehler(throw exception)
		if(!(graph.containsVertex(from)) || !(graph.containsVertex(to))){
			throw new NumberFormatException();
		}
		//kante hinzufügen
		DefaultWeightedEdge edge =graph.addEdge(from, to);
		graph.setEdgeWeight(edge, weight);
		return s;
	}
	/**
	 * Loads the required arcs of a windy graph file into both graphs, replacing their content.
	 */
	public static void loadWindyGraph(String filename, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph, DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph) throws NumberFormatException, IOException{
		// Edges are removed before vertices, and both graphs end up empty before loading.
		completeGraph.removeAllEdges(completeGraph.edgeSet());
		realGraph.removeAllEdges(realGraph.edgeSet());
		completeGraph.removeAllVertices(completeGraph.vertexSet());
		realGraph.removeAllVertices(realGraph.vertexSet());

		BufferedReader br = new BufferedReader(new FileReader(filename));
		// Prints the first line and skips the second; the third must hold the vertex count after a
		// ':'.
		System.out.println(br.readLine());
		br.readLine();

		String[] line = br.readLine().split(":");
		if(line.length < 2){
			throw new NumberFormatException(filename);
		}
		int countVertex = new Integer(line[1]);
		for(int i = 0; i < countVertex; i++){
			completeGraph.addVertex(i);
			realGraph.addVertex(i);
		}

		String nextline = br.readLine();
		// Skips everything up to the required-arc marker and throws if the file ends first.
		while(nextline != null && !nextline.matches(".*LISTA_ARISTAS_REQ.*")){
			nextline = br.readLine();
		}
		if(nextline == null){
			throw new NumberFormatException("required arcs not found!");
		}

		nextline = br.readLine();
		// Reads arcs until the non-required marker or end of file.
		while(nextline != null && !nextline.matches(".*LISTA_ARISTAS_NOREQ.*")){ 
			line = nextline.split("coste");
			
			// File vertices count from 1; e.g. "(3,5) coste 12" adds an edge 2->4 of weight 12 to
			// both graphs.
			int from = new Integer(line[0].substring(line[0].indexOf('(')+1, line[0].indexOf(',')));
			int to = new Integer(line[0].substring(line[0].indexOf(',')+1, line[0].indexOf(')')));
			
			double cost = new Double(line[1].trim().split("\\s+")[0]);

			realGraph.setEdgeWeight(realGraph.addEdge(from-1, to-1), cost);
			completeGraph.setEdgeWeight(completeGraph.addEdge(from-1, to-1), cost);
			
			nextline = br.readLine();
		}
		br.close();
	}

}
