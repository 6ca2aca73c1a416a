package sellaRix.Utilities;

import debug_help.DebugManager;

import java.util.HashMap;

/**
 * Dynamik-Cache works similar to a size-bounded most-recently-used cache
 */
public class DynamikCache<Value> {
	// First element
	private ListNode first;
	// last element
	private ListNode last;
	// maximum size
	private int maxSize;
	// save a hash table with hints
	private HashMap<Value, ListNode> Hint2Node;
	// current size of the cache
	private int size;
	// number of successful requests by get
	private int hits;
	// number of requests to get
	private int anfrage;

	/**
	 * Creates a new {@link DynamikCache} object with size = maxSize construct a
	 * new cache with size = maxSize
	 * 
	 * @param maxSize
	 */
	public DynamikCache(int maxSize) {
		if (maxSize <= 1)
			throw new IllegalArgumentException("maxSize > 1");
		this.maxSize = maxSize;
		Hint2Node = new HashMap<>();
		size = 0;
		this.first = null;
		this.last = null;
		hits = 0;
		anfrage = 0;
	}

	/**
	 * moves the requested desiredElement to the front of the
	 * {@link DynamikCache} and returns it. If {@link DynamikCache} doesn't
	 * contain desiredElement, then null will be returned and desiredElement is
	 * saved in the cache
	 * 
	 * @param desiredElement
	 * @return cached element (if contains)
	 */
	public synchronized Value get(Value desiredElement) {
		// A miss also inserts the element, so the next get of an equal value is a hit.
		anfrage++;
		if (size == 0) {
			add(desiredElement);
			return null;
		} else if (first.value.equals(desiredElement)) {
			hits++;
			return first.value;
		} else {
			ListNode hit = Hint2Node.get(desiredElement);
			if (hit == null) {
				add(desiredElement);
				return null;
			} else {
				hits++;
				// hit is not first here, so first stays valid after unlinking; size is unchanged
				// because the node is only moved.
				removeFromCurrentPositon(hit);
				// add on seccond position
				first.before = hit;
				hit.behind = first;
				// set new first node
				first = hit;
				return hit.value;
			}
		}
	}

	/**
	 * Works just like get(Value desiredElement) but locks if the element isn't
	 * the wanted value. Wait until an update or add was called with the current
	 * searched value
	 * 
	 * @param desiredElement
	 * @return
	 */
	public synchronized Value waitAndGet(Value desiredElement) {
		ListNode hit = Hint2Node.get(desiredElement);

		if (hit == null) {
			return null;
		} else {
			// Cleared so that only a later add of an equal value, or the eviction of this node,
			// ends the wait; eviction sets value to null, so null is returned then.
			hit.updated = false;
			while (!hit.updated) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag and gives up with null.
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return hit.value;
		}
	}

	public synchronized void add(Value newElement) {
		add(newElement, false);
	}

	/**
	 * adds newElement at the first position; if it is contained already, it is
	 * moved to the first position and marked as updated. If notify is set,
	 * waiting threads are woken up
	 * 
	 * @param newElement
	 * @param notify
	 */
	public synchronized void add(Value newElement, boolean notify) {
		if (notify) {
			// Waking before the update does no harm: waiters cannot resume until this synchronized
			// method returns, and by then updated is set.
			this.notifyAll();
		}
		if (newElement == null) {
			throw new IllegalArgumentException();
		}
		ListNode node = Hint2Node.get(newElement);
		if (node != null) {
			node.value = newElement;
			node.updated = true;
			// if node==first, then remove is unnecessary
			if (node == first) {
				return;
			}
			// the node was in cache, so remove from current Position
			removeFromCurrentPositon(node);
			// its placed on first add
			size--;
		} else {
			node = new ListNode(null, null, newElement);
			Hint2Node.put(newElement, node);
		}
		// add on first position
		node.behind = first;
		if (size != 0) {
			first.before = node;
		} else {
			last = node;
		}
		first = node;

		size++;

		// At most one node is over the limit, because each add grows size by one.
		if (size > maxSize) {
			// delete last node
			Hint2Node.remove(last.value);
			// Nulling the value and setting updated lets threads waiting in waitAndGet on this
			// node return null.
			last.value = null;
			last.updated = true;
			this.notifyAll();
			// set new last position
			last = last.before;
			last.behind = null;
			size--;
		}
	}

	private void removeFromCurrentPositon(ListNode node) {
		// remove from its current Position
		if (first.equals(node)) {
			first = first.behind;
			first.before = null;
		} else if (last.equals(node)) {
			last = node.before;
			last.behind = null;
		} else {
			node.behind.before = node.before;
			node.before.behind = node.behind;
		}
		node.before = null;
		node.behind = null;
	}

	@Override
	public synchronized String toString() {
		if (first == null) {
			return "empty: " + size;
		}
		String s = "size: " + size + " Elements ";
		ListNode akt = first;
		while (akt != null) {
			s = s + akt.value + " - ";
			akt = akt.behind;
		}

		// Drops the trailing " - " separator, three characters.
		return s.substring(0, s.length() - 3);
	}

	// ------- Getter ----------

	public synchronized int getSize() {
		return size;
	}

	public synchronized int getHits() {
		return hits;
	}

	private class ListNode {
		// signalizes if a object was updated after a wait (lock)
		private boolean updated = false;
		ListNode before;
		ListNode behind;
		private Value value;

		public ListNode(ListNode before, ListNode behind, Value value) {
			this.before = before;
			this.behind = behind;
			this.value = value;
		}

		@Override
		public String toString() {
			return "NODE:" + value.toString();
		}

		@Override
		public boolean equals(Object o) {
			if (value == null)
				System.out.println(Thread.currentThread().getName() + o);
			if (o instanceof DynamikCache.ListNode) {
				return value.equals(((ListNode) o).value);
			} else
				return false;
		}
	}

	@Override
	public void finalize() {
		// hit rate = cache_hits / number_of_requests
		if (DebugManager.getSystemDebug("Cache")) {
			// Example: 3 hits out of 4 requests prints 75%; with no requests the ratio is NaN and
			// rounds to 0.
			System.out.println("Cache for: " + (first == null ? null : first.value.getClass()) + " " + Math.round(hits / (anfrage * 1.0) * 100)
					+ "%" + " Insgesamt " + hits + " treffer bei " + anfrage + " versuchen!");
		}
	}
}
