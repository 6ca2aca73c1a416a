/*
 * Each run makes eleven dothat calls with a random value from 0 to 14, sleeping up to two seconds
 * between them; dothat prints the old values, then stores the new one both inherited and in
 * remember.
 */
package tests.multiThreadTests;

public class worker extends Superworker implements Runnable {
	private int remember;

	public synchronized void dothat(int i) {
		// Prints when the inherited value no longer equals the last one this object stored.
		if(remember!=super.getValue())
			System.out.println("Changed : " + super.getValue());
			
		System.out.println(Thread.currentThread().getName() + " old super value: " + super.getValue());
		System.out.println(Thread.currentThread().getName() + " old remember value: " + remember);
		super.setValue(i);
		remember=i;
		System.out.println(Thread.currentThread().getName() +" new value: " + i);
	}

	public synchronized void dothis() {
		System.out.println("dothis");
	}

	@Override
	public void run() {
		int count=0;
		do {
			dothat((int) (Math.random() * 15));
			try {
				Thread.sleep((long) (2000 * Math.random()));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		} while (++count<=10);
		
	}

}
