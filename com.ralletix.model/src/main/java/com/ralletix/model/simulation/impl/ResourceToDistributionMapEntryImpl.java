/*
 * Ties the inherited map-entry behaviour of ModelMapEntryImpl to the
 * ResourceToDistributionMapEntry classifier, typed here with a Resource key and a Distribution
 * value.
 */
package com.ralletix.model.simulation.impl;

import org.eclipse.emf.ecore.EClass;

import com.ralletix.model.common.ModelMapEntryImpl;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.SimulationPackage;

/** An entry of an activity's duration map (resource -> duration distribution). */
public class ResourceToDistributionMapEntryImpl extends ModelMapEntryImpl<Resource, Distribution> {

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry();
	}
}
