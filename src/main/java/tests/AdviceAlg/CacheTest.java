/*
 * Exercises DynamikCache in two tests. insertTest fills a cache of capacity 3 with four Hint keys,
 * then checks the sizes and that the first key is gone. concurrencyTest has four threads share a
 * cache of capacity 10 whose keys are testContainer values 0 to 2. Outcomes are mostly shown by
 * printing the cache.
 */
package tests.AdviceAlg;

import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.Utilities.DynamikCache;

import org.jgrapht.graph.DefaultEdge;
import org.junit.Assert;
import org.junit.Test;

public class CacheTest {

	@Test
	public void insertTest() {
		Hint h1 = new Hint<Integer, DefaultEdge>(1, 2);
		Hint h2 = new Hint<Integer, DefaultEdge>(2, 3);
		Hint h3 = new Hint<Integer, DefaultEdge>(10, 20);
		Hint h4 = new Hint<Integer, DefaultEdge>(12, 23);
		DynamikCache<Hint> cache = new DynamikCache<>(3);
		System.out.println(cache);
		Assert.assertTrue("size should be 0", cache.getSize() == 0);
		cache.add(h1);
		System.out.println(cache);
		Assert.assertTrue("size should be 1", cache.getSize() == 1);
		cache.add(h2);
		System.out.println(cache);
		Assert.assertTrue("size should be 2", cache.getSize() == 2);
		cache.add(h3);
		System.out.println(cache);
		Assert.assertTrue("size should be 3 was:"+cache.getSize(), cache.getSize() == 3);
		System.out.println(cache);
		cache.add(h4);
		Assert.assertTrue("size should be 3", cache.getSize() == 3);
		System.out.println(cache);
		// A second add of h4 is expected to leave the size at 3, so a repeated key takes no new
		// slot.
		cache.add(h4);
		Assert.assertTrue("size should be 3", cache.getSize() == 3);

		// Four distinct adds into three slots are expected to push out h1, the first one added.
		Assert.assertTrue("sollte nicht mehr enthalten sein!", cache.get(h1) == null);
		System.out.println(cache);
		cache.get(h2);
		System.out.println(cache);
		cache.get(h2);
		System.out.println(cache);
		cache.get(h3);
		System.out.println(cache);
		
		
	}
	@Test
	public void concurrencyTest(){
		DynamikCache<testContainer> cache = new DynamikCache<>(10);
		
		
		// Each worker runs ten rounds on a random key. On a miss it builds a container with a
		// random value 0 to 99 and adds it. On a hit it waits for an unset value if needed, then
		// sleeps 100 ms.
		class worker implements Runnable{
			private final DynamikCache<testContainer> cache;
			public worker (DynamikCache<testContainer> cache) {
				this.cache = cache;
				
			}
			@Override
			public void run(){
				for(int j=0;j<10;j++){
					int i = (int) (Math.random()*3);
					System.out.println(Thread.currentThread().getName()+ " request Container "+i);
					testContainer container = new testContainer(i);
					testContainer cached = cache.get(container);
					if(cached == null){
						try {
							// The random delay before adding widens the window in which other
							// threads miss the same key too.
							Thread.sleep((long) (100*Math.random()));
						} catch (InterruptedException e) {
						}
						System.out.println(Thread.currentThread().getName()+ " not in cache "+i);
						cached = new testContainer(i);
						cached.setValue((int) (Math.random()*100));
						cache.add(cached,true);
						System.out.println(Thread.currentThread().getName()+ " added "+i);
					}else{
						if(cached.getValue() == null){
							//es wird grade verrechnet!
							System.out.println(Thread.currentThread().getName()+ " value not set "+i);
							synchronized (cache) {
								// The entry is read again under the lock, since another thread may
								// have changed it after the first check.
								cached = cache.get(container);
								if(cached.getValue() == null){
									System.out.println(Thread.currentThread().getName()+ " waiting");
									cached = cache.waitAndGet(container);
									if(cached.getValue() == null )System.out.println("NULL");
									cached = cache.get(container);
									if(cached.getValue() == null )System.out.println("NULL");
								}
							}
							
						}
						System.out.println(Thread.currentThread().getName()+ " got value "+cached.getValue());
						//rechnen!
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					}
					System.out.println(Thread.currentThread().getName()+ " Cache:"+cache);
				}
				System.out.println(Thread.currentThread().getName()+ " finished");
			}
			
		}
		// The test thread sleeps one second and returns without joining the workers. Nothing is
		// asserted, so the printed trace is the result.
		new Thread(new worker(cache),"Thread 1").start();
		new Thread(new worker(cache),"Thread 2").start();
		new Thread(new worker(cache),"Thread 3").start();
		new Thread(new worker(cache),"Thread 4").start();
		try {
			Thread.sleep(1000);
			
		} catch (InterruptedException e) {
		}
		
		
	}
	public void testcon2(){
	}

}
