package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.bpmn.TaskType;
import com.ralletix.model.common.EConnection;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

import org.eclipse.emf.ecore.EObject;

public class DelayTabFilter extends SimulationPropertyTabFilter {

	@Override
	public boolean filter(Object target) {
		// Any exception, for example a null trigger type, hides the tab; a target of any other
		// type is never hidden.
		try {
			if (target instanceof IntermediateEvent)  {
				IntermediateEvent event = (IntermediateEvent) target;
				
				// NONE, ERROR and LINK triggers hide the tab; the StartEvent branch below uses the
				// same set.
				switch (event.getTriggerType()) {				
					// Filter out Event type
					case NONE:
						return true;
					case ERROR:
						return true;
					case LINK:
						return true;				
				}
				
				// An event with no target sequence flows, or one held by an EConnection, gets no
				// delay tab.
				if (event.getTargetSequenceFlows().isEmpty()) return true;
				
				EObject parent = event.eContainer();
				if (parent instanceof EConnection) return true;
				
				// Filter out non-valid event
				if (!isValid(event)) return true;
				
				return false;
			} else if (target instanceof Activity) {
				Activity activity = (Activity) target;
				
				// Filter out non-task activity
				if (activity.getActivityType() != ActivityType.TASK) return true;
				
				// Filter out non-receive task
				if (activity.getTaskType() != TaskType.RECEIVE) return true;

				if (!isValid(activity)) return true;

				return false;
			} else if (target instanceof StartEvent) {
				StartEvent event = (StartEvent) target;

				switch (event.getTriggerType()) {				
					// Filter out Event type
					case NONE:
						return true;
					case ERROR:
						return true;
					case LINK:
						return true;				
				}

				// Filter out standard start event
				EObject parent = event.eContainer();
				// Only a start event nested inside an Activity keeps the tab.
				if ( !(parent instanceof Activity) ) return true;

				if (!isValid(event)) return true;
				
				return false;				
			}
			
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public void dispose() {
		
	}
	
}
