package BSR;

import static BSR.SolveTourTest.SEGMENT;
import static BSR.SolveTourTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Console.capture;
import static testutil.Console.write;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

/**
 * drives the window as its menus and buttons do (needs a display: Xvfb in CI)
 */
public class BSRExplorerTest {
	private BSRExplorer explorer;
	private OSMFrame frame;

	/**
	 * invokeAndWait blocks until the job has run on the event thread, so the checks after each
	 * call see its effects. An exception in the job comes back wrapped in an
	 * InvocationTargetException.
	 */
	private static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/**
	 * Depth-first search, and the first match in child order wins. The text is only compared after
	 * a cast to AbstractButton, so a non-null text needs a button type or the cast fails.
	 */
	private static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** selects the map's edges with this street name, as a user does with the mouse */
	private void select(String street) {
		// The map is the first graph component found in the window.
		mxGraph map = find(frame.getContentPane(), mxGraphComponent.class, null).getGraph();
		List<Object> cells = new ArrayList<Object>();
		for (Object cell : map.getChildCells(map.getDefaultParent()))
			if (((mxCell) cell).isEdge() && street.equals(((mxCell) cell).getValue()))
				cells.add(cell);
		// This replaces the whole selection; a street with no edges leaves it empty.
		map.setSelectionCells(cells.toArray());
	}

	@Test
	public void loadMarkComputeAndLoadOldResult() throws Exception {
		File osm = resource("town.osm"), streets = resource("streets.txt");
		File missing = write("<Delta Street>(ID:105 : ID:102)\n");
		File oldResult = write("<Beta Street>(ID:105 : ID:104)\n<Main Street>(ID:104 : ID:101)\n"
				+ "<Alpha Street>(ID:101 : ID:102)\n");
		onEdt(() -> explorer = new BSRExplorer());
		// The explorer opens its own window and the last frame is taken as it, so no other frame
		// may be opened between these lines.
		Frame[] frames = Frame.getFrames();
		frame = (OSMFrame) frames[frames.length - 1];
		try {
			onEdt(() -> explorer.gotOSMFile(osm));
			assertTrue(explorer.OSMloaded());
			assertFalse(explorer.isReady());

			// an empty selection changes nothing
			onEdt(() -> explorer.newMarkedEdge(Collections.<OSMEdge>emptyList()));
			assertFalse(explorer.isReady());

			onEdt(() -> explorer.gotStreetsFile(streets));
			assertTrue(explorer.isReady());
			assertEquals(7, frame.getMarkedEdges().size());

			onEdt(() -> {
				select("Gamma Street");
				find(frame.getContentPane(), AbstractButton.class, "Mark selected").doClick();
			});
			// Marking Gamma Street adds 2 edges: 7 + 2 = 9.
			assertEquals(9, frame.getMarkedEdges().size());

			// Gamma Street joins all: only Delta Street needs its way back (3 segments)
			String output = capture(() -> explorer.startComputation());
			assertTrue(explorer.solved());
			// 9 marked streets plus the 3 segments of the way back give 12.
			assertEquals(12, frame.getMarkedEdges().size());
			assertTrue(output.contains("isEulerian: true"));
			// The tour is 12 segments long, printed in whole metres.
			assertTrue(output.contains("Gesamte Tourlänge in Meter: " + Math.round(12 * SEGMENT)));

			// old results: one with a segment the map lacks is refused (the streets stay marked),
			// one as solveTour prints it is taken
			onEdt(() -> explorer.gotStreetsFile(streets));
			assertFalse(explorer.solved());
			onEdt(() -> explorer.gotOldResult(missing));
			assertFalse(explorer.solved());
			onEdt(() -> explorer.gotOldResult(oldResult));
			assertTrue(explorer.solved());
			assertEquals(10, frame.getMarkedEdges().size());

			// the tour is shown a street at a time, each on the event thread
			List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
			// Each step of the tour adds a component next to the map, so the listener sees every
			// step.
			find(frame.getContentPane(), mxGraphComponent.class, null).getParent().addContainerListener(new ContainerAdapter() {
				@Override
				public void componentAdded(ContainerEvent e) {
					onEventThread.add(SwingUtilities.isEventDispatchThread());
				}
			});
			onEdt(() -> explorer.showTour());
			// Steps may still arrive after showTour returns; only those added within these 2 s are
			// checked.
			Thread.sleep(2000);
			assertFalse(onEventThread.isEmpty());
			// No step may be added off the event thread.
			assertFalse(onEventThread.contains(false));
		} finally {
			// The window is disposed even when a check fails, so no window is left open for later
			// tests.
			frame.dispose();
		}
	}
}
