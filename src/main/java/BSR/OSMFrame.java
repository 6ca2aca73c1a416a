/*
 * Shows a latitude/longitude window of an OSM graph in a Swing frame drawn with JGraphX, and lets
 * the user pan, zoom, mark edges and replay a tour. The current* bounds are the shared viewport:
 * buttons, text fields and result methods change them, and reloadGraph then rebuilds the whole
 * mxGraph from baseGraph with only the vertices inside that window. Each repaint also rebuilds the
 * maps between cells and nodes or edges, which selection, tooltips and the Debug menu read
 * afterwards. Marked edges are drawn red and the current tour edge green.
 */
package BSR;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.swing.handler.mxRubberband;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jgrapht.Graph;
import org.jgrapht.GraphPath;
import org.jgrapht.alg.DijkstraShortestPath;

public class OSMFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Edge style strings that only change the label font colour: red for marked edges, green for
	 * the tour edge.
	 */
	private static final String COLOR_MARKEDEDGES = "fontColor=#FF0000";
	private static final String COLOR_TOUR = "fontColor=#00FF00";

	/**
	 * Fraction of the viewport's width and height removed (zoom in) or added (zoom out), split
	 * evenly across both sides.
	 */
	private static final double ZOOMVALUE = 0.1;
	/**
	 * Fraction of the viewport's width or height that one arrow press shifts the view by; with a
	 * longitude span of 1.0 the view moves 0.15.
	 */
	private static final double MOVEVALUE = 0.15;

	private Graph<OSMNode, OSMEdge> baseGraph;
	/**
	 * Bounds of every vertex of baseGraph, set by computeGraphInformation and used by "Reset to
	 * Max"; the current* fields below are the part actually shown.
	 */
	private double minLat, maxLat, minLong, maxLong; // min/max of baseGraph lat
														// and long
	private double currentLongMin = 0, currentLongMax = 0, currentLatMin = 0,
			currentLatMax = 0; // current displayed viewport

	/**
	 * Shown with five decimals by displayCurrentLongLatMinMax and parsed back by
	 * loadLongLatValuesFromField, so they both display and set the viewport.
	 */
	private JTextField latMinTF = new JTextField(""), latMaxTF = new JTextField(
			""), lonMinTF = new JTextField(""),
			lonMaxTF = new JTextField("");// TF that display and can change
											// current values
	private JPanel center;

	/**
	 * Edges drawn with COLOR_MARKEDEDGES; setMarkedEdges can replace this with the caller's own
	 * list object.
	 */
	private List<OSMEdge> markedEdges;

	private final BSRExplorer controler;

	// Needed for the display
	private mxGraph visibileGraph;
	/**
	 * Rebuilt on every paintGraph call, so cells from an earlier display are no longer found in
	 * these maps.
	 */
	private Hashtable<mxCell, OSMEdge> mxCellToEdge;
	private HashMap<OSMNode, mxCell> vertexToCell;
	private HashMap<mxCell, OSMNode> mxCelltoVertex;

	// needed for the debug menu and the tour display
	private mxCell start, end;
	/**
	 * Edge currently highlighted by showResultTour; its green style wins over the marked style.
	 */
	private OSMEdge tourEdge;

	/**
	 * initialize graph and display
	 * 
	 * @param name
	 *            Frame title
	 * @param targetGraph
	 *            input graph
	 * @param sizeX
	 *            display horizontal size
	 * @param sizeY
	 *            display vertical size
	 */
	public OSMFrame(String name, Graph<OSMNode, OSMEdge> targetGraph,
			int sizeX, int sizeY, BSRExplorer controlClass) {
		// Order matters: computeGraphInformation fills the text fields before addCenterField runs,
		// because that method clicks "Zoom to Values", which parses those fields and repaints into
		// center.
		super(name);
		this.controler = controlClass;

		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		baseGraph = targetGraph;

		markedEdges = new LinkedList<OSMEdge>();

		setSize(sizeX, sizeY);

		if (baseGraph != null) {
			// With no graph, the viewport stays at zero and paintGraph shows a "Please load OSM
			// File" label.
			computeGraphInformation();
		}

		// LAYOUT PART
		JPanel mainPanel = new JPanel(new BorderLayout());

		// Must exist before addCenterField, since the click fired there repaints into this panel.
		center = new JPanel(new BorderLayout());
		mainPanel.add(center, BorderLayout.CENTER);

		JPanel controlPanel = new JPanel(new BorderLayout());
		addLeftButtons(controlPanel);
		addCenterField(controlPanel);
		addRightButtons(controlPanel);
		mainPanel.add(controlPanel, BorderLayout.SOUTH);
		// here ends layout part
		getContentPane().add(mainPanel);
		this.reloadMenu();
		this.pack();
		setVisible(true);
		// Size is set again after pack, because pack resizes the frame to its components'
		// preferred size.
		setSize(sizeX, sizeY);
	}

	private void addLeftButtons(JPanel controlPanel) {
		JPanel left = new JPanel(new GridLayout(0, 1));

		JButton btnShowSelectedArea = new JButton("Zoom to selected");
		btnShowSelectedArea.addActionListener(this);
		btnShowSelectedArea.setActionCommand("zoomSelected");
		left.add(btnShowSelectedArea);

		JButton btnAddSelectedEdge = new JButton("Mark selected");
		btnAddSelectedEdge.addActionListener(this);
		btnAddSelectedEdge.setActionCommand("mark");
		left.add(btnAddSelectedEdge);

		JButton btnShowMarked = new JButton("Zoom to marked");
		btnShowMarked.addActionListener(this);
		btnShowMarked.setActionCommand("zoomMarked");
		left.add(btnShowMarked);

		controlPanel.add(left, BorderLayout.WEST);
	}

	private void addCenterField(JPanel controlPanel) {
		// A 3-column grid, so the arrow buttons sit around "Reset to Max" in a cross, with empty
		// labels filling the corners, and the bottom row holds zoom out, "Zoom to Values" and zoom
		// in.
		JPanel center = new JPanel(new GridLayout(0, 3));

		Font f = new Font("Dialog", Font.BOLD, 20);
		center.add(new JLabel (""));
		JButton btnUp = new JButton("\u21D1");
		btnUp.addActionListener(this);
		btnUp.setActionCommand("up");
		btnUp.setFont(f);
		center.add(btnUp);
		center.add(new JLabel (""));
		JButton btnleft = new JButton("\u21D0");
		btnleft.addActionListener(this);
		btnleft.setActionCommand("left");
		btnleft.setFont(f);
		center.add(btnleft);
		JButton btnReset = new JButton("Reset to Max");
		btnReset.addActionListener(this);
		btnReset.setActionCommand("reset");
		center.add(btnReset);
		JButton btnRight = new JButton("\u21d2");
		btnRight.addActionListener(this);
		btnRight.setActionCommand("right");
		btnRight.setFont(f);
		center.add(btnRight);
		center.add(new JLabel (""));
		JButton btnDown = new JButton("\u21D3");
		btnDown.addActionListener(this);
		btnDown.setActionCommand("down");
		btnDown.setFont(f);
		center.add(btnDown);
		center.add(new JLabel (""));
		JButton btnZoomOut = new JButton("-");
		btnZoomOut.setActionCommand("zoomOut");
		// WHEN_IN_FOCUSED_WINDOW lets the minus key, on the main keyboard or the keypad, work
		// anywhere in the frame; the action clicks the button so it goes through actionPerformed
		// like a mouse click.
		btnZoomOut.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0), "-");
		btnZoomOut.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), "-");
		btnZoomOut.getActionMap().put("-", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				btnZoomOut.doClick();
			}
		});
		btnZoomOut.addActionListener(this);
		center.add(btnZoomOut);
		JButton btnRepaint = new JButton("Zoom to Values");
		btnRepaint.addActionListener(this);
		btnRepaint.setActionCommand("zoomVal");
		center.add(btnRepaint);
		// Fires actionPerformed with "zoomVal" during construction, loading the fields into the
		// viewport and painting the first display.
		btnRepaint.doClick();
		JButton btnZoomIn = new JButton("+");
		btnZoomIn.setActionCommand("zoomIn");
		// Same key binding as zoom out, for plus on the main keyboard and the keypad.
		btnZoomIn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, 0), "+");
		btnZoomIn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), "+");
		btnZoomIn.getActionMap().put("+", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				btnZoomIn.doClick(); 
			}
		});


		btnZoomIn.addActionListener(this);
		center.add(btnZoomIn);
		controlPanel.add(center, BorderLayout.CENTER);
	}

	private void addRightButtons(JPanel controlPanel) {
		JPanel right = new JPanel(new GridLayout(0, 2));

		right.add(new JLabel("min Lat:"));
		right.add(latMinTF);
		right.add(new JLabel("max Lat:"));
		right.add(latMaxTF);
		right.add(new JLabel("min Long:"));
		right.add(lonMinTF);
		right.add(new JLabel("max Long:"));
		right.add(lonMaxTF);

		controlPanel.add(right, BorderLayout.EAST);
	}

	/**
	 * Fits the viewport to every endpoint of the given edges with 5% padding per side; e.g.
	 * latitudes 50.0 to 50.1 give 49.995 to 50.105. If all endpoints share a latitude, the span is
	 * zero and so is the padding.
	 */
	private void zoomToEdges(List<OSMEdge> list) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLong = Double.MAX_VALUE, maxLong = -Double.MAX_VALUE;
		for (OSMEdge e : list) {
			OSMNode v = baseGraph.getEdgeSource(e);
			// Two passes: the first uses the edge's source, then v is switched to its target for
			// the second.
			for (int i = 0; i < 2; i++) { // get min/max lat and long
				double lat = v.getLatitude(), lon = v.getLongitude();
				if (lat > maxLat)
					maxLat = lat;
				if (lat < minLat)
					minLat = lat;
				if (lon > maxLong)
					maxLong = lon;
				if (lon < minLong)
					minLong = lon;
				v = baseGraph.getEdgeTarget(e);
			}
		}
		currentLatMin = minLat - (maxLat - minLat) * 0.05;
		currentLatMax = maxLat + (maxLat - minLat) * 0.05;
		currentLongMin = minLong - (maxLong - minLong) * 0.05;
		currentLongMax = maxLong + (maxLong - minLong) * 0.05;
		this.displayCurrentLongLatMinMax();
		this.reloadGraph();
	}

	/**
	 * Return list of all selected edges
	 */
	private List<OSMEdge> getSelectedEdges() {
		LinkedList<OSMEdge> list = new LinkedList<OSMEdge>();
		// Nothing selected, or exactly one vertex selected, gives an empty list; otherwise vertex
		// cells are skipped and only edge cells are mapped back to OSMEdges.
		if (visibileGraph.getSelectionCells().length == 0) {
			return list;
		} else if (((mxCell) visibileGraph.getSelectionCell()).isVertex()
				&& visibileGraph.getSelectionCells().length == 1) {
			return list;
		}
		for (Object cell : visibileGraph.getSelectionCells()) {
			mxCell c = (mxCell) cell;
			if (c.isEdge()) {
				OSMEdge edge = mxCellToEdge.get(cell);
				if (edge == null)
					System.out.println("EDGE IS NOT IN LIST! OSMFRAME");
				else
					list.add(edge);
			}
		}
		return list;
	}

	public void loadLongLatValuesFromField() {
		try {
			// All four values are parsed before any field is assigned, so one unparsable field
			// leaves the whole viewport unchanged.
			double latMax = new Double(latMaxTF.getText()), latMin = new Double(latMinTF.getText()),
					longMax = new Double(lonMaxTF.getText()), longMin = new Double(lonMinTF.getText());
			this.currentLatMax = latMax;
			this.currentLatMin = latMin;
			this.currentLongMax = longMax;
			this.currentLongMin = longMin;
		} catch (Exception e) {
			// tried to parse a string to double. Input is probably wrong so
			// nothing happens
		}
	}

	/*
	 * reloads and paints graph inkl. marked edges
	 */
	public void reloadGraph() {
		// Builds the new component at the current size of center before swapping it in; revalidate
		// makes Swing lay out the replaced child.
		JComponent gc = this.paintGraph(center.getSize());
		center.removeAll();
		center.add(gc, BorderLayout.CENTER);
		center.revalidate();
	}

	/*
	 * builds the graph component for the current viewport
	 */
	private JComponent paintGraph(Dimension dimension) {
		// Without a graph, a centered message panel is returned instead of a graph component.
		if (baseGraph == null) {
			JPanel p = new JPanel(new BorderLayout());
			JLabel label = new JLabel("Please load OSM File");
			label.setHorizontalAlignment(SwingConstants.CENTER);
			p.add(label, BorderLayout.CENTER);
			return p;
		}

		// A fresh mxGraph each time; its tooltip gives id, latitude and longitude for vertex cells
		// and nothing for edges.
		visibileGraph = new mxGraph() {
			@Override
			public String getToolTipForCell(Object cell) {
				mxCell c = (mxCell) cell;
				if (c.isEdge()) {
					return "";
				} else {
					return "id: "
							+ mxCelltoVertex.get(c).getId()
							+ " lat:"
							+ mxCelltoVertex.get(c).getLatitude()
							+ " long:"
							+ mxCelltoVertex.get(c).getLongitude();
				}
			}
		};
		mxStylesheet stylesheet = visibileGraph.getStylesheet();
		Hashtable<String, Object> style = new Hashtable<String, Object>();
		// The "ROUNDED" style draws vertices as ellipses that cannot be moved or edited; every
		// vertex inserted below uses it.
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		style.put(mxConstants.STYLE_EDITABLE, 0);
		style.put(mxConstants.STYLE_FONTCOLOR, "#774400");

		stylesheet.putCellStyle("ROUNDED", style);
		// beginUpdate/endUpdate batch all inserts into one model change; the finally block ends
		// the batch even if an insert throws.
		visibileGraph.getModel().beginUpdate();
		try {
			Object parent = visibileGraph.getDefaultParent();
			start = end = null; // the cells of the old display are gone

			vertexToCell = new HashMap<OSMNode, mxCell>(baseGraph.vertexSet()
					.size());
			mxCelltoVertex = new HashMap<mxCell, OSMNode>(baseGraph.vertexSet()
					.size());

			// insert vertices
			mxCell c;
			// Scrollbar width plus 10 pixels is taken off the panel's width and height so the
			// scaled graph fits beside the scrollbars; e.g. a width of 17 gives 27.
			int scrollpane = Integer.parseInt(UIManager.getDefaults().get(
					"ScrollBar.width") + "") + 10;// width of the java vertical
													// and horizontal scrollbar
			for (OSMNode vertex : baseGraph.vertexSet()) {
				// Latitude grows upward but pixel y grows downward, so y is measured from
				// currentLatMax. Example: latitudes 50.00 to 50.01, vertex at 50.005, height 600
				// and scrollpane 27 give yPos = 0.5 * 573 = 286.5.
				if (vertexInRange(vertex)) {
					// y in graph = (max latval - v.lat) / (max latval - min
					// latval) * (max pixel val - min pixel val)
					double yPos = (currentLatMax - vertex.getLatitude())
							/ (currentLatMax - currentLatMin)
							* (dimension.getHeight() - scrollpane);
					// x in graph
					double pixelPerLon = (dimension.getWidth() - scrollpane)
							/ (currentLongMax - currentLongMin);
					double xPos = (vertex.getLongitude() - currentLongMin)
							* pixelPerLon;

					// Each vertex is a 20x20 cell with no label whose top-left corner is at the
					// computed position.
					c = (mxCell) visibileGraph.insertVertex(parent, null, "",
							xPos, yPos, 20, 20, "ROUNDED");
					vertexToCell.put(vertex, c);
					mxCelltoVertex.put(c, vertex);
				}
			}
			// insert edges
			mxCellToEdge = new Hashtable<mxCell, OSMEdge>();
			for (OSMEdge edge : baseGraph.edgeSet()) {
				OSMNode source = baseGraph.getEdgeSource(edge);
				OSMNode target = baseGraph.getEdgeTarget(edge);
				// An edge is drawn only when both endpoints are in range, which guarantees
				// vertexToCell holds cells for both of them.
				if (vertexInRange(source) && vertexInRange(target)) {
					mxCell newEdge;
					// Style precedence: the tour edge first, then marked edges, then the default
					// style.
					if (edge.equals(this.tourEdge)) {
						newEdge = (mxCell) visibileGraph.insertEdge(parent,
								null, edge.getName(), vertexToCell.get(source),
								vertexToCell.get(target), COLOR_TOUR);
					} else if (markedEdges.contains(edge)) {
						newEdge = (mxCell) visibileGraph.insertEdge(parent,
								null, edge.getName(), vertexToCell.get(source),
								vertexToCell.get(target), COLOR_MARKEDEDGES);
					} else {
						newEdge = (mxCell) visibileGraph.insertEdge(parent,
								null, edge.getName(), vertexToCell.get(source),
								vertexToCell.get(target), "");
					}
					mxCellToEdge.put(newEdge, edge);
				}
			}
		} finally {
			visibileGraph.getModel().endUpdate();

		}
		// Runs after the batch so parallel edges between the same two vertices are spread apart
		// instead of overlapping.
		new mxParallelEdgeLayout(visibileGraph).execute(visibileGraph
				.getDefaultParent());
		visibileGraph.setCellsEditable(false);
		visibileGraph.setCellsDisconnectable(false);
		visibileGraph.setCellsResizable(false);
		visibileGraph.setCellsBendable(false);
		visibileGraph.setCellsMovable(false);
		visibileGraph.setVertexLabelsMovable(false);
		visibileGraph.setEdgeLabelsMovable(false);
		// The graph is read-only: no moving, resizing, bending, disconnecting or editing.
		visibileGraph.setEnabled(false);
		mxGraphComponent graphComponent = new mxGraphComponent(visibileGraph);
		// Adds a rubberband to the component for dragging a selection box.
		new mxRubberband(graphComponent);
		graphComponent.setDragEnabled(false);
		graphComponent.setToolTips(true);
		return graphComponent;
	}

	/*
	 * checks if vertex is in current lat/long range returns true if vertex is
	 * in range
	 */
	private boolean vertexInRange(OSMNode vertex) {
		// Bounds are inclusive, so a vertex lying exactly on the viewport border is drawn.
		double lat = vertex.getLatitude();
		double lon = vertex.getLongitude();
		if (lat >= currentLatMin && lat <= currentLatMax
				&& lon >= currentLongMin && lon <= currentLongMax) {
			return true;
		} else {
			return false;
		}
	}

	private void computeGraphInformation() {
		// Starts from the extreme doubles so the first vertex sets every bound; an empty graph
		// leaves these extremes in place.
		minLat = Double.MAX_VALUE;
		maxLat = -Double.MAX_VALUE;
		minLong = Double.MAX_VALUE;
		maxLong = -Double.MAX_VALUE;
		for (OSMNode v : baseGraph.vertexSet()) {
			double lat = v.getLatitude();
			double lon = v.getLongitude();
			if (lat > maxLat)
				maxLat = lat;
			if (lat < minLat)
				minLat = lat;
			if (lon > maxLong)
				maxLong = lon;
			if (lon < minLong)
				minLong = lon;
		}
		// The viewport starts at the full extent of the graph, with no padding.
		currentLongMin = minLong;
		currentLongMax = maxLong;
		currentLatMin = minLat;
		currentLatMax = maxLat;
		this.displayCurrentLongLatMinMax();
	}

	private void displayCurrentLongLatMinMax() {
		DecimalFormat df = new DecimalFormat("0.00000");
		latMinTF.setText(df.format(currentLatMin));
		latMaxTF.setText(df.format(currentLatMax));
		lonMinTF.setText(df.format(currentLongMin));
		lonMaxTF.setText(df.format(currentLongMax));
	}

	public void setMarkedEdges(List<OSMEdge> list) {
		if (list != null) {
			// Stores the caller's list itself, not a copy; null is ignored and the old list is
			// kept.
			markedEdges = list;
		}
	}

	public List<OSMEdge> getMarkedEdges() {
		return markedEdges;
	}

	public void addToMarkedEdges(List<OSMEdge> list) {
		if (list != null) {
			markedEdges.addAll(list);
		}
	}

	/**
	 * Replaces the graph and resets the viewport to its full extent; markedEdges and tourEdge are
	 * left as they are.
	 */
	public void newGraph(Graph<OSMNode, OSMEdge> targetGraph) {
		this.baseGraph = targetGraph;
		this.computeGraphInformation();
		this.reloadGraph();
	}

	public void showResult(List<OSMEdge> result) {
		// Appends to the marked edges and then zooms to all of them, not only to the new result.
		markedEdges.addAll(result);
		this.zoomToEdges(markedEdges);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each branch only changes the viewport or the marks; the shared reloadGraph and field
		// refresh at the end apply them. Only the "zoomMarked" early return skips that step, and
		// zoomToEdges paths repaint twice.
		if (e.getActionCommand().equals("zoomSelected")) {
			List<OSMEdge> edges = this.getSelectedEdges();
			if (edges.size() > 0)
				this.zoomToEdges(edges);
		} else if (e.getActionCommand().equals("mark")) {
			// The selection goes to the controller instead of being added here.
			controler.newMarkedEdge(this.getSelectedEdges());
		} else if (e.getActionCommand().equals("zoomMarked")) {
			if (baseGraph == null || markedEdges.size() == 0) {
				return;
			}

			this.zoomToEdges(markedEdges);
		} else if (e.getActionCommand().equals("zoomVal")) {
			// Copies the typed values into the viewport; the repaint at the end shows them.
			this.loadLongLatValuesFromField();
		} else if (e.getActionCommand().equals("reset")) {
			
			// The full bounds are written at full precision rather than the five-decimal format,
			// then read back in like a "Zoom to Values" click.
			latMinTF.setText("" + minLat);
			latMaxTF.setText("" + maxLat);
			lonMinTF.setText("" + minLong);
			lonMaxTF.setText("" + maxLong);
			
			loadLongLatValuesFromField();
		} else if (e.getActionCommand().equals("right")){
			double amount = (currentLongMax - currentLongMin) * MOVEVALUE;
			currentLongMin += amount;
			currentLongMax += amount;
		} else if (e.getActionCommand().equals("left")){
			double amount = (currentLongMax - currentLongMin) * MOVEVALUE;
			currentLongMin -= amount;
			currentLongMax -= amount;
		} else if (e.getActionCommand().equals("up")){
			double amount = (currentLatMax - currentLatMin) * MOVEVALUE;
			currentLatMin += amount;
			currentLatMax += amount;
		} else if (e.getActionCommand().equals("down")){
			double amount = (currentLatMax - currentLatMin) * MOVEVALUE;
			currentLatMin -= amount;
			currentLatMax -= amount;
		} else if (e.getActionCommand().equals("zoomIn")){
			// Each side moves in by half of ZOOMVALUE: a width of 1.0 becomes 0.9. Zoom out then
			// widens 0.9 to 0.99, so the two are not exact inverses.
			double currentWidth = currentLongMax - currentLongMin;
			double currentHeight = currentLatMax - currentLatMin;
			currentLongMin += currentWidth * ZOOMVALUE / 2;
			currentLongMax -= currentWidth * ZOOMVALUE / 2;
			currentLatMin += currentHeight * ZOOMVALUE / 2;
			currentLatMax -= currentHeight * ZOOMVALUE / 2;
		} else if (e.getActionCommand().equals("zoomOut")){
			double currentWidth = currentLongMax - currentLongMin;
			double currentHeight = currentLatMax - currentLatMin;
			currentLongMin -= currentWidth * ZOOMVALUE / 2;
			currentLongMax += currentWidth * ZOOMVALUE / 2;
			currentLatMin -= currentHeight * ZOOMVALUE / 2;
			currentLatMax += currentHeight * ZOOMVALUE / 2;
		}

		this.reloadGraph();
		this.displayCurrentLongLatMinMax();
	}

	/**
	 * Reads one edge per line: the text up to '(' plus four more characters is skipped, the first
	 * id runs to the first ':', and the second id runs from the last ':' to just before the last
	 * character.
	 */
	public List<OSMEdge> loadAndShowResult(File resultFile) {
		LinkedList<OSMEdge> result = new LinkedList<OSMEdge>();
		try (BufferedReader br = new BufferedReader(new FileReader(resultFile))) {
			String line = br.readLine();
			while (line != null) {
				line = line.substring(line.indexOf('(') + 4);
				long id1 = Long
						.parseLong(line.substring(0, line.indexOf(':')).trim());
				long id2 = Long.parseLong(line.substring(
						line.lastIndexOf(':') + 1, line.length() - 1).trim());

				// Looks the edge up through new OSMNode objects built from the ids alone.
				OSMEdge e = baseGraph.getEdge(new OSMNode(id1), new OSMNode(id2));
				if (e == null) {
					System.out.println("WORNG FORMAT, couldnt find edge!");
					// A missing edge is handled like a parse error, so control goes to the catch
					// block.
					throw new Exception();
				}
				System.out.println("load: " + e);

				markedEdges.add(e);
				result.add(e);
				line = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removes from the end of markedEdges as many entries as this call added, so a failing
			// file adds no edges at all. If the file cannot be opened, result is empty and this
			// clears nothing.
			markedEdges.subList(markedEdges.size() - result.size(), markedEdges.size()).clear();
			result.clear();
		}
		this.reloadGraph();
		return result;
	}

	/**
	 * A background thread waits 500 ms, then posts each tour edge in order to the Swing event
	 * thread one second apart; tourEdge keeps the last edge once the loop ends.
	 */
	public void showResultTour(final GraphPath<OSMNode, OSMEdge> tour) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					for (final OSMEdge e : tour.getEdgeList()) {
						// Setting tourEdge and repainting happen on the event thread, so the
						// sleeping thread never touches Swing components directly.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								tourEdge = e;
								showGraphAround(baseGraph.getEdgeSource(tourEdge));
							}
						});
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	private void showGraphAround(OSMNode v) {
		// Centres a square window 0.008 degrees wide on the node, whatever the previous zoom was.
		this.currentLatMin = v.getLatitude() - 0.004;
		this.currentLatMax = v.getLatitude() + 0.004;
		this.currentLongMin = v.getLongitude() - 0.004;
		this.currentLongMax = v.getLongitude() + 0.004;
		this.reloadGraph();
		this.displayCurrentLongLatMinMax();
	}

	public void reloadMenu() {
		// The menu bar from OSMMenuBar, with a Debug menu appended for choosing two cells and
		// testing whether they are connected.
		JMenuBar menuBar = new OSMMenuBar(this.controler);
		
		/*
		 * Debug menu
		 */
		JMenu debugMenu = new JMenu("Debug");

		JMenuItem menuStartSolver = new JMenuItem("Set Current as Start");
		menuStartSolver.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				Object[] selectionCells = visibileGraph.getSelectionCells();
				if (selectionCells.length != 0) {
					// Keeps only the first selected cell, which can be a vertex or an edge; the
					// printout shows an edge only when that cell is an edge.
					start = (mxCell) selectionCells[0];
				}
				System.out.println("set start : "
						+ (start == null ? null : mxCellToEdge.get(start)));
			}
		});
		debugMenu.add(menuStartSolver);

		JMenuItem menuEndSolver = new JMenuItem("Set Current as End");
		menuEndSolver.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				Object[] selectionCells = visibileGraph.getSelectionCells();
				if (selectionCells.length != 0) {
					end = (mxCell) selectionCells[0];
				}
				System.out.println("set end : "
						+ (end == null ? null : mxCellToEdge.get(end)));
			}
		});
		debugMenu.add(menuEndSolver);

		JMenuItem menuStartShorestPath = new JMenuItem("Is Connected?");
		menuStartShorestPath.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Both cells must have been chosen since the last repaint, because paintGraph sets
				// them back to null.
				if (start == null || end == null) {
					System.out.println("Choose start and end!");
					return;
				}
				OSMNode from;
				// An edge stands for its source node; a vertex cell stands for its own node.
				if (start.isEdge()) { // use the source node of the selected edge
					from = baseGraph.getEdgeSource(mxCellToEdge.get(start));
				} else {
					from = mxCelltoVertex.get(start);
				}
				OSMNode to;
				if (end.isEdge()) {
					if (mxCellToEdge.get(end) == null) {
						System.out.println("END IS NO EDGE?!?");
						return;
					} else {
						to = baseGraph.getEdgeSource(mxCellToEdge.get(end));
					}
				} else {
					to = mxCelltoVertex.get(end);
				}
				// Dijkstra over the whole baseGraph, not just the visible part; a null path means
				// the two nodes are not connected.
				if (new DijkstraShortestPath<OSMNode, OSMEdge>(baseGraph, from, to)
						.getPath() != null) {
					System.out.println("Path exist! " + mxCellToEdge.get(start)
							+ " - " + mxCellToEdge.get(end));
				} else {
					System.out.println("NO PATH! " + mxCellToEdge.get(start)
							+ " - " + mxCellToEdge.get(end));
				}
			}
		});
		debugMenu.add(menuStartShorestPath);

		menuBar.add(debugMenu);

		// Replaces any earlier menu bar, so calling reloadMenu again builds a fresh one.
		setJMenuBar(menuBar);
	}

}
