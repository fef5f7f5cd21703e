package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * This class filters the looping tab to be shown
 */
public class LoopingTabFilter extends SimulationPropertyTabFilter {

	/**
	 * Filters the looping tab for a simulation activity node
	 * 
	 * @return if the task node's looping tab should be shown
	 */
	public boolean filter(final Object obj) {
		// Any exception, such as obj not being an Activity, is swallowed and ends in the final
		// return true.
		try {
			final Activity activity = (Activity) obj;
			// False is returned only for a looping activity that isValid() accepts; every other
			// case returns true.
			if (activity.getLoopType() == LoopType.NONE) {
				return true;
			} else {
				if (isValid(activity)) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return true;
	}

	// unused interface implementation
	public void dispose() {
	}
}
