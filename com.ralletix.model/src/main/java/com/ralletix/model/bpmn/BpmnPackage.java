/*
 * Declares the bpmn package's identity constants, its shared instance, and one accessor for each
 * class, enum and feature of the model. The implementation classes use these accessors as the keys
 * of their eGet and eSet calls.
 */
package com.ralletix.model.bpmn;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

import com.ralletix.model.bpmn.impl.BpmnPackageImpl;

/** The bpmn package, loaded from model/bpmn.ecore. */
public interface BpmnPackage extends EPackage {

	String eNAME = "bpmn";

	/**
	 * The key under which the package is looked up in the EMF package registry and registered with
	 * it.
	 */
	String eNS_URI = "http:///com/ralletix/model/bpmn.ecore";

	String eNS_PREFIX = "bpmn";

	/**
	 * The first access to this interface runs init, which loads the model and registers the
	 * package; later reads return the same object.
	 */
	BpmnPackage eINSTANCE = BpmnPackageImpl.init();

	BpmnFactory getBpmnFactory();

	/**
	 * Accessors named Class_feature return that feature of that class; all of them are looked up
	 * by name in the loaded model.
	 */
	EClass getDiagram();

	EReference getDiagram_Processes();

	EClass getProcess();

	EAttribute getProcess_Id();

	EAttribute getProcess_Name();

	EReference getProcess_FlowObjects();

	EReference getProcess_SequenceFlows();

	EClass getBpmnFlowObject();

	EAttribute getBpmnFlowObject_Id();

	EAttribute getBpmnFlowObject_Name();

	EAttribute getBpmnFlowObject_X();

	EAttribute getBpmnFlowObject_Y();

	EAttribute getBpmnFlowObject_Width();

	EAttribute getBpmnFlowObject_Height();

	EReference getBpmnFlowObject_SourceSequenceFlows();

	EReference getBpmnFlowObject_TargetSequenceFlows();

	EClass getActivity();

	EAttribute getActivity_ActivityType();

	EAttribute getActivity_TaskType();

	EAttribute getActivity_SubProcessType();

	EAttribute getActivity_AdHoc();

	EAttribute getActivity_LoopType();

	EReference getActivity_FlowObjects();

	EReference getActivity_SequenceFlows();

	EReference getActivity_BoundaryEvents();

	EClass getBpmnEvent();

	EAttribute getBpmnEvent_TriggerType();

	EClass getStartEvent();

	EClass getIntermediateEvent();

	EClass getEndEvent();

	EClass getGateway();

	/**
	 * The gateway's kind is kept in the feature named type, which Gateway.getType returns as a
	 * GatewayControlType.
	 */
	EAttribute getGateway_Type();

	EAttribute getGateway_ExclusiveGatewayType();

	EClass getSequenceFlow();

	EAttribute getSequenceFlow_Id();

	EReference getSequenceFlow_Source();

	EReference getSequenceFlow_Target();

	EAttribute getSequenceFlow_ConditionType();

	EReference getSequenceFlow_BoundaryEvent();

	EEnum getActivityType();

	EEnum getTaskType();

	EEnum getSubProcessType();

	EEnum getLoopType();

	EEnum getTriggerType();

	EEnum getExclusiveGatewayType();

	EEnum getConditionType();
}
