/*
 * Builds one ResourceSet on the first call and returns that same instance on every later call.
 * Because the method is synchronized, concurrent first callers cannot create two sets. Before the
 * set is built, both model packages are initialized, and the set's registry maps three file
 * extensions to a single XMI factory.
 */
package com.ralletix.model.common;

import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.simulation.SimulationPackage;

/** Holds the one resource set that editors, tabs and the engine share, so a file is loaded once. */
public final class CommonResourceSetManager {

	/**
	 * Null until the first getCommonResourceSet call, and never replaced afterwards.
	 */
	private static ResourceSet resourceSet;

	private CommonResourceSetManager() {
	}

	public static synchronized ResourceSet getCommonResourceSet() {
		if (resourceSet == null) {
			// Reading eINSTANCE forces each package interface to initialize, so both packages
			// exist before any file is loaded into the set.
			BpmnPackage.eINSTANCE.getName();
			SimulationPackage.eINSTANCE.getName();
			resourceSet = new ResourceSetImpl();
			Map<String, Object> factories = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
			XMIResourceFactoryImpl xmi = new XMIResourceFactoryImpl();
			// Files ending in .bpm, .resources and .experiment are all parsed and written as XMI
			// through this one shared factory instance.
			factories.put("bpm", xmi);
			factories.put("resources", xmi);
			factories.put("experiment", xmi);
		}
		return resourceSet;
	}
}
