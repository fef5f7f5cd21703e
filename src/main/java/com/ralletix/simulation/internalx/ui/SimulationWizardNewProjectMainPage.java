package com.ralletix.simulation.internalx.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * This page asks for the resource and configuration file names.
 * 
 */
public class SimulationWizardNewProjectMainPage extends WizardNewProjectCreationPage {

	private Text resourcesName;
	private Text configName;

	private String resourcesPath;
	private String configFilePath;

	public SimulationWizardNewProjectMainPage() {
		super("Name");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.dialogs.WizardNewProjectCreationPage#createControl(org
	 * .eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The superclass builds its project name and location controls first. The two groups below
		// are added to its composite, so they appear after those controls.
		super.createControl(parent);
		Composite composite = (Composite) getControl();

		Group resources = new Group(composite, SWT.SHADOW_ETCHED_IN);
		resources.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		resources.setText("Resource file");
		resources.setLayout(new GridLayout(2, false));

		Label file = new Label(resources, SWT.NONE);
		file.setText("File name:");
		file.setLayoutData(new GridData(GridData.BEGINNING));

		resourcesName = new Text(resources, SWT.BORDER);
		// This default passes isCorrectMsg, which only tests that the text ends with "resources".
		// The leading slash and any other prefix are not checked.
		resourcesName.setText("/simulation.resources");
		resourcesName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		resourcesName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Keeps the trimmed text so the getters return what was last typed. The error
				// message and the wizard buttons are re-evaluated on every edit.
				resourcesPath = resourcesName.getText().trim();
				isCorrectMsg();
				getContainer().updateButtons();
			}

		});
		// Next Group to configuration file name
		Group config = new Group(composite, SWT.SHADOW_ETCHED_IN);
		config.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		config.setText("Configuration file");
		config.setLayout(new GridLayout(2, false));
		
		Label confile = new Label(config,SWT.NONE); 	
		confile.setText("File name:");
		confile.setLayoutData(new GridData(GridData.BEGINNING));
		
		configName = new Text(config,SWT.BORDER); 
		configName.setText("/configuration.experiment");
		configName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		configName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				configFilePath = configName.getText().trim();
				isCorrectMsg();
				getContainer().updateButtons();
			}

		});
	}
    /**
     * Check the page for error and display the error
     * on the status bar
     */
	private boolean isCorrectMsg() {
		// The resource name is tested first, so only one message shows at a time. No dot is
		// required: "xresources" passes, while "a.resource" fails.
		if (!resourcesPath.endsWith("resources")) {
			setErrorMessage("Resources file name incorrect");
			return false;
		} else if(!configFilePath.endsWith("experiment")){
			setErrorMessage("Configuration file name incorrect");
			return false;
		} else {
			// Takes back a file name error; the project checks of the superclass set their own
			// message again.
			if (getErrorMessage() != null)
				validatePage();
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.dialogs.WizardNewProjectCreationPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// An empty resource name makes the page incomplete without setting any message. An empty
		// configuration name is not caught here, but it fails the suffix test.
		if (resourcesName.getText().trim().equals("")) {
			return false;
		}

		// Both fields are re-read so the stored paths match the widgets even when neither field
		// has been edited.
		resourcesPath = resourcesName.getText().trim();
		configFilePath = configName.getText().trim();
		// The superclass's own project checks are consulted only when both suffixes match.
		if (isCorrectMsg())
			return super.isPageComplete();
		else
			return false;
	}

	public String getResourcesPath() {
		return resourcesPath;
	}
	public String getConfigFilePath(){
		return configFilePath;
	}
}
