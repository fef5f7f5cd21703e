package com.ralletix.gef.commands;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.commands.Command;

/**
 * Sets a feature of an object. Undo puts back the old value, or unsets the feature when it was
 * not set; a many-valued feature gets its old elements back in their order.
 */
public class SetCommand extends Command {

	private final EObject owner;
	private final EStructuralFeature feature;
	private final Object value;
	private Object oldValue;
	private boolean wasSet;

	public SetCommand(EObject owner, EStructuralFeature feature, Object value) {
		this("Set " + feature.getName(), owner, feature, value);
	}

	public SetCommand(String label, EObject owner, EStructuralFeature feature, Object value) {
		super(label);
		this.owner = owner;
		this.feature = feature;
		this.value = value;
	}

	@Override
	public void execute() {
		wasSet = owner.eIsSet(feature);
		oldValue = owner.eGet(feature);
		if (feature.isMany()) {
			oldValue = new ArrayList<Object>((Collection<?>) oldValue);
		}
		redo();
	}

	@Override
	public void redo() {
		owner.eSet(feature, value);
	}

	@Override
	public void undo() {
		if (wasSet) {
			owner.eSet(feature, oldValue);
		} else {
			owner.eUnset(feature);
		}
	}
}
