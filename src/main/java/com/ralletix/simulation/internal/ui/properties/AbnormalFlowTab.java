/*
 * Property tab for an exception configuration on an abnormal flow, holding a probability text
 * field and a delay-distribution editor. The probability field is tied to its model feature
 * through setData, and the distribution composite reports to this tab as a listener. refresh loads
 * the model's current delay distribution into the composite. getCommand turns a change of
 * distribution type into a SetCommand that replaces the whole distribution with a new one of the
 * chosen kind, and defers to the base tab for all other controls.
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Abnormal flow property tab
 */
public class AbnormalFlowTab extends SimulationPropertyTab {

	/**
	 * Created in initTabControl and used by refresh and getCommand, so those two need
	 * initTabControl to have run first.
	 */
	private DistributionComposite intervalComposite ;
	
	@Override
	protected void initTabControl() {
		Text text = itemText();
		// Attaching the probability feature to the widget is how the base tab knows which model
		// attribute this text edits.
		text.setData(SimulationPackage.eINSTANCE.getExceptionConfiguration_Probability());
		text.setLayoutData(layoutText());
		itemLabel("Probability", text); 
		
		intervalComposite = new DistributionComposite(composite, SWT.NONE);
		intervalComposite.addListener(this);
		intervalComposite.SetDistributionLabel("Delay Distribution:");
		
		// Spans the full width, starts 5 pixels below the probability field and reaches the bottom
		// edge of the tab.
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(text, 5);
		data.bottom = new FormAttachment(100, 0);
		intervalComposite.setLayoutData(data);
	}

	@Override
	public void refresh() {
		ExceptionConfiguration config = (ExceptionConfiguration) getEditingTarget();
		intervalComposite.setDistribution(config.getDelayDistribution());
		super.refresh();
	}

	@Override
	protected Command getCommand(Widget control) {
		if(control == intervalComposite.getDistributionType()){
			ExceptionConfiguration config = (ExceptionConfiguration) getEditingTarget();
			Distribution distribution = config.getDelayDistribution();
			// The combo index selects the distribution kind: 0 constant, 1 uniform, 2 normal, 3
			// exponential; any other index yields no command.
			switch (intervalComposite.getDistributionType().getSelectionIndex()) {
			case 0:
				// Reselecting the kind already in the model returns null, so no command is run and
				// the current parameters are kept.
				if(!(distribution instanceof ConstantDistribution)){
					ConstantDistribution newDistribution = SimulationFactory.eINSTANCE.createConstantDistribution();
					// Only the time unit carries over from the old distribution; its other
					// parameters are replaced by defaults, which needs an existing delay
					// distribution to copy from.
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("1.0");
					return new SetCommand(config, 
							SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), 
							newDistribution); 
				}else
					return null;
			case 1:
				if(!(distribution instanceof UniformDistribution)){
					UniformDistribution newDistribution = SimulationFactory.eINSTANCE.createUniformDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					// For example, switching a constant 1.0 delay to uniform gives bounds 0.5 to
					// 1.5 in the same time unit, keeping 1.0 as the midpoint.
					newDistribution.setMaximumValue("1.5");
					newDistribution.setMinimumValue("0.5");
					return new SetCommand(config, 
							SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), 
							newDistribution); 
				}else
					return null;
			case 2:
				if(!(distribution instanceof NormalDistribution)){
					NormalDistribution newDistribution = SimulationFactory.eINSTANCE.createNormalDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setMeanValue("1.0");
					// Defaults give a mean of 1.0 with a standard deviation of 0.2, which is 20%
					// of the mean.
					newDistribution.setStandardDeviation("0.2");
					return new SetCommand(config, 
							SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), 
							newDistribution); 
				}else
					return null;
			case 3:
				if(!(distribution instanceof ExponentialDistribution)){
					ExponentialDistribution newDistribution = SimulationFactory.eINSTANCE.createExponentialDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("1.0");
					return new SetCommand(config, 
							SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), 
							newDistribution); 
				}else
					return null;

			default:
				return null;
			}
		}
		return super.getCommand(control);
	}

	@Override
	protected int getLabelSpace() {
		return 105;
	}
}
