// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

/**
 * A point or span of simulation time.
 */
public class SimTime {

	private final double time;

	public SimTime(double time) {
		this.time = time;
	}

	public double getTimeValue() {
		return time;
	}
}
