package com.ralletix.bpmn.internal.properties;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.common.ui.properties.IPropertyTab;
import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.bpmn.Process;

import java.util.Collection;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Base of the property tabs. A widget whose data is an {@link EStructuralFeature} edits that
 * feature of its <code>"editingTarget"</code> data, or of {@link #getEditingTarget()} when it has
 * none: {@link #refresh()} fills it from the model, and its changes (texts on focus-out or Enter,
 * combos and check boxes on selection) reach {@link #handleEvent} and become commands.
 */
public abstract class BpmnPropertyTab implements IPropertyTab, Listener {

	private static final String EDITING_TARGET = "editingTarget"; //$NON-NLS-1$

	/** A text value that does not convert to the feature's type. */
	private static final Object INVALID = new Object();

	/** The element the tab is shown for. */
	protected EObject selected;

	/** The tab's control, laid out by {@link #createLayout()}. */
	protected Composite composite;

	private ICommandExecutive executive;

	/** A label and its text, as made by the <code>createLabel...TextPair</code> methods. */
	public static class LabelTextPair {
		public CLabel label;
		public Text text;
	}

	public void init(ICommandExecutive executive) {
		this.executive = executive;
	}

	public void createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		composite.setBackground(parent.getBackground());
		composite.setLayout(createLayout());
		initTabControl();
	}

	public Control getControl() {
		return composite;
	}

	public void setInput(EObject element) {
		selected = element;
	}

	/** Creates the widgets in {@link #composite}. */
	protected abstract void initTabControl();

	protected Layout createLayout() {
		return new FormLayout();
	}

	/** The left offset of the fields in a form layout; their labels go before it. */
	protected int getLabelSpace() {
		return 100;
	}

	/** The object the widgets without <code>"editingTarget"</code> data edit. */
	protected EObject getEditingTarget() {
		return selected;
	}

	/** The process that contains the selected element, or null. */
	protected Process getProcess() {
		EObject element = selected;
		while (element != null && !(element instanceof Process)) {
			element = element.eContainer();
		}
		return (Process) element;
	}

	public void refresh() {
		if (composite != null && !composite.isDisposed()) {
			refresh(composite, getEditingTarget());
		}
	}

	private void refresh(Composite parent, EObject defaultTarget) {
		for (Control control : parent.getChildren()) {
			EStructuralFeature feature = featureOf(control);
			EObject target = targetOf(control, defaultTarget);
			if (feature != null && target != null && target.eClass().getEAllStructuralFeatures().contains(feature)) {
				fill(control, feature, target.eGet(feature));
			}
			if (control instanceof Composite) {
				refresh((Composite) control, defaultTarget);
			}
		}
	}

	private static void fill(Control control, EStructuralFeature feature, Object value) {
		if (control instanceof Text) {
			String text = toText(feature, value);
			if (!text.equals(((Text) control).getText())) {
				((Text) control).setText(text);
			}
		}
		else if (control instanceof Combo) {
			Combo combo = (Combo) control;
			if (value instanceof Enumerator) {
				int index = combo.indexOf(((Enumerator) value).getName());
				if (index < 0) {
					index = combo.indexOf(((Enumerator) value).getLiteral());
				}
				if (index < 0) {
					combo.deselectAll();
				}
				else {
					combo.select(index);
				}
			}
			else if (!(value instanceof EObject)) {
				// reference values are selected by the tabs that list them
				String text = toText(feature, value);
				int index = combo.indexOf(text);
				if (index >= 0) {
					combo.select(index);
				}
				else if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
					combo.setText(text);
				}
			}
		}
		else if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0) {
			((Button) control).setSelection(Boolean.TRUE.equals(value));
		}
	}

	private static String toText(EStructuralFeature feature, Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (value instanceof Collection) {
			StringBuilder text = new StringBuilder();
			for (Object element : (Collection<?>) value) {
				if (text.length() > 0) {
					text.append(", "); //$NON-NLS-1$
				}
				text.append(toText(feature, element));
			}
			return text.toString();
		}
		if (value instanceof EObject) {
			EObject object = (EObject) value;
			EStructuralFeature name = object.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
			return name == null ? object.eClass().getName() : toText(name, object.eGet(name));
		}
		if (value instanceof Enumerator) {
			return ((Enumerator) value).getName();
		}
		if (feature instanceof EAttribute) {
			return EcoreUtil.convertToString(((EAttribute) feature).getEAttributeType(), value);
		}
		return value.toString();
	}

	/** Runs the command of the widget that raised the event. */
	public void handleEvent(Event event) {
		Command command = getCommand(event.widget);
		if (command != null && command.canExecute()) {
			execute(command, false);
		}
	}

	/**
	 * A {@link SetCommand} of the widget's feature on its target with the widget's value, or null
	 * when the value is unchanged or does not convert to the feature's type.
	 */
	protected Command getCommand(Widget widget) {
		EStructuralFeature feature = featureOf(widget);
		if (feature == null || feature.isMany() || !feature.isChangeable() || feature.isDerived()) {
			return null;
		}
		EObject target = targetOf(widget, null);
		if (target == null) {
			target = getEditingTarget();
		}
		if (target == null || !target.eClass().getEAllStructuralFeatures().contains(feature)) {
			return null;
		}
		Object value;
		if (widget instanceof Button) {
			if ((((Button) widget).getStyle() & SWT.CHECK) == 0) {
				return null;
			}
			value = Boolean.valueOf(((Button) widget).getSelection());
		}
		else if (widget instanceof Combo) {
			value = fromText(feature, ((Combo) widget).getText());
		}
		else if (widget instanceof Text) {
			value = fromText(feature, ((Text) widget).getText());
		}
		else {
			return null;
		}
		Object oldValue = target.eGet(feature);
		// an unset text shows empty, so leaving it empty changes nothing
		if (value == INVALID || (value == null ? oldValue == null : value.equals(oldValue))
			|| ("".equals(value) && oldValue == null)) {
			return null;
		}
		return new SetCommand(target, feature, value);
	}

	private static Object fromText(EStructuralFeature feature, String text) {
		EClassifier type = feature.getEType();
		if (type instanceof EEnum) {
			EEnumLiteral literal = ((EEnum) type).getEEnumLiteral(text);
			if (literal == null) {
				literal = ((EEnum) type).getEEnumLiteralByLiteral(text);
			}
			return literal == null ? INVALID : literal.getInstance();
		}
		if (!(type instanceof EDataType)) {
			return INVALID;
		}
		if (type.getInstanceClass() == String.class) {
			return text;
		}
		try {
			return EcoreUtil.createFromString((EDataType) type, text);
		}
		catch (RuntimeException e) {
			return INVALID;
		}
	}

	private static EStructuralFeature featureOf(Widget widget) {
		Object data = widget.getData();
		return data instanceof EStructuralFeature ? (EStructuralFeature) data : null;
	}

	private static EObject targetOf(Widget widget, EObject defaultTarget) {
		Object target = widget.getData(EDITING_TARGET);
		return target instanceof EObject ? (EObject) target : defaultTarget;
	}

	protected void execute(Command command) {
		execute(command, false);
	}

	/** Hands the command to the executive of the tab. */
	public void execute(Command command, boolean merge) {
		executive.execute(command, merge);
	}

	public void dispose() {
		if (composite != null && !composite.isDisposed()) {
			composite.dispose();
		}
	}

	// Widgets of a form layout

	protected Text itemText() {
		Text text = new Text(composite, SWT.SINGLE | SWT.BORDER);
		text.addListener(SWT.FocusOut, this);
		text.addListener(SWT.DefaultSelection, this);
		return text;
	}

	protected Combo itemCombo() {
		Combo combo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		combo.addListener(SWT.Selection, this);
		return combo;
	}

	/** A combo bound to the feature; an enumeration's literals are its items. */
	protected Combo itemCombo(EStructuralFeature feature) {
		Combo combo = itemCombo();
		combo.setData(feature);
		if (feature.getEType() instanceof EEnum) {
			for (EEnumLiteral literal : ((EEnum) feature.getEType()).getELiterals()) {
				combo.add(literal.getName());
			}
		}
		return combo;
	}

	protected Button itemCBox() {
		Button button = new Button(composite, SWT.CHECK);
		button.addListener(SWT.Selection, this);
		return button;
	}

	protected Button itemBox(String label) {
		Button button = new Button(composite, SWT.PUSH);
		button.setText(label);
		button.addListener(SWT.Selection, this);
		return button;
	}

	/** A label left of the control, from the left edge up to it. */
	protected CLabel itemLabel(String text, Control control) {
		CLabel label = new CLabel(composite, SWT.NONE);
		label.setBackground(composite.getBackground());
		label.setText(text);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(control, -5);
		data.top = new FormAttachment(control, 0, SWT.CENTER);
		label.setLayoutData(data);
		return label;
	}

	/** A field from the label space to the right edge, in the first row. */
	protected FormData layoutText() {
		FormData data = layoutButton();
		data.right = new FormAttachment(100, -5);
		return data;
	}

	/** A field from the label space to the right edge, below the given control. */
	protected FormData layoutText(Control above) {
		FormData data = layoutButton(above);
		data.right = new FormAttachment(100, -5);
		return data;
	}

	protected FormData layoutButton() {
		FormData data = new FormData();
		data.left = new FormAttachment(0, getLabelSpace());
		data.top = new FormAttachment(0, 5);
		return data;
	}

	protected FormData layoutButton(Control above) {
		FormData data = new FormData();
		data.left = new FormAttachment(0, getLabelSpace());
		data.top = new FormAttachment(above, 5);
		return data;
	}

	// Label and field pairs of a grid layout

	protected LabelTextPair createLabelTextPair(String label, EStructuralFeature feature) {
		return createLabelTextPair(label, feature, 1);
	}

	protected LabelTextPair createLabelTextPair(String label, EStructuralFeature feature, int span) {
		LabelTextPair pair = new LabelTextPair();
		pair.label = gridLabel(label, SWT.CENTER);
		pair.text = itemText();
		pair.text.setData(feature);
		pair.text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		return pair;
	}

	protected LabelTextPair createLabelMultiLineTextPair(String label, EStructuralFeature feature) {
		return createLabelMultiLineTextPair(label, feature, 1);
	}

	protected LabelTextPair createLabelMultiLineTextPair(String label, EStructuralFeature feature, int span) {
		LabelTextPair pair = new LabelTextPair();
		pair.label = gridLabel(label, SWT.TOP);
		pair.text = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		pair.text.addListener(SWT.FocusOut, this);
		pair.text.setData(feature);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, span, 1);
		data.heightHint = 60;
		pair.text.setLayoutData(data);
		return pair;
	}

	protected Combo createLabelComboPair(String label, EStructuralFeature feature) {
		return createLabelComboPair(label, feature, true);
	}

	/** fill: whether the combo takes the spare width of its column. */
	protected Combo createLabelComboPair(String label, EStructuralFeature feature, boolean fill) {
		gridLabel(label, SWT.CENTER);
		Combo combo = itemCombo(feature);
		combo.setLayoutData(new GridData(fill ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, fill, false));
		return combo;
	}

	protected Button createLabelCheckboxPair(String label, EStructuralFeature feature, int span) {
		gridLabel(label, SWT.CENTER);
		Button button = itemCBox();
		button.setData(feature);
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, span, 1));
		return button;
	}

	private CLabel gridLabel(String text, int verticalAlignment) {
		CLabel label = new CLabel(composite, SWT.NONE);
		label.setBackground(composite.getBackground());
		label.setText(text);
		label.setLayoutData(new GridData(SWT.BEGINNING, verticalAlignment, false, false));
		return label;
	}
}
