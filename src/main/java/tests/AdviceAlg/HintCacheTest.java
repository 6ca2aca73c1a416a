/*
 * Checks that a DynamikCache of capacity 3 grows by one per distinct Hint up to three entries,
 * stays at three when a fourth is added, and no longer returns h1, the first hint added.
 */
package tests.AdviceAlg;

import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.Utilities.DynamikCache;

import org.jgrapht.graph.DefaultEdge;
import org.junit.Assert;
import org.junit.Test;

public class HintCacheTest {

	@Test
	public void insertTest() {
		Hint h1 = new Hint<Integer, DefaultEdge>(1, 2);
		Hint h2 = new Hint<Integer, DefaultEdge>(2, 3);
		Hint h3 = new Hint<Integer, DefaultEdge>(10, 20);
		Hint h4 = new Hint<Integer, DefaultEdge>(12, 23);
		DynamikCache<Hint> cache = new DynamikCache<>(3);
		Assert.assertTrue("size should be 0", cache.getSize() == 0);
		cache.add(h1);
		Assert.assertTrue("size should be 1", cache.getSize() == 1);
		cache.add(h2);
		Assert.assertTrue("size should be 2", cache.getSize() == 2);
		cache.add(h3);
		Assert.assertTrue("size should be 3", cache.getSize() == 3);
		System.out.println(cache);
		cache.add(h4);
		Assert.assertTrue("size should be 3", cache.getSize() == 3);
		System.out.println(cache);
		// The later gets discard their results; only the printed cache state after each one shows
		// their effect.
		Assert.assertTrue("sollte nicht mehr enthalten sein!", cache.get(h1) == null);
		System.out.println(cache);
		cache.get(h2);
		System.out.println(cache);
		cache.get(h2);
		System.out.println(cache);
		cache.get(h3);
		System.out.println(cache);
		
		
	}

}
