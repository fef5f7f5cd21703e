package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** A random distribution; values are kept as strings. */
public interface Distribution extends EObject {

	TimeUnit getTimeUnit();
	void setTimeUnit(TimeUnit value);

	DistributionType getType();
}
