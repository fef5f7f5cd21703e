/*
 * Builds the bpmn package at run time from model/bpmn.ecore. Init loads the file, binds each model
 * class to its Java interface and each model enum to the constants of its Java enum, then
 * registers the result under the namespace URI. After that, each accessor finds its classifier
 * with getEClassifier and its feature with getEStructuralFeature, by name, on every call and with
 * no caching. The implementation classes and the factory reach the model only through these
 * accessors, so every name here must match the file exactly.
 */
package com.ralletix.model.bpmn.impl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;

import com.ralletix.model.common.ModelPackageLoader;
import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.BpmnEvent;
import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.EndEvent;
import com.ralletix.model.bpmn.ExclusiveGatewayType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.bpmn.SubProcessType;
import com.ralletix.model.bpmn.TaskType;
import com.ralletix.model.bpmn.TriggerType;

/** The bpmn package: the classifiers of model/bpmn.ecore bound to this bundle's interfaces, enums and factory. */
public class BpmnPackageImpl extends ModelPackageLoader implements BpmnPackage {

	/**
	 * Private, so that only init creates an instance; it hands the loader the namespace URI and a
	 * new factory.
	 */
	private BpmnPackageImpl() {
		super(eNS_URI, new BpmnFactoryImpl());
	}

	/** The registered instance; loads and registers the package on first call. */
	public static synchronized BpmnPackage init() {
		// Synchronized, so two first callers cannot both load the file. A registry entry of this
		// class is returned as it is; anything else under the URI, or nothing, leads to a new
		// load.
		Object registered = Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof BpmnPackageImpl) {
			return (BpmnPackage) registered;
		}
		BpmnPackageImpl p = new BpmnPackageImpl();
		// Loading comes first because every bind below looks up a classifier that only exists once
		// the file has been read.
		p.load("model/bpmn.ecore");
		// These names are the classifier names in the file and must match them exactly; the
		// accessors and the factory's switch use the same names.
		bind(p, "Diagram", Diagram.class);
		bind(p, "Process", Process.class);
		bind(p, "BpmnFlowObject", BpmnFlowObject.class);
		bind(p, "Activity", Activity.class);
		bind(p, "BpmnEvent", BpmnEvent.class);
		bind(p, "StartEvent", StartEvent.class);
		bind(p, "IntermediateEvent", IntermediateEvent.class);
		bind(p, "EndEvent", EndEvent.class);
		bind(p, "Gateway", Gateway.class);
		bind(p, "SequenceFlow", SequenceFlow.class);
		// Each model enum receives the constants of the Java enum of the same name, the types that
		// the implementations' getters cast their values to.
		bindEnum(p, "ActivityType", ActivityType.values());
		bindEnum(p, "TaskType", TaskType.values());
		bindEnum(p, "SubProcessType", SubProcessType.values());
		bindEnum(p, "LoopType", LoopType.values());
		bindEnum(p, "TriggerType", TriggerType.values());
		bindEnum(p, "GatewayControlType", GatewayControlType.values());
		bindEnum(p, "ExclusiveGatewayType", ExclusiveGatewayType.values());
		bindEnum(p, "ConditionType", ConditionType.values());
		// Registration comes last, so the package placed in the registry already has all its
		// bindings.
		p.register();
		return p;
	}

	public BpmnFactory getBpmnFactory() {
		// Casts the package's factory instance to BpmnFactory; BpmnFactory.eINSTANCE is obtained
		// through this method.
		return (BpmnFactory) getEFactoryInstance();
	}

	public EClass getDiagram() {
		// Lookup by classifier name; a name that is not in the file gives null.
		return (EClass) getEClassifier("Diagram");
	}

	public EReference getDiagram_Processes() {
		// Feature accessors go through their class accessor first, so getDiagram_Processes looks
		// up Diagram and then its feature processes on every call.
		return (EReference) getDiagram().getEStructuralFeature("processes");
	}

	public EClass getProcess() {
		return (EClass) getEClassifier("Process");
	}

	public EAttribute getProcess_Id() {
		return (EAttribute) getProcess().getEStructuralFeature("id");
	}

	public EAttribute getProcess_Name() {
		return (EAttribute) getProcess().getEStructuralFeature("name");
	}

	public EReference getProcess_FlowObjects() {
		return (EReference) getProcess().getEStructuralFeature("flowObjects");
	}

	public EReference getProcess_SequenceFlows() {
		return (EReference) getProcess().getEStructuralFeature("sequenceFlows");
	}

	public EClass getBpmnFlowObject() {
		return (EClass) getEClassifier("BpmnFlowObject");
	}

	public EAttribute getBpmnFlowObject_Id() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("id");
	}

	public EAttribute getBpmnFlowObject_Name() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("name");
	}

	public EAttribute getBpmnFlowObject_X() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("x");
	}

	public EAttribute getBpmnFlowObject_Y() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("y");
	}

	public EAttribute getBpmnFlowObject_Width() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("width");
	}

	public EAttribute getBpmnFlowObject_Height() {
		return (EAttribute) getBpmnFlowObject().getEStructuralFeature("height");
	}

	public EReference getBpmnFlowObject_SourceSequenceFlows() {
		return (EReference) getBpmnFlowObject().getEStructuralFeature("sourceSequenceFlows");
	}

	public EReference getBpmnFlowObject_TargetSequenceFlows() {
		return (EReference) getBpmnFlowObject().getEStructuralFeature("targetSequenceFlows");
	}

	public EClass getActivity() {
		return (EClass) getEClassifier("Activity");
	}

	public EAttribute getActivity_ActivityType() {
		return (EAttribute) getActivity().getEStructuralFeature("activityType");
	}

	public EAttribute getActivity_TaskType() {
		return (EAttribute) getActivity().getEStructuralFeature("taskType");
	}

	public EAttribute getActivity_SubProcessType() {
		return (EAttribute) getActivity().getEStructuralFeature("subProcessType");
	}

	public EAttribute getActivity_AdHoc() {
		return (EAttribute) getActivity().getEStructuralFeature("adHoc");
	}

	public EAttribute getActivity_LoopType() {
		return (EAttribute) getActivity().getEStructuralFeature("loopType");
	}

	public EReference getActivity_FlowObjects() {
		return (EReference) getActivity().getEStructuralFeature("flowObjects");
	}

	public EReference getActivity_SequenceFlows() {
		return (EReference) getActivity().getEStructuralFeature("sequenceFlows");
	}

	public EReference getActivity_BoundaryEvents() {
		return (EReference) getActivity().getEStructuralFeature("boundaryEvents");
	}

	public EClass getBpmnEvent() {
		return (EClass) getEClassifier("BpmnEvent");
	}

	public EAttribute getBpmnEvent_TriggerType() {
		return (EAttribute) getBpmnEvent().getEStructuralFeature("triggerType");
	}

	public EClass getStartEvent() {
		return (EClass) getEClassifier("StartEvent");
	}

	public EClass getIntermediateEvent() {
		// Start, intermediate and end events have classes of their own but no feature accessors
		// here; their trigger type comes from getBpmnEvent_TriggerType.
		return (EClass) getEClassifier("IntermediateEvent");
	}

	public EClass getEndEvent() {
		return (EClass) getEClassifier("EndEvent");
	}

	public EClass getGateway() {
		return (EClass) getEClassifier("Gateway");
	}

	public EAttribute getGateway_Type() {
		return (EAttribute) getGateway().getEStructuralFeature("type");
	}

	public EAttribute getGateway_ExclusiveGatewayType() {
		return (EAttribute) getGateway().getEStructuralFeature("exclusiveGatewayType");
	}

	public EClass getSequenceFlow() {
		return (EClass) getEClassifier("SequenceFlow");
	}

	public EAttribute getSequenceFlow_Id() {
		// Sequence flows have their own id feature, looked up on SequenceFlow rather than on the
		// flow-object class.
		return (EAttribute) getSequenceFlow().getEStructuralFeature("id");
	}

	public EReference getSequenceFlow_Source() {
		return (EReference) getSequenceFlow().getEStructuralFeature("source");
	}

	public EReference getSequenceFlow_Target() {
		return (EReference) getSequenceFlow().getEStructuralFeature("target");
	}

	public EAttribute getSequenceFlow_ConditionType() {
		return (EAttribute) getSequenceFlow().getEStructuralFeature("conditionType");
	}

	public EReference getSequenceFlow_BoundaryEvent() {
		return (EReference) getSequenceFlow().getEStructuralFeature("boundaryEvent");
	}

	public EEnum getActivityType() {
		// Enum accessors return the EEnum itself, whose literals are the ones bound in init.
		return (EEnum) getEClassifier("ActivityType");
	}

	public EEnum getTaskType() {
		return (EEnum) getEClassifier("TaskType");
	}

	public EEnum getSubProcessType() {
		return (EEnum) getEClassifier("SubProcessType");
	}

	public EEnum getLoopType() {
		return (EEnum) getEClassifier("LoopType");
	}

	public EEnum getTriggerType() {
		return (EEnum) getEClassifier("TriggerType");
	}

	public EEnum getExclusiveGatewayType() {
		return (EEnum) getEClassifier("ExclusiveGatewayType");
	}

	public EEnum getConditionType() {
		return (EEnum) getEClassifier("ConditionType");
	}
}
