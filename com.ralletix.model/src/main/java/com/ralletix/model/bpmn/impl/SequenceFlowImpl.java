/*
 * Holds one sequence flow of a BPMN diagram: a generated id, the source and target flow objects, a
 * condition type, and an optional boundary intermediate event. Every accessor goes through eGet or
 * eSet with a feature of the package's SequenceFlow class, and each getter casts the stored value
 * to the declared type. The constructor assigns the id, and the source, target, condition and
 * boundary event stay unset until a caller sets them.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.common.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Reflective implementation of {@link SequenceFlow}. */
public class SequenceFlowImpl extends ModelObjectImpl implements SequenceFlow {

	public SequenceFlowImpl() {
		// Each instance starts with its own UUID string, so two flows created in a row never share
		// an id unless a caller overwrites one.
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getSequenceFlow();
	}

	public String getId() {
		return (String) eGet(BpmnPackage.eINSTANCE.getSequenceFlow_Id());
	}

	public void setId(String value) {
		eSet(BpmnPackage.eINSTANCE.getSequenceFlow_Id(), value);
	}

	/**
	 * Returns null until setSource is called, and likewise getTarget until setTarget.
	 */
	public BpmnFlowObject getSource() {
		return (BpmnFlowObject) eGet(BpmnPackage.eINSTANCE.getSequenceFlow_Source());
	}

	public void setSource(BpmnFlowObject value) {
		eSet(BpmnPackage.eINSTANCE.getSequenceFlow_Source(), value);
	}

	public BpmnFlowObject getTarget() {
		return (BpmnFlowObject) eGet(BpmnPackage.eINSTANCE.getSequenceFlow_Target());
	}

	public void setTarget(BpmnFlowObject value) {
		eSet(BpmnPackage.eINSTANCE.getSequenceFlow_Target(), value);
	}

	public ConditionType getConditionType() {
		return (ConditionType) eGet(BpmnPackage.eINSTANCE.getSequenceFlow_ConditionType());
	}

	public void setConditionType(ConditionType value) {
		eSet(BpmnPackage.eINSTANCE.getSequenceFlow_ConditionType(), value);
	}

	/**
	 * This is a separate reference from source and target, and it is set only through
	 * setBoundaryEvent.
	 */
	public IntermediateEvent getBoundaryEvent() {
		return (IntermediateEvent) eGet(BpmnPackage.eINSTANCE.getSequenceFlow_BoundaryEvent());
	}

	public void setBoundaryEvent(IntermediateEvent value) {
		eSet(BpmnPackage.eINSTANCE.getSequenceFlow_BoundaryEvent(), value);
	}
}
