package BSR;

/**
 * a node of the OSM map, equal to another node with the same id
 */
public class OSMNode {
	private final long id;
	private double latitude;
	private double longitude;

	public OSMNode(double longitude, double latitude, long id) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.id = id;
	}

	/**
	 * only for lookups by id
	 */
	public OSMNode(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OSMNode && ((OSMNode) o).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	/**
	 * read back by OSMFrame.loadAndShowResult and the streets file ("ID:xyz")
	 */
	@Override
	public String toString() {
		return "ID:" + id;
	}
}
