/*
 * Checks that an entry of an instance data variable's literal-to-probability map can take a new
 * key by leaving the map, changing its key and hash, and going back in at the same index.
 * Afterward only the new key finds the value, the entry keeps its place behind "red", and removing
 * "red" leaves one entry.
 */
package com.ralletix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.eclipse.emf.common.util.EMap;
import org.junit.Test;

import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.impl.LiteralToProbabilityMapEntryImpl;

/** The literal-to-probability map of the simulation model. */
public class ModelMapTest {

	private final SimulationFactory factory = SimulationFactory.eINSTANCE;

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void rehashedKeyChangeKeepsEntryUnderNewKeyOnly() {
		InstanceDataVariable variable = factory.createInstanceDataVariable();
		variable.getLiteralProbabilityMap().put("red", "2.0");
		// The entry is built from the map entry's EClass rather than through put, so the test
		// holds the entry object itself and can change its key later.
		LiteralToProbabilityMapEntryImpl entry = (LiteralToProbabilityMapEntryImpl) factory
				.create(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry());
		entry.setKey("blue");
		entry.setValue("1.0");
		variable.getLiteralProbabilityMap().add(entry);
		assertEquals("1.0", variable.getLiteralProbabilityMap().get("blue"));

		EMap map = entry.getEMap();
		// The index is 1, because "red" was put first and the added entry sits second.
		int index = map.indexOf(entry);
		map.remove(index);
		entry.setKey("green");
		entry.setHash(-1);
		// The entry goes back at the same index, which indexOfKey("green") confirms below.
		map.add(index, entry);

		assertEquals("1.0", variable.getLiteralProbabilityMap().get("green"));
		assertFalse(variable.getLiteralProbabilityMap().containsKey("blue"));
		assertEquals(1, variable.getLiteralProbabilityMap().indexOfKey("green"));
		variable.getLiteralProbabilityMap().removeKey("red");
		assertEquals(1, variable.getLiteralProbabilityMap().size());
	}
}
