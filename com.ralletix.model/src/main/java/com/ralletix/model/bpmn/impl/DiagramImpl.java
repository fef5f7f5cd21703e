/*
 * Backs the Diagram interface with a processes list that is stored reflectively and read through
 * the Diagram_Processes feature from BpmnPackage.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.common.ModelObjectImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link Diagram}. */
public class DiagramImpl extends ModelObjectImpl implements Diagram {

	public DiagramImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getDiagram();
	}

	@SuppressWarnings("unchecked")
	public EList<Process> getProcesses() {
		return (EList<Process>) eGet(BpmnPackage.eINSTANCE.getDiagram_Processes());
	}

	/**
	 * Copies the live list into a new BasicEList, so adding to or removing from the result leaves
	 * the diagram's own processes unchanged.
	 */
	public EList<Process> getAllProcesses() {
		return new BasicEList<Process>(getProcesses());
	}
}
