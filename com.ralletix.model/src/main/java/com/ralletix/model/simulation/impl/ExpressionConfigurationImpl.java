/*
 * Configuration carrying one expression string, read and written through reflective eGet and eSet
 * on the ExpressionConfiguration feature.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.ExpressionConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ExpressionConfiguration}. */
public class ExpressionConfigurationImpl extends ConfigurationImpl implements ExpressionConfiguration {

	public ExpressionConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getExpressionConfiguration();
	}

	/**
	 * The expression is stored as raw text; nothing here parses or validates it, so malformed
	 * input is accepted as is.
	 */
	public String getExpression() {
		return (String) eGet(SimulationPackage.eINSTANCE.getExpressionConfiguration_Expression());
	}

	public void setExpression(String value) {
		eSet(SimulationPackage.eINSTANCE.getExpressionConfiguration_Expression(), value);
	}
}
