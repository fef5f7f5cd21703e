/*
 * Describes one instance data variable by name and DataType, with three value settings: a number
 * distribution, a probability of true, and a map from string literal to probability. All three are
 * separate reflective features, and nothing here clears the unused ones when the type changes.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link InstanceDataVariable}. */
public class InstanceDataVariableImpl extends ModelObjectImpl implements InstanceDataVariable {

	public InstanceDataVariableImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getInstanceDataVariable();
	}

	public String getName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getInstanceDataVariable_Name());
	}

	public void setName(String value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataVariable_Name(), value);
	}

	public DataType getType() {
		return (DataType) eGet(SimulationPackage.eINSTANCE.getInstanceDataVariable_Type());
	}

	public void setType(DataType value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataVariable_Type(), value);
	}

	public Distribution getNumberDistribution() {
		return (Distribution) eGet(SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution());
	}

	public void setNumberDistribution(Distribution value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution(), value);
	}

	/**
	 * Held as text, so a value such as "0.3" is not parsed or range-checked here.
	 */
	public String getTrueProbability() {
		return (String) eGet(SimulationPackage.eINSTANCE.getInstanceDataVariable_TrueProbability());
	}

	public void setTrueProbability(String value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceDataVariable_TrueProbability(), value);
	}

	/**
	 * Keys and values are both strings, for example a literal "High" mapped to a weight "0.2";
	 * nothing here normalises the weights or checks their sum.
	 */
	@SuppressWarnings("unchecked")
	public EMap<String, String> getLiteralProbabilityMap() {
		return (EMap<String, String>) eGet(SimulationPackage.eINSTANCE.getInstanceDataVariable_LiteralProbabilityMap());
	}
}
