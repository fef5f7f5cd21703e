/*
 * Gives the text for each cell of the variable table: the variable name in the first column, the
 * data type literal in the second, and the element's toString in any other column, with no images.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.InstanceDataVariable;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class InstanceVariableLabelProvider
	extends LabelProvider
	implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		InstanceDataVariable idv = (InstanceDataVariable) element;

		if (columnIndex == 0) {
			return idv.getName();
		} else if (columnIndex == 1) {
			return idv.getType().getLiteral();
		}

		return element.toString();
	}
}
