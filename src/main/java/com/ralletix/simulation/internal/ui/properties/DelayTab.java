/*
 * Builds the tab that edits an interval configuration's time delay, using a single distribution
 * editor that fills the tab. refresh loads the configuration's interval distribution into the
 * editor. getCommand turns a change of distribution type into a SetCommand on the
 * interval-distribution reference and leaves other widgets to the superclass.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.UniformDistribution;
import com.ralletix.simulation.internalx.ui.properties.DistributionComposite;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Widget;

/**
 * Control for the delay tab.
 * 
 *
 */
public class DelayTab extends SimulationPropertyTab {

	
	/**
	 * Editor bound to the interval distribution; its type combo is the widget getCommand reacts
	 * to.
	 */
	private DistributionComposite intervalComposite;
	
	@Override
	protected void initTabControl() 
	{
		intervalComposite = new DistributionComposite(composite, SWT.NONE);
		intervalComposite.addListener(this);
		intervalComposite.SetDistributionLabel("Time Delay Distribution:");
		
		FormData formData2 = new FormData();
		formData2.left = new FormAttachment(0, 0);
		formData2.right = new FormAttachment(100, 0);
		formData2.top = new FormAttachment(0, 5);
		formData2.bottom = new FormAttachment(100, 0);
		this.intervalComposite.setLayoutData(formData2);
	}
	
	@Override
	protected Command getCommand(Widget widget) 
	{
		// Only the editor's type combo is handled here, and any other widget falls to the
		// superclass.
		if (widget == this.intervalComposite.getDistributionType())
		{
			IntervalConfiguration configuration = (IntervalConfiguration) getEditingTarget();
			Distribution oldDistribution = configuration.getIntervalDistribution();
			Distribution newValue = null;
			
			// Indices 0 to 3 pick constant, uniform, normal or exponential. Choosing the type
			// already in place returns null, so no command runs and the current values are kept.
			// Otherwise a fresh distribution inherits the old time unit and gets defaults:
			// constant 1.0, uniform 0.5 to 1.5, normal mean 1.0 with deviation 0.2, and
			// exponential 1.0.
			switch (this.intervalComposite.getDistributionType().getSelectionIndex()) {
				case 0: // constant
					if (oldDistribution instanceof ConstantDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createConstantDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ConstantDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					// The whole distribution object is replaced through the reference rather than
					// edited in place.
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution(), newValue);
				case 1: // uniform
					if (oldDistribution instanceof UniformDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createUniformDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					
					((UniformDistribution) newValue).setMaximumValue("1.5"); //$NON-NLS-1$
					((UniformDistribution) newValue).setMinimumValue("0.5"); //$NON-NLS-1$
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution(), newValue);
				case 2: // normal
					if (oldDistribution instanceof NormalDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createNormalDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((NormalDistribution) newValue).setMeanValue("1.0"); //$NON-NLS-1$
					((NormalDistribution) newValue).setStandardDeviation("0.2"); //$NON-NLS-1$
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution(), newValue);
				case 3: // exponential
					if (oldDistribution instanceof ExponentialDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createExponentialDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ExponentialDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution(), newValue);
				default:
					// An index outside 0 to 3, including -1 for no selection, yields no command.
					return null;
			}
		}
		
		return super.getCommand(widget);
	}
	
	@Override
	public void refresh() {
		
		IntervalConfiguration configuration = (IntervalConfiguration) getEditingTarget();
		// The editor is reloaded from the model on every refresh, before the base refresh runs.
		this.intervalComposite.setDistribution(configuration.getIntervalDistribution());
		
		super.refresh();
	}
}
