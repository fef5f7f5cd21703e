/*
 * Makes the bpmn implementation objects, either reflectively from an EClass or through one typed
 * method for each concrete class. The reflective path picks the implementation by the class's
 * name, but only for classes of this factory's own package, and rejects anything else.
 */
package com.ralletix.model.bpmn.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import com.ralletix.model.common.ModelFactoryImpl;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.EndEvent;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;

/** Creates the reflective implementations of the bpmn package. */
public class BpmnFactoryImpl extends ModelFactoryImpl implements BpmnFactory {

	@Override
	public EObject create(EClass eClass) {
		// An identity check against the package this factory serves: a class named Activity from
		// another package does not match and ends in the exception.
		if (eClass.getEPackage() == getEPackage()) {
			switch (eClass.getName()) {
			case "Diagram":
				return new DiagramImpl();
			case "Process":
				return new ProcessImpl();
			case "Activity":
				return new ActivityImpl();
			case "StartEvent":
				return new StartEventImpl();
			case "IntermediateEvent":
				return new IntermediateEventImpl();
			case "EndEvent":
				return new EndEventImpl();
			case "Gateway":
				return new GatewayImpl();
			case "SequenceFlow":
				return new SequenceFlowImpl();
			// Names without a case, such as the abstract BpmnFlowObject and BpmnEvent, fall
			// through to the exception.
			default:
				break;
			}
		}
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}

	public Diagram createDiagram() {
		// The typed methods construct the object directly without checking any EClass.
		return new DiagramImpl();
	}

	public Process createProcess() {
		return new ProcessImpl();
	}

	public Activity createActivity() {
		return new ActivityImpl();
	}

	public StartEvent createStartEvent() {
		return new StartEventImpl();
	}

	public IntermediateEvent createIntermediateEvent() {
		return new IntermediateEventImpl();
	}

	public EndEvent createEndEvent() {
		return new EndEventImpl();
	}

	public Gateway createGateway() {
		return new GatewayImpl();
	}

	public SequenceFlow createSequenceFlow() {
		return new SequenceFlowImpl();
	}
}
