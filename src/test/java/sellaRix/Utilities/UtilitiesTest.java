/*
 * Exercises the utility classes on small directed multigraphs built through graph(). It covers
 * shortest paths over parallel edges, CPU time counted up to an interrupt, and graphs read from
 * matrix files, from their printed form and from windy-graph files. It also covers a cache whose
 * waiter is woken when its element is pushed out, and the Swing frame that draws a graph.
 */
package sellaRix.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testutil.Console.write;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jgrapht.GraphPath;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

public class UtilitiesTest {

	private static DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> graph() {
		return new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
	}

	@Test
	public void shortestPathsUseTheCheapestParallelEdge() {
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> g = graph();
		for (int v = 0; v < 3; v++)
			g.addVertex(v);
		// There are two parallel arcs 0->1, of weight 5 and 2, so the cheapest path 0->2 costs 2 +
		// 1 = 3 and must use the weight-2 arc.
		g.addEdge(0, 1, 5);
		DefaultWeightedEdge cheap = g.addEdge(0, 1, 2);
		DefaultWeightedEdge second = g.addEdge(1, 2, 1);

		myFloydWarshall<Integer, DefaultWeightedEdge> paths = new myFloydWarshall<>(g, true);
		assertEquals(3, paths.getshortestPathValue(0, 2), 0);
		GraphPath<Integer, DefaultWeightedEdge> path = paths.getShortestPath(0, 2);
		assertEquals(3, path.getWeight(), 0);
		assertEquals(Arrays.asList(cheap, second), path.getEdgeList());
		assertEquals(0, paths.getshortestPathValue(1, 1), 0);

		// nothing leads back to 0
		assertEquals(Double.POSITIVE_INFINITY, paths.getshortestPathValue(2, 0), 0);
		assertNull(paths.getShortestPath(2, 0));
		assertTrue(paths.impossiblePathExists());
		// With 2->0 added, every vertex reaches every other through 0->1->2->0.
		g.addEdge(2, 0, 1);
		assertFalse(new myFloydWarshall<>(g, true).impossiblePathExists());
	}

	@Test
	public void threadTimesCountsTheWorkUpToInterrupt() {
		// one sample a minute: only the sample interrupt() takes sees the work
		ThreadTimes timer = new ThreadTimes(60000);
		timer.start();
		// Spins for 0.3 s of wall time, which the check expects to find counted as between 0.2 s
		// and 2 s of CPU time.
		long end = System.nanoTime() + 300000000L;
		while (System.nanoTime() < end)
			;
		timer.interrupt();
		long cpu = timer.getTotalCpuTime();
		assertTrue("counted " + cpu, cpu >= 200000000L && cpu < 2000000000L);
	}

	@Test
	public void multigraphIsReadFromAFileAndFromItsPrintedForm() throws Exception {
		// a row a vertex: weight/count of its edges to each other vertex (weight 0: none)
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> complete = graph(), real = graph();
		// The rows give 0->1 weight 2 count 1, then 1->0 weight 1 count 0 and 1->2 weight 3 count
		// 2, then 2->1 weight 4 count 1. complete keeps each weighted pair once, while real
		// repeats it count times, so 1->0 is absent from real and 1->2 appears twice.
		SimpleMultigraphIO.loadGraph(write("3\n0 2/1 0/0\n1/0 0 3/2\n# comment\n0/0 4/1 0\n").getPath(), complete,
				real);
		assertEquals("([0, 1, 2], [(0,1):2.0, (1,0):1.0, (1,2):3.0, (2,1):4.0])", complete.toString());
		assertEquals("([0, 1, 2], [(0,1):2.0, (1,2):3.0, (1,2):3.0, (2,1):4.0])", real.toString());

		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> complete2 = graph(), real2 = graph();
		// real's string comes first and complete's second; parsing them back must rebuild both
		// graphs exactly.
		SimpleMultigraphIO.loadGraphfromString(real.toString(), complete.toString(), complete2, real2);
		assertEquals(complete.toString(), complete2.toString());
		assertEquals(real.toString(), real2.toString());
	}

	@Test
	public void malformedGraphStringsAreRefused() {
		// The three strings lack the outer parentheses, have x in place of the colon, and name an
		// arc to vertex 5, which is outside the vertex list.
		for (String malformed : new String[] { "[0, 1], [(0,1):1.0]", "([0, 1], [(0,1)x1.0])", "([0, 1], [(0,5):1.0])" }) {
			try {
				SimpleMultigraphIO.loadGraphfromString(malformed, malformed, graph(), graph());
				fail("accepted " + malformed);
			} catch (NumberFormatException e) {
				// refused
			}
		}
	}

	@Test
	public void windyGraphGivesEachRequiredArcWithItsCost() throws Exception {
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> complete = graph(), real = graph();
		// Vertices numbered from 1 in the file become 0-based, and each required arc takes the
		// first of its two costs, 5 and 4.
		SimpleMultigraphIO.loadWindyGraph(write("NOMBRE : three\nCOMENTARIO : two arcs\nVERTICES :3\n"
				+ "LISTA_ARISTAS_REQ :\n   (1,2)   coste   5  7\n   (2,3)   coste   4  6\nLISTA_ARISTAS_NOREQ :\n").getPath(),
				complete, real);
		assertEquals("([0, 1, 2], [(0,1):5.0, (1,2):4.0])", real.toString());
		assertEquals(real.toString(), complete.toString());
	}

	@Test
	public void waiterOnACachedElementGetsNullWhenItIsPushedOut() throws Exception {
		DynamikCache<String> cache = new DynamikCache<>(2);
		cache.add("a");
		String[] got = { "not yet" };
		Thread waiter = new Thread(() -> got[0] = cache.waitAndGet("a"));
		waiter.start();
		// Waits until the thread blocks inside waitAndGet, so that a is pushed out while the
		// thread waits.
		while (waiter.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		cache.add("b");
		cache.add("c");
		// The time bound turns a waiter that is never woken into a failed assertion instead of a
		// hung test.
		waiter.join(5000);
		assertFalse("still waiting", waiter.isAlive());
		assertNull(got[0]);
	}

	@Test
	public void graphFrameShowsVerticesAndWeightedEdges() {
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> g = graph();
		for (int v = 0; v < 3; v++)
			g.addVertex(v);
		g.addEdge(0, 1, 2);
		g.addEdge(0, 1, 2);
		g.addEdge(1, 2, 7);
		// The two equal arcs 0->1 are expected to appear as a single label, "2 x 2.0 (0 -> 1)".
		GraphFrame frame = new GraphFrame("graph", g, 400, 400);
		try {
			assertTrue(frame.isVisible());
			mxGraph shown = ((mxGraphComponent) frame.getContentPane().getComponent(0)).getGraph();
			List<Object> labels = new ArrayList<Object>();
			for (Object cell : shown.getChildCells(shown.getDefaultParent()))
				labels.add(shown.getModel().getValue(cell));
			assertTrue(labels.toString(), labels.containsAll(Arrays.asList(0, 1, 2, "2 x 2.0 (0 -> 1)", "7.0 (1 -> 2)")));
		} finally {
			// Closes the window even when an assertion fails.
			frame.dispose();
		}
	}
}
