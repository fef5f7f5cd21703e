/*
 * Labels each table row with the InstanceDataChange's name, whatever the column index, and shows
 * no image.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.InstanceDataChange;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class InstanceDataChangeLabelProvider extends LabelProvider
        implements ITableLabelProvider {

    public Image getColumnImage(Object element, int columnIndex) {

        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        return ((InstanceDataChange) element).getName();
    }
}
