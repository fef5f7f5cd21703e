/*
 * Shows the experiments known to the simulation manager in a tree, with a progress bar and run and
 * speed actions for the current experiment. The manager holds the shared state. Selecting a tree
 * item makes that experiment current, and the manager's listener callbacks move the selection,
 * re-attach the clock observer and refresh the tree. The observer on the current experiment's
 * clock turns each time tick into a progress percentage. Widget changes are posted to the UI
 * thread, and updateActions derives enabled and checked states from the model status and delay.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.internal.SimulationModel;
import com.ralletix.simulation.internalx.ui.actions.FastSpeedAction;
import com.ralletix.simulation.internalx.ui.actions.MediumSpeedAction;
import com.ralletix.simulation.internalx.ui.actions.ResumeAction;
import com.ralletix.simulation.internalx.ui.actions.SlowSpeedAction;
import com.ralletix.simulation.internalx.ui.actions.SuspendAction;
import com.ralletix.simulation.internalx.ui.actions.TerminateAction;
import com.ralletix.simulation.ui.ISimulationManagerListener;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;
import desmoj.core.simulator.SimTime;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A view that displays the current status of the simulation experiments. (Similar to Eclipse Run/Debug View, this view
 * is used to show and control the simulation)
 */
public class SimulationControlView extends ViewPart {

    /** control view id = "com.ralletix.simulation.ui.control" */
    public static final String ID = "com.ralletix.simulation.ui.control";

    /** view controls */
    private TreeViewer viewer;

    /**
     * Shows the current experiment's progress from 0 to 100, as a share of its stop time.
     */
    private ProgressBar progressBar;
    /**
     * The action fields are created by makeActions and kept in step with the current experiment by
     * updateActions; they stay null until createPartControl has run.
     */
    private Action terminateAction;
    private Action suspendAction;
    private Action resumeAction;
    private Action slowAction;
    private Action mediumAction;
    private Action fastAction;

    /**
     * The content provider class is responsible for providing objects to the view. Here it returns the experiments
     * known to the {@link SimulationManager}.
     */
    class ViewContentProvider implements ITreeContentProvider {

        public void inputChanged(Viewer v, Object oldInput, Object newInput) {}

        public void dispose() {}

        /**
         * Roots are a fresh array of the manager's experiments on each refresh; the viewer input
         * is not consulted, and the tree is flat because no element has children.
         */
        public Object[] getElements(Object parent) {
            return SimulationManager.getInstance().getExperiments().toArray();
        }

        public Object getParent(Object child) {
            return null;
        }

        public Object[] getChildren(Object parent) {
            return new Object[0];
        }

        public boolean hasChildren(Object parent) {
            return false;
        }
    }

    /**
     * The label provider class is responsible for translating some object into a string (and possibly an image) in
     * order to show it in the view.
     */
    class ViewLabelProvider extends LabelProvider {

        /**
         * Created once per provider and released in dispose, because SWT images hold native
         * resources that are not garbage collected.
         */
        private Image experimentImage;

        public ViewLabelProvider() {
            experimentImage =
                    AbstractUIPlugin.imageDescriptorFromPlugin("com.ralletix.simulation.ui",
                            "/icons/experiment.gif").createImage();
        }

        @Override
        public String getText(Object obj) {
            // Experiments are labelled by name; other objects fall back to the default label and
            // image.
            if (obj instanceof Experiment)
                return ((Experiment)obj).getName();
            return super.getText(obj);
        }

        @Override
        public Image getImage(Object obj) {
            if (obj instanceof Experiment)
                return experimentImage;
            return super.getImage(obj);
        }

        @Override
        public void dispose() {
            experimentImage.dispose();
            super.dispose();
        }
    }

    /**
     * This sorter class makes sure elements in view are sorted in alphabetical order
     */
    class NameSorter extends ViewerSorter {}

    /**
     * Manager callbacks may come from any thread, so each one posts its work to the display with
     * asyncExec and first checks that the widgets still exist, since the view can be closed before
     * the runnable runs.
     */
    private ISimulationManagerListener listener = new ISimulationManagerListener() {

        public void currentExperimentChanged(final Experiment oldExp, final Experiment newExp) {

            getSite().getWorkbenchWindow().getShell().getDisplay().asyncExec(new Runnable() {

                public void run() {

                    if (progressBar.isDisposed())
                        return;

                    if (viewer.getControl().isDisposed())
                        return;

                    // Detaching from the old clock keeps ticks from the previous run from moving
                    // the progress bar.
                    if (oldExp != null)

                        // stop observing the clock of the previous experiment
                        oldExp.getSimClock().deleteObserver(observer);

                    if (newExp != null) {

                        // Selecting it in the tree also notifies the selection listener registered
                        // in createPartControl.
                        viewer.setSelection(new StructuredSelection(newExp), true);

                        newExp.getSimClock().addObserver(observer);

                        double time = ((SimulationModel)newExp.getModel()).currentTime().getTimeValue();
                        // Rounds to the nearest whole percent by adding 0.5 before the cast: at
                        // time 37.6 with stop time 100, 37.6 + 0.5 = 38.1 becomes 38.
                        double percent = time * 100 / newExp.getStopTime().getTimeValue() + 0.5;
                        progressBar.setSelection((int)percent);
                    }
                    else
                        progressBar.setSelection(0);

                    // Status and speed can differ between experiments, so the actions are
                    // recomputed after each switch.
                    updateActions();
                }
            });
        }

        public void experimentAdded(final Experiment experiment) {

            getSite().getWorkbenchWindow().getShell().getDisplay().asyncExec(new Runnable() {

                public void run() {

                    if (viewer.getControl().isDisposed())
                        return;

                    // The refresh re-reads the experiment list from the manager before the new
                    // experiment is selected; selecting it first would find no matching tree item.
                    viewer.refresh();
                    viewer.setSelection(new StructuredSelection(experiment), true);
                }
            });
        }

        public void experimentRemoved(final Experiment experiment) {

            getSite().getWorkbenchWindow().getShell().getDisplay().asyncExec(new Runnable() {

                public void run() {

                    if (viewer.getControl().isDisposed())
                        return;

                    // Only the tree is refreshed here; the progress bar and actions are left as
                    // they are.
                    viewer.refresh();
                }
            });
        }
    };

    /**
     * The clock may call this off the UI thread, so the update is posted to the display.
     */
    private Observer observer = new Observer() {

        public void update(Observable clock, Object newTime) {
            final SimTime now = (SimTime)newTime;

            // update the progress bar
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {

                    if (progressBar.isDisposed())
                        return;

                    // Progress is measured against the experiment that is current when the
                    // runnable runs, not against the clock that sent the tick.
                    Experiment e = SimulationManager.getInstance().getCurrentExperiment();
                    // A tick that arrives after the current experiment was cleared has nothing to show.
                    if (e == null)
                        return;

                    // Truncates rather than rounds: time 37.6 of 100 shows 37.
                    progressBar.setSelection((int)(now.getTimeValue() * 100 / e.getStopTime().getTimeValue()));

                    // once the simulation has finished, fill the progress bar
                    Display.getDefault().timerExec(200, new Runnable() {

                        public void run() {

                            // Checked 200 milliseconds after each tick; once the model reports
                            // FINISHED, the bar is forced to 100 to cover a last tick that stopped
                            // below it, and the actions are refreshed so only the speed actions
                            // stay enabled.
                            if (((SimulationModel)e.getModel()).getStatus() == SimulationModel.FINISHED) {

                                if (progressBar.isDisposed())
                                    return;

                                progressBar.setSelection(100);
                                updateActions();
                            }
                        }
                    });
                }
            });
        }
    };

    /**
     * This is a callback that will allow us to create the viewer and initialize it.
     */
    public void createPartControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        container.setLayout(new GridLayout(1, false));

        // Single selection, so the first selected element is the only one.
        viewer = new TreeViewer(container, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessVerticalSpace = true;
        gridData.verticalAlignment = SWT.FILL;
        viewer.getControl().setLayoutData(gridData);

        progressBar = new ProgressBar(container, SWT.FLAT);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        GridData gd_progressBar = new GridData();
        gd_progressBar.grabExcessHorizontalSpace = true;
        gd_progressBar.horizontalAlignment = SWT.FILL;
        progressBar.setLayoutData(gd_progressBar);

        SimulationManager.getInstance().addListener(listener);

        viewer.setContentProvider(new ViewContentProvider());
        viewer.setLabelProvider(new ViewLabelProvider());
        viewer.setSorter(new NameSorter());
        // The input only has to be non-null: the content provider ignores it and asks the manager,
        // but setting it makes the viewer populate.
        viewer.setInput(getViewSite());

        SimulationManager.getInstance().addListener(listener);

        // An experiment that was already current when the view opened is selected, observed and
        // shown at its rounded progress, just as currentExperimentChanged does.
        Experiment selected = SimulationManager.getInstance().getCurrentExperiment();
        if (selected != null) {
            viewer.setSelection(new StructuredSelection(selected), true);

            selected.getSimClock().addObserver(observer);

            double time = ((SimulationModel)selected.getModel()).currentTime().getTimeValue();
            double percent = time * 100 / selected.getStopTime().getTimeValue() + 0.5;
            progressBar.setSelection((int)percent);
        }

        viewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                // An empty selection clears the current experiment; a selected element that is not
                // an experiment leaves it unchanged.
                if (event.getSelection().isEmpty())
                    SimulationManager.getInstance().setCurrentExperiment(null);
                else {
                    IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                    Object selectedElement = selection.getFirstElement();
                    if (selectedElement instanceof Experiment)
                        SimulationManager.getInstance().setCurrentExperiment((Experiment)selectedElement);
                }
            }
        });

        // create actions
        makeActions();
        // The actions must exist before the menus and toolbar are filled, because those steps add
        // these fields.
        hookContextMenu();
        contributeToActionBars();
    }

    /**
     * Passing the focus request to the viewer's control.
     */
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    /**
     * Updates control actions
     */
    public void updateActions() {

        // With no current experiment every action is disabled and fast is shown as checked.
        Experiment experiment = SimulationManager.getInstance().getCurrentExperiment();
        if (experiment == null) {
            terminateAction.setEnabled(false);
            suspendAction.setEnabled(false);
            resumeAction.setEnabled(false);
            fastAction.setEnabled(false);
            mediumAction.setEnabled(false);
            slowAction.setEnabled(false);

            fastAction.setChecked(true);
            mediumAction.setChecked(false);
            slowAction.setChecked(false);

            getViewSite().getActionBars().updateActionBars();
            return;
        }

        boolean term = false;
        boolean susp = false;
        boolean resm = false;
        // Status decides the run controls: suspended allows terminate and resume; terminated or
        // finished allows none; any other status counts as running and allows terminate and
        // suspend.
        switch (((SimulationModel)experiment.getModel()).getStatus()) {
        case SimulationModel.SUSPENDED:
            term = true;
            susp = false;
            resm = true;
            break;
        case SimulationModel.TERMINATED:
        case SimulationModel.FINISHED:
            term = false;
            susp = false;
            resm = false;
            break;
        default:
            term = true;
            susp = true;
            resm = false;
            break;
        }
        terminateAction.setEnabled(term);
        suspendAction.setEnabled(susp);
        resumeAction.setEnabled(resm);

        // Once an experiment is current, its speed can be changed in every state, including after
        // it has finished.
        fastAction.setEnabled(true);
        mediumAction.setEnabled(true);
        slowAction.setEnabled(true);

        // The delay maps to a speed: fast, medium, and any other value is slow.
        if (experiment.getDelayInMillis() == FastSpeedAction.SPEED) {
            fastAction.setChecked(true);
            mediumAction.setChecked(false);
            slowAction.setChecked(false);
        }
        else if (experiment.getDelayInMillis() == MediumSpeedAction.SPEED) {
            fastAction.setChecked(false);
            mediumAction.setChecked(true);
            slowAction.setChecked(false);
        }
        else {
            fastAction.setChecked(false);
            mediumAction.setChecked(false);
            slowAction.setChecked(true);
        }
        // Pushes the changed enablement and check marks to the toolbar and menus.
        getViewSite().getActionBars().updateActionBars();
    }

    @Override
    public void dispose() {
        // Unregisters from the manager and detaches the clock observer from the current
        // experiment, so neither calls into the closed view.
        SimulationManager.getInstance().removeListener(listener);
        Experiment experiment = SimulationManager.getInstance().getCurrentExperiment();
        if (experiment != null)
            // stop observing the clock
            experiment.getSimClock().deleteObserver(observer);

        super.dispose();
    }

    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        // Removing all items before each show lets fillContextMenu rebuild the menu every time it
        // opens.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {

            public void menuAboutToShow(IMenuManager manager) {
                fillContextMenu(manager);
            }
        });
        Menu menu = menuMgr.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        // Registering with the site lets other plug-ins contribute to the menu at the additions
        // separator.
        getSite().registerContextMenu(menuMgr, viewer);
    }

    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalPullDown(bars.getMenuManager());
        fillLocalToolBar(bars.getToolBarManager());
    }

    /**
     * The view menu offers the run controls plus a Simulation Speed submenu; the toolbar and
     * context menu carry only the three run controls.
     */
    private void fillLocalPullDown(IMenuManager manager) {
        manager.add(resumeAction);
        manager.add(suspendAction);
        manager.add(terminateAction);
        MenuManager speedMenu = new MenuManager("Simulation Speed");
        speedMenu.add(fastAction);
        speedMenu.add(mediumAction);
        speedMenu.add(slowAction);
        manager.add(speedMenu);
        manager.add(new Separator());
    }

    private void fillContextMenu(IMenuManager manager) {
        manager.add(resumeAction);
        manager.add(suspendAction);
        manager.add(terminateAction);
        manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }

    private void fillLocalToolBar(IToolBarManager manager) {
        manager.add(resumeAction);
        manager.add(suspendAction);
        manager.add(terminateAction);
    }

    private void makeActions() {
        terminateAction = new TerminateAction(this);
        suspendAction = new SuspendAction(this);
        resumeAction = new ResumeAction(this);
        slowAction = new SlowSpeedAction(this);
        mediumAction = new MediumSpeedAction(this);
        fastAction = new FastSpeedAction(this);

        // Sets the initial enablement right after creation, so no action is shown enabled while
        // there is no current experiment.
        updateActions();
    }
}
