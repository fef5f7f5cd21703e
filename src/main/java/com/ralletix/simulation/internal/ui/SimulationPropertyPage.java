/*
 * Project property page that selects a simulation resources file and an experiment configuration
 * file, storing both as project-relative paths. Both text fields are read-only, so they change
 * only through their Browse dialogs, and each change is checked by a modify listener that sets the
 * page's error message and validity. Initial values come from the project-scoped preference node,
 * and performOk writes both paths back and flushes the node.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.internalx.ui.WorkspaceBrowseDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Project simulation property page
 */
public class SimulationPropertyPage extends PropertyPage implements
		IWorkbenchPropertyPage {

	/**
	 * Holds a project-relative path such as a folder and file name joined by '/', not an absolute
	 * file system path.
	 */
	private Text resLocation;
	private Text configLocation;
	
	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(3, false));
		
		Label resLabel = new Label(container, SWT.NONE);
		resLabel.setText("Resource file:");
		resLabel.setLayoutData(new GridData());
		
		resLocation = new Text(container, SWT.BORDER);
		// The page's element is adapted to the project it was opened on; the same lookup is
		// repeated later by getProject.
		IProject project = getElement().getAdapter(IProject.class);
		try {
			// Each preference node read here falls back to an empty field, both when the node is
			// missing and when reading throws.
			IEclipsePreferences node = new ProjectScope(project).getNode("com.ralletix.simulation.ui");
			if(node!=null)resLocation.setText(node.get("ResourcesFile", ""));
		} catch (Exception e) {
			resLocation.setText(""); // just set it to empty default
		}
		resLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Not editable, so the only way to change the text is a selection made in the Browse
		// dialog.
		resLocation.setEditable(false);
		final Button browse = new Button(container, SWT.NONE);
		// The '&' marks the mnemonic letter, so this button answers to Alt+B and the configuration
		// button to Alt+S without a clash.
		browse.setText("&Browse...");
		GridData browseData = new GridData();
		browseData.widthHint = 100;
		browse.setLayoutData(browseData);
		browse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				WorkspaceBrowseDialog dialog = new WorkspaceBrowseDialog(browse
						.getShell());
				dialog.setCurrentProject(getProject());
				// Limits the dialog to files with the "resources" extension, the same extension
				// the modify listener checks.
				dialog.setFilterExt("resources");
				if (dialog.open() == Dialog.OK) {
					IResource selection = dialog.getSelection();
					if (selection != null) {
						// Storing the project-relative path keeps the value valid if the workspace
						// or project folder moves.
						resLocation.setText(selection.getProjectRelativePath()
								.toString());
					}
				}
			}
		});
		// This listener is added after the stored value has been loaded, so a loaded path is not
		// checked until the user picks a new file.
		resLocation.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The checks run in order (exists, extension, accessible) and the first failure
				// sets the message; only a file that passes all three clears the error and makes
				// the page valid.
				IFile file = getProject().getFile(resLocation.getText());
				if(!file.exists()) {
					setErrorMessage("Can not get file resource.");
					setValid(false);
				}else if(!file.getFileExtension().toLowerCase().equals("resources")){
					setErrorMessage("not correct file type");
					setValid(false);
				}else if(!file.isAccessible()){
					setErrorMessage("File is not accessable");
					setValid(false);
				}else{
					setErrorMessage(null);
					setValid(true);
				}
			}
		});
		
		Label configLabel = new Label(container, SWT.NONE);
		configLabel.setText("Configuration file:");
		configLabel.setLayoutData(new GridData());
		
		configLocation = new Text(container, SWT.BORDER);
		try {
			IEclipsePreferences node = new ProjectScope(project).getNode("com.ralletix.simulation.ui");
			if(node!=null)configLocation.setText(node.get("ConfigurationFile", ""));
		} catch (Exception e) {
			configLocation.setText(""); // just set it to empty default
		}
		configLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		configLocation.setEditable(false);
		final Button cfgbrowse = new Button(container, SWT.NONE);
		cfgbrowse.setText("Brow&se...");
		GridData cfgBrowseData = new GridData();
		cfgBrowseData.widthHint = 100;
		cfgbrowse.setLayoutData(cfgBrowseData);
		cfgbrowse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				WorkspaceBrowseDialog dialog = new WorkspaceBrowseDialog(cfgbrowse
						.getShell());
				dialog.setCurrentProject(getProject());
				// Limits the dialog to files with the "experiment" extension, matching the check
				// in this field's modify listener.
				dialog.setFilterExt("experiment");
				if (dialog.open() == Dialog.OK) {
					IResource selection = dialog.getSelection();
					if (selection != null) {
						configLocation.setText(selection.getProjectRelativePath()
								.toString());
					}
				}
			}
		});
		// Runs the same checks as the resources field, but on this field's text only, so each
		// listener sets page validity from whichever field changed last.
		configLocation.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				IFile file = getProject().getFile(configLocation.getText());
				if(!file.exists()) {
					setErrorMessage("Can not get file resource.");
					setValid(false);
				}else if(!file.getFileExtension().toLowerCase().equals("experiment")){
					setErrorMessage("not correct file type");
					setValid(false);
				}else if(!file.isAccessible()){
					setErrorMessage("File is not accessable");
					setValid(false);
				}else{
					setErrorMessage(null);
					setValid(true);
				}
			}
		});
		return container;
	}

	private IProject getProject() {
		return getElement().getAdapter(IProject.class);
	}
	@Override
	public boolean performOk() {
		// Saves before calling the base class, so the paths are stored whatever the base result
		// is.
		saveChange();
		return super.performOk();
	}

	private void saveChange() {
		IProject project = getProject();
		// Writes to the same node and keys that createContents reads, so saved values reappear
		// when the page is opened again.
		IEclipsePreferences node = new ProjectScope(project).getNode("com.ralletix.simulation.ui");
		node.put("ResourcesFile", resLocation.getText());
		node.put("ConfigurationFile", configLocation.getText());
		try {
			// flush persists the project-scope preferences; a storage failure is only printed and
			// does not stop the page from closing.
			node.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

}
