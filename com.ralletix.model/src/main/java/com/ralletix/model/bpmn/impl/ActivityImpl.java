/*
 * Backs every activity property with reflective eGet and eSet on features the package resolves by
 * name, so the class keeps no fields of its own. Each accessor asks BpmnPackage.eINSTANCE for its
 * feature on every call and casts the stored value to the interface's type. Id, name, bounds and
 * the sequence-flow lists come from the flow-object base class.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.SubProcessType;
import com.ralletix.model.bpmn.TaskType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link Activity}. */
public class ActivityImpl extends BpmnFlowObjectImpl implements Activity {

	/**
	 * The base constructor already gives each new activity a freshly generated id.
	 */
	public ActivityImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		// Tells EMF which model class this object is, so its features are resolved against
		// Activity.
		return BpmnPackage.eINSTANCE.getActivity();
	}

	public ActivityType getActivityType() {
		return (ActivityType) eGet(BpmnPackage.eINSTANCE.getActivity_ActivityType());
	}

	public void setActivityType(ActivityType value) {
		eSet(BpmnPackage.eINSTANCE.getActivity_ActivityType(), value);
	}

	public TaskType getTaskType() {
		return (TaskType) eGet(BpmnPackage.eINSTANCE.getActivity_TaskType());
	}

	public void setTaskType(TaskType value) {
		eSet(BpmnPackage.eINSTANCE.getActivity_TaskType(), value);
	}

	public SubProcessType getSubProcessType() {
		return (SubProcessType) eGet(BpmnPackage.eINSTANCE.getActivity_SubProcessType());
	}

	public void setSubProcessType(SubProcessType value) {
		eSet(BpmnPackage.eINSTANCE.getActivity_SubProcessType(), value);
	}

	public boolean isAdHoc() {
		// The stored value is boxed; the cast to Boolean unboxes it for the primitive return type.
		return (Boolean) eGet(BpmnPackage.eINSTANCE.getActivity_AdHoc());
	}

	public void setAdHoc(boolean value) {
		eSet(BpmnPackage.eINSTANCE.getActivity_AdHoc(), value);
	}

	public LoopType getLoopType() {
		return (LoopType) eGet(BpmnPackage.eINSTANCE.getActivity_LoopType());
	}

	public void setLoopType(LoopType value) {
		eSet(BpmnPackage.eINSTANCE.getActivity_LoopType(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<BpmnFlowObject> getFlowObjects() {
		// For a many-valued feature, eGet returns the object's list itself, so adding to that list
		// changes the model.
		return (EList<BpmnFlowObject>) eGet(BpmnPackage.eINSTANCE.getActivity_FlowObjects());
	}

	@SuppressWarnings("unchecked")
	public EList<SequenceFlow> getSequenceFlows() {
		return (EList<SequenceFlow>) eGet(BpmnPackage.eINSTANCE.getActivity_SequenceFlows());
	}

	@SuppressWarnings("unchecked")
	public EList<IntermediateEvent> getBoundaryEvents() {
		return (EList<IntermediateEvent>) eGet(BpmnPackage.eINSTANCE.getActivity_BoundaryEvents());
	}
}
