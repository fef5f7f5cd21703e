package com.ralletix.model.common;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Base of the model factories: enum values read from a file become the Java enum constants bound
 * to their literals, not the literals themselves.
 */
public abstract class ModelFactoryImpl extends EFactoryImpl {

	@Override
	public Object createFromString(EDataType eDataType, String value) {
		Object result = super.createFromString(eDataType, value);
		return result instanceof EEnumLiteral ? ((EEnumLiteral) result).getInstance() : result;
	}
}
