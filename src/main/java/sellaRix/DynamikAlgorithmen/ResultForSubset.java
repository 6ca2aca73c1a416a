package sellaRix.DynamikAlgorithmen;

import debug_help.DebugManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

/**Diese Klasse erzeugt und speichert Teilergebnisse sowie das minimalste Teilergebnis eines Subsets;
 * @param <V> Der Datentyp der Knoten 
 *  */
public class ResultForSubset<V>{
	
	//nichtsortierte liste aller resultaten, gruppiert nach Zielknoten
	private LinkedList<LinkedList<Result<V>>> resultList;
	/**
	 * Cheapest closing result so far. Its value already includes the direct edge from its
	 * from-vertex to its to-vertex. Stays null until a result with such an edge is added.
	 */
	private Result<V> min;
	
	static class Result<V>{//now we can access the Result-Objects from outside	
		private final VertexWithComponent<V> from;
		private final VertexWithComponent<V> to;
		private double value;
		private LinkedList<? extends DefaultEdge> edges;
		
		/**
		 * Ein Ergebnis ohne Kanten;
		 * Nur für intern;
		 * @param from
		 * @param to
		 * @param value
		 */
		public Result(VertexWithComponent<V> from,VertexWithComponent<V> to, double value){
			this.from = from;
			this.to = to;
			this.value = value;
			edges = new LinkedList<>();
		}
		/**
		 * Ein Ergebnis mit übergebener Lister von Kanten;
		 * Nur für Intern;  
		 * @param from
		 * @param to
		 * @param value
		 * @param list
		 */
		public Result(VertexWithComponent<V> from, VertexWithComponent<V> to, double value, LinkedList<? extends DefaultEdge> list){
			this.from = from;
			this.to = to;
			this.value = value;
			this.edges = list;
		}
		
		/**
		 * @return the {@link #from from}
		 */
		public VertexWithComponent<V> getFrom() {
			return from;
		}
		/**
		 * @return the {@link #to to}
		 */
		public VertexWithComponent<V> getTo() {
			return to;
		}
		/**
		 * @return the {@link #value value}
		 */
		public double getValue() {
			return value;
		}
		/**
		 * @return the {@link #edges edges}
		 */
		public LinkedList<? extends DefaultEdge> getEdges() {
			return edges;
		}
		
		public String toString(){
			return "(From:"+from+" To:"+to+" Val:"+value+")";
		}
		
		
		
	}
	
	/**
	 * Erzeug ein ResultForSubset ohne Einträge;
	 */
	public ResultForSubset(){
		resultList = new LinkedList<>();
		min = null;	
	}

	/**erzeugt ein ResultForSubset mit einer ersten Komponente
	 * - Einen Eintrag von der Position zur Position 
	 *
	 * @param component
	 * @param graph
	 */
	public <E extends DefaultEdge>ResultForSubset(CopyOfComponent<V> component,DirectedWeightedMultigraph<V, E> graph){
		resultList = new LinkedList<>();
		// Balanced component: one group per vertex, each holding a zero-cost result from the
		// vertex to itself.
		if(!component.isUnbalanced()){
			for(V vertex : component.getComponent()){
				VertexWithComponent<V> v = new VertexWithComponent<>(vertex, component.getNumber());
				LinkedList<Result<V>> list = new LinkedList<>();
				list.add(new Result(v, v, 0));
				resultList.add(list);
			}
		}else { //unbalance
			// Unbalanced component: a single group holding one zero-cost result from the positive
			// to the negative vertex.
			resultList.add(new LinkedList<>()); 


			VertexWithComponent<V> from = new VertexWithComponent<>(component.getPositiveVertex(), component.getNumber());
			VertexWithComponent<V> to   = new VertexWithComponent<>(component.getNegativeVertex(), component.getNumber());
			
			resultList.getFirst().add(new Result(from,to, 0));
			LinkedList<DefaultEdge> edges = new LinkedList<>();
			edges.add(graph.getEdge(component.getPositiveVertex(), component.getNegativeVertex()));
			// min is set only when a direct positive-to-negative edge exists. Its value is then
			// that edge's weight, while the table entry keeps 0.
			if(edges.getFirst() != null)
				min =  new Result<>(from, to, getEdgeWeight(graph, from,to ), edges);
		
		}

	}
	/**Fügt einen Eintrag eines Teilergebnisses einem Set hinzu. Anfangsknoten zum eigenen 
	 * Update von min. min = min(this.value, other.value)    
	 * @param res
	 */
	public <E extends DefaultEdge>void addToTable(Result<V> res,DirectedWeightedMultigraph<V, E> g){
		// Non-finite values and Double.MAX_VALUE are rejected, so the sums with edge weights below
		// stay finite.
		if(res.getValue() == Double.MAX_VALUE || Double.isNaN(res.getValue()) || Double.isInfinite(res.getValue()) )
			throw new IllegalArgumentException(res.toString());
		
		
		// Results are grouped by target, and every group holds at least one result;
		// getListOfTarget relies on that.
		int place = getListOfTarget(res.to);
		
		if(place == -1){
			LinkedList<Result<V>> newlist = new LinkedList<>();
			newlist.add(res);
			resultList.add(newlist);
		}else{
			// A second result with the same from and to (component numbers included) is an error,
			// not a replacement.
			for(Result<V> r:resultList.get(place)){
				if(r.getFrom().equals(res.from) && r.getTo().equals(res.to)){
					throw new IllegalArgumentException("TWICE!");
				}
			}
			resultList.get(place).add(res);
		}
		DebugManager.printDebug("Created&added result: "+res,"dynamik",3);
		
		// Results that end where they start never become min. The strict comparison keeps the
		// earlier result on ties. Example: value 3 plus an edge of weight 2 gives 5, which
		// replaces min only if min is above 5.
		if(!res.getFrom().equals(res.getTo()) && (min == null || min.getValue() > res.getValue()+getEdgeWeight(g,res.getFrom(),res.getTo()))){
			
			// Copy, so appending the closing edge does not change the list held by res.
			LinkedList<DefaultEdge> edges = new LinkedList<>(res.getEdges());
			E e = g.getEdge(res.getFrom().getVertex(),res.getTo().getVertex());
			// Without a direct edge the candidate weight is infinite, and min stays unchanged.
			if(e!= null){
				edges.add(e);
				min = new Result<>(res.getFrom(), res.getTo(), res.getValue()+getEdgeWeight(g, res.getFrom(), res.getTo()), edges);
				DebugManager.printDebug("New Min: "+min, "dynamik", 3);
				}
				
			}
	}
	/**
	 * Linear scan over the groups, comparing the target of each group's first entry.
	 */
	private int getListOfTarget(VertexWithComponent<V> to){//gibt die position im array zurück falls es eins gibt ;-1 falls es keins vorher gab
		for(int i=0;i<resultList.size();i++){
			if(resultList.get(i).getFirst().getTo().equals(to))
				return i;
		} 
		return -1;
	}

	/**Gibt das Minumum dieses Subset zurück;bei mehreren minima wird nur dasjenige zurück gegeben,dass zuerst eingelesen wurde;
	 * @return {@link #Result Result}
	 */
	public Result<V> getMin() {
		return min;
	}
	/**
	 * @return {@link #LinkedList resultList}
	 */
	public LinkedList<LinkedList<Result<V>>> getAllResultsSortedByEndingVertex() {
		return resultList;
	}
	public List<Result<V>> getAllResults(){
		
		LinkedList<Result<V>> res = new LinkedList<>();
		for (LinkedList<Result<V>> list: resultList){
			res.addAll(list);
		}
		return res;
	}
	/**
	 * Generate About the Instanzen in the Table
	 */
	public String toString(){
		
		String s="";
		for(LinkedList<Result<V>> sl : resultList){
			for(Result<V> res : sl){
				s +="("+"From:"+res.from+" To:"+res.to+" Val:"+res.value+"),";
			}
		}
		if(s.isEmpty())
			return s;
		// Drops the trailing comma.
		return s.substring(0, s.length()-1);
		}
	
	/**
	 * @param <E>
	 * @param graph zugehöriger Graph
	 * @param from
	 * @param to
	 * @return Itemgewicht {@link #from from} nach {@link#to to}, 0 wenn from.equals(to);
	 * 			Kosten wenn from und to verbunden, unendlich wenn nicht
	 */
	private <E> double getEdgeWeight(DirectedWeightedMultigraph<V,E> graph, VertexWithComponent<V> from, VertexWithComponent<V> to) {
		// Compares plain vertices, so equal vertices in different components cost 0.
		if(from.getVertex().equals(to.getVertex())){
			return 0.0;
		}
		
		E e = graph.getEdge(from.getVertex(), to.getVertex());
		if (e != null){
			return graph.getEdgeWeight(e);
		}
		return Double.POSITIVE_INFINITY;
	}
	
		public String printDouble(){
			// Counts ordered pairs of entries with equal from and to vertices (components ignored)
			// but different values, so each such pair is counted twice.
			int out = 0;
			for(int i = 0; i < resultList.size();i++){
				for (int j = 0; j < resultList.get(i).size(); j++) {
					Result<V> result = resultList.get(i).get(j);
					for(int k = 0; k < resultList.size();k++){
						for (int k2 = 0; k2 < resultList.get(k).size(); k2++) {
							if(!(i == k && j == k2)){
								Result<V> result2 = resultList.get(k).get(k2);
								if(result.getFrom().getVertex().equals(result2.getFrom().getVertex()))
										if(result.getTo().getVertex().equals(result2.getTo().getVertex()))
											if(result.getValue() != result2.getValue()){
												out++;
										}
							}
						}
					}
				}
			}
			return "Doppelte Einträge: "+out;
		}
}
