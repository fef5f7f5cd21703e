/*
 * Holds a BPMN process, meaning its id, its name and two lists of flow objects and sequence flows,
 * all as reflective features of the package's Process class. The constructor gives every new
 * process an id before any caller sees it, and the getters and setters then read and write through
 * eGet and eSet.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.common.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Reflective implementation of {@link Process}. */
public class ProcessImpl extends ModelObjectImpl implements Process {

	public ProcessImpl() {
		// The UUID set here is only a default; a later setId or a reflective eSet of the id
		// feature replaces it.
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getProcess();
	}

	public String getId() {
		return (String) eGet(BpmnPackage.eINSTANCE.getProcess_Id());
	}

	public void setId(String value) {
		eSet(BpmnPackage.eINSTANCE.getProcess_Id(), value);
	}

	public String getName() {
		return (String) eGet(BpmnPackage.eINSTANCE.getProcess_Name());
	}

	public void setName(String value) {
		eSet(BpmnPackage.eINSTANCE.getProcess_Name(), value);
	}

	/**
	 * Returns the list stored on the object rather than a copy, so callers change the process's
	 * flow objects by editing it in place.
	 */
	@SuppressWarnings("unchecked")
	public EList<BpmnFlowObject> getFlowObjects() {
		return (EList<BpmnFlowObject>) eGet(BpmnPackage.eINSTANCE.getProcess_FlowObjects());
	}

	@SuppressWarnings("unchecked")
	public EList<SequenceFlow> getSequenceFlows() {
		return (EList<SequenceFlow>) eGet(BpmnPackage.eINSTANCE.getProcess_SequenceFlows());
	}
}
