package com.ralletix.bpmn.internal.editor;

import com.ralletix.common.ui.properties.TabbedPropertySheetPage;
import com.ralletix.model.common.CommonResourceSetManager;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Shows a BPMN diagram (<code>*.bpm</code>), or the inner flow of an embedded sub-process
 * ({@link EmbeddedSubprocessEditorInput}). The selection feeds the Properties view, whose tabbed
 * page edits the simulation settings of the selected element.
 */
public class BpmnEditor extends GraphicalEditor {

	public static final String ID = "com.ralletix.bpmn.editor"; //$NON-NLS-1$

	/** The viewer property holding this editor. */
	public static final String WORKBENCH_PART = "workbench.part"; //$NON-NLS-1$

	/** The diagram, or the embedded sub-process. */
	private EObject contents;

	public BpmnEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		if (input instanceof EmbeddedSubprocessEditorInput) {
			contents = ((EmbeddedSubprocessEditorInput) input).getSubProcess();
		}
		else {
			IFile file = ((IFileEditorInput) input).getFile();
			URI uri = URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false);
			contents = CommonResourceSetManager.getCommonResourceSet().getResource(uri, true).getContents().get(0);
		}
		setPartName(input.getName());
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setProperty(WORKBENCH_PART, this);
		viewer.setRootEditPart(new BpmnRootEditPart());
		viewer.setEditPartFactory(new BpmnEditPartFactory());
	}

	/**
	 * None: the display is read-only, and GEF 3.2's ActionRegistry needs
	 * org.eclipse.jface.util.Assert, which today's JFace no longer has.
	 */
	@Override
	protected void createActions() {
	}

	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(contents);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			contents.eResource().save(null);
			getCommandStack().markSaveLocation();
		}
		catch (IOException e) {
			Platform.getLog(getClass()).log(new Status(IStatus.ERROR, "com.ralletix.bpmn", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class type) {
		if (type == IPropertySheetPage.class) {
			return new TabbedPropertySheetPage(this);
		}
		if (type == CommandStack.class) {
			return getCommandStack();
		}
		return super.getAdapter(type);
	}
}
