// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

import java.util.LinkedList;

/**
 * A FIFO queue that counts its insertions; read by the UI thread while a run fills it.
 */
public class ProcessQueue<E> {

	private final LinkedList<E> items = new LinkedList<E>();

	private long observations = 0;

	public ProcessQueue(Model owner, String name) {
	}

	public synchronized void insert(E e) {
		items.addLast(e);
		observations++;
	}

	/**
	 * @return the first element, removed, or null when empty
	 */
	public synchronized E removeFirst() {
		return items.pollFirst();
	}

	public synchronized boolean remove(E e) {
		return items.remove(e);
	}

	public synchronized E first() {
		return items.peekFirst();
	}

	public synchronized int length() {
		return items.size();
	}

	/**
	 * @return the number of insertions so far
	 */
	public synchronized long getObservations() {
		return observations;
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}
}
