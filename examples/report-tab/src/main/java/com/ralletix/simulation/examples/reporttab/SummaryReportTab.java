/*
 * Launch tab that keeps the report title as one string attribute of the launch configuration.
 * createControl must run before initializeFrom or performApply, since it creates the text field
 * both use; initializeFrom copies the stored title into the field, each edit asks the dialog to
 * refresh, and performApply writes the text back under the same key.
 */
package com.ralletix.simulation.examples.reporttab;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Example launch tab of the "Summary Report": edits the report title.
 */
public class SummaryReportTab extends AbstractLaunchConfigurationTab {

	/**
	 * Attribute key under which the title is stored in the launch configuration.
	 */
	public static final String TITLE = "com.ralletix.simulation.examples.reporttab.title";

	private Text title;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		setControl(composite);

		new Label(composite, SWT.NONE).setText("Report title:");
		title = new Text(composite, SWT.BORDER);
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Refreshing the dialog on each keystroke lets it see that the tab changed, so Apply and
		// Revert follow the edits.
		title.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				updateLaunchConfigurationDialog();
			}
		});
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(TITLE, "Simulation Summary");
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// The same default string as setDefaults, so a configuration without the attribute
			// shows the default title.
			title.setText(configuration.getAttribute(TITLE, "Simulation Summary"));
		} catch (CoreException e) {
			title.setText("Simulation Summary");
		}
	}

	/**
	 * Stores the text exactly as typed; an empty field saves an empty title, not the default.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(TITLE, title.getText());
	}

	public String getName() {
		return "Summary";
	}
}
