package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.internalx.ui.SimulationMainTab;
import com.ralletix.simulation.internalx.ui.SimulationReportTab;
import com.ralletix.simulation.internalx.ui.SimulationTimeSeriesTab;
import com.ralletix.simulation.internalx.ui.SimulationTraceTab;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * A run/debug dialog group that contains simulation main tab, simulation trace tab and an instance for
 * {@link CommonTab}, plus simulation report tab and simulation time series tab when report tabs are contributed
 */
public class SimulationLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

    /*
     * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse. debug.ui.ILaunchConfigurationDialog,
     * java.lang.String)
     */
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
        // Tab order: main first, then the report and time series tabs when present, then trace,
        // with the common tab last.
        if (hasReportExtension())
            setTabs(new ILaunchConfigurationTab[] { new SimulationMainTab(), new SimulationReportTab(),
                    new SimulationTimeSeriesTab(), new SimulationTraceTab(), new CommonTab() });
        else
            setTabs(new ILaunchConfigurationTab[] { new SimulationMainTab(), new SimulationTraceTab(), new CommonTab() });
    }

    /**
     * Return true if simulation extension "reportTabs" has been added
     */
    private boolean hasReportExtension() {
        // True only when some extension of com.ralletix.simulation.ui.reportTabs holds at least one
        // configuration element. An extension with no elements is ignored.
        IExtensionRegistry registry = Platform.getExtensionRegistry();

        IExtensionPoint simExtensionPoint = registry.getExtensionPoint("com.ralletix.simulation.ui", "reportTabs");
        IExtension[] pts = simExtensionPoint.getExtensions();
        for (int i = 0; i < pts.length; i++) {
            IConfigurationElement[] cfg = pts[i].getConfigurationElements();
            for (int j = 0; j < cfg.length; j++)
                return true;
        }
        return false;
    }
}
