/*
 * Edits a resource's base cost and utilization cost, each followed by a "Per" combo for its time
 * unit, plus its cost per use. Each field is bound to its model feature through the inherited pair
 * helpers and laid out in a four-column grid.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

public class ResourceCostTab extends BpmnPropertyTab {
	
	@Override
	protected void initTabControl() {
		createLabelTextPair("Base Cost:", SimulationPackage.eINSTANCE.getResource_BaseCost());
		createLabelComboPair("Per", SimulationPackage.eINSTANCE.getResource_BaseCostTimeUnit(), false);
		createLabelTextPair("Utilization Cost:", SimulationPackage.eINSTANCE.getResource_UtilizationCost());
		createLabelComboPair("Per", SimulationPackage.eINSTANCE.getResource_UtilizationCostTimeUnit(), false);
		createLabelTextPair("Cost Per Use:", SimulationPackage.eINSTANCE.getResource_CostPerUse(), 3);
	}
	
	@Override
	protected Layout createLayout() {
		return new GridLayout(4, false);
	}
}
