/*
 * Opens a workspace file into the shared resource set and shows its contents in a TreeViewer
 * through EMF edit's reflective item providers. Every change goes through a BasicCommandStack on
 * an AdapterFactoryEditingDomain. init loads the resource and attaches the stack listener;
 * createPartControl builds the tree, its context menu and the selection provider. The listener
 * then keeps dirty state, Undo, Redo and the tree selection in step with the stack, while save
 * writes the resource and marks the save point.
 */
package com.ralletix.model.simulation.presentation;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.action.CreateChildAction;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.emf.edit.ui.action.RedoAction;
import org.eclipse.emf.edit.ui.action.UndoAction;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

import com.ralletix.model.common.CommonResourceSetManager;

/**
 * Tree editor of the simulation models (<code>*.resources</code>, <code>*.experiment</code>) on
 * the common resource set, with New Child, Delete, Undo, Redo and Save. The Properties view gets
 * its page from the adapters registered for this class.
 */
public class SimulationEditor extends EditorPart implements IEditingDomainProvider {

	/**
	 * Shared by the editing domain and the tree's content and label providers; disposed with the
	 * editor.
	 */
	private final ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(new AdapterFactory[] {
			new ResourceItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory() });
	private final BasicCommandStack commandStack = new BasicCommandStack();
	private final AdapterFactoryEditingDomain editingDomain = new AdapterFactoryEditingDomain(adapterFactory,
			commandStack, CommonResourceSetManager.getCommonResourceSet());
	private Resource resource;
	private TreeViewer viewer;
	/**
	 * Package-visible so SimulationActionBarContributor can install them as the global Undo, Redo
	 * and Delete handlers.
	 */
	final UndoAction undoAction = new UndoAction(editingDomain);
	final RedoAction redoAction = new RedoAction(editingDomain);
	/**
	 * true makes a delete also remove references to the deleted objects.
	 */
	final DeleteAction deleteAction = new DeleteAction(editingDomain, true);

	private final CommandStackListener stackListener = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			// The update is posted to the UI thread and may run after the editor is gone, hence
			// the disposed check.
			viewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (viewer.getControl().isDisposed()) {
						return;
					}
					firePropertyChange(PROP_DIRTY);
					undoAction.update();
					redoAction.update();
					// Selects what the last execute, undo or redo touched, e.g. the new element
					// after New Child.
					Command command = commandStack.getMostRecentCommand();
					Collection<?> affected = command == null ? null : command.getAffectedObjects();
					if (affected != null && !affected.isEmpty()) {
						viewer.setSelection(new StructuredSelection(affected.toArray()), true);
					}
				}
			});
		}
	};

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IFileEditorInput)) {
			throw new PartInitException("Not a workspace file: " + input.getName());
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		// Builds a platform resource URI from the workspace path, without encoding it.
		URI uri = URI.createPlatformResourceURI(
				((IFileEditorInput) input).getFile().getFullPath().toPortableString(), false);
		try {
			// Loads the file, or reuses the resource if the shared set already holds it; a load
			// failure fails the editor's init.
			resource = editingDomain.getResourceSet().getResource(uri, true);
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot load " + uri, e);
		}
		commandStack.addCommandStackListener(stackListener);
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		viewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
		viewer.setInput(resource);
		// Delete enables itself from the tree selection.
		viewer.addSelectionChangedListener(deleteAction);
		// Preselects the first root so the Properties view has an element at once.
		if (!resource.getContents().isEmpty()) {
			viewer.setSelection(new StructuredSelection(resource.getContents().get(0)), true);
		}

		MenuManager menu = new MenuManager();
		// The menu is emptied and rebuilt by fillContextMenu each time it opens.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		// Registering lets other bundles contribute to the additions group.
		getSite().registerContextMenu(menu, viewer);
		getSite().setSelectionProvider(viewer);
	}

	private void fillContextMenu(IMenuManager menu) {
		ISelection selection = viewer.getSelection();
		IStructuredSelection structured = (IStructuredSelection) selection;
		MenuManager newChild = new MenuManager("&New Child");
		// New Child is filled only for exactly one selected object; otherwise the submenu stays
		// empty.
		if (structured.size() == 1) {
			for (Object descriptor : editingDomain.getNewChildDescriptors(structured.getFirstElement(), null)) {
				newChild.add(new CreateChildAction(this, selection, descriptor));
			}
		}
		menu.add(newChild);
		menu.add(new Separator());
		menu.add(undoAction);
		menu.add(redoAction);
		menu.add(new Separator());
		menu.add(deleteAction);
		menu.add(new Separator("additions"));
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	/**
	 * Goes through the adapter manager, where the UI bundle contributes the property sheet page
	 * and the command stack; loads that bundle when needed.
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		T result = super.getAdapter(adapter);
		if (result == null) {
			// loadAdapter may activate the bundle providing the adapter when that bundle is not
			// yet active.
			result = adapter.cast(Platform.getAdapterManager().loadAdapter(this, adapter.getName()));
		}
		return result;
	}

	@Override
	public boolean isDirty() {
		// Dirty means the stack is away from its save point; undoing back to it makes the editor
		// clean again.
		return commandStack.isSaveNeeded();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			// ENCODING is the XML resource option key, so the file is written in UTF-8.
			resource.save(Collections.singletonMap("ENCODING", "UTF-8"));
			// Marks the save point, so isDirty turns false until the next command.
			commandStack.saveIsDone();
			firePropertyChange(PROP_DIRTY);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot save " + resource.getURI(), e);
		}
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is not offered, which is why doSaveAs does nothing.
		return false;
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * Unsaved changes are dropped from the shared resource set: the file is read again on next use.
	 */
	@Override
	public void dispose() {
		commandStack.removeCommandStackListener(stackListener);
		// Only unsaved changes cause an unload; a clean resource stays loaded in the shared set.
		if (isDirty()) {
			resource.unload();
		}
		adapterFactory.dispose();
		super.dispose();
	}
}
