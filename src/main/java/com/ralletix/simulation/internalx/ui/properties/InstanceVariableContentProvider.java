/*
 * Supplies the table viewer with its rows by turning the variable list of the
 * InstanceConfiguration input into an array, so the rows follow the list's order.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.InstanceConfiguration;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class InstanceVariableContentProvider
	implements IStructuredContentProvider {

	public InstanceVariableContentProvider() {
	}

	public Object[] getElements(Object input) {
		return ((InstanceConfiguration) input).getInstanceDataVariables().toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
