package com.ralletix.gef.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.commands.Command;

/**
 * Base of the commands that change a many-valued feature. The list is recorded before and after
 * the change, so undo and redo restore every element at its exact position.
 */
abstract class ListCommand extends Command {

	protected final EObject owner;
	protected final EStructuralFeature feature;
	private List<Object> before;
	private List<Object> after;

	ListCommand(String label, EObject owner, EStructuralFeature feature) {
		super(label);
		this.owner = owner;
		this.feature = feature;
	}

	/**
	 * Changes the list of the feature.
	 */
	protected abstract void change(EList<Object> list);

	@SuppressWarnings("unchecked")
	private EList<Object> list() {
		return (EList<Object>) owner.eGet(feature);
	}

	@Override
	public void execute() {
		EList<Object> list = list();
		before = new ArrayList<Object>(list);
		change(list);
		after = new ArrayList<Object>(list);
	}

	@Override
	public void undo() {
		ECollections.setEList(list(), before);
	}

	@Override
	public void redo() {
		ECollections.setEList(list(), after);
	}
}
