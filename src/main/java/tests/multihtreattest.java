/*
 * Two threads share one worker and every 0 to 2 seconds randomly add a number 0 to 14 to its list
 * or remove the last one. The synchronized methods keep the two threads' list changes and prints
 * from interleaving.
 */
package tests;

import java.util.LinkedList;

public class multihtreattest {
	
	private static class worker{
		private LinkedList<Integer> l = new LinkedList<>();
		public synchronized void dothat(int i){
			System.out.println(Thread.currentThread().getName() +" before:" +l);
			l.add(i);
			System.out.println(Thread.currentThread().getName() +" after:" +l);
		}
		public synchronized void dohis(){
			System.out.println("delete:");
			if(!l.isEmpty())l.removeLast();
		}
		
	}
	
	private static class testT extends Thread{
		private volatile worker w;
		
		public void dothis(worker l){
			w = l;
		}

		@Override
		public void run(){
			
			while(true){
				// Spins until main hands over a worker; the volatile field makes that assignment
				// visible to this thread.
				if(w==null)continue;
				if(Math.random()>0.5)w.dothat((int)(Math.random()*15));
				else w.dohis();
				try {
					Thread.sleep((long)(2000*Math.random()));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
				
		}
	}
	
	
	public static void main(String[] args){
		testT t1 = new testT();
		testT t2 = new testT();
		t1.start();
		t2.start();
		worker w  = new worker();
		t1.dothis(w);
		t2.dothis(w);
	}
	

}
