package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.EList;

/** A task or sub-process; an embedded sub-process holds its inner flow objects and flows, and every activity holds the boundary events on its border. */
public interface Activity extends BpmnFlowObject {

	ActivityType getActivityType();
	void setActivityType(ActivityType value);

	TaskType getTaskType();
	void setTaskType(TaskType value);

	SubProcessType getSubProcessType();
	void setSubProcessType(SubProcessType value);

	boolean isAdHoc();
	void setAdHoc(boolean value);

	LoopType getLoopType();
	void setLoopType(LoopType value);

	EList<BpmnFlowObject> getFlowObjects();

	EList<SequenceFlow> getSequenceFlows();

	EList<IntermediateEvent> getBoundaryEvents();
}
