/*
 * Supplies the table viewer's rows: the viewer's input is an instance data variable, and each row
 * is one entry of its literal-to-probability map.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.InstanceDataVariable;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class StringLiteralContentProvider implements IStructuredContentProvider {

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers
     * .Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.
     * lang.Object)
     */
    public Object[] getElements(Object inputElement) {
        // Input must be an instance data variable, or the cast fails; entries come out in the
        // map's own order, so table rows follow the map as stored.
        InstanceDataVariable variable = (InstanceDataVariable) inputElement;
        return variable.getLiteralProbabilityMap().toArray();
    }
}
