package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A process (pool) with its flow objects and sequence flows. */
public interface Process extends EObject {

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	EList<BpmnFlowObject> getFlowObjects();

	EList<SequenceFlow> getSequenceFlows();
}
