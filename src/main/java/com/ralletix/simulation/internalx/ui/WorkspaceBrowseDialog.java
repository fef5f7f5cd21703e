/*
 * Shows a dialog with a tree of the current project and records the resource the user picks. The
 * tree lists only files whose extension matches a filter, plus folders that hold such a file
 * somewhere below them. The caller sets the project, and if wanted the extension, before the
 * dialog builds its area, because the tree takes the project as its input at that point. A private
 * content provider does the filtering for the tree's roots and for each expanded folder. The
 * selection listener allows OK only for non-folder picks, and getSelection returns the last pick
 * after the dialog closes.
 */
package com.ralletix.simulation.internalx.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class WorkspaceBrowseDialog extends TitleAreaDialog {
	private IProject currentProject;

	/**
	 * Last element picked in the tree; null until the user picks something, and it keeps whatever
	 * was picked last, folder or file, even if the dialog is cancelled.
	 */
	private IResource selection = null;

	/**
	 * Compared against each file's lower-cased extension, without the dot, so it must be given in
	 * lower case; for example "resources" matches Sim.Resources.
	 */
	private String filterExtName = "resources";

	public WorkspaceBrowseDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setFilterExt(String extName) {
		this.filterExtName = extName;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("File Selection");
	}

	protected Control createDialogArea(Composite parent) {
		setTitle("Resources file selection");
		setMessage("Select a file from current project.");

		Composite composite = (Composite) super.createDialogArea(parent);
		Font font = composite.getFont();

		Composite innerParent = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		innerParent.setLayout(layout);
		GridData innerParentData = new GridData(GridData.FILL_BOTH);
		innerParent.setLayoutData(innerParentData);

		innerParent.setFont(font);

		final TreeViewer tv = new TreeViewer(innerParent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		GridData data = new GridData(GridData.FILL_BOTH);
		tv.getTree().setLayoutData(data);
		tv.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		tv.setContentProvider(new contentProvider());
		// Records the first picked element and turns OK off for projects and folders, so only a
		// file pick can confirm the dialog with OK.
		tv.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				selection = (IResource) ((IStructuredSelection) tv
						.getSelection()).getFirstElement();
				getButton(IDialogConstants.OK_ID).setEnabled(
						!(selection instanceof IContainer));

			}

		});

		tv.addDoubleClickListener(new IDoubleClickListener() {

			// Double-clicking a file confirms the dialog at once; on a folder, where OK is off, it
			// opens or closes that folder instead.
			public void doubleClick(DoubleClickEvent event) {
				if (getButton(IDialogConstants.OK_ID).isEnabled()) {
					okPressed();
				} else {
					tv.setExpandedState(selection, !tv.getExpandedState(selection));
				}
			}

		});
		// currentProject must be set through setCurrentProject before the dialog opens, since the
		// roots of the tree come from getElements on this input.
		tv.setInput(currentProject);

		return composite;

	}

	public void setCurrentProject(IProject project) {
		this.currentProject = project;
	}

	/**
	 * Filters the workspace tree: a file is kept only when its extension equals filterExtName, and
	 * a folder only when hasFile finds a match anywhere inside it.
	 */
	private class contentProvider extends WorkbenchContentProvider {
		/**
		 * Called for each expanded node. With filter "resources", the children a.resources, b.java
		 * and a folder data holding x.resources give [a.resources, data]. If members() throws, the
		 * stack trace is printed and the members collected so far are returned.
		 */
		public Object[] getChildren(Object element) {
			IResource[] resources;
			List resourceList = new ArrayList();
			if (element instanceof IContainer) {
				try {
					resources = ((IContainer) element).members();
					for (int i = 0; i < resources.length; i++) {
						if (resources[i] instanceof IFile) {
							if (resources[i].getFileExtension() != null
									&& resources[i].getFileExtension()
									.toLowerCase()
									.equals(filterExtName))
								resourceList.add(resources[i]);
						} else if (resources[i] instanceof IFolder) {
							if (hasFile((IFolder) resources[i], filterExtName))
								resourceList.add(resources[i]);
						}
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
				return resourceList.toArray();
			} else {
				return null;
			}
		}

		@Override
		public Object getParent(Object element) {
			return ((IResource) element).getParent();
		}

		/**
		 * Searches depth-first through nested folders and stops at the first member with the
		 * extension. extName is matched against the lower-cased extension, and a CoreException
		 * counts as no match.
		 */
		private boolean hasFile(IContainer container, String extName) {
			try {
				for (int i = 0; i < container.members().length; i++) {
					if (container.members()[i].getFileExtension() != null
							&& (container.members()[i])
									.getFileExtension().toLowerCase()
									.equals(extName))
						return true;
					else if (container.members()[i] instanceof IFolder
							&& hasFile((IFolder) (container.members()[i]),
									extName))
						return true;
				}
				return false;
			} catch (CoreException e1) {
			}
			return false;
		}

		/**
		 * Applies the same filter as getChildren to the tree's input; an input that is not a
		 * container falls back to the workbench provider.
		 */
		public Object[] getElements(Object element) {
			IResource[] resources;
			List resourceList = new ArrayList();
			if (element instanceof IContainer) {
				try {
					resources = ((IContainer) element).members();
					for (int i = 0; i < resources.length; i++) {
						if (resources[i] instanceof IFile) {
							if (resources[i].getFileExtension() != null
									&& resources[i].getFileExtension()
									.toLowerCase()
									.equals(filterExtName))
								resourceList.add(resources[i]);
						} else if (resources[i] instanceof IFolder) {
							if (hasFile((IFolder) resources[i], filterExtName))
								resourceList.add(resources[i]);
						}
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
				return resourceList.toArray();
			} else {
				return super.getElements(element);
			}
		}

		/**
		 * Decides whether a node gets an expand arrow, using the same recursive search as the
		 * filter, so a folder shows one only when a matching file lies below it.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof IContainer) {
				return hasFile((IContainer) element, filterExtName);
			} else {
				return false;
			}
		}
	}

	public IResource getSelection() {
		return selection;
	}
}
