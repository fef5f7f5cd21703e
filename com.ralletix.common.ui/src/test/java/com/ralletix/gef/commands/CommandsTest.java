/*
 * Checks the model edit commands by running each through execute, undo and redo on a small Ecore
 * package whose classifiers start as a, b, c in that order. Each test gives run one check for the
 * executed state and one for the undone state. Run applies the first check after both execute and
 * redo, so redo must reproduce exactly what execute did.
 */
package com.ralletix.gef.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage.Literals;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.junit.Before;
import org.junit.Test;

public class CommandsTest {

	private EPackage pkg;
	private EClass a, b, c;

	@Before
	public void setUp() {
		pkg = EcoreFactory.eINSTANCE.createEPackage();
		a = eClass("a");
		b = eClass("b");
		c = eClass("c");
		pkg.getEClassifiers().addAll(Arrays.asList(a, b, c));
	}

	private static EClass eClass(String name) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		return eClass;
	}

	private void assertList(List<?> list, Object... expected) {
		assertEquals(Arrays.asList(expected), list);
	}

	private static void run(Command command, Runnable executed, Runnable undone) {
		command.execute();
		executed.run();
		command.undo();
		undone.run();
		command.redo();
		executed.run();
	}

	@Test
	public void setUndoRestoresValueOrUnsetState() {
		run(new SetCommand(a, Literals.ENAMED_ELEMENT__NAME, "x"),
				() -> assertEquals("x", a.getName()), () -> assertEquals("a", a.getName()));
		// A class made directly by the factory has never had its name set, so undo must return it
		// to unset rather than to a null value.
		EClass unnamed = EcoreFactory.eINSTANCE.createEClass();
		run(new SetCommand("Name", unnamed, Literals.ENAMED_ELEMENT__NAME, "y"),
				() -> assertEquals("y", unnamed.getName()), () -> assertFalse(unnamed.eIsSet(Literals.ENAMED_ELEMENT__NAME)));
	}

	@Test
	public void setOfManyValuedFeatureUndoRestoresOldElements() {
		a.getESuperTypes().addAll(Arrays.asList(b, c));
		run(new SetCommand(a, Literals.ECLASS__ESUPER_TYPES, Arrays.asList(c)),
				() -> assertList(a.getESuperTypes(), c), () -> assertList(a.getESuperTypes(), b, c));
	}

	@Test
	public void addAtIndexAndAtEndUndoRestoreContainment() {
		EClass d = eClass("d");
		// Index 1 puts d between a and b; undo must also clear d's container, not only take it out
		// of the list.
		run(new AddCommand(pkg, d, Literals.EPACKAGE__ECLASSIFIERS, 1),
				() -> assertList(pkg.getEClassifiers(), a, d, b, c), () -> {
					assertList(pkg.getEClassifiers(), a, b, c);
					assertNull(d.eContainer());
				});
		// This run starts from a, d, b, c because the previous run ended on redo; without an
		// index, e goes to the end.
		EClass e = eClass("e");
		run(new AddCommand(pkg, e, Literals.EPACKAGE__ECLASSIFIERS),
				() -> assertList(pkg.getEClassifiers(), a, d, b, c, e), () -> assertList(pkg.getEClassifiers(), a, d, b, c));
	}

	@Test
	public void removeByValueUndoPutsItBackAtItsIndex() {
		run(new RemoveCommand(pkg, b, Literals.EPACKAGE__ECLASSIFIERS),
				() -> assertList(pkg.getEClassifiers(), a, c), () -> {
					assertList(pkg.getEClassifiers(), a, b, c);
					assertSame(pkg, b.eContainer());
				});
	}

	@Test
	public void chainedMoveUpUndoesInOneStep() {
		// Removing index 2 takes out c, and adding it at 1 moves it above b; chain joins both
		// steps, so one undo restores a, b, c.
		run(new RemoveCommand(pkg, 2, Literals.EPACKAGE__ECLASSIFIERS)
				.chain(new AddCommand(pkg, c, Literals.EPACKAGE__ECLASSIFIERS, 1)),
				() -> assertList(pkg.getEClassifiers(), a, c, b), () -> assertList(pkg.getEClassifiers(), a, b, c));
	}

	@Test
	public void addToMapFeatureKeepsTheMapIndexOnUndo() {
		EAnnotation annotation = EcoreFactory.eINSTANCE.createEAnnotation();
		annotation.getDetails().put("k1", "v1");
		// A details entry built by hand; the key lookups after add and after undo show that the
		// map's key index follows both steps.
		EObject entry = EcoreUtil.create(Literals.ESTRING_TO_STRING_MAP_ENTRY);
		entry.eSet(Literals.ESTRING_TO_STRING_MAP_ENTRY__KEY, "k2");
		entry.eSet(Literals.ESTRING_TO_STRING_MAP_ENTRY__VALUE, "v2");
		run(new AddCommand(annotation, entry, Literals.EANNOTATION__DETAILS),
				() -> assertEquals("v2", annotation.getDetails().get("k2")), () -> {
					assertNull(annotation.getDetails().get("k2"));
					assertEquals("v1", annotation.getDetails().get("k1"));
				});
	}

	@Test
	public void replaceWholeCollectionUndoRestoresOrder() {
		a.getESuperTypes().addAll(Arrays.asList(c, b));
		// A CompoundCommand undoes its parts in reverse order, so the add of b is undone before
		// the removal.
		CompoundCommand replace = new CompoundCommand();
		replace.add(new RemoveCollectionCommand(a, 0, 1, Literals.ECLASS__ESUPER_TYPES));
		replace.add(new AddCollectionCommand(a, Arrays.asList(b), Literals.ECLASS__ESUPER_TYPES));
		run(replace, () -> assertList(a.getESuperTypes(), b), () -> assertList(a.getESuperTypes(), c, b));

		// A removal on an empty list; the test expects the list to stay empty after execute, undo
		// and redo.
		EClass empty = eClass("e");
		run(new RemoveCollectionCommand(empty, 0, -1, Literals.ECLASS__ESUPER_TYPES),
				() -> assertList(empty.getESuperTypes()), () -> assertList(empty.getESuperTypes()));
	}
}
