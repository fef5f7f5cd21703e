/*
 * Base for every node in a process. It gives each new instance a generated id, and reads and
 * writes id, name, position, size and the incoming and outgoing sequence-flow lists through the
 * package's BpmnFlowObject features. Subclasses add their own features the same reflective way.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.common.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Reflective implementation of {@link BpmnFlowObject}. */
public abstract class BpmnFlowObjectImpl extends ModelObjectImpl implements BpmnFlowObject {

	protected BpmnFlowObjectImpl() {
		// Runs for every subclass instance, so each activity and event starts with its own id; the
		// id is stored through eSet like any later change.
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getBpmnFlowObject();
	}

	public String getId() {
		return (String) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Id());
	}

	public void setId(String value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Id(), value);
	}

	public String getName() {
		return (String) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Name());
	}

	public void setName(String value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Name(), value);
	}

	public int getX() {
		// Coordinates and sizes are stored boxed; the Integer cast unboxes them to the int the
		// interface returns.
		return (Integer) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_X());
	}

	public void setX(int value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_X(), value);
	}

	public int getY() {
		return (Integer) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Y());
	}

	public void setY(int value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Y(), value);
	}

	public int getWidth() {
		return (Integer) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Width());
	}

	public void setWidth(int value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Width(), value);
	}

	public int getHeight() {
		return (Integer) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Height());
	}

	public void setHeight(int value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnFlowObject_Height(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<SequenceFlow> getSourceSequenceFlows() {
		// The live list of flows that have this object as their source; changing it changes the
		// model.
		return (EList<SequenceFlow>) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_SourceSequenceFlows());
	}

	@SuppressWarnings("unchecked")
	public EList<SequenceFlow> getTargetSequenceFlows() {
		return (EList<SequenceFlow>) eGet(BpmnPackage.eINSTANCE.getBpmnFlowObject_TargetSequenceFlows());
	}
}
