/*
 * Shows a single labelled multi-line text bound to the expression configuration's expression
 * feature.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.Messages;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

public class ExpressionTab extends SimulationPropertyTab {

	@Override
	protected void initTabControl() {
		createLabelMultiLineTextPair(Messages.EXPRESSION + ":", SimulationPackage.eINSTANCE.getExpressionConfiguration_Expression());
	}
	
	@Override
	protected Layout createLayout() {
		// Two columns, one for the label and one for the text, not forced to equal width.
		return new GridLayout(2, false);
	}

}
