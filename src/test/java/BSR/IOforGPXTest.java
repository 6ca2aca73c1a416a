/*
 * Checks that IOforGPX writes tracks in the right order: a list of nodes is written in list order,
 * and marked edges are written as source point, then target point. Each test reads the written
 * file back through trackPoints, so both depend on how the trkpt elements are written.
 */
package BSR;

import static BSR.SolveTourTest.resource;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOforGPXTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects "lat,lon" strings in file order; the pattern needs lat before lon and double
	 * quotes, so a file written any other way gives an empty list.
	 */
	private static List<String> trackPoints(File gpx) throws Exception {
		String text = new String(Files.readAllBytes(gpx.toPath()), StandardCharsets.UTF_8);
		List<String> points = new ArrayList<String>();
		Matcher m = Pattern.compile("<trkpt lat=\"([^\"]*)\" lon=\"([^\"]*)\"").matcher(text);
		while (m.find())
			points.add(m.group(1) + "," + m.group(2));
		return points;
	}

	@Test
	public void tourIsSavedAsTrackInItsOrder() throws Exception {
		// The constructor takes longitude first, so node 101 at (0.001, 0.0) is expected back as
		// "0.0,0.001".
		List<OSMNode> tour = Arrays.asList(new OSMNode(0.001, 0.0, 101), new OSMNode(0.002, 0.0, 102),
				new OSMNode(0.002, 0.001, 105), new OSMNode(0.001, 0.0, 101));
		// The name has no extension, yet tour.gpx is read back, so saving must add ".gpx".
		IOforGPX.saveAsGPX(new File(folder.getRoot(), "tour"), tour);
		assertEquals(Arrays.asList("0.0,0.001", "0.0,0.002", "0.001,0.002", "0.0,0.001"),
				trackPoints(new File(folder.getRoot(), "tour.gpx")));
	}

	@Test
	public void markedStreetsAreSavedFromSourceToTarget() throws Exception {
		DirectedWeightedMultigraph<OSMNode, OSMEdge> graph = OSMGraphLoader.loadGraph(resource("town.osm"));
		// Both streets are oneway in the sample town, so getEdge finds these edges only in these
		// directions.
		List<OSMEdge> marked = Arrays.asList(graph.getEdge(new OSMNode(102), new OSMNode(105)),
				graph.getEdge(new OSMNode(106), new OSMNode(107)));
		// This name already ends in an upper-case extension and the same path is read back, so no
		// second extension may be added.
		File gpx = new File(folder.getRoot(), "marked.GPX");
		IOforGPX.saveAsGPX(gpx, marked, graph);
		// Nodes 102 and 105 come first, then 106 and 107: each edge gives its source, then its
		// target.
		assertEquals(Arrays.asList("0.0,0.002", "0.001,0.002", "0.0,0.003", "0.001,0.003"), trackPoints(gpx));
	}
}
