/*
 * Adds every element of values, in the collection's iteration order, at the end of the feature's
 * list; the collection is read when the command executes.
 */
package com.ralletix.gef.commands;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Appends the values of a collection to a many-valued feature.
 */
public class AddCollectionCommand extends ListCommand {

	private final Collection<?> values;

	public AddCollectionCommand(EObject owner, Collection<?> values, EStructuralFeature feature) {
		super("Add " + feature.getName(), owner, feature);
		this.values = values;
	}

	@Override
	protected void change(EList<Object> list) {
		list.addAll(values);
	}
}
