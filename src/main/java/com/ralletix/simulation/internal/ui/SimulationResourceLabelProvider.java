package com.ralletix.simulation.internal.ui;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider for resource tree (for simulation control)
 * 
 */
public class SimulationResourceLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return null;
	}
}
