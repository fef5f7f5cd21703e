/*
 * Shows the tab only for a valid, data-based exclusive gateway with more than one source sequence
 * flow. Any other target, including a non-Gateway that fails the cast, returns true and hides it.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.ExclusiveGatewayType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

public class ExclusiveGatewayTabFilter extends SimulationPropertyTabFilter {

	@Override
	public boolean filter(Object target) {
		try {
			Gateway gateway = (Gateway) target;
			
			// Filter out non-valid gateway
			if (!isValid(gateway)) return true;
			
			// Filter out non-exclusive gateway
			if (gateway.getType() != GatewayControlType.EXCLUSIVE) return true;
			if (gateway.getExclusiveGatewayType() != ExclusiveGatewayType.DATA_BASED) return true;
			// One source flow hides the tab; two or more show it.
			if (gateway.getSourceSequenceFlows().size() <= 1) return true;
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public void dispose() {
		
	}

}
