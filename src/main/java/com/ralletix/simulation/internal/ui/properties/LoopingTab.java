/*
 * Shows one distribution editor for the looping-number distribution of an activity's
 * configuration. refresh loads the current distribution into the editor. When the user picks
 * another distribution type, getCommand builds a SetCommand that replaces the configuration's
 * looping distribution with a new one of that type. Any other widget goes to the superclass.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.UniformDistribution;
import com.ralletix.simulation.internalx.ui.properties.DistributionComposite;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Widget;

/**
 * This class implements the looping tab for a sequence node of the process representing the
 * looping distribution
 */
public class LoopingTab extends SimulationPropertyTab {

	// Variables:
	/** Looping distribution composite */
	private DistributionComposite loopComposite;

	/**
	 * Initialize the tab
	 */
	protected void initTabControl() {

		// The editor fills the whole tab, 5 pixels below the top edge.
		loopComposite = new DistributionComposite(composite, SWT.NONE, false);
		// The tab listens to the editor so getCommand can react to its type combo.
		loopComposite.addListener(this);
		loopComposite.SetDistributionLabel("Looping Number Distribution:");
		final FormData distrData = new FormData();
		distrData.left = new FormAttachment(0, 0);
		distrData.right = new FormAttachment(100, 0);
		distrData.top = new FormAttachment(0, 5);
		distrData.bottom = new FormAttachment(100, 0);
		loopComposite.setLayoutData(distrData);
	}

	/**
	 * Get command for a widget
	 * 
	 * @param widget The widget user modifies
	 * @return the command for the target according to the user modification
	 */
	@Override
	protected Command getCommand(final Widget widget) {
		if (widget == loopComposite.getDistributionType()) {
			final ActivityConfiguration config = (ActivityConfiguration) getEditingTarget();
			// The current distribution must be non-null, because each branch copies its time unit.
			final Distribution distribution = config.getLoopingNumberDistribution();
			final EReference loopNumber = SimulationPackage.eINSTANCE
					.getActivityConfiguration_LoopingNumberDistribution();

			// switch the distributions
			switch (loopComposite.getDistributionType().getSelectionIndex()) {
			// Indexes 0 to 3 select constant, uniform, normal and exponential, with defaults
			// centred on two loops. Example: index 1 builds a uniform distribution from "1.5" to
			// "2.5". Re-selecting the current type returns null.
			case 0:
				if (!(distribution instanceof ConstantDistribution)) {
					final ConstantDistribution newDistribution = SimulationFactory.eINSTANCE
							.createConstantDistribution();

					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("2.0");

					return new SetCommand(config, loopNumber, newDistribution);
				} else {
					return null;
				}

			case 1:
				if (!(distribution instanceof UniformDistribution)) {
					final UniformDistribution newDistribution = SimulationFactory.eINSTANCE
							.createUniformDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setMaximumValue("2.5");
					newDistribution.setMinimumValue("1.5");
					return new SetCommand(config, loopNumber, newDistribution);
				}
				return null;

			case 2:
				if (!(distribution instanceof NormalDistribution)) {
					final NormalDistribution newDistribution = SimulationFactory.eINSTANCE
							.createNormalDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setMeanValue("2.0");
					newDistribution.setStandardDeviation("0.5");
					return new SetCommand(config, loopNumber, newDistribution);
				} else {
					return null;
				}
			case 3:
				if (!(distribution instanceof ExponentialDistribution)) {
					final ExponentialDistribution newDistribution = SimulationFactory.eINSTANCE
							.createExponentialDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("2.0");
					return new SetCommand(config, loopNumber, newDistribution);
				} else {
					return null;
				}
			// Index -1 (no combo selection) or any other index gives no command.
			default:
				return null;
			}

		}
		return super.getCommand(widget);
	}

	@Override
	public void refresh() {
		final ActivityConfiguration config = (ActivityConfiguration) getEditingTarget();
		// The editor is loaded with the configuration's current distribution before the superclass
		// refresh runs.
		loopComposite.setDistribution(config.getLoopingNumberDistribution());
		super.refresh();
	}
}
