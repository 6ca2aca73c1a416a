package sellaRix.DynamikAlgorithmen;

/**
 * Implementiert Knoten mit der Component
 *
 */
public class VertexWithComponent<V> {
	private V vertex;
	private int component;
	
	/**
	 *
	 * Konstruktor
	 * @param vertex
	 * @param component
	 */
	public VertexWithComponent(V vertex,int component){
		this.vertex = vertex;
		this.component = component;
		
	}
	/**
	 * @return the {@link #vertex vertex}
	 */
	public V getVertex() {
		return vertex;
	}

	/**
	 * @return the {@link #component component}
	 */
	public int getComponent() {
		return component;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o){
		if(o instanceof VertexWithComponent<?>){
			// The same vertex in two different components gives two distinct keys.
			if(this.vertex.equals(((VertexWithComponent<?>)o).getVertex()) && this.component == ((VertexWithComponent<?>)o).getComponent())
				return true;
			return false;
		}
		return false;
	}

	@Override
	public int hashCode(){
		// Uses both fields that equals compares, so equal objects hash alike.
		return vertex.hashCode() * 31 + component;
	}
	
	public String toString(){
		return vertex.toString()+"_C"+component;
	}
}
