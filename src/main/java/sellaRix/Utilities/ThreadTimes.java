package sellaRix.Utilities;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;

/**
 * measures the CPU time all threads use between start() and interrupt():
 * samples the CPU time of every thread each interval, and once more on interrupt()
 */
public class ThreadTimes extends Thread {
	private final long interval;
	private final ThreadMXBean bean = ManagementFactory.getThreadMXBean();
	// CPU time of each thread at start() and at the last sample, in nanoseconds
	private final HashMap<Long, Long> startTimes = new HashMap<Long, Long>();
	private final HashMap<Long, Long> lastTimes = new HashMap<Long, Long>();

	/**
	 * @param interval
	 *            milliseconds between two samples
	 */
	public ThreadTimes(long interval) {
		this.interval = interval;
		setDaemon(true);
	}

	@Override
	public synchronized void start() {
		sample(startTimes);
		super.start();
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			sample(lastTimes);
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * takes the last sample before the measurement stops
	 */
	@Override
	public void interrupt() {
		sample(lastTimes);
		super.interrupt();
	}

	private synchronized void sample(HashMap<Long, Long> times) {
		for (long id : bean.getAllThreadIds()) {
			long time = bean.getThreadCpuTime(id);
			if (time >= 0)
				times.put(id, time);
		}
	}

	/**
	 * @return CPU time of all threads while measuring, in nanoseconds
	 */
	public synchronized long getTotalCpuTime() {
		long total = 0;
		for (Long id : lastTimes.keySet()) {
			Long start = startTimes.get(id);
			total += lastTimes.get(id) - (start == null ? 0 : start);
		}
		return total;
	}
}
