package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A BPMN diagram: the root of a .bpm file. */
public interface Diagram extends EObject {

	EList<Process> getProcesses();

	/** The processes of this diagram. */
	EList<Process> getAllProcesses();
}
