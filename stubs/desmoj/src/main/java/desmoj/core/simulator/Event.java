// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

/**
 * Something that happens at a point of simulation time: its routine runs when the clock gets there.
 */
public abstract class Event {

	private final Model owner;

	private final String name;

	private boolean cancelled;

	public Event(Model owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	/**
	 * Schedules this event to run the given span after the current time.
	 */
	public void schedule(SimTime delay) {
		owner.getExperiment().schedule(this,
				owner.currentTime().getTimeValue() + delay.getTimeValue());
	}

	/**
	 * Cancels this event: when its time comes it neither runs nor shows in the trace.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public abstract void eventRoutine();

	public Model getModel() {
		return owner;
	}

	String getName() {
		return name;
	}
}
