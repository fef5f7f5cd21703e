/*
 * Suspends the model of the current experiment and then lets the control view refresh its actions.
 * Its icons for the enabled and disabled states come from the UI plug-in. If the manager has no
 * current experiment, run returns without any effect.
 */
package com.ralletix.simulation.internalx.ui.actions;

import com.ralletix.simulation.internal.SimulationModel;
import com.ralletix.simulation.internal.ui.SimulationControlView;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Action to suspend the simulation.
 * 
 */
public class SuspendAction extends Action {

	private static final String ID = "simulation.suspend";

	/**
	 * Plug-in whose /icons folder holds the suspend images for the enabled and disabled states.
	 */
	private static final String PLUGIN_ID = "com.ralletix.simulation.ui";

	private SimulationControlView view;
	
	public SuspendAction(SimulationControlView view) {
		setText("Suspend");
		setToolTipText("Suspend");

		setId(ID);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				PLUGIN_ID, "/icons/suspend.gif"));

		setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				PLUGIN_ID, "/icons/suspend_dis.gif"));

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
		// The experiment's model must be a SimulationModel; any other model type makes this cast
		// throw a ClassCastException.
		SimulationModel model = (SimulationModel)exp.getModel();
		model.suspend();
		// Called only after suspend(), so the view refreshes its actions once the model has
		// already been suspended.
		view.updateActions();
	}
}
