/*
 * When its check-box item is triggered, sets the current experiment's delay to 5 milliseconds and
 * then asks the control view to refresh its actions; it returns early if the manager has no
 * current experiment.
 */
package com.ralletix.simulation.internalx.ui.actions;

import com.ralletix.simulation.internal.ui.SimulationControlView;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;

import org.eclipse.jface.action.Action;

/**
 * Action to medium the simulation.
 * 
 */
public class MediumSpeedAction extends Action {

	private static final String ID = "simulation.speed.medium";
	
	/**
	 * 5 ms lies between the fast action's 0 and the slow action's 10.
	 */
	public static final int SPEED = 5;
	
	private SimulationControlView view;

	public MediumSpeedAction(SimulationControlView view) {
		// Must call super first!
		super("Medium", Action.AS_CHECK_BOX);
		
		setToolTipText("Simulate at Medium Speed");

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
