/*
 * The main thread feeds a deque of capacity 100 that a consumer thread drains, printing the size
 * after each of 1000 rounds.
 */
package tests;

import java.util.concurrent.LinkedBlockingDeque;

public class blockedquue {
	public static void main(String args[]){
		LinkedBlockingDeque<Integer> list = new LinkedBlockingDeque<>(100);
		System.out.println("starting:");
			consumer consumer = new consumer(list);
			Thread t = new Thread(consumer);
			t.start();
		System.out.println("running:");
		for (int i = 0 ;i<1000;i++){
			int time = (int) (Math.random()*10000);
			System.out.println("Adding " + time);
			// offer returns false when the deque is full, and put then blocks for space, so each
			// value may go in twice.
			list.offer(time);
			try {
				list.put(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("Added Size:" +list.size());
		}
	}
}
