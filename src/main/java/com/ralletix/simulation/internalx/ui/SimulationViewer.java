/*
 * Draws a bar figure beside each activity of a BPMN diagram, filled from a running simulation
 * experiment's queues. An edit-part listener attached from the root adds and removes one bar
 * figure per activity edit part on a separate layer, and a figure listener keeps the bars placed
 * as activities move. Perspective and simulation-manager events call setLayerVisibility. On the UI
 * thread, it either picks the edited project's experiment, moves the clock observer onto it and
 * shows the layer, or detaches and hides. Each clock notification then refreshes the bars;
 * register starts this event handling and unregister stops it.
 */
package com.ralletix.simulation.internalx.ui;

import com.ralletix.bpmn.internal.editor.BpmnRootEditPart;
import com.ralletix.bpmn.internal.editor.EmbeddedSubprocessEditorInput;
import com.ralletix.bpmn.internal.editor.editparts.ActivityEditPart;
import com.ralletix.model.bpmn.Activity;
import com.ralletix.simulation.internal.SimulationModel;
import com.ralletix.simulation.ui.ISimulationManagerListener;
import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;
import desmoj.core.simulator.ProcessQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RelativeLocator;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A GEF layer that shows statistics, in the time simulation perspective.
 * 
 */
public class SimulationViewer {

	/** the layer */
	private Layer layer;

	/** the editpart, we're viewing for. */
	private BpmnRootEditPart rootEditPart;

	/**
	 * Keys are only activity edit parts, each mapped to its bar figure in the layer;
	 * refreshfigures walks this map.
	 */
	private Map<EditPart, IFigure> editPartToSimulationFigure = new HashMap<EditPart, IFigure>();

	/** the experiment, we're currently viewing */
	private Experiment experiment = null;

	/** the observer to updat the viewer */
	private Observer observer;

	/**
	 * The layer starts hidden, and DelegatingLayout places each child by its locator constraint.
	 * The listener sees edit parts added to the root from now on.
	 */
	public SimulationViewer(BpmnRootEditPart rootEditPart) {
		this.rootEditPart = rootEditPart;
		layer = new FreeformLayer();
		layer.setLayoutManager(new DelegatingLayout());
		layer.setVisible(false);
		rootEditPart.addEditPartListener(editPartListener);
	}

	public Layer getLayer() {
		return layer;
	}

	/**
	 * Publishes this viewer as a viewer property keyed by the class's toString, subscribes to
	 * perspective and experiment events, then decides visibility at once.
	 */
	public void register() {
		rootEditPart.getViewer().setProperty(SimulationViewer.class.toString(),
				this);
		getWorkbenchWindow().addPerspectiveListener(layerVisibilityListener);
		SimulationManager.getInstance().addListener(simulationManagerListener);
		setLayerVisibility();
	}

	/**
	 * Drops the subscriptions and the property set by register; the edit-part listener added in
	 * the constructor stays attached.
	 */
	public void unregister() {
		SimulationManager.getInstance()
				.removeListener(simulationManagerListener);
		getWorkbenchWindow().removePerspectiveListener(
				layerVisibilityListener);
		rootEditPart.getViewer()
				.setProperty(SimulationViewer.class.toString(), null);
		// The closed viewer stops following the experiment's clock.
		if (experiment != null) {
			experiment.getSimClock().deleteObserver(observer);
			experiment = null;
		}
	}

	public IFigure getSimulationFigure(EditPart part) {
		return editPartToSimulationFigure.get(part);
	}

	/**
	 * @param part
	 */
	private void handleEditPartAdded(EditPart part) {
		// Only activity edit parts get a bar figure; any other part returns here.
		GraphicalEditPart gPart = null;
		if (part instanceof ActivityEditPart) {
			gPart = (GraphicalEditPart) part;
		}
		if (gPart == null) {
			return;
		}
		IFigure figure = gPart.getFigure();

		MultiBarFigure mbf = new MultiBarFigure();
		getLayer().add(mbf);
		// The RelativeLocator pins the bar to the activity figure's north-east corner. When the
		// activity moves, the tracker revalidates the layer so the locator recomputes that spot.
		getLayer().setConstraint(mbf,
				new RelativeLocator(figure, PositionConstants.NORTH_EAST));

		figure.addFigureListener(figureTracker);
		editPartToSimulationFigure.put(part, mbf);
	}

	/**
	 * @param part
	 */
	private void handleEditPartRemoved(EditPart part) {
		// A part that never got a figure returns null here, and nothing else happens.
		IFigure figure = editPartToSimulationFigure.remove(part);
		if (figure != null) {
			layer.remove(figure);
			if (part instanceof GraphicalEditPart) {
				((GraphicalEditPart) part).getFigure().removeFigureListener(
						figureTracker);
			}
		}
	}

	//
	// Listener

	/** listener on EditParts to handle when figures are added or removed */
	private EditPartListener editPartListener = new EditPartListener.Stub() {
		// Recurses into the child's existing children: they were added before this listener was on
		// the child, so otherwise they would get no figure or listener.
		public void childAdded(EditPart child, int index) {

			handleEditPartAdded(child);

			child.addEditPartListener(this);

			int childIndex = 0;
			for (Object subChild : child.getChildren()) {
				childAdded((EditPart) subChild, childIndex++);
			}
		}

		// Tears down bottom-up: descendants first, then this child's listener and bar figure.
		public void removingChild(EditPart child, int index) {
			int childIndex = 0;
			for (Object subChild : child.getChildren()) {
				removingChild((EditPart) subChild, childIndex++);
			}

			child.removeEditPartListener(this);

			handleEditPartRemoved(child);
		}
	};

	private FigureListener figureTracker = new FigureListener() {

		public void figureMoved(IFigure source) {
			getLayer().revalidate();
		}
	};

	/** Listener to react to the current experiment and select the layer */
	private ISimulationManagerListener simulationManagerListener = new ISimulationManagerListener() {

		public void currentExperimentChanged(Experiment oldExperiment,
				Experiment newExperiment) {
		}

		public void experimentAdded(Experiment experiment) {
			// Only a viewer showing no experiment re-checks when one is added.
			if (SimulationViewer.this.experiment == null) {
				setLayerVisibility();
			}
		}

		public void experimentRemoved(Experiment experiment) {
			// Only the removal of the experiment being shown triggers a re-check.
			if (SimulationViewer.this.experiment == experiment) {
				setLayerVisibility();
			}
		}

	};

	private IPerspectiveListener layerVisibilityListener = new IPerspectiveListener() {

		public void perspectiveActivated(IWorkbenchPage page,
				IPerspectiveDescriptor perspective) {
			// Every perspective switch re-decides whether the layer shows.
			setLayerVisibility();
		}

		public void perspectiveChanged(IWorkbenchPage page,
				IPerspectiveDescriptor perspective, String changeId) {
		}

	};

	/**
	 * Shows the layer only in the simulation perspective while an experiment
	 * exists for the edited project.
	 */
	private void setLayerVisibility() {
		// asyncExec queues the check on the display thread, where the workbench page is read and
		// figures are changed.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				if ("com.ralletix.simulation.ui.perspective".equals(getWorkbenchWindow()
						.getActivePage().getPerspective().getId())) {
					IProject project = getProject();
					if (project != null) {
						Experiment e = SimulationManager.getInstance()
								.getExperiment(project);
						// The experiment already shown, including both being null, means no
						// change; the layer keeps its visibility.
						if (e == experiment) {
							return;
						}
						// The observer leaves the old clock before joining the new one, so only
						// one clock drives refreshes.
						if (e != null) {
							// detach from old experiment
							// register the listener
							if (experiment != null) {
								experiment.getSimClock().deleteObserver(
										observer);
							}
							experiment = e;
							experiment.getSimClock().addObserver(observer);
							layer.setVisible(true);
							refreshfigures();
							return;
						}
					}
				}
				// Reached outside the simulation perspective, when the input gives no project, or
				// when the project has no experiment: the viewer detaches and hides.
				if (experiment != null) {
					experiment.getSimClock().deleteObserver(observer);
					experiment = null;
				}
				layer.setVisible(false);
			}
		});
	}

	/**
	 * With no experiment, nothing happens.
	 */
	private void refreshfigures() {
		if (experiment == null) {
			return;
		}
		SimulationModel model = (SimulationModel) experiment.getModel();
		for (EditPart part : editPartToSimulationFigure.keySet()) {
			MultiBarFigure f = (MultiBarFigure) editPartToSimulationFigure
					.get(part);

			if (part instanceof ActivityEditPart) {
				// Value 0 is the task waiting queue length and value 2 its observation count.
				// Without a task queue, value 0 becomes 0 and value 2 comes from the model's count
				// for the activity. Value 1 is the resource waiting queue length, or 0 when there
				// is none.
				ProcessQueue queue = model
						.getTaskWaitingQueue((Activity) part.getModel());
				Activity a = (Activity) part.getModel();
				if (queue != null) {
					f.setValue(queue.length(), 0);
					f.setValue(queue.getObservations(), 2);
				}
				else {
					f.setValue(0L, 0);
					f.setValue(model.getObservations(a), 2);
				}
				queue = model.getResourceWaitingQueue(a);
				if (queue != null) {
					f.setValue(queue.length(), 1);
				}
				else {
					f.setValue(0L, 1);
				}
			}
		}

	}

	/**
	 * Reads the viewer property "workbench.part" as the workbench part; getProject reads the same
	 * property as an editor part.
	 */
	private IWorkbenchWindow getWorkbenchWindow() {
		return ((IWorkbenchPart) rootEditPart.getViewer().getProperty(
				"workbench.part")).getSite().getWorkbenchWindow();
	}

	private IProject getProject() {
		IEditorInput input = ((IEditorPart) rootEditPart.getViewer()
				.getProperty("workbench.part")).getEditorInput();
		// Embedded subprocess inputs are replaced by their parent editor's input until a
		// non-embedded input is reached. Only a file input yields a project; anything else gives
		// null.
		while (input instanceof EmbeddedSubprocessEditorInput) {
			input = ((EmbeddedSubprocessEditorInput) input).getParentEditor()
					.getEditorInput();
		}

		if (input instanceof IFileEditorInput) {
			return ((IFileEditorInput) input).getFile().getProject();
		}

		return null;
	}

	{
		// The instance initializer builds the observer before the constructor body runs. update
		// runs on whichever thread notifies the clock, so the refresh is queued on the display
		// thread.
		observer = new Observer() {

			public void update(Observable o, Object arg) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						refreshfigures();
					}
				});
			}
		};
	}
}
