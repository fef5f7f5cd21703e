/*
 * Decides whether the start event tab is hidden. The filter returns true to hide the tab and false
 * to show it. It hides the tab for elements that fail isValid, for events contained in an
 * Activity, and for any element that throws, such as one that is not a BpmnEvent.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnEvent;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * Start events are only valid, if they are no boundary events.
 * 
 */
public class StartEventTabFilter extends SimulationPropertyTabFilter {

	public boolean filter(Object element) {
		try {
			BpmnEvent event = (BpmnEvent) element;
			if (!isValid(event)) {
				return true;
			}
			if (event.eContainer() instanceof Activity)
				return true;

			return false;
		} catch (Exception e) {
			return true;
		}
	}

	public void dispose() {

	}
}
