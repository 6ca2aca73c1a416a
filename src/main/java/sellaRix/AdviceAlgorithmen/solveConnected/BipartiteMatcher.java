package sellaRix.AdviceAlgorithmen.solveConnected;

import java.util.Arrays;

/**
 * perfect matching of maximum weight in the complete bipartite graph n x n
 * (Hungarian method on the costs -weight, O(n^3)).
 * A weight of -Infinity (no connection) is used only if no perfect matching can do without it.
 */
public class BipartiteMatcher {
	private final int n;
	private final double[][] weight;

	public BipartiteMatcher(int n) {
		this.n = n;
		weight = new double[n][n];
	}

	public void setWeight(int i, int j, double w) {
		weight[i][j] = w;
	}

	/**
	 * @return matching[i] = j: left vertex i is matched with right vertex j
	 */
	public int[] getMatching() {
		// costs to minimize; -Infinity gets a cost higher than any matching of finite ones
		double highest = 0;
		for (double[] row : weight)
			for (double w : row)
				if (!Double.isInfinite(w))
					highest = Math.max(highest, Math.abs(w));
		double forbidden = (highest + 1) * (n + 1);
		double[][] cost = new double[n + 1][n + 1];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				cost[i + 1][j + 1] = Double.isInfinite(weight[i][j]) ? forbidden : -weight[i][j];

		// potentials u (left), v (right); p[j] = left vertex matched to right j (1-based, 0 = none)
		double[] u = new double[n + 1], v = new double[n + 1];
		int[] p = new int[n + 1], way = new int[n + 1];
		for (int i = 1; i <= n; i++) {
			p[0] = i;
			int j0 = 0;
			double[] minv = new double[n + 1];
			Arrays.fill(minv, Double.POSITIVE_INFINITY);
			boolean[] used = new boolean[n + 1];
			do {
				used[j0] = true;
				int i0 = p[j0], j1 = 0;
				double delta = Double.POSITIVE_INFINITY;
				for (int j = 1; j <= n; j++) {
					if (!used[j]) {
						double reduced = cost[i0][j] - u[i0] - v[j];
						if (reduced < minv[j]) {
							minv[j] = reduced;
							way[j] = j0;
						}
						if (minv[j] < delta) {
							delta = minv[j];
							j1 = j;
						}
					}
				}
				for (int j = 0; j <= n; j++) {
					if (used[j]) {
						u[p[j]] += delta;
						v[j] -= delta;
					} else
						minv[j] -= delta;
				}
				j0 = j1;
			} while (p[j0] != 0);
			// augment along the alternating path
			do {
				int j1 = way[j0];
				p[j0] = p[j1];
				j0 = j1;
			} while (j0 != 0);
		}
		int[] matching = new int[n];
		for (int j = 1; j <= n; j++)
			matching[p[j] - 1] = j - 1;
		return matching;
	}
}
