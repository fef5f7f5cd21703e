/*
 * Keeps a CTabFolder in step with the workbench selection: selectionChanged reduces the selection
 * to one EObject, and show rebuilds the tab items only when the applying registrations change,
 * hands the element to each shown tab and refreshes them. Tabs change the model through execute,
 * which goes to the part's command stack; the stack listener then refreshes all shown tabs.
 * createControl must run first, since show does nothing without a live folder.
 */
package com.ralletix.common.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.WorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Property sheet page showing, for the selected element (an EObject or the EObject model of an
 * edit part), the tabs registered on <code>com.ralletix.common.ui.propertyTabs</code> whose type
 * matches and whose filter lets them through, in registration order. It runs the commands of its
 * tabs on the command stack of the part and refreshes them when that stack changes.
 */
public class TabbedPropertySheetPage extends Page implements IPropertySheetPage, ICommandExecutive {

	private final WorkbenchPart part;
	private final List<PropertyTabDescriptor> descriptors;
	/**
	 * Registrations that have a tab item now, in folder order.
	 */
	private final List<PropertyTabDescriptor> shown = new ArrayList<PropertyTabDescriptor>();
	private CTabFolder folder;
	private CommandStack stack;
	/**
	 * Guards refreshTabs against reentry, e.g. when a tab's refresh executes a command and the
	 * stack event asks for another refresh.
	 */
	private boolean refreshing;

	private final CommandStackEventListener stackListener = new CommandStackEventListener() {
		public void stackChanged(CommandStackEvent event) {
			// Only post-change events count, because by then the model is already changed.
			if (event.isPostChangeEvent()) {
				refreshTabs();
			}
		}
	};

	public TabbedPropertySheetPage(WorkbenchPart part) {
		this(part, PropertyTabDescriptor.readRegistry());
	}

	TabbedPropertySheetPage(WorkbenchPart part, List<PropertyTabDescriptor> descriptors) {
		this.part = part;
		this.descriptors = descriptors;
	}

	@Override
	public void createControl(Composite parent) {
		folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT);
		// The stack may be null; execute then runs commands itself.
		stack = part.getAdapter(CommandStack.class);
		if (stack != null) {
			stack.addCommandStackEventListener(stackListener);
		}
	}

	@Override
	public Control getControl() {
		return folder;
	}

	@Override
	public void setFocus() {
		folder.setFocus();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		Object element = null;
		if (selection instanceof IStructuredSelection) {
			element = ((IStructuredSelection) selection).getFirstElement();
		}
		if (element instanceof EditPart) {
			element = ((EditPart) element).getModel();
		}
		// Anything else, including an empty selection, shows no tabs.
		show(element instanceof EObject ? (EObject) element : null);
	}

	private void show(EObject element) {
		if (folder == null || folder.isDisposed()) {
			return;
		}
		List<PropertyTabDescriptor> applying = new ArrayList<PropertyTabDescriptor>();
		if (element != null) {
			for (PropertyTabDescriptor descriptor : descriptors) {
				if (descriptor.appliesTo(element)) {
					applying.add(descriptor);
				}
			}
		}
		// The same registrations in the same order keep the existing items and the selection.
		if (!applying.equals(shown)) {
			// Reselects by label: with "Loop" selected and new tabs "General" and "Loop", General
			// is selected first because no item is selected after disposal, then Loop because its
			// label matches.
			String selected = folder.getSelection() == null ? null : folder.getSelection().getText();
			for (CTabItem item : folder.getItems()) {
				item.dispose();
			}
			// Tab controls outlive their items and are reused, so they are only hidden.
			for (PropertyTabDescriptor descriptor : shown) {
				descriptor.getTab().getControl().setVisible(false);
			}
			shown.clear();
			shown.addAll(applying);
			for (PropertyTabDescriptor descriptor : shown) {
				if (!descriptor.hasTab()) {
					// On first showing, init comes before createControl, and the control is
					// parented to the folder.
					descriptor.getTab().init(this);
					descriptor.getTab().createControl(folder);
				}
				CTabItem item = new CTabItem(folder, SWT.NONE);
				item.setText(descriptor.label);
				item.setControl(descriptor.getTab().getControl());
				if (descriptor.label.equals(selected) || folder.getSelectionIndex() < 0) {
					folder.setSelection(item);
				}
			}
		}
		// Runs on every selection, also when the items stay; never with null, since a null element
		// leaves shown empty.
		for (PropertyTabDescriptor descriptor : shown) {
			descriptor.getTab().setInput(element);
		}
		refreshTabs();
	}

	private void refreshTabs() {
		if (refreshing || folder == null || folder.isDisposed()) {
			return;
		}
		refreshing = true;
		try {
			for (PropertyTabDescriptor descriptor : shown) {
				descriptor.getTab().refresh();
			}
		} finally {
			refreshing = false;
		}
	}

	/**
	 * Runs the command on the part's command stack, or directly when the part has none.
	 */
	public void execute(Command command, boolean merge) {
		if (stack != null) {
			stack.execute(command);
		} else {
			command.execute();
			// Without a stack there is no stack event, so the tabs are refreshed here.
			refreshTabs();
		}
	}

	@Override
	public void dispose() {
		if (stack != null) {
			stack.removeCommandStackEventListener(stackListener);
		}
		// Goes over all registrations, shown or not; each disposes only what it has created.
		for (PropertyTabDescriptor descriptor : descriptors) {
			descriptor.dispose();
		}
		super.dispose();
	}
}
