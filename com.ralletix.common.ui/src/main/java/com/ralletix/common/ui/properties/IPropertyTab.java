package com.ralletix.common.ui.properties;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A tab of the {@link TabbedPropertySheetPage}, contributed on the extension point
 * <code>com.ralletix.common.ui.propertyTabs</code>. The page creates it once, calls
 * {@link #init} and {@link #createControl}, then {@link #setInput} and {@link #refresh} for each
 * element it is shown for.
 */
public interface IPropertyTab {

	void init(ICommandExecutive executive);

	void createControl(Composite parent);

	Control getControl();

	void setInput(EObject element);

	void refresh();

	void dispose();
}
