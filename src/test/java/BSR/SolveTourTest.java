/*
 * Runs the solveTour engine and its main method on the sample town. The tests cover the cheapest
 * extension, an Eulerian tour with each algorithm choice, worker threads that end, the message
 * when the dynamic algorithm finds nothing, and how streets files are read or refused. The results
 * of main are checked in its captured console output. SEGMENT, resource and strings are shared
 * with the package's other test classes.
 */
package BSR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testutil.Console.capture;
import static testutil.Console.write;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jgrapht.GraphPath;
import org.junit.Test;

public class SolveTourTest {
	// one street segment of the sample town: 0.001 degree on the earth radius the loader uses
	static final double SEGMENT = 6378388.0 * Math.toRadians(0.001);

	static File resource(String name) throws Exception {
		// Goes through toURI so that escaped characters in the path are decoded. The resource must
		// be a plain file on the test classpath.
		return new File(SolveTourTest.class.getResource("/" + name).toURI());
	}

	static Set<String> strings(Collection<?> objects) {
		// A TreeSet sorts and drops duplicates, so the comparisons ignore order and count equal
		// strings once.
		Set<String> result = new TreeSet<String>();
		for (Object o : objects)
			result.add(o.toString());
		return result;
	}

	@Test
	public void tourCoversEveryStreetWithTheCheapestExtension() throws Exception {
		solveTour engine = new solveTour();
		engine.setOSMGraph(resource("town.osm"));
		Set<OSMEdge> targets = engine.loadStreets(resource("streets.txt"));
		// The returned list holds only the added edges, not the target streets.
		List<OSMEdge> extension = engine.computeResultTour();

		// from the oneway Delta Street back to Alpha Street over Beta and Main Street
		double cost = 0;
		for (OSMEdge e : extension)
			cost += engine.getCompleteGraph().getEdgeWeight(e);
		// Three segments ≈ 333.97 m: Delta Street back over Beta and Main Street.
		assertEquals(3 * SEGMENT, cost, 0.1);

		GraphPath<OSMNode, OSMEdge> tour = engine.getResultTour();
		assertTrue(tour.getEdgeList().containsAll(targets));
		// Together with containsAll, this size check allows no edges besides the streets and the
		// extension.
		assertEquals(targets.size() + extension.size(), tour.getEdgeList().size());
		assertEquals(tour.getStartVertex(), tour.getEndVertex());
	}

	private static String solve(String streets, String... algorithm) throws Exception {
		// main gets the map path, the streets file path and then the algorithm arguments.
		String[] args = { resource("town.osm").getPath(), write(streets).getPath() };
		// copyOf pads the two paths with nulls, and arraycopy fills those places with the
		// algorithm arguments.
		final String[] all = Arrays.copyOf(args, 2 + algorithm.length);
		System.arraycopy(algorithm, 0, all, 2, algorithm.length);
		return capture(() -> solveTour.main(all));
	}

	private static double printedCost(String output) {
		// The 7 skipped characters are the length of "\ncost: ". The number ends at the next
		// space, so the printed cost must be followed by more text on its line.
		String line = output.substring(output.indexOf("\ncost: ") + 7);
		return Double.parseDouble(line.substring(0, line.indexOf(' ')));
	}

	@Test
	public void mainPrintsAnEulerianTourWithEachAlgorithm() throws Exception {
		// Main Street (or Gamma Street) both ways joins Alpha Street and the part of Beta Street
		String streets = "Alpha Street\nBeta Street; Gamma Street; Main Street\n";
		// Each argument array follows the two paths, and the same expectations hold for all three.
		for (String[] algorithm : new String[][] { { "0" }, { "1" }, { "2", "8", "0" } }) {
			String output = solve(streets, algorithm);
			assertTrue(output.contains("isEulerian: true"));
			assertEquals(2 * SEGMENT, printedCost(output), 0.1);
			// Math.round gives a long, so the printed tour length must be the whole number 8 ×
			// 111.32 ≈ 891.
			assertTrue(output.contains("Gesamte Tourlänge in Meter: " + Math.round(8 * SEGMENT)));
		}
	}

	@Test
	public void alreadyConnectedStreetsEndTheWorkers() throws Exception {
		String output = solve("Alpha Street\n", "0");
		assertTrue(output.contains("Already Connected!"));
		assertTrue(output.contains("isEulerian: true"));
		// Polls every 50 ms for up to 5 seconds, because the workers may still be running when
		// main returns.
		long end = System.currentTimeMillis() + 5000;
		while (workersAlive() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertFalse("SellaRixMT workers still run", workersAlive());
	}

	/**
	 * Workers are recognised only by a name of "Thread " followed by digits, so any other thread
	 * named that way also counts.
	 */
	static boolean workersAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getName().matches("Thread \\d+"))
				return true;
		return false;
	}

	@Test
	public void dynamikWithoutResultSaysSo() throws Exception {
		// Zeta Street is reached only over two segments, which SellaRixDynamik does not use
		String output = solve("Alpha Street\nZeta Street\n", "2", "8", "0");
		assertTrue(output.contains("Kein Ergebnis gefunden!"));
	}

	@Test
	public void streetsFileTakesWholeStreetsAndPartsByCornerNameOrId() throws Exception {
		solveTour engine = new solveTour();
		engine.setOSMGraph(resource("town.osm"));
		assertEquals(strings(Arrays.asList("<Alpha Street>(ID:100 : ID:101)", "<Alpha Street>(ID:101 : ID:100)",
				"<Alpha Street>(ID:101 : ID:102)", "<Alpha Street>(ID:102 : ID:101)")),
				strings(engine.loadStreets(write("# a comment\n\nalpha street\n"))));
		assertEquals(strings(Arrays.asList("<Beta Street>(ID:103 : ID:104)", "<Beta Street>(ID:104 : ID:103)")),
				strings(engine.loadStreets(write("Beta Street; Gamma Street; Main Street\n"))));
		assertEquals(strings(Arrays.asList("<Beta Street>(ID:104 : ID:105)", "<Beta Street>(ID:105 : ID:104)")),
				strings(engine.loadStreets(write("Beta Street; ID:104; ID:105\n"))));
		// current OSM node ids are beyond 2^31
		String town = new String(Files.readAllBytes(resource("town.osm").toPath()), StandardCharsets.UTF_8);
		// 50000000105 is greater than 2^31 = 2147483648, so the id must be read as a long.
		engine.setOSMGraph(write(town.replace("\"105\"", "\"50000000105\"")));
		assertEquals(strings(Arrays.asList("<Beta Street>(ID:104 : ID:50000000105)", "<Beta Street>(ID:50000000105 : ID:104)")),
				strings(engine.loadStreets(write("Beta Street; ID:104; ID:50000000105\n"))));
	}

	@Test
	public void streetsFileRefusesUnknownNamesAndTwoFields() throws Exception {
		solveTour engine = new solveTour();
		engine.setOSMGraph(resource("town.osm"));
		assertRefused(engine, "Alpha Street\nNowhere Street\n", "Couldn't find all Names in Graph!");
		assertRefused(engine, "Beta Street; Nowhere Street; Main Street\n", "Couldn't find all Names in Graph!");
		// Two fields are refused, and the message quotes the whole line.
		assertRefused(engine, "Beta Street; Main Street\n", "Wrong format: Beta Street; Main Street");
	}

	/**
	 * loadStreets must throw an IllegalArgumentException with exactly this message; returning
	 * normally fails the test.
	 */
	private static void assertRefused(solveTour engine, String streets, String message) throws Exception {
		try {
			engine.loadStreets(write(streets));
			fail("accepted " + streets);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
