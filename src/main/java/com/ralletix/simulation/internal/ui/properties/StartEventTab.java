/*
 * Edits the interval distribution of an IntervalConfiguration in the simulation properties.
 * initTabControl places a DistributionComposite over the whole tab. refresh loads the editing
 * target's current distribution into that composite before the superclass refresh runs. When the
 * composite's distribution type control changes, getCommand builds a SetCommand that swaps in a
 * new distribution of the chosen kind with default parameters. Events from every other widget go
 * to the superclass.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import com.ralletix.model.simulation.UniformDistribution;
import com.ralletix.simulation.internalx.ui.properties.DistributionComposite;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Widget;

public class StartEventTab extends SimulationPropertyTab {

	private DistributionComposite intervalComposite;

	protected void initTabControl() {

		// label and control
		intervalComposite = new DistributionComposite(composite, SWT.NONE);
		intervalComposite.addListener(this);
		intervalComposite.SetDistributionLabel("Interval Distribution:");
		// layout of the distribution composite
		FormData formData = new FormData();
		// The left and right edges span 0% to 100% of the parent, and the top sits 5 pixels below
		// the parent's top, so the composite fills the tab apart from a small top margin.
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(0, 5);
		formData.bottom = new FormAttachment(100, 0);
		intervalComposite.setLayoutData(formData);
	}

	@Override
	protected Command getCommand(Widget item) {
		Command command = null;

		// interval distribution type selected
		if (item == intervalComposite.getDistributionType()) {

			// The editing target must be an IntervalConfiguration, or this cast throws.
			final IntervalConfiguration configuration = (IntervalConfiguration) getEditingTarget();
			final Distribution target = configuration.getIntervalDistribution();

			// Selection indexes map to kinds in a fixed order: 0 constant, 1 uniform, 2 normal, 3
			// exponential. Any other index, such as -1 when nothing is selected, reaches default
			// and leaves the command null.
			switch (intervalComposite.getDistributionType().getSelectionIndex()) {
			case 0:
				// constant distribution
				if (!(target instanceof ConstantDistribution)) {
					ConstantDistribution distribution = SimulationFactory.eINSTANCE
							.createConstantDistribution();
					// The old distribution's time unit carries over, so switching from constant to
					// uniform keeps minutes as minutes. A null current distribution would throw
					// here.
					distribution.setTimeUnit(target.getTimeUnit());
					distribution.setValue("1.0");
					command = new SetCommand(
							configuration,
							SimulationPackage.eINSTANCE
									.getIntervalConfiguration_IntervalDistribution(),
							distribution);
				}
				break;

			case 1:
				// uniform distribution
				if (!(target instanceof UniformDistribution)) {
					UniformDistribution distribution = SimulationFactory.eINSTANCE
							.createUniformDistribution();
					distribution.setTimeUnit(target.getTimeUnit());
					// The range 0.5 to 1.5 has mean 1.0, the same as the constant default.
					distribution.setMaximumValue("1.5");
					distribution.setMinimumValue("0.5");
					command = new SetCommand(
							configuration,
							SimulationPackage.eINSTANCE
									.getIntervalConfiguration_IntervalDistribution(),
							distribution);
				}
				break;

			case 2:
				// normal distribution
				if (!(target instanceof NormalDistribution)) {
					NormalDistribution distribution = SimulationFactory.eINSTANCE
							.createNormalDistribution();
					distribution.setTimeUnit(target.getTimeUnit());
					// The normal default keeps mean 1.0, with a spread of 0.2 on each side for one
					// standard deviation.
					distribution.setMeanValue("1.0");
					distribution.setStandardDeviation("0.2");
					command = new SetCommand(
							configuration,
							SimulationPackage.eINSTANCE
									.getIntervalConfiguration_IntervalDistribution(),
							distribution);
				}
				break;
				
			case 3:
				// exponential distribution
				if (!(target instanceof ExponentialDistribution)) {
					ExponentialDistribution distribution = SimulationFactory.eINSTANCE
							.createExponentialDistribution();
					distribution.setTimeUnit(target.getTimeUnit());
					distribution.setValue("1.0");
					command = new SetCommand(
							configuration,
							SimulationPackage.eINSTANCE
									.getIntervalConfiguration_IntervalDistribution(),
							distribution);
				}
				break;
				
			default:
				break;
			}

		} else {
			// return super command
			return super.getCommand(item);
		}
		// A null result means the type change has nothing to apply.
		return command;
	}

	@Override
	public void refresh() {
		IntervalConfiguration configuration = (IntervalConfiguration) getEditingTarget();
		// set the proper distribution
		intervalComposite.setDistribution(configuration
				.getIntervalDistribution());
		super.refresh();
	}

	protected Configuration getDefaultConfiguration() {
		IntervalConfiguration targetConfiguration = SimulationFactory.eINSTANCE
				.createIntervalConfiguration();
		ConstantDistribution targetDistribution = SimulationFactory.eINSTANCE
				.createConstantDistribution();
		// initialize distribution with default values
		targetDistribution.setValue("1.0");
		// A new interval configuration starts as a constant interval of 1.0 minutes.
		targetDistribution.setTimeUnit(TimeUnit.MINUTE_LITERAL);
		// set default distribution within the configuration
		targetConfiguration.setIntervalDistribution(targetDistribution);
		return targetConfiguration;
	}

	protected EClass getExpectedConfigurationType() {
		return SimulationPackage.eINSTANCE.getIntervalConfiguration();
	}
}
