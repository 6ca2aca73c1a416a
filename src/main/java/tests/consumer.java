/*
 * Drains the shared deque forever, sleeping the taken number of milliseconds after each value.
 * take blocks while the deque is empty, and an interrupt prints its trace and ends the thread.
 */
package tests;

import java.util.concurrent.LinkedBlockingDeque;

class consumer implements Runnable{
	private LinkedBlockingDeque<Integer> list;
	public consumer(LinkedBlockingDeque<Integer> list){
		this.list = list;
	}
	@Override
	public void run(){
		System.out.println("run called:");
		try {
			while(true){
				int i = list.take();
				System.out.println("got " + i + " sleeping!");
				Thread.sleep(i);
				
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		
	}
}
