package BSR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.jgrapht.GraphPath;
import org.junit.Test;

public class SolveTourTest {
	// one street segment of the sample town: 0.001 degree on the earth radius the loader uses
	static final double SEGMENT = 6378388.0 * Math.toRadians(0.001);

	static File resource(String name) throws Exception {
		return new File(SolveTourTest.class.getResource("/" + name).toURI());
	}

	@Test
	public void tourCoversEveryStreetWithTheCheapestExtension() throws Exception {
		solveTour engine = new solveTour();
		engine.setOSMGraph(resource("town.osm"));
		Set<OSMEdge> targets = engine.loadStreets(resource("streets.txt"));
		List<OSMEdge> extension = engine.computeResultTour();

		// from the oneway Delta Street back to Alpha Street over Beta and Main Street
		double cost = 0;
		for (OSMEdge e : extension)
			cost += engine.getCompleteGraph().getEdgeWeight(e);
		assertEquals(3 * SEGMENT, cost, 0.1);

		GraphPath<OSMNode, OSMEdge> tour = engine.getResultTour();
		assertTrue(tour.getEdgeList().containsAll(targets));
		assertEquals(targets.size() + extension.size(), tour.getEdgeList().size());
		assertEquals(tour.getStartVertex(), tour.getEndVertex());
	}
}
