/*
 * Turns each map entry row into table text, with the key in the first column and the weight text
 * in the second, and shows no icons.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.impl.LiteralToProbabilityMapEntryImpl;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class StringLiteralLabelProvider extends LabelProvider implements ITableLabelProvider {

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang
     * .Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang
     * .Object, int)
     */
    public String getColumnText(Object element, int columnIndex) {
        LiteralToProbabilityMapEntryImpl value = (LiteralToProbabilityMapEntryImpl) element;

        // Index 0 is the Literal column; any other index, here only 1, shows the value, which the
        // model keeps as a string such as "1.0".
        if (columnIndex == 0)
            return value.getTypedKey();
        else
            return value.getTypedValue();
    }

}
