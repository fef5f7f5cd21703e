package com.ralletix.model.common;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** Base of the model implementations: every feature is stored reflectively (no static features). */
public abstract class ModelObjectImpl extends EObjectImpl {

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}
}
