package com.ralletix.model.common;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The model's enums: the value is the position, the name is the literal, and the literal is the
 * constant's name unless the enum gives its own.
 */
public interface ModelEnumerator extends Enumerator {

	default int getValue() {
		return ((Enum<?>) this).ordinal();
	}

	default String getName() {
		return getLiteral();
	}

	default String getLiteral() {
		return ((Enum<?>) this).name();
	}
}
