/*
 * Checks that the event handler and abnormal flow tab filters both return true for a newly created
 * activity, which the test name takes to mean their tabs are hidden.
 */
package com.ralletix.simulation.internal.ui.properties;

import static org.junit.Assert.assertTrue;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnFactory;

import org.junit.Test;

public class TabFiltersTest {

	@Test
	public void eventAndFlowTabsAreHiddenForATask() {
		Activity task = BpmnFactory.eINSTANCE.createActivity();
		assertTrue(new EventHandlerTabFilter().filter(task));
		assertTrue(new AbnormalFlowTabFilter().filter(task));
	}
}
