/*
 * Builds the property tab for an ExceptionConfiguration: a probability text field, a recurring
 * checkbox and a DistributionComposite for the delay distribution. refresh pushes the target's
 * current delay distribution into that composite before the base refresh runs. When the user picks
 * a distribution kind, getCommand turns the choice into a SetCommand that replaces the delay
 * distribution, and hands every other widget to the base class.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.ExponentialDistribution;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class EventHandlerTab extends SimulationPropertyTab {
	
	private DistributionComposite intervalComposite;
	
	@Override
	protected void initTabControl() {
		Text probabilityText = itemText();
		// The model feature is stored as widget data, linking this field to the probability
		// attribute of the configuration.
		probabilityText.setData(SimulationPackage.eINSTANCE.getExceptionConfiguration_Probability());
		probabilityText.setLayoutData(layoutText());
		itemLabel("Probability", probabilityText);

		Button recurringCbox = itemCBox();
		recurringCbox.setData(SimulationPackage.eINSTANCE.getEventConfiguration_Recurring());
		recurringCbox.setLayoutData(layoutButton(probabilityText));
		itemLabel("Recurring", recurringCbox);

		// The tab registers itself as a listener, so a change of distribution type reaches
		// getCommand with the type control as the widget.
		intervalComposite = new DistributionComposite(composite, SWT.NONE);
		intervalComposite.addListener(this);
		intervalComposite.SetDistributionLabel("Delay Distribution:");
		
		// The composite spans the full width, sits 5 pixels below the checkbox and stretches to
		// the bottom of the tab.
		FormData fd = new FormData();
		fd.left = new FormAttachment(0);
		fd.right = new FormAttachment(100);
		fd.top = new FormAttachment(recurringCbox, 5);
		fd.bottom = new FormAttachment(100);
		intervalComposite.setLayoutData(fd);
	}
	
	@Override
	public void refresh() {
		ExceptionConfiguration configuration = (ExceptionConfiguration) getEditingTarget();
		
		// The composite is updated from the model before the base refresh runs.
		intervalComposite.setDistribution(configuration.getDelayDistribution());
		
		super.refresh();
	}

	@Override
	protected Command getCommand(Widget widget) {
		// Only the composite's type selector is handled here; other widgets, including the
		// probability and recurring controls, fall through to the base class.
		if (widget == intervalComposite.getDistributionType()) {
			ExceptionConfiguration configuration = (ExceptionConfiguration) getEditingTarget();
			Distribution original = configuration.getDelayDistribution();
			
			// Indexes 0 to 3 map to constant, uniform, normal and exponential. Each new
			// distribution keeps the old time unit and gets default values as strings, e.g.
			// switching from constant to uniform (index 1) gives min "0.5" and max "1.5".
			switch (intervalComposite.getDistributionType().getSelectionIndex()) {
			case 0:
				if (!(original instanceof ConstantDistribution)) {
					ConstantDistribution constant = SimulationFactory.eINSTANCE.createConstantDistribution();
					constant.setTimeUnit(original.getTimeUnit());
					constant.setValue("1.0");
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), constant);
				}
				break;
			case 1:
				if (!(original instanceof UniformDistribution)) {
					UniformDistribution uniform = SimulationFactory.eINSTANCE.createUniformDistribution();
					uniform.setTimeUnit(original.getTimeUnit());
					uniform.setMaximumValue("1.5");
					uniform.setMinimumValue("0.5");
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), uniform);
				}
				break;
			case 2:
				if (!(original instanceof NormalDistribution)) {
					NormalDistribution normal = SimulationFactory.eINSTANCE.createNormalDistribution();
					normal.setTimeUnit(original.getTimeUnit());
					normal.setMeanValue("1.0");
					normal.setStandardDeviation("0.2");
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), normal);
				}
				break;
			case 3:
				if (!(original instanceof ExponentialDistribution)) {
					ExponentialDistribution exponential = SimulationFactory.eINSTANCE.createExponentialDistribution();
					exponential.setTimeUnit(original.getTimeUnit());
					exponential.setValue("1.0");
					return new SetCommand(configuration, SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), exponential);
				}
				break;
			}
			
			// Reached when the chosen kind matches the current distribution or the index is
			// outside 0 to 3, so no command is produced.
			return null;
		}
		return super.getCommand(widget);
	}
	
	@Override
	protected int getLabelSpace() {
		return 105;
	}

}
