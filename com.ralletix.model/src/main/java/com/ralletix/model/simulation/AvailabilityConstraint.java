package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** When a resource is available. */
public interface AvailabilityConstraint extends EObject {
}
