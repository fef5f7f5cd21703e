package com.ralletix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.eclipse.emf.common.util.EMap;
import org.junit.Test;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.impl.LiteralToProbabilityMapEntryImpl;

/** The two EMF maps of the simulation model. */
public class ModelMapTest {

	private final SimulationFactory factory = SimulationFactory.eINSTANCE;

	@Test
	public void durationMapPutGetRemove() {
		ActivityConfiguration config = factory.createActivityConfiguration();
		Resource a = factory.createResource();
		Resource b = factory.createResource();
		ConstantDistribution first = factory.createConstantDistribution();
		ConstantDistribution second = factory.createConstantDistribution();
		config.getDurationDistributionMap().put(a, first);
		config.getDurationDistributionMap().put(b, factory.createConstantDistribution());
		config.getDurationDistributionMap().put(a, second);
		assertEquals(2, config.getDurationDistributionMap().size());
		assertEquals(second, config.getDurationDistributionMap().get(a));
		config.getDurationDistributionMap().removeKey(a);
		assertNull(config.getDurationDistributionMap().get(a));
		assertEquals(1, config.getDurationDistributionMap().size());
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void rehashedKeyChangeKeepsEntryUnderNewKeyOnly() {
		InstanceDataVariable variable = factory.createInstanceDataVariable();
		variable.getLiteralProbabilityMap().put("red", "2.0");
		LiteralToProbabilityMapEntryImpl entry = (LiteralToProbabilityMapEntryImpl) factory
				.create(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry());
		entry.setKey("blue");
		entry.setValue("1.0");
		variable.getLiteralProbabilityMap().add(entry);
		assertEquals("1.0", variable.getLiteralProbabilityMap().get("blue"));

		EMap map = entry.getEMap();
		int index = map.indexOf(entry);
		map.remove(index);
		entry.setKey("green");
		entry.setHash(-1);
		map.add(index, entry);

		assertEquals("1.0", variable.getLiteralProbabilityMap().get("green"));
		assertFalse(variable.getLiteralProbabilityMap().containsKey("blue"));
		assertEquals(1, variable.getLiteralProbabilityMap().indexOfKey("green"));
		variable.getLiteralProbabilityMap().removeKey("red");
		assertEquals(1, variable.getLiteralProbabilityMap().size());
	}
}
