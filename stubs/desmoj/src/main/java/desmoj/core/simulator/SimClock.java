// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

import java.util.Observable;

/**
 * The simulation clock of an experiment; each advance notifies the observers with the new
 * {@link SimTime}.
 */
@SuppressWarnings("deprecation")
public class SimClock extends Observable {

	private volatile SimTime time = new SimTime(0);

	SimClock() {
	}

	public SimTime getTime() {
		return time;
	}

	void advance(SimTime newTime) {
		if (newTime.getTimeValue() <= time.getTimeValue())
			return;
		time = newTime;
		setChanged();
		notifyObservers(newTime);
	}
}
