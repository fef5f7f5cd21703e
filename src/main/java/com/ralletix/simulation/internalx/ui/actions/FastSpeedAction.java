/*
 * When its check-box item is triggered, sets the current experiment's delay to zero milliseconds
 * and then has the control view refresh its actions; with no current experiment it does nothing.
 */
package com.ralletix.simulation.internalx.ui.actions;

import com.ralletix.simulation.internal.ui.SimulationControlView;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;

import org.eclipse.jface.action.Action;

/**
 * Action to fast the simulation.
 * 
 */
public class FastSpeedAction extends Action {

	private static final String ID = "simulation.speed.fast";

	/**
	 * Delay in milliseconds handed to the experiment; 0 is the lowest of the three speed actions,
	 * against 5 for medium and 10 for slow.
	 */
	public static final int SPEED = 0;
	
	private SimulationControlView view;

	public FastSpeedAction(SimulationControlView view) {
		// Must call super first!
		super("Fast", Action.AS_CHECK_BOX);
		setToolTipText("Simulate at Fast Speed");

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
