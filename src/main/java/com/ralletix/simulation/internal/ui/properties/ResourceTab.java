/*
 * Edits a resource's name, type, quantity and multi-line description. Each field is bound to its
 * model feature through the inherited pair helpers and laid out as a label and a field in a
 * two-column grid.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

public class ResourceTab extends BpmnPropertyTab {
	
	@Override
	protected void initTabControl() {
		createLabelTextPair("Name:", SimulationPackage.eINSTANCE.getResource_Name());
		createLabelComboPair("Type:", SimulationPackage.eINSTANCE.getResource_Type());
		createLabelTextPair("Quantity:", SimulationPackage.eINSTANCE.getResource_Quantity());
		createLabelMultiLineTextPair("Descrption:", SimulationPackage.eINSTANCE.getResource_Description());
	}
	
	@Override
	protected Layout createLayout() {
		return new GridLayout(2, false);
	}

}
