package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The simulation configuration of a project: one configuration per configured BPMN element. */
public interface Scenario extends EObject {

	EList<Configuration> getConfigurations();
}
