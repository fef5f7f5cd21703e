package com.ralletix.model.simulation.impl;

import org.eclipse.emf.ecore.EClass;

import com.ralletix.model.common.ModelMapEntryImpl;
import com.ralletix.model.simulation.SimulationPackage;

/** An entry of a string literal's probability weight map (literal -> weight). */
public class LiteralToProbabilityMapEntryImpl extends ModelMapEntryImpl<String, String> {

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry();
	}
}
