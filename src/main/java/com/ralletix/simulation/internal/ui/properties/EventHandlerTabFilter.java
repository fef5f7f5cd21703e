package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.TriggerType;
import com.ralletix.model.common.EConnection;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

import org.eclipse.emf.ecore.EObject;

public class EventHandlerTabFilter extends SimulationPropertyTabFilter {

	@Override
	public boolean filter(Object target) {
		try {
			// A target that is not an IntermediateEvent throws here, and the catch hides the tab.
			IntermediateEvent event = (IntermediateEvent) target;
			
			// Filter out timer event
			if ( event.getTriggerType() == TriggerType.TIMER ) return true;		
			
			// Filter out non-valid event
			if ( !isValid(event) ) return true;
			
			// Filter out non-intermediate event
			if ( !event.getTargetSequenceFlows().isEmpty() ) return true;
			
			EObject parent = event.eContainer();
			if ( parent instanceof EConnection ) return true;
			
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public void dispose() {
		
	}

}
