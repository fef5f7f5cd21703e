/*
 * Hosts report sub-tabs contributed to the "reportTabs" extension point of
 * com.ralletix.simulation.ui: a combo picks one by name, and its control is shown in a stacked
 * client area. The current sub-tab receives the lifecycle, validation and message calls forwarded
 * to it, and any exception it throws is swallowed. The "reportType" attribute stores the chosen
 * descriptor's id. Sub-tab controls are created on first selection inside client, so createControl
 * must have run before a report tab is selected.
 */
package com.ralletix.simulation.internalx.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SimulationReportTab extends AbstractLaunchConfigurationTab {

    /**
     * Keyed by display name, so a later contribution with the same name replaces an earlier one.
     * The "first" descriptor used as the default is whichever this HashMap iterates first, not the
     * first registered.
     */
    private Map<String, ReportTabDescriptor> tabs = new HashMap<String, ReportTabDescriptor>();

    private Combo type;
    private Composite client;
    private StackLayout clientLayout;
    
    private ReportTabDescriptor current = null;
    /**
     * Set by initializeFrom when it is handed a working copy and by activated, and cleared by
     * deactivated; sub-tabs are only initialized and activated while it is non-null.
     */
    private ILaunchConfigurationWorkingCopy workingCopy = null;

    /**
     * Builds one descriptor for each configuration element of each extension.
     */
    public SimulationReportTab() {

        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = registry.getExtensionPoint(
            "com.ralletix.simulation.ui", "reportTabs");
        IExtension[] extensions = extensionPoint.getExtensions();

        for (int i = 0; i < extensions.length; i++) {
            IConfigurationElement[] elements = 
                extensions[i].getConfigurationElements();
            
            for (int j = 0; j < elements.length; j++) {
                IConfigurationElement element = elements[j];
                ReportTabDescriptor descriptor = 
                    new ReportTabDescriptor(element);
                
                tabs.put(descriptor.getName(), descriptor);
            }
        }
    }

    /**
     * With no saved type, the first descriptor is used; otherwise the descriptor whose id matches
     * is chosen, falling back to the first when none matches. An empty map makes next() throw,
     * which the catch absorbs, leaving no current tab.
     */
    @Override
    public void initializeFrom(ILaunchConfiguration configuration) {
        if (configuration instanceof ILaunchConfigurationWorkingCopy) {
            workingCopy = (ILaunchConfigurationWorkingCopy) configuration;
        }
        
        try {
            String currentType = configuration.getAttribute("reportType", 
                (String) null);
            
            ReportTabDescriptor descriptor = tabs.values().iterator().next();
            
            if (currentType == null || currentType.equals(descriptor.getId())) {
                setCurrentReportTab(descriptor);
            } else {
                
                for (ReportTabDescriptor d : tabs.values()) {
                    if (d.getId().equals(currentType)) {
                        descriptor = d;
                        break;
                    }
                }
                
                setCurrentReportTab(descriptor);
            }                      
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        setControl(comp);
        GridLayout topLayout = new GridLayout(2, false);
        comp.setLayout(topLayout);
        
        GridData gd;
        Label label = new Label(comp, SWT.NONE);
        gd = new GridData();
        label.setLayoutData(gd);
        label.setText("Report Type:");
        
        type = new Combo(comp, SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        type.setLayoutData(gd);
        
        // The items follow the map's iteration order.
        for (String t : tabs.keySet()) {
            type.add(t);
        }
        
        // Choosing a type makes its tab the current one, which decides what performApply writes,
        // and shows its control on top.
        type.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent evt) {
                setCurrentReportTab(tabs.get(type.getText()));
                SimulationReportTab.this.updateLaunchConfigurationDialog();
            }
        });
        
        // A StackLayout shows only the control of the current sub-tab.
        client = new Composite(comp, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 2;
        client.setLayoutData(gd);
        
        clientLayout = new StackLayout();
        client.setLayout(clientLayout);
    }

    @Override
    public String getName() {
        return "&Report";
    }

    /**
     * Nothing is written while no sub-tab is current.
     */
    @Override
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        if (current != null) {
            configuration.setAttribute("reportType", current.getId());
            try {
                current.getTab().performApply(configuration);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
        
        ReportTabDescriptor descriptor = tabs.values().iterator().next();
        configuration.setAttribute("reportType", descriptor.getId());
        
        try {
            descriptor.getTab().setDefaults(configuration);
        } catch (Exception e) {
            // Ignore
        }
    }
    
    /**
     * The current sub-tab is activated with the new working copy before this tab records it.
     */
    @Override
    public void activated(ILaunchConfigurationWorkingCopy workingCopy) {
        if (current != null) {
            try {
                current.getTab().activated(workingCopy);
            } catch (Exception e) {
                // Ignore
            }
        }        
        this.workingCopy = workingCopy;
        super.activated(workingCopy);
    }
    
    @Override
    public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {
        if (current != null) {
            try {
                current.getTab().deactivated(workingCopy);
            } catch (Exception e) {
                // Ignore
            }
        }       
        this.workingCopy = null;
        super.deactivated(workingCopy);
    }
    
    /**
     * Only sub-tabs whose control was ever created are disposed.
     */
    @Override
    public void dispose() {
        try {
            for (ReportTabDescriptor tab : tabs.values()) {
                if (tab.getTab().getControl() != null) {
                    tab.getTab().dispose();
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        super.dispose();
    }
    
    /**
     * The sub-tab is asked only when this tab's own check passes; if it throws, this tab's own
     * result stands. canSave follows the same rule.
     */
    @Override
    public boolean isValid(ILaunchConfiguration configuration) {
        boolean result = super.isValid(configuration);
        if (result && current != null) {
            try {
                return current.getTab().isValid(configuration);
            } catch (Exception e) {
                return result;
            }
        }
        
        return result;
    }
    
    @Override
    public boolean canSave() {
        boolean result = super.canSave();
        if (result && current != null) {
            try {
                return current.getTab().canSave();
            } catch (Exception e) {
                return result;
            }
        }
        
        return result;
    }
    
    /**
     * A message from this tab wins; the sub-tab's message is used only when this tab has none.
     * getMessage works the same way.
     */
    @Override
    public String getErrorMessage() {
        String result = super.getErrorMessage();
        if (result == null && current != null) {
            try {
                return current.getTab().getErrorMessage();
            } catch (Exception e) {
                return result;
            }
        }
        
        return result;
    }
    
    @Override
    public String getMessage() {
        String result = super.getMessage();
        if (result == null && current != null) {
            try {
                return current.getTab().getMessage();
            } catch (Exception e) {
                return result;
            }
        }
        
        return result;
    }
    
    /**
     * Brings the tab named in the combo to the top before the dialog refreshes. An empty or
     * unknown name gives a null lookup, and the resulting exception is absorbed.
     */
    @Override
    protected void updateLaunchConfigurationDialog() {
        String typeName = type.getText();
        ReportTabDescriptor tab = tabs.get(typeName);
                
        try {
            clientLayout.topControl = tab.getTab().getControl();
        } catch (Exception e) {
            // Ignore
        }
        
        super.updateLaunchConfigurationDialog();
    }
    
    /**
     * Selecting the tab that is already current only re-reads it from the working copy. Otherwise
     * the old tab is deactivated, and the new one's control is created if needed, after it is
     * given the dialog so it can call back. The new tab is then initialized and activated when a
     * working copy exists, shown on top, and its name is put in the combo.
     */
    private void setCurrentReportTab(ReportTabDescriptor current) {
        try {
            if (current == this.current) {
                this.current.getTab().initializeFrom(workingCopy);
                return;
            }
            
            if (this.current != null && workingCopy != null) {
                this.current.getTab().deactivated(workingCopy);
            }
            
            if (current.getTab().getControl() == null) {
                current.getTab().setLaunchConfigurationDialog(
                    getLaunchConfigurationDialog());
                current.getTab().createControl(client);
                if (workingCopy != null) {
                    current.getTab().initializeFrom(workingCopy);
                }
            }            
            
            if (workingCopy != null) {
                current.getTab().activated(workingCopy);
            }            
            
            this.current = current;
            clientLayout.topControl = current.getTab().getControl();
            client.layout();
            type.setText(this.current.getName());
        } catch (Exception e) {
            // Ignore
        }       
    }
}
