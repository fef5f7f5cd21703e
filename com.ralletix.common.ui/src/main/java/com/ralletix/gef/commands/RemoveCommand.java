/*
 * Removes one element from the feature's list, found by value or by position, with undo and redo
 * from ListCommand.
 */
package com.ralletix.gef.commands;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Removes a value, or the value at an index, from a many-valued feature.
 */
public class RemoveCommand extends ListCommand {

	private final Object value;
	private final int index;

	/**
	 * Overloads are picked by static type: an int argument chooses the index form, a boxed Integer
	 * this one.
	 */
	public RemoveCommand(EObject owner, Object value, EStructuralFeature feature) {
		super("Remove " + feature.getName(), owner, feature);
		this.value = value;
		this.index = -1;
	}

	public RemoveCommand(EObject owner, int index, EStructuralFeature feature) {
		super("Remove " + feature.getName(), owner, feature);
		this.value = null;
		this.index = index;
	}

	@Override
	protected void change(EList<Object> list) {
		if (index < 0) {
			// Removes the first equal element; with none, the list stays as it was.
			list.remove(value);
		} else {
			list.remove(index);
		}
	}
}
