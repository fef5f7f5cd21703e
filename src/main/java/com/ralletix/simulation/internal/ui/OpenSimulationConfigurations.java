package com.ralletix.simulation.internal.ui;

import org.eclipse.debug.ui.actions.OpenLaunchDialogAction;

/**
 * An action to open the launch dialog with the group ID "com.ralletix.simulation.launchGroup"
 */
public class OpenSimulationConfigurations extends OpenLaunchDialogAction {

    /** simulation launch group id = "com.ralletix.simulation.launchGroup" */
    public static final String SIMULATION_LAUNCH_GROUP_ID = "com.ralletix.simulation.launchGroup";

    /**
     * The opened dialog lists only launch configurations of the simulation launch group.
     */
    public OpenSimulationConfigurations() {
        super(SIMULATION_LAUNCH_GROUP_ID);
    }
}
