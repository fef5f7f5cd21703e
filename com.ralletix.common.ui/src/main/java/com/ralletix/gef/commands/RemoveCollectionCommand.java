package com.ralletix.gef.commands;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Removes the values at the indexes from..to (both included) of a many-valued feature; nothing
 * when to is below from.
 */
public class RemoveCollectionCommand extends ListCommand {

	private final int from;
	private final int to;

	public RemoveCollectionCommand(EObject owner, int from, int to, EStructuralFeature feature) {
		super("Remove " + feature.getName(), owner, feature);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void change(EList<Object> list) {
		for (int i = to; i >= from; i--) {
			list.remove(i);
		}
	}
}
