/*
 * Loads the sample town with OSMGraphLoader and checks the results. It checks which ways become
 * street edges, their directions and lengths, ways clipped at the file's edge, gzip, bzip2 and PBF
 * input, and the removal of duplicate elements. Graphs are compared through describe. Equal lists
 * there mean the same node ids, the same street edges and the same weights to two decimals.
 */
package BSR;

import static BSR.SolveTourTest.SEGMENT;
import static BSR.SolveTourTest.resource;
import static BSR.SolveTourTest.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openstreetmap.osmosis.osmbinary.file.BlockOutputStream;
import org.openstreetmap.osmosis.xml.common.CompressionMethod;
import org.openstreetmap.osmosis.xml.v0_6.XmlReader;

import crosby.binary.osmosis.OsmosisSerializer;

public class OSMGraphLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Lists vertex strings and then edge strings, each edge with its weight. Sorting makes the
	 * list independent of the order in which the sets are iterated.
	 */
	private static List<String> describe(DirectedWeightedMultigraph<OSMNode, OSMEdge> graph) {
		List<String> result = new ArrayList<String>(strings(graph.vertexSet()));
		for (OSMEdge e : graph.edgeSet())
			result.add(e + String.format(" %.2f", graph.getEdgeWeight(e)));
		// A null comparator sorts the strings in their natural order.
		result.sort(null);
		return result;
	}

	@Test
	public void waysWithANameBecomeStreetsInTheirDirections() throws Exception {
		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph = OSMGraphLoader.loadGraph(resource("town.osm"));
		// 108 lies only on an unnamed service way, 109 only on a building
		assertEquals(strings(Arrays.asList("ID:100", "ID:101", "ID:102", "ID:103", "ID:104", "ID:105", "ID:106",
				"ID:107")), strings(graph.vertexSet()));
		assertEquals(18, graph.edgeSet().size());
		assertTrue(strings(graph.edgeSet()).containsAll(
				Arrays.asList("<Alpha Street>(ID:100 : ID:101)", "<Alpha Street>(ID:101 : ID:100)")));
		// oneway=yes along the way, oneway=-1 against it
		assertEquals("<Delta Street>(ID:102 : ID:105)", graph.getEdge(new OSMNode(102), new OSMNode(105)).toString());
		assertEquals(null, graph.getEdge(new OSMNode(105), new OSMNode(102)));
		assertEquals("<Epsilon Street>(ID:106 : ID:107)", graph.getEdge(new OSMNode(106), new OSMNode(107)).toString());
		assertEquals(null, graph.getEdge(new OSMNode(107), new OSMNode(106)));
		assertFalse(strings(graph.edgeSet()).toString().contains("Town Hall"));

		// One segment of 0.001 degree must weigh SEGMENT metres, within 1 cm.
		assertEquals(SEGMENT, graph.getEdgeWeight(graph.getEdge(new OSMNode(100), new OSMNode(101))), 0.01);

		// a clipped extract: the way's nodes 998 and 999 lie outside the file
		String text = new String(Files.readAllBytes(resource("town.osm").toPath()), StandardCharsets.UTF_8);
		File clipped = folder.newFile("clipped.osm");
		// The appended way starts at node 999 and ends at node 998, and neither is defined in the
		// file. Only its segment 101-105 can become edges.
		Files.write(clipped.toPath(), text.replace("</osm>", "<way id=\"11\" version=\"1\"><nd ref=\"999\"/><nd ref=\"101\"/>"
				+ "<nd ref=\"105\"/><nd ref=\"998\"/><tag k=\"highway\" v=\"residential\"/><tag k=\"name\" v=\"Eta Street\"/>"
				+ "</way></osm>").getBytes(StandardCharsets.UTF_8));
		graph = OSMGraphLoader.loadGraph(clipped);
		// 20 is the 18 edges of the town plus both directions of the segment 101-105.
		assertEquals(20, graph.edgeSet().size());
		// The reverse direction exists too, so the clipped way is loaded as a two-way street.
		assertEquals("<Eta Street>(ID:105 : ID:101)", graph.getEdge(new OSMNode(105), new OSMNode(101)).toString());
	}

	@Test
	public void compressedAndPbfFilesGiveTheSameGraph() throws Exception {
		File xml = resource("town.osm");
		byte[] text = Files.readAllBytes(xml.toPath());
		File gz = folder.newFile("town.osm.gz");
		// try-with-resources closes the stream before loading, so the compressed file is complete.
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write(text);
		}
		File bz2 = folder.newFile("town.osm.bz2");
		try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bz2))) {
			out.write(text);
		}
		File pbf = folder.newFile("town.pbf");
		// The osmosis XmlReader feeds each entity to the serializer, which writes PBF blocks.
		// run() is called directly, so the file is written before the comparison.
		XmlReader reader = new XmlReader(xml, false, CompressionMethod.None);
		reader.setSink(new OsmosisSerializer(new BlockOutputStream(new FileOutputStream(pbf))));
		reader.run();

		List<String> expected = describe(OSMGraphLoader.loadGraph(xml));
		for (File f : Arrays.asList(gz, bz2, pbf))
			assertEquals(f.getName(), expected, describe(OSMGraphLoader.loadGraph(f)));
	}

	@Test
	public void cleanerRemovesDuplicateNodesAndWays() throws Exception {
		String text = new String(Files.readAllBytes(resource("town.osm").toPath()), StandardCharsets.UTF_8);
		// The copies are inserted just before the closing tag. Node 100 and way 3 are already in
		// the town file, so each id then appears three times.
		String node = "  <node id=\"100\" lat=\"0.000\" lon=\"0.000\" version=\"1\"/>\n";
		String way = "  <way id=\"3\" version=\"1\"><nd ref=\"100\"/><nd ref=\"103\"/>"
				+ "<tag k=\"highway\" v=\"tertiary\"/><tag k=\"name\" v=\"Gamma Street\"/></way>\n";
		File dirty = folder.newFile("dirty.osm");
		// two duplicates in a row of each
		Files.write(dirty.toPath(),
				text.replace("</osm>", node + node + way + way + "</osm>").getBytes(StandardCharsets.UTF_8));
		File clean = folder.newFile("clean.osm");

		OSMGraphLoader.cleanOSMFile(dirty, clean);

		String cleaned = new String(Files.readAllBytes(clean.toPath()), StandardCharsets.UTF_8);
		// Splitting on the tag and subtracting one counts its occurrences. This works because text
		// always follows the tag, so no trailing empty part is dropped.
		assertEquals(1, cleaned.split("<node id=\"100\"").length - 1);
		assertEquals(1, cleaned.split("<way id=\"3\"").length - 1);
		// The cleaned file must load to the same graph as the unmodified town.
		assertEquals(describe(OSMGraphLoader.loadGraph(resource("town.osm"))),
				describe(OSMGraphLoader.loadGraph(clean)));
	}
}
