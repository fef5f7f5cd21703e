/*
 * Edits a resource model's name and multi-line description through the inherited label-and-field
 * helpers, laid out in a two-column grid.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

public class ResourceModelTab extends BpmnPropertyTab {

	@Override
	protected void initTabControl() {
		createLabelTextPair("Name:", SimulationPackage.eINSTANCE.getResourceModel_Name());
		createLabelMultiLineTextPair("Descrption:", SimulationPackage.eINSTANCE.getResourceModel_Description());		
	}

	@Override
	protected Layout createLayout() {
		return new GridLayout(2, false);
	}

}
