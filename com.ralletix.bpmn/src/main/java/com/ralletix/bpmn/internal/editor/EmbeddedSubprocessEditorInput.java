package com.ralletix.bpmn.internal.editor;

import com.ralletix.model.bpmn.Activity;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of an editor that shows the inner flow of an embedded sub-process, opened from the editor
 * that shows the sub-process. Inputs of the same sub-process are equal, so it opens once.
 */
public class EmbeddedSubprocessEditorInput implements IEditorInput {

	private final IEditorPart parentEditor;

	private final Activity subProcess;

	public EmbeddedSubprocessEditorInput(IEditorPart parentEditor, Activity subProcess) {
		this.parentEditor = parentEditor;
		this.subProcess = subProcess;
	}

	/** The editor the sub-process was opened from (itself maybe showing a sub-process). */
	public IEditorPart getParentEditor() {
		return parentEditor;
	}

	public Activity getSubProcess() {
		return subProcess;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return subProcess.getName() == null ? "" : subProcess.getName(); //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return parentEditor.getTitleToolTip() + " > " + getName(); //$NON-NLS-1$
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EmbeddedSubprocessEditorInput
				&& ((EmbeddedSubprocessEditorInput) obj).subProcess == subProcess;
	}

	@Override
	public int hashCode() {
		return subProcess.hashCode();
	}
}
