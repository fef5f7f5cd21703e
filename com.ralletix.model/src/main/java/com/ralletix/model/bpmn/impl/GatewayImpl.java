/*
 * Stores a gateway's control type and exclusive-gateway type as reflective features of the BPMN
 * Gateway class. Each getter passes the feature object from BpmnPackage to eGet and casts the
 * result to its enum type. Each setter hands the value to eSet, so the two features are held apart
 * and neither getter reads the other.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.ExclusiveGatewayType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link Gateway}. */
public class GatewayImpl extends BpmnFlowObjectImpl implements Gateway {

	public GatewayImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getGateway();
	}

	public GatewayControlType getType() {
		return (GatewayControlType) eGet(BpmnPackage.eINSTANCE.getGateway_Type());
	}

	public void setType(GatewayControlType value) {
		eSet(BpmnPackage.eINSTANCE.getGateway_Type(), value);
	}

	public ExclusiveGatewayType getExclusiveGatewayType() {
		return (ExclusiveGatewayType) eGet(BpmnPackage.eINSTANCE.getGateway_ExclusiveGatewayType());
	}

	public void setExclusiveGatewayType(ExclusiveGatewayType value) {
		eSet(BpmnPackage.eINSTANCE.getGateway_ExclusiveGatewayType(), value);
	}
}
