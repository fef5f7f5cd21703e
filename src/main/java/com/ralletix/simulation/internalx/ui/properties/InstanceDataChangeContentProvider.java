/*
 * Gives the table one row per instance data change by casting the viewer input to
 * DataManipulationConfiguration and copying its list into an array in list order; it keeps no
 * state, so dispose and inputChanged do nothing.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.DataManipulationConfiguration;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class InstanceDataChangeContentProvider implements
        IStructuredContentProvider {

    public Object[] getElements(Object inputElement) {

        return ((DataManipulationConfiguration) inputElement)
            .getInstanceDataChanges().toArray();
    }

    public void dispose() {}

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
}
