/*
 * Builds a two-column SWT form for editing a simulation Distribution. A read-only combo offers the
 * distribution type literals, an optional read-only combo offers time units, and six label/text
 * rows hold the parameters of constant, exponential, uniform and normal distributions. Every input
 * widget stores its model feature as plain data, and setDistribution adds the distribution under
 * the "editingTarget" key, so a listener registered through addListener finds both the feature and
 * the object on the widget that fired. A change to the type combo's text reruns refreshVisibility,
 * which shows only the rows for the selected type and collapses the rest.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.SimulationPackage;

import java.util.Iterator;

import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DistributionComposite extends Composite {

    private CLabel distTypeLabel;

    private Combo distType;

    /**
     * Stays null when the three-argument constructor is given false; addListener and
     * setDistribution check for that, and getTimeUnit then returns null.
     */
    private Combo timeUnit = null;

    /**
     * The pair objects exist from field initialisation, and createLabelValuePair fills in their
     * widgets; the order of those calls in the constructor fixes the row order: constant,
     * exponential, minimum, maximum, mean, deviation.
     */
    private LabelValuePair constValuePair = new LabelValuePair();

    private LabelValuePair minValuePair = new LabelValuePair();

    private LabelValuePair maxValuePair = new LabelValuePair();

    private LabelValuePair meanValuePair = new LabelValuePair();

    private LabelValuePair deviationPair = new LabelValuePair();

    private LabelValuePair expValuePair = new LabelValuePair();

    public DistributionComposite(Composite parent, int style) {
        // Delegates with the time-unit row included.
        this(parent, style, true);
    }

    public DistributionComposite(Composite parent, int style,
            boolean addTimeUnitField) {
        super(parent, style);

        // Two columns with unequal widths, so every label and the widget created right after it
        // share one row.
        this.setLayout(new GridLayout(2, false));
        this.setBackground(parent.getBackground());

        // Used only for the type combo, which stretches to fill its column.
        GridData data = null;

        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;

        distTypeLabel = new CLabel(this, SWT.NONE);
        distTypeLabel.setBackground(this.getBackground());
        distTypeLabel.setText(Messages.INTERVAL_DISTRIBUTION);

        distType = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
        // The unkeyed data holds the EAttribute this combo edits; setDistribution stores the model
        // object separately under a key, so both can coexist on the widget.
        distType.setData(SimulationPackage.eINSTANCE.getDistribution_Type());
        distType.setLayoutData(data);
        // Items are added in literal declaration order, so the combo index equals the literal's
        // position; refreshVisibility maps indexes 0 to 3 to the constant, uniform, normal and
        // exponential rows, which holds only while the literals are declared in that order.
        for (Iterator iter = SimulationPackage.eINSTANCE.getDistributionType().getELiterals().iterator(); iter.hasNext();) {
            EEnumLiteral l = (EEnumLiteral) iter.next();
            distType.add(l.getName());
        }
        // Fires whenever the combo's text changes. refreshVisibility is not called during
        // construction, so all six parameter rows stay visible until the type text first changes.
        distType.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                refreshVisibility();
            }
        });

        if (addTimeUnitField) {
            CLabel timeUnitLabel = new CLabel(this, SWT.NONE);
            timeUnitLabel.setBackground(this.getBackground());
            timeUnitLabel.setText(Messages.TIME_UNIT);

            timeUnit = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
            timeUnit.setData(SimulationPackage.eINSTANCE.getDistribution_TimeUnit());
            timeUnit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            for (Iterator iter = SimulationPackage.eINSTANCE.getTimeUnit().getELiterals().iterator(); iter.hasNext();) {
                EEnumLiteral l = (EEnumLiteral) iter.next();
                timeUnit.add(l.getName());
            }
        }
        // The exponential row reuses the MEAN_VALUE label text of the normal mean row, but each
        // row edits its own feature.
        createLabelValuePair(constValuePair, Messages.VALUE,
            SimulationPackage.eINSTANCE.getConstantDistribution_Value());
        createLabelValuePair(expValuePair, Messages.MEAN_VALUE,
            SimulationPackage.eINSTANCE.getExponentialDistribution_Value());
        createLabelValuePair(minValuePair, Messages.MINIMUM_VALUE,
            SimulationPackage.eINSTANCE.getUniformDistribution_MinimumValue());
        createLabelValuePair(maxValuePair, Messages.MAXIMUM_VALUE,
            SimulationPackage.eINSTANCE.getUniformDistribution_MaximumValue());
        createLabelValuePair(meanValuePair, Messages.MEAN_VALUE,
            SimulationPackage.eINSTANCE.getNormalDistribution_MeanValue());
        createLabelValuePair(deviationPair, Messages.STANDARD_DEVIATION,
            SimulationPackage.eINSTANCE.getNormalDistribution_StandardDeviation());
    }

    public Text getDeviation() {
        return deviationPair.value;
    }

    public Text getMaxValue() {
        return maxValuePair.value;
    }

    public Text getMeanValue() {
        return meanValuePair.value;
    }

    public Text getMinValue() {
        return minValuePair.value;
    }

    /**
     * May return null when the composite was built without the time-unit row.
     */
    public Combo getTimeUnit() {
        return timeUnit;
    }

    public Text getConstantValue() {
        return constValuePair.value;
    }

    public Combo getDistributionType() {
        return distType;
    }

    /**
     * Replaces only the type label's text; the combo and its items are untouched.
     */
    public void SetDistributionLabel(String label) {
        distTypeLabel.setText(label);
    }

    /**
     * Both combos report on Selection, and each text field reports on FocusOut and
     * DefaultSelection (Enter in a single-line field), so a value that is typed but neither
     * confirmed nor left produces no event. Each call adds the listener again, so calling twice
     * delivers every event twice.
     */
    public void addListener(Listener listener) {
        distType.addListener(SWT.Selection, listener);
        if (timeUnit != null) {
            timeUnit.addListener(SWT.Selection, listener);
        }

        constValuePair.value.addListener(SWT.FocusOut, listener);
        constValuePair.value.addListener(SWT.DefaultSelection, listener);

        expValuePair.value.addListener(SWT.FocusOut, listener);
        expValuePair.value.addListener(SWT.DefaultSelection, listener);

        minValuePair.value.addListener(SWT.FocusOut, listener);
        minValuePair.value.addListener(SWT.DefaultSelection, listener);

        maxValuePair.value.addListener(SWT.FocusOut, listener);
        maxValuePair.value.addListener(SWT.DefaultSelection, listener);

        meanValuePair.value.addListener(SWT.FocusOut, listener);
        meanValuePair.value.addListener(SWT.DefaultSelection, listener);

        deviationPair.value.addListener(SWT.FocusOut, listener);
        deviationPair.value.addListener(SWT.DefaultSelection, listener);
    }

    /**
     * A null distribution is ignored, which leaves the widgets bound to the previous target. Only
     * the fields for the current type receive the distribution as "editingTarget". Fields of other
     * types keep whatever target they had before.
     */
    public void setDistribution(Distribution distribution) {

        if (distribution == null) {
            return;
        }

        distType.setData("editingTarget", distribution);
        if (timeUnit != null) {
            timeUnit.setData("editingTarget", distribution);
        }
        // Only the data key is set here: no combo item is selected and no text is filled, so the
        // caller has to show the values. A type outside these four cases leaves every parameter
        // row's target unchanged.
        switch (distribution.getType()) {
        case CONSTANT_LITERAL:
            constValuePair.value.setData("editingTarget", distribution);
            break;
        case UNIFORM_LITERAL:
            minValuePair.value.setData("editingTarget", distribution);
            maxValuePair.value.setData("editingTarget", distribution);
            break;
        case NORMAL_LITERAL:
            meanValuePair.value.setData("editingTarget", distribution);
            deviationPair.value.setData("editingTarget", distribution);
            break;
        case EXPONENTIAL_LITERAL:
            expValuePair.value.setData("editingTarget", distribution);
            break;
        }
    }

    /**
     * Adds a label and then a text to the two-column grid, making one new row. Each control gets
     * its own GridData because setVisible casts getLayoutData to GridData and changes it per
     * control.
     */
    private void createLabelValuePair(LabelValuePair pair, String string,
            EStructuralFeature feature) {
        GridData data = null;

        pair.label = new CLabel(this, SWT.NONE);
        pair.label.setBackground(this.getBackground());
        pair.label.setText(string);

        pair.value = new Text(this, SWT.BORDER | SWT.SINGLE);
        pair.value.setData(feature);

        data = new GridData();
        pair.label.setLayoutData(data);

        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        pair.value.setLayoutData(data);
    }

    /**
     * Example: selecting index 1 shows the minimum and maximum rows and hides the other four; with
     * no selection the index is -1, the default branch runs and all six rows are hidden.
     */
    private void refreshVisibility() {
        int index = distType.getSelectionIndex();

        switch (index) {
        case 0:
            setVisible(constValuePair, true);
            setVisible(expValuePair, false);
            setVisible(minValuePair, false);
            setVisible(maxValuePair, false);
            setVisible(meanValuePair, false);
            setVisible(deviationPair, false);
            break;
        case 1:
            setVisible(constValuePair, false);
            setVisible(expValuePair, false);
            setVisible(minValuePair, true);
            setVisible(maxValuePair, true);
            setVisible(meanValuePair, false);
            setVisible(deviationPair, false);
            break;
        case 2:
            setVisible(constValuePair, false);
            setVisible(expValuePair, false);
            setVisible(minValuePair, false);
            setVisible(maxValuePair, false);
            setVisible(meanValuePair, true);
            setVisible(deviationPair, true);
            break;
        case 3:
            setVisible(constValuePair, false);
            setVisible(expValuePair, true);
            setVisible(minValuePair, false);
            setVisible(maxValuePair, false);
            setVisible(meanValuePair, false);
            setVisible(deviationPair, false);
            break;
        default:
            setVisible(constValuePair, false);
            setVisible(expValuePair, false);
            setVisible(minValuePair, false);
            setVisible(maxValuePair, false);
            setVisible(meanValuePair, false);
            setVisible(deviationPair, false);
        }
        // Without this, excluded rows would keep their space until the next layout pass.
        this.layout();
    }

    /**
     * Both steps are needed: exclude stops GridLayout from reserving space for the control, and
     * setVisible hides the control itself.
     */
    private void setVisible(LabelValuePair pair, boolean visible) {
        GridData data = (GridData) pair.label.getLayoutData();
        data.exclude = !visible;
        data = (GridData) pair.value.getLayoutData();
        data.exclude = !visible;

        pair.label.setVisible(visible);
        pair.value.setVisible(visible);
    }

    /**
     * One row of the form; both fields are null until createLabelValuePair fills them.
     */
    private static class LabelValuePair {

        CLabel label;

        Text value;
    }
}
