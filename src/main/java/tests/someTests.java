/*
 * Scratch checks of ArrayList behaviour, plus small helpers for time formatting, binomial sums and
 * random numbers. main fills a list with 10 null slots, then replaces each with an empty list.
 */
package tests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class someTests {
	
	private static Random generator = new Random();
	
	static class testElement{

		private int hash;
		private int wert;

		public testElement(int hash, int wert) {
			super();
			this.hash = hash;
			this.wert = wert;
		}

		@Override
		public int hashCode() {

			 return hash;
		}
		
		@Override
		public boolean equals(Object o) {
			
			if(((testElement) o).wert == wert)return true;
			return false;
		}
	}
	
	public static void main(String args[]){
		
		// The 10 is capacity, not size, so the first print shows an empty list.
		ArrayList<ArrayList<Integer>> edgeList = new ArrayList<>(10);
		System.out.println(edgeList);
		for(int i = 0 ;i<10;i++){
			edgeList.add(null);
		}
		System.out.println(edgeList);
		Collections.fill(edgeList, null);
		System.out.println(edgeList);
		for(int i = 0;i<10;i++){
			edgeList.set(i, new ArrayList<Integer>(4));
		}
	}
	private static void foo(Integer i){
		i=null;
	}
	
	/**
	 * Splits milliseconds into parts and drops leading zero units: 3723004 gives 1h 2min 3sec
	 * 4msec.
	 */
	private static String getTime(long time)
	{
		long msec =  time %  1000;
		long sec  = (time / 1000) % 60;
		long min  = (time / (60*1000)) % 60;
		long h    = time / (60*60*1000);
		if(h!=0)return h + "h " + min + "min " + sec + "sec " + msec + "msec";
		else if(min!=0)return min + "min " + sec + "sec " + msec + "msec";
		else if(sec!=0)return sec + "sec " + msec + "msec";
		else return msec +" msec";
	}
	
	/**
	 * Sums binom(max, i) for i below c, where max = c(c-1)/2; c = 3 gives max 3 and 1 + 3 + 3 = 7.
	 */
	private static int calcHintsCount(int c) {
		int max = c*(c-1)/2;
		int sum =0;
		for(int i = 0;i<c;i++) sum+=binom(max, i);
		return sum;
	}
	
	/**
	 * Builds row n of Pascal's triangle in place, updating from the right so each b[j-1] still
	 * holds the old value; m must lie in 0..n.
	 */
	private static int binom(int n,int m) {
		   int b[]= new int[n+1];
		   b[0]=1;
		   for(int i=0;i<=n;i++) {
		         b[i]=1;
		         for(int j=i-1;j>0;j--){
		             b[j]=b[j]+b[j-1];
		         }
		    }
		   return b[m];
		}
	
	private static void testFunc(ArrayList<Integer> list){
		ArrayList<Integer> newlist = new ArrayList<Integer>(list);
		newlist.add(100);
		System.out.println(list);
	}
	
	private static void test2(ArrayList<Integer> list){
		list.add(200);
		System.out.println(list);
	}
	
	private static int getRandomNumber(int low, int high) {
		return (int) (generator.nextDouble() * (high - low) + low);
	}
	
}
