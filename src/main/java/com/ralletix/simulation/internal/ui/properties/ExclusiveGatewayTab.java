/*
 * Shows one checkbox bound to the evaluation configuration's probability-based flag. It uses a
 * label space of 150, wider than EventHandlerTab's 105.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.swt.widgets.Button;

public class ExclusiveGatewayTab extends SimulationPropertyTab {

	private Button useProbability;
	
	@Override
	protected void initTabControl() {
		useProbability = itemCBox();
		useProbability.setData(SimulationPackage.eINSTANCE.getEvaluationConfiguration_ProbabilityBased());
		useProbability.setLayoutData(layoutButton());
		itemLabel("Based on Possiblity", useProbability);
	}
	
	@Override
	protected int getLabelSpace() {
		return 150;
	}

}
