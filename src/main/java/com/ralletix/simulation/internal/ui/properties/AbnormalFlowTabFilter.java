package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.TriggerType;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * Abnormal flow tab filter (only apply to abnormal flows)
 */
public class AbnormalFlowTabFilter extends SimulationPropertyTabFilter {

	@Override
	public boolean filter(Object toTest) {
		// The result is false for a flow whose boundary event has a non-TIMER trigger. It is true
		// otherwise, including for input that is not a SequenceFlow, for any exception and for flows
		// without a boundary event.
		try {
			SequenceFlow flow = (SequenceFlow) toTest;
			if(!isValid(flow)){
				return true;
			}
			if(flow.getBoundaryEvent() == null){
				return true;
			}
			if(flow.getBoundaryEvent().getTriggerType() != TriggerType.TIMER){
				return false;
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	@Override
	public void dispose() {
		
	}
}
