/*
 * A named change to instance data that pairs a name with a string expression;
 * DataManipulationConfigurationImpl and ActivityConfigurationImpl each hold lists of these.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link InstanceDataChange}. */
public class InstanceDataChangeImpl extends ModelObjectImpl implements InstanceDataChange {

	public InstanceDataChangeImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getInstanceDataChange();
	}

	public String getName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getInstanceDataChange_Name());
	}

	public void setName(String value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataChange_Name(), value);
	}

	/**
	 * The expression is kept as unparsed text; nothing here checks that it refers to an existing
	 * name.
	 */
	public String getExpression() {
		return (String) eGet(SimulationPackage.eINSTANCE.getInstanceDataChange_Expression());
	}

	public void setExpression(String value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataChange_Expression(), value);
	}
}
