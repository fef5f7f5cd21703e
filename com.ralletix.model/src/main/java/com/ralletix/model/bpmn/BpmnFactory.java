/*
 * Declares a typed create method for each concrete bpmn class.
 */
package com.ralletix.model.bpmn;

import org.eclipse.emf.ecore.EFactory;

/** Creates the objects of the bpmn package. */
public interface BpmnFactory extends EFactory {

	/**
	 * Reading this forces BpmnPackage.eINSTANCE, and so the package load, first.
	 */
	BpmnFactory eINSTANCE = BpmnPackage.eINSTANCE.getBpmnFactory();

	Diagram createDiagram();

	Process createProcess();

	Activity createActivity();

	StartEvent createStartEvent();

	IntermediateEvent createIntermediateEvent();

	EndEvent createEndEvent();

	Gateway createGateway();

	SequenceFlow createSequenceFlow();
}
