package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.ExclusiveGatewayType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.EvaluationConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.simulation.SimulationConfiguration;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Property tab for a sequence flow. Shows either a probability field or a condition field, never
 * both, depending on the source gateway and the probability-based setting.
 */
public class SequenceFlowTab extends SimulationPropertyTab {

	private Button useProbability;
	private Text probability;
	private CLabel probabilityLabel;
	private Text condition;
	private CLabel conditionLabel;

	protected void initTabControl() {

		// probability based button
		useProbability = itemCBox();
		// Each widget stores the model feature it edits as its data.
		useProbability.setData(SimulationPackage.eINSTANCE
				.getEvaluationConfiguration_ProbabilityBased());
		useProbability.setLayoutData(layoutButton());
		itemLabel("Probability Based", useProbability);

		probability = itemText();
		probability.setData(SimulationPackage.eINSTANCE
				.getConditionConfiguration_Probability());
		// Probability and condition share the same layout position under the checkbox; refresh()
		// keeps at most one of them visible.
		probability.setLayoutData(layoutText(useProbability));
		this.probabilityLabel = itemLabel("Probability", probability);

		condition = itemText();
		condition.setData(SimulationPackage.eINSTANCE
				.getConditionConfiguration_BooleanExpression());
		condition.setLayoutData(layoutText(useProbability));
		this.conditionLabel = itemLabel("Condition", condition);
	}

	@Override
	public void refresh() {
		// Starts as true because the event-based branch reads no configuration and must always
		// show the probability field.
		boolean probabilityBased = true;

		if (isFromExclusiveEventBasedGateway()) {
			// exclusive event based gateways may only be probability based
			useProbability.setData("editingTarget", null); //$NON-NLS-1$
			useProbability.setEnabled(false);
			probabilityLabel.setText("Probability Weight:");
		} else {
			useProbability.setEnabled(true);
			
			if (isFromExclusiveDataBasedGateway()) {
				// exclusive data based gateways decide in their own
				// configuration whether the flows are probability based
				probabilityLabel.setText("Probability Weight:");
				EvaluationConfiguration configuration = getGatewayConfiguration();
				// The checkbox edits the gateway's configuration, not this flow's, so the setting
				// is shared by every flow leaving that gateway.
				useProbability.setData("editingTarget", configuration); //$NON-NLS-1$
				probabilityBased = configuration.isProbabilityBased();
			} else {
				// no exclusive gateway, select between condition and
				// probability
				probabilityLabel.setText("Probability:");
				// Assumes the editing target is a ConditionConfiguration; any other type throws a
				// ClassCastException here.
				ConditionConfiguration configuration = (ConditionConfiguration) getEditingTarget();
				useProbability.setData("editingTarget", configuration); //$NON-NLS-1$
				probabilityBased = configuration.isProbabilityBased();
			}
		}

		if (probabilityBased) {
			// probability based, enter a probability
			condition.setVisible(false);
			conditionLabel.setVisible(false);
			probability.setVisible(true);
			probabilityLabel.setVisible(true);
		} else {
			// A default flow that is not probability based has neither a probability nor a
			// condition to enter.
			if (isDefaultFlow()) {
				// default flow, nothing to enter
				condition.setVisible(false);
				conditionLabel.setVisible(false);
				probability.setVisible(false);
				probabilityLabel.setVisible(false);
				useProbability.setEnabled(true);
			} else {
				// not a default flow, enter a condition
				condition.setVisible(true);
				conditionLabel.setVisible(true);
				probability.setVisible(false);
				probabilityLabel.setVisible(false);
				useProbability.setEnabled(true);
			}

		}
		// Runs after the editing targets and visibility are set, so the base refresh sees the
		// current state.
		super.refresh();
	}

	protected int getLabelSpace() {
		return 150;
	}

	/**
	 * Returns true if the current selected sequence flow is a default flow.
	 */
	private boolean isDefaultFlow() {
		if (((SequenceFlow) selected).getConditionType() == ConditionType.DEFAULT) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the current selected sequence flow is originating from
	 * an event based exclusive gateway.
	 */
	private boolean isFromExclusiveEventBasedGateway() {
		BpmnFlowObject object = ((SequenceFlow) selected).getSource();
		if (object instanceof Gateway) {
			Gateway gateway = (Gateway) object;
			if (gateway.getType() == GatewayControlType.EXCLUSIVE
					&& gateway.getExclusiveGatewayType() == ExclusiveGatewayType.EVENT_BASED)
				return true;
		}
		return false;
	}

	/**
	 * Returns true if the current selected sequence flow is originating from
	 * a data based exclusive gateway.
	 */
	private boolean isFromExclusiveDataBasedGateway() {
		BpmnFlowObject object = ((SequenceFlow) selected).getSource();
		if (object instanceof Gateway) {
			Gateway gateway = (Gateway) object;
			if (gateway.getType() == GatewayControlType.EXCLUSIVE
					&& gateway.getExclusiveGatewayType() == ExclusiveGatewayType.DATA_BASED)
				return true;
		}
		return false;
	}

	/**
	 * Returns the gateway configuration of the gateway from which the current
	 * selected outgoing sequence flow is originating from.
	 */
	private EvaluationConfiguration getGatewayConfiguration() {
		// Precondition: the source must be a Gateway. This is only called after
		// isFromExclusiveDataBasedGateway() returned true.
		Gateway gateway = (Gateway) ((SequenceFlow) selected).getSource();
		return (EvaluationConfiguration) SimulationConfiguration
				.getSimulationConfiguration(gateway, getScenario(gateway));
	}
}
