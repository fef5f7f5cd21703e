package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * Accepts valid sequence flows that are either expression based or originate
 * from an exclusive gateway with more than one outgoing sequence flow.
 * 
 */
public class SequenceFlowTabFilter extends SimulationPropertyTabFilter {

	/**
	 * Returns true to hide the tab and false to show it.
	 */
	public boolean filter(Object element) {
		try {
			SequenceFlow flow = (SequenceFlow) element;
			if (!isValid(flow))
				return true;

			// Expression-based flows are shown whatever their source.
			if (flow.getConditionType() == ConditionType.EXPRESSION)
				return false;

			BpmnFlowObject object = flow.getSource();
			if (object instanceof Gateway) {
				Gateway gateway = (Gateway) object;
				// An exclusive gateway with only one outgoing flow has no choice to configure, so
				// its flow is hidden.
				if (gateway.getType() == GatewayControlType.EXCLUSIVE
						&& gateway.getSourceSequenceFlows().size() > 1)
					return false;
			}
			return true;

		} catch (Exception e) {
			// Any failure, such as an element that is not a SequenceFlow, hides the tab.
			return true;
		}
	}

	public void dispose() {
	}
}
