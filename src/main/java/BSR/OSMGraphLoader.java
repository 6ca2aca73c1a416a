/*
 * Builds a directed, weighted street graph from an OpenStreetMap file and separately strips
 * duplicate node and way entries from an OSM XML file. loadGraph streams the file through an
 * Osmosis reader on its own thread. A Sink turns every node into a vertex and every routable way
 * into distance-weighted edges between consecutive nodes, in both directions unless the way is
 * one-way. Ways can only link vertices already added, so nodes must precede the ways that use them
 * in the stream. Vertices left without edges are then dropped. cleanOSMFile works on a DOM tree
 * and keeps the first element for each id.
 */
package BSR;

import crosby.binary.osmosis.OsmosisReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.openstreetmap.osmosis.core.container.v0_6.EntityContainer;
import org.openstreetmap.osmosis.core.domain.v0_6.Entity;
import org.openstreetmap.osmosis.core.domain.v0_6.Node;
import org.openstreetmap.osmosis.core.domain.v0_6.Relation;
import org.openstreetmap.osmosis.core.domain.v0_6.Tag;
import org.openstreetmap.osmosis.core.domain.v0_6.Way;
import org.openstreetmap.osmosis.core.domain.v0_6.WayNode;
import org.openstreetmap.osmosis.core.task.v0_6.RunnableSource;
import org.openstreetmap.osmosis.core.task.v0_6.Sink;
import org.openstreetmap.osmosis.xml.common.CompressionMethod;
import org.openstreetmap.osmosis.xml.v0_6.XmlReader;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OSMGraphLoader {

	/**
	 * only necessary keys are cached from the xml/osm file.
	 * Nodes with degree = 0 are removed.
	 * 
	 * @param file
	 * @return
	 */
	public static DirectedWeightedMultigraph<OSMNode, OSMEdge> loadGraph(File file) {
		// The graph is final so the anonymous sink can add to it; only the reader thread writes to
		// it until join returns.
		final DirectedWeightedMultigraph<OSMNode, OSMEdge> graph = new DirectedWeightedMultigraph<>(OSMEdge.class);
		Sink sinkImplementation = new Sink() {
			public void process(final EntityContainer entityContainer) {
				Entity entity = entityContainer.getEntity();
				// if its a node:
				if (entity instanceof Node) {
					// Nodes become vertices at once; ways link only vertices created earlier in
					// the stream, and relations and other entities are ignored.
					processNode(graph, (Node) entity);
				}
				// if it's a way:
				else if (entity instanceof Way) {
					processWay(graph, (Way) entity);
				}
				// and a relation:
				else if (entity instanceof Relation) {
				} else {
				}
			}

			public void initialize(Map<String, Object> metaData) {
			}

			public void complete() {
			}

			public void release() {
			}
		};

		boolean pbf = false;
		CompressionMethod compression = CompressionMethod.None;
		// The suffix picks the reader: ".pbf" (including ".osm.pbf") uses the binary reader, ".gz"
		// and ".bz2" pick compressed XML, and any other name is read as plain XML.
		if (file.getName().endsWith(".pbf")) {
			pbf = true;
		} else if (file.getName().endsWith(".gz")) {
			compression = CompressionMethod.GZip;
		} else if (file.getName().endsWith(".bz2")) {
			compression = CompressionMethod.BZip2;
		}
		RunnableSource reader = null;
		if (pbf) {
			try {
				reader = new OsmosisReader(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new IllegalArgumentException("Couldn't open " + file, e);
			}
		} else {
			reader = new XmlReader(file, false, compression);
		}

		reader.setSink(sinkImplementation);

		Thread readerThread = new Thread(reader);
		readerThread.start();

		// Join is retried after an interrupt, so the graph is never returned while the reader
		// thread is still filling it.
		while (readerThread.isAlive()) {
			try {
				readerThread.join();
			} catch (InterruptedException e) {
			}
		}
		// remove nodes with degree = 0
		LinkedList<OSMNode> del = new LinkedList<OSMNode>();
		// Vertices to drop are collected first, so the vertex set is not changed while it is
		// iterated.
		for(OSMNode v: graph.vertexSet()){
			if(graph.inDegreeOf(v)==0 && graph.outDegreeOf(v) == 0)
				del.add(v);
		}
		for(OSMNode v : del){
			graph.removeVertex(v);
		}
		return graph;
	}

	protected static void processWay(DirectedWeightedMultigraph<OSMNode, OSMEdge> graph,Way w) {
		// If the way has no tags ore if there are no roads or just a point for some reason
		if (!isRoutable(w.getTags())|| w.getWayNodes().size() <= 1) {
			// Ways that fail isRoutable, or that have fewer than two nodes and so no segment, add
			// nothing.
			return;
		}

		boolean oneway = false;
		List<WayNode> list = w.getWayNodes();
		// A result of 1 keeps the node order; -1 reverses it so the edges follow the permitted
		// direction. For example, nodes A,B,C with oneway=-1 give only C to B and B to A.
		if (isOneWay(w.getTags()) == 1) {
			oneway = true;
		}
		else if(isOneWay(w.getTags()) == -1){
			oneway = true;
			Collections.reverse(list);
		}
		String name = getName(w.getTags());
		// A null name marks an unnamed service or private way, and the whole way is skipped.
		if(name == null)
			return;
			
		OSMNode from = getNodeById(list.get(0).getNodeId(),graph), to;

		for (int i = 1; i < list.size(); i++) {
			to = getNodeById(list.get(i).getNodeId(),graph);
			if(from == null || to == null){ // a node outside the file (clipped extract): no street here
				from = to;
				continue;
			}
			Double weight = getDistance(from, to);
			// A segment already joined by an earlier way keeps its first edge and name; here no
			// edge is added in either direction.
			if(!graph.containsEdge(from, to)){
				OSMEdge e = graph.addEdge(from, to, weight);
				e.setName(name);
				if(!oneway){
					e = graph.addEdge(to,from,weight);
					e.setName(name); // same name for way in both directions
				}
			}
			// from advances even after a skipped or existing segment, so the next segment starts
			// at the current node.
			from = to;
		}
	}
	
	
	/**
	 * The first name tag, in any letter case, wins. Without one, a tag with value "service" or
	 * "private", or with key "service", gives null; any other way gets "HAS NO NAME". For example,
	 * an unnamed highway=residential yields "HAS NO NAME", while highway=service yields null.
	 */
	private static String getName(Collection<Tag> tags) {
		for(Tag t: tags){
			if(t.getKey().equalsIgnoreCase("name"))
				return t.getValue();
		}
		// unnamed service or private ways are skipped
		String s  = "";
		for(Tag t : tags){
			s += "["+t.getKey()+","+t.getValue()+"] ";
			if(t.getValue().equalsIgnoreCase("service") || t.getKey().equalsIgnoreCase("service") || t.getValue().equalsIgnoreCase("private") )
				return null;
		}
		return "HAS NO NAME";
	}

	/**
	 * calculates distance between two points in oordindates with the
	 * spherical law of cosines
	 * 
	 * @param from
	 * @param to
	 * @return distance in meters
	 */
	private static Double getDistance(OSMNode from, OSMNode to) {
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double lon1 = Math.toRadians(from.getLongitude());
		double lon2 = Math.toRadians(to.getLongitude());
		// Math.min clamps rounding just above 1 so acos cannot return NaN; identical points give
		// acos(1) = 0 metres. Two equator points one degree of longitude apart give an angle of
		// 0.017453 rad, which times the radius constant is about 111,324 m.
		return 6378388.0 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)));
	}

	/**
	 * Scans every vertex on each call. It returns null when no vertex with that id was added,
	 * which processWay treats as a node outside the file.
	 */
	private static OSMNode getNodeById(long nodeId,DirectedWeightedMultigraph<OSMNode, OSMEdge> graph) {
		for(OSMNode v : graph.vertexSet())
			if(v.getId() == nodeId)
				return v;
		return null;
	}

	/** 
	 * returns 1 if it is one way and -1 if its oneway Directed reversed e.g. in a way-entry: 
	 *   NodeA,NodeB,NodeC mit oneway=-1 //means: from C to A.
	 * return 0 if it its not oneway
	 * @param collection
	 * @return
	 */
	private static int isOneWay(Collection<Tag> collection) {
		// The first oneway tag with a recognised value decides. Other values, such as "no", are
		// passed over and the scan continues; with none recognised the result is 0.
		for(Tag t: collection){
			if(t.getKey().equalsIgnoreCase("oneway")){
				String v = t.getValue().toLowerCase();
				if(v.equals("yes") || v.equals("true") || v.equals("1"))
					return 1;
				else if(v.equals("-1"))
					return -1;
			}		
		}
		return 0;
	}

	protected static void processNode(DirectedWeightedMultigraph<OSMNode, OSMEdge> graph, Node node) {
		// Arguments are passed longitude first, then latitude, then id.
		graph.addVertex(new OSMNode(node.getLongitude(),node.getLatitude(),node.getId()));
	}
	
	/**
	 * checks if a way is to be converted to an edge
	 * 
	 * @param tags
	 * @return
	 */
	private static boolean isRoutable(Collection<Tag> tags) {
		// Tags are checked in order and the first decisive one wins: area=yes rejects, while a
		// listed highway value or motorroad=true accepts. A highway value not in the list, such as
		// footway, decides nothing and the scan goes on; with no decision the way is not routable.
		for(Tag t: tags){
			// when this is the case it's most definitively already a polygon
			if(t.getKey().equalsIgnoreCase("area") && t.getValue().equalsIgnoreCase("yes")){
				return false;
			}
			
			// definitively a road
			if(t.getKey().equalsIgnoreCase("highway")){
				String v = t.getValue();
				if(v.equalsIgnoreCase("motorway") || v.equalsIgnoreCase("trunk") || v.equalsIgnoreCase("primary") || v.equalsIgnoreCase("secondary") || v.equalsIgnoreCase("tertiary") 
				|| v.equalsIgnoreCase("unclassified") || v.equalsIgnoreCase("residential") || v.equalsIgnoreCase("living_street") || v.equalsIgnoreCase("road")
				|| v.equalsIgnoreCase("service"))
					return true;		
			}
			if(t.getKey().equalsIgnoreCase("motorroad") && t.getValue().equalsIgnoreCase("true"))
				return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * method to clean OSM-XML-files, duplicated Entries for Ways/Nodes are found and removed.
	 * 
	 * 
	 * @param file
	 * @param savefile
	 */
	public static void cleanOSMFile(File file, File savefile) {
		// Seen ids are kept in a list, so each lookup scans it; a later element with a seen id is
		// removed, and the first one with that id stays.
		LinkedList<Long> ids = new LinkedList<>();
		org.w3c.dom.Node n;
		int duplicated = 0;
		try {
			
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities of the input file
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(file.getAbsoluteFile());
			// normalize text representation
			doc.normalize();
			doc.getDocumentElement();  
			 // getElementsByTagName returns a live list, so removing an element shifts every later
			 // one down one index.
			 NodeList nList = doc.getElementsByTagName("node");
			System.out.println(nList.getLength());
			// Progress is printed about every 1% of the elements; max keeps step at least 1 so
			// fewer than 100 elements don't make i%step divide by zero.
			int step = Math.max(1, nList.getLength()/100);
			for(int i=0;i<nList.getLength();i++){
				n=nList.item(i);
				if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					org.w3c.dom.Node idNode=n.getAttributes().getNamedItem("id");
					Long id = Long.decode(idNode.getNodeValue()); 
				    if(!ids.contains(id)){
				    	ids.add(id);
				    }
				    else{
				    	duplicated++;
				    	n.getParentNode().removeChild(n);	    	
				    	// Stepping back one index revisits the same position, which now holds the
				    	// element that followed the removed one.
				    	i--;
				    }
				  }
				if(i%step==0){
					System.out.println(i+" = "+((double)i/nList.getLength()*100)+"%");
				}
				 
			}
			doc.normalize();
			System.out.println("Duplicated Nodes: "+duplicated);
			   ids.clear();
			   duplicated =0;
			   // Way elements are de-duplicated the same way, with a fresh id list and counter, so
			   // a node and a way may share an id without either being removed.
			   nList = doc.getElementsByTagName("way");
				System.out.println(nList.getLength());
				step = Math.max(1, nList.getLength()/100);
				for(int i=0;i<nList.getLength();i++){
					 n=nList.item(i);
					if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
						org.w3c.dom.Node idNode=n.getAttributes().getNamedItem("id");
						Long id = Long.decode(idNode.getNodeValue()); 
					    if(!ids.contains(id)){
					    	ids.add(id);
					    }
					    else{
					    	duplicated++;
					    	n.getParentNode().removeChild(n);	    	
					    	i--;
					    }
					  }
					if(i%step==0){
						System.out.println(i+" = "+((double)i/nList.getLength()*100)+"%");
					}
					 
				}
				doc.normalize();
				System.out.println("Duplicated ways: "+duplicated);
				
				 //set up a transformer
		        TransformerFactory transfac = TransformerFactory.newInstance();
		        Transformer transformer = transfac.newTransformer();
		
		        DOMSource source = new DOMSource(doc);
		        
		        Result dest = new StreamResult(savefile.getAbsoluteFile());
		        // The transformer writes the edited tree to the save file; checked exceptions from
		        // parsing or writing are only printed, and the method returns normally.
		        transformer.transform(source, dest);
		}catch (SAXException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void main(String[] args){
		JFileChooser fc = new JFileChooser();	
		// Stand-alone entry point: choose an OSM XML file to read, then a file for the cleaned
		// copy; cancelling either dialog does nothing.
		if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
			File osm = fc.getSelectedFile();
			fc = new JFileChooser();
			if(fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
				File f = fc.getSelectedFile();
				cleanOSMFile(osm, f);
			}
		}
	}
	
}
