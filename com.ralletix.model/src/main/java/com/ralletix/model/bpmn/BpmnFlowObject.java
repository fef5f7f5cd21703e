package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A node of a process at its bounds; source sequence flows are the outgoing ones, target sequence flows the incoming ones. */
public interface BpmnFlowObject extends EObject {

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	int getX();
	void setX(int value);

	int getY();
	void setY(int value);

	int getWidth();
	void setWidth(int value);

	int getHeight();
	void setHeight(int value);

	EList<SequenceFlow> getSourceSequenceFlows();

	EList<SequenceFlow> getTargetSequenceFlows();
}
