/*
 * An undoable command that gives an activity configuration a new resource pool and rebuilds its
 * dependent distributions to match. execute snapshots the old pool, interval distribution and
 * duration map, then builds the new state once, so redo reuses the same new distribution objects.
 * A null pool clears the duration map and sets a constant interval distribution of 0.0; a non-null
 * pool sets the interval distribution to null and gives each of its resources a constant 1.0
 * minute duration. undo and redo each set the pool and interval distribution, then clear the map
 * and refill it from the chosen snapshot.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.gef.commands.Command;

public class ResourcePoolChangeCommand
	extends Command {

	private ActivityConfiguration config;

	private ResourcePool newPool;

	private ResourcePool oldPool;

	private Map<Resource, Distribution> oldDurationMap;

	private Map<Resource, Distribution> newDurationMap;

	private Distribution oldDuration;

	private Distribution newDuration;

	public ResourcePoolChangeCommand(ActivityConfiguration config, ResourcePool newPool) {
		super(Messages.CHANGE_RESOURCE_POOL);
		this.config = config;
		this.newPool = newPool;
	}

	@Override
	public void execute() {

		oldPool = config.getResourcePool();
		// The entries are copied into a separate map, so the clear in redo cannot empty the
		// snapshot that undo restores from.
		oldDurationMap = new HashMap<Resource, Distribution>(config.getDurationDistributionMap().map());
		oldDuration = config.getIntervalDistribution();
		if (newPool == null) {
			newDurationMap = new HashMap<Resource, Distribution>();
			newDuration = createNewDistribution();
		} else {
			newDurationMap = createNewDistributionMap(newPool);
			newDuration = null;
		}
		redo();
	}

	@Override
	public void undo() {
		config.setResourcePool(oldPool);
		config.setIntervalDistribution(oldDuration);
		config.getDurationDistributionMap().clear();
		config.getDurationDistributionMap().putAll(oldDurationMap);
	}

	@Override
	public void redo() {

		config.setResourcePool(newPool);
		config.setIntervalDistribution(newDuration);
		config.getDurationDistributionMap().clear();
		config.getDurationDistributionMap().putAll(newDurationMap);
	}

	private static Distribution createNewDistribution() {

		ConstantDistribution distribution = SimulationFactory.eINSTANCE.createConstantDistribution();

		distribution.setValue("0.0");

		return distribution;
	}

	/**
	 * Keys the new map by each resource in the pool, each with its own distribution object; an
	 * empty pool yields an empty map.
	 */
	private static Map<Resource, Distribution> createNewDistributionMap(ResourcePool newPool) {

		Map<Resource, Distribution> map = new HashMap<Resource, Distribution>();
		for (Iterator<Resource> itr = newPool.getResources().iterator(); itr.hasNext();) {
			Resource resource = itr.next();
			ConstantDistribution distribution = SimulationFactory.eINSTANCE.createConstantDistribution();
			distribution.setValue("1.0");//$NON-NLS-1$
			distribution.setTimeUnit(TimeUnit.MINUTE_LITERAL);
			map.put(resource, distribution);
		}
		return map;
	}
}
