// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

/**
 * A simulation model, run by the experiment it is connected to.
 */
public abstract class Model {

	private final String name;

	private Experiment experiment;

	public Model(String name) {
		this.name = name;
	}

	public void connectToExperiment(Experiment e) {
		experiment = e;
		e.setModel(this);
	}

	public Experiment getExperiment() {
		return experiment;
	}

	public SimTime currentTime() {
		return experiment.getSimClock().getTime();
	}

	public String getName() {
		return name;
	}

	public abstract String description();

	/**
	 * Called by {@link Experiment#start()} before {@link #doInitialSchedules()}.
	 */
	public abstract void init();

	public abstract void doInitialSchedules();
}
