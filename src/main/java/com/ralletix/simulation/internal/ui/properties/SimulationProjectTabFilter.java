package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

import org.eclipse.emf.ecore.EObject;

/**
 * The project tab is shown for any element accepted by isValid.
 * 
 */
public class SimulationProjectTabFilter extends SimulationPropertyTabFilter {

	/**
	 * Returns false, which shows the tab, only for EObjects accepted by isValid. Anything that
	 * fails the cast is hidden.
	 */
	public boolean filter(Object element) {
		try {
			EObject object = (EObject) element;
			if (isValid(object))
				return false;

			return true;
		} catch (Exception e) {
			return true;
		}
	}

	public void dispose() {

	}
}
