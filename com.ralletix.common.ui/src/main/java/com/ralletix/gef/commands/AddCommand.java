/*
 * Inserts one value into the feature's list; ListCommand records the list around the change for
 * undo and redo.
 */
package com.ralletix.gef.commands;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Adds a value to a many-valued feature, at the end or at an index.
 */
public class AddCommand extends ListCommand {

	private final Object value;
	private final int index;

	public AddCommand(EObject owner, Object value, EStructuralFeature feature) {
		this(owner, value, feature, -1);
	}

	public AddCommand(EObject owner, Object value, EStructuralFeature feature, int index) {
		super("Add " + feature.getName(), owner, feature);
		this.value = value;
		this.index = index;
	}

	@Override
	protected void change(EList<Object> list) {
		// Any negative index appends; e.g. index 1 on [a, b] gives [a, value, b].
		if (index < 0) {
			list.add(value);
		} else {
			list.add(index, value);
		}
	}
}
