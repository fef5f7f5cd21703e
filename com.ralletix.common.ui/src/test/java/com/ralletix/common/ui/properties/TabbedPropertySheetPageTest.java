/*
 * Drives a TabbedPropertySheetPage built over three tab descriptors in a real SWT shell. The tests
 * feed it selections as a workbench part would and read back the labels of its tab folder. Every
 * tab a descriptor hands out is recorded in created, so the tests can count the tabs built and
 * check each tab's executive, input and last shown text. The part adapts only to one CommandStack,
 * which the second test inspects after a tab runs a command.
 */
package com.ralletix.common.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage.Literals;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.WorkbenchPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralletix.gef.commands.SetCommand;

public class TabbedPropertySheetPageTest {

	/** Shows the name of its input. */
	static class NameTab implements IPropertyTab {
		ICommandExecutive executive;
		Composite composite;
		EObject input;
		String shown;

		public void init(ICommandExecutive executive) {
			this.executive = executive;
		}

		public void createControl(Composite parent) {
			composite = new Composite(parent, SWT.NONE);
		}

		public Control getControl() {
			return composite;
		}

		public void setInput(EObject element) {
			input = element;
		}

		public void refresh() {
			// Casts the input, so this tab only suits named elements; shown lets the tests see
			// when the page last refreshed it.
			shown = ((ENamedElement) input).getName();
		}

		public void dispose() {
		}
	}

	private final CommandStack stack = new CommandStack();
	private final WorkbenchPart part = new WorkbenchPart() {
		@Override
		public void createPartControl(Composite parent) {
		}

		@Override
		public void setFocus() {
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return adapter == CommandStack.class ? adapter.cast(stack) : null;
		}
	};
	private final List<NameTab> created = new ArrayList<NameTab>();
	private Shell shell;
	private TabbedPropertySheetPage page;

	/**
	 * A null filter is passed on as a null supplier, not as a supplier that returns null.
	 */
	private PropertyTabDescriptor tab(String label, String type, IPropertyFilter filter) {
		return new PropertyTabDescriptor(label, type, () -> {
			NameTab tab = new NameTab();
			created.add(tab);
			return tab;
		}, filter == null ? null : () -> filter);
	}

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		// Returns true for abstract classes, and the tests expect the Class tab to be hidden then,
		// so true means leave the tab out.
		IPropertyFilter hideAbstract = new IPropertyFilter() {
			public boolean filter(Object element) {
				return ((EClass) element).isAbstract();
			}

			public void dispose() {
			}
		};
		page = new TabbedPropertySheetPage(part, Arrays.asList(
				tab("Named", "org.eclipse.emf.ecore.ENamedElement", null),
				tab("Class", "org.eclipse.emf.ecore.EClass", hideAbstract),
				tab("Feature", "org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EAttribute", null)));
		page.createControl(shell);
	}

	@After
	public void tearDown() {
		page.dispose();
		shell.dispose();
	}

	/**
	 * Returns the tab labels in folder order, which assumes the page's control is a CTabFolder.
	 */
	private List<String> select(Object element) {
		page.selectionChanged(part, new StructuredSelection(element));
		List<String> labels = new ArrayList<String>();
		for (CTabItem item : ((CTabFolder) page.getControl()).getItems()) {
			labels.add(item.getText());
		}
		return labels;
	}

	/**
	 * A proxy whose getModel returns the given model and whose other methods return null, used to
	 * check that the page looks through an edit part to its model.
	 */
	private static EditPart editPart(Object model) {
		return (EditPart) Proxy.newProxyInstance(EditPart.class.getClassLoader(), new Class<?>[] { EditPart.class },
				(proxy, method, args) -> "getModel".equals(method.getName()) ? model : null);
	}

	@Test
	public void picksTabsByTypeAndFilterAndCreatesEachOnce() {
		EClass concrete = EcoreFactory.eINSTANCE.createEClass();
		concrete.setName("Concrete");
		EClass abstractClass = EcoreFactory.eINSTANCE.createEClass();
		abstractClass.setAbstract(true);
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName("size");

		// The concrete class matches the ENamedElement and EClass types and passes the filter, and
		// the filter drops Class for the abstract one. Through its edit part, the attribute
		// matches ENamedElement and the second entry of the Feature type list, while a string
		// matches none.
		assertEquals(Arrays.asList("Named", "Class"), select(concrete));
		assertEquals(Arrays.asList("Named"), select(abstractClass));
		assertEquals(Arrays.asList("Named", "Feature"), select(editPart(attribute)));
		assertEquals(Arrays.asList(), select("not a model element"));
		assertEquals(Arrays.asList("Named", "Class"), select(concrete));

		// Three tabs after five selections means each descriptor's tab is made once and reused; in
		// order of creation they are Named, Class and Feature.
		assertEquals(3, created.size());
		assertSame(page, created.get(0).executive);
		assertSame(concrete, created.get(1).input);
		assertEquals("Concrete", created.get(1).shown);
		assertSame(attribute, created.get(2).input);
	}

	@Test
	public void runsTabCommandsUndoablyOnThePartsStack() {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName("Old");
		select(eClass);
		NameTab tab = created.get(0);

		// The test expects the command to land on the part's stack, and the tab to be refreshed
		// both after it runs and after the stack undoes it.
		tab.executive.execute(new SetCommand(eClass, Literals.ENAMED_ELEMENT__NAME, "New"), false);
		assertEquals("New", tab.shown);
		assertTrue(stack.canUndo());

		stack.undo();
		assertEquals("Old", eClass.getName());
		assertEquals("Old", tab.shown);
	}
}
