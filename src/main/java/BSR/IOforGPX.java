/*
 * Writes GPX 1.1 files with the StAX streaming writer, either from an ordered list of tour nodes
 * or from a list of marked edges. Both methods add a ".gpx" suffix when the chosen path lacks one
 * in any letter case. They write waypoints first and tracks after. They turn any failure into an
 * IllegalArgumentException after printing the stack trace.
 */
package BSR;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import sellaRix.Utilities.BasicGraphOperations;

import org.jgrapht.Graph;

public class IOforGPX {
	
	/**
	 * The tour's nodes go out twice, first as waypoints and then, in the same order, as the points
	 * of one track segment; a path "route" becomes "route.gpx", while "route.GPX" is kept as is.
	 */
	public static void saveAsGPX(File dest, List<OSMNode> tour){
		String path = dest.getPath();
		if (!path.toLowerCase().endsWith(".gpx")){
			path = path.concat(".gpx");
		}
		XMLOutputFactory factory;
		XMLStreamWriter writer;
		// Try-with-resources closes the file stream even if writing fails; the success message is
		// printed only when the block ends normally.
		try (FileOutputStream out = new FileOutputStream(path)) {
			factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(out);
			writer.writeStartDocument();
			writer.writeStartElement("gpx");
			writer.writeAttribute("version","1.1");
			writer.writeAttribute("creator", "BSRExplorer");
			// write waypoints
			for(OSMNode n: tour){
				writer.writeStartElement("wpt");
				writer.writeAttribute("lat", ""+n.getLatitude());
				writer.writeAttribute("lon", ""+n.getLongitude());
				writer.writeEndElement();
			}
			// write track
			writer.writeStartElement("trk");
			writer.writeStartElement("trkseg");
			for(OSMNode n: tour){
				writer.writeStartElement("trkpt");
				writer.writeAttribute("lat", ""+n.getLatitude());
				writer.writeAttribute("lon", ""+n.getLongitude());
				writer.writeEndElement();
			}
			// These two calls close trkseg and trk; the next end element closes the root gpx
			// element.
			writer.writeEndElement();
			writer.writeEndElement();
			
			
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException("write GPX failed!");
		}
		
		System.out.println("Saved to "+path);
	}

	/**
	 * Unlike the tour writer, each marked edge becomes its own track with a two-point segment from
	 * source to target, so separate streets are not joined into one line.
	 */
	public static void saveAsGPX(File dest, List<OSMEdge> marked,Graph<OSMNode, OSMEdge> graph) {
		String path = dest.getPath();
		if (!path.toLowerCase().endsWith(".gpx")){
			path = path.concat(".gpx");
		}
		XMLOutputFactory factory;
		XMLStreamWriter writer;
		try (FileOutputStream out = new FileOutputStream(path)) {
			factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(out);
			writer.writeStartDocument();
			writer.writeStartElement("gpx");
			writer.writeAttribute("version","1.1");
			writer.writeAttribute("creator", "BSRExplorer");
			// write waypoints
			for(OSMNode n: BasicGraphOperations.getVertices(marked,graph)){
				writer.writeStartElement("wpt");
				writer.writeAttribute("lat", ""+n.getLatitude());
				writer.writeAttribute("lon", ""+n.getLongitude());
				writer.writeEndElement();
			}
			// write track
			for(OSMEdge e : marked){
				writer.writeStartElement("trk");
				writer.writeStartElement("trkseg");
				// Endpoints are looked up through the graph that was passed in, not stored in the
				// edge list.
				OSMNode n = graph.getEdgeSource(e);
				writer.writeStartElement("trkpt");
				writer.writeAttribute("lat", ""+n.getLatitude());
				writer.writeAttribute("lon", ""+n.getLongitude());
				writer.writeEndElement();
				n = graph.getEdgeTarget(e);
				writer.writeStartElement("trkpt");
				writer.writeAttribute("lat", ""+n.getLatitude());
				writer.writeAttribute("lon", ""+n.getLongitude());
				writer.writeEndElement();
				writer.writeEndElement();
				writer.writeEndElement();
			}
			
			
			// Closes the root gpx element after the last per-edge track.
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException("write GPX failed!");
		}
		
		System.out.println("Saved to "+path);
	}

	
}
