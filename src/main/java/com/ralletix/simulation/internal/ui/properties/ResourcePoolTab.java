/*
 * Edits a resource pool's name, prioritized flag, description and member resources in a
 * three-column grid. The resources field is read-only; its "..." button opens
 * ResourceSelectionDialog and, on OK, replaces the pool's resource list through one compound
 * command.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.gef.commands.AddCollectionCommand;
import com.ralletix.gef.commands.RemoveCollectionCommand;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.simulation.internalx.ui.properties.ResourceSelectionDialog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ResourcePoolTab extends BpmnPropertyTab {

	@Override
	protected void initTabControl() {
		createLabelTextPair("Name:", SimulationPackage.eINSTANCE.getResourcePool_Name(), 2);
		createLabelCheckboxPair("Prioritized:", SimulationPackage.eINSTANCE.getResourcePool_Prioritized(), 2);
		
		// The member list is shown but disabled, so it changes only through the dialog behind the
		// button created next.
		createLabelTextPair("Resources:", SimulationPackage.eINSTANCE.getResourcePool_Resources()).text.setEnabled(false);
		Button button = new Button(composite, SWT.NONE);
		button.setText("...");
		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {				
				handleResourceSelection();				
			}
		});
		
		createLabelMultiLineTextPair("Description:", SimulationPackage.eINSTANCE.getResourcePool_Description(), 2);
	}

	@Override
	protected Layout createLayout() {
		return new GridLayout(3, false);
	}
	
	private void handleResourceSelection() {
		Shell shell = Display.getCurrent().getActiveShell();
		final ResourcePool pool = (ResourcePool) getEditingTarget();
		ResourceSelectionDialog dialog = new ResourceSelectionDialog(shell, pool);
		if (dialog.open() == Window.OK) {
			EList values = dialog.getValues();
			// An unchanged selection issues no command.
			if (!values.equals(pool.getResources())) {
				// Removing every current entry (indices 0 to size - 1) and adding the dialog's
				// values are combined, so both steps go through execute as a single command.
				CompoundCommand command = new CompoundCommand();
				command.add(new RemoveCollectionCommand(pool, 0, pool.getResources().size() - 1, SimulationPackage.eINSTANCE.getResourcePool_Resources()));
				command.add(new AddCollectionCommand(pool, values, SimulationPackage.eINSTANCE.getResourcePool_Resources()));
				execute(command);
			}
		}
	}
}
