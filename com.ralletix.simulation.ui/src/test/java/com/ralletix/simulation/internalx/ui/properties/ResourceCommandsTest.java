/*
 * Runs ResourcePoolChangeCommand on an activity configuration and checks each field it touches.
 * Assigning a pool clears the interval distribution and replaces the duration map with one
 * constant 1.0 minute distribution per pool resource. Undo restores the old field values, and redo
 * reapplies the very objects execute created. Passing null removes the pool, sets a 0.0 constant
 * interval and empties the duration map.
 */
package com.ralletix.simulation.internalx.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ResourceCommandsTest {

	private static final SimulationFactory F = SimulationFactory.eINSTANCE;

	@Test
	public void poolChangeResetsDurationsAndUndoes() {
		ActivityConfiguration config = F.createActivityConfiguration();
		Resource old = F.createResource(), r1 = F.createResource(), r2 = F.createResource();
		Distribution interval = F.createConstantDistribution(), oldDuration = F.createConstantDistribution();
		config.setIntervalDistribution(interval);
		config.getDurationDistributionMap().put(old, oldDuration);
		ResourcePool pool = F.createResourcePool();
		pool.getResources().add(r1);
		pool.getResources().add(r2);

		ResourcePoolChangeCommand command = new ResourcePoolChangeCommand(config, pool);
		command.execute();
		assertSame(pool, config.getResourcePool());
		assertNull(config.getIntervalDistribution());
		// There are 2 entries, one for each of r1 and r2. The entry for old is dropped, not kept
		// beside them.
		assertEquals(2, config.getDurationDistributionMap().size());
		ConstantDistribution d1 = (ConstantDistribution) config.getDurationDistributionMap().get(r1);
		assertEquals("1.0", d1.getValue());
		assertEquals(TimeUnit.MINUTE_LITERAL, d1.getTimeUnit());

		command.undo();
		assertNull(config.getResourcePool());
		assertSame(interval, config.getIntervalDistribution());
		// Both sides are copied into HashMaps, so the comparison looks only at the key-value
		// pairs, using HashMap.equals.
		assertEquals(new HashMap<Resource, Distribution>(Map.of(old, oldDuration)),
				new HashMap<Resource, Distribution>(config.getDurationDistributionMap().map()));

		command.redo();
		assertSame(pool, config.getResourcePool());
		// assertSame shows that redo puts back the distribution objects made by execute, not new
		// ones.
		assertSame(d1, config.getDurationDistributionMap().get(r1));
		assertNull(config.getDurationDistributionMap().get(old));
	}

	@Test
	public void removingThePoolGivesAZeroInterval() {
		ActivityConfiguration config = F.createActivityConfiguration();
		config.setResourcePool(F.createResourcePool());
		config.getDurationDistributionMap().put(F.createResource(), F.createConstantDistribution());

		// A null pool is the removal case: the interval distribution becomes a constant of 0.0 and
		// no durations remain.
		new ResourcePoolChangeCommand(config, null).execute();
		assertNull(config.getResourcePool());
		assertEquals("0.0", ((ConstantDistribution) config.getIntervalDistribution()).getValue());
		assertEquals(0, config.getDurationDistributionMap().size());
	}

}
