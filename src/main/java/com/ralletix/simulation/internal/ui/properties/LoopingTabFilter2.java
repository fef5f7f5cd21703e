package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * This class filters the looping tab to be shown.
 */
public class LoopingTabFilter2 extends SimulationPropertyTabFilter {
	/**
	 * The activity filter is checked first.
	 */
	private ActivityTabFilter main = new ActivityTabFilter();

	/**
	 * Filters the looping tab for a simulation activity node
	 * 
	 * @return if the task node's looping tab should be shown
	 */
	public boolean filter(final Object obj) {
		// When the activity filter rejects obj, true is returned without looking at the loop type.
		if (!main.filter(obj)) {
			return true;
		}
		// Any exception, such as obj not being an Activity, is swallowed and ends in the final
		// return true.
		try {
			final Activity activity = (Activity) obj;
			// Past the activity filter, false is returned only for a looping activity that
			// isValid() accepts.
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
