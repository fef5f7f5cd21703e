/*
 * When its check-box item is triggered, sets the current experiment's delay to 10 milliseconds and
 * then asks the control view to refresh its actions; it does nothing without a current experiment.
 */
package com.ralletix.simulation.internalx.ui.actions;

import com.ralletix.simulation.internal.ui.SimulationControlView;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;

import org.eclipse.jface.action.Action;

/**
 * Action to slow the simulation.
 * 
 */
public class SlowSpeedAction extends Action {

	private static final String ID = "simulation.speed.slow";

	/**
	 * The largest delay of the three speed actions: 10 ms, against 5 for medium and 0 for fast.
	 */
	public static final int SPEED = 10;
	private SimulationControlView view;

	public SlowSpeedAction(SimulationControlView view) {
		// Must call super first!
		super("Slow", Action.AS_CHECK_BOX);

		setToolTipText("Simulate at Slow Speed");

		setId(ID);
		
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		Experiment exp = SimulationManager.getInstance().getCurrentExperiment();
		if (exp == null)
			return;
		exp.setDelayInMillis(SPEED);
		view.updateActions();
	}
}
