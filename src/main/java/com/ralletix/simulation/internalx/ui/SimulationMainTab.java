/*
 * Provides the main launch-configuration tab for simulation runs. It offers a choice of open
 * workspace projects with the simulation nature, a time unit, a distinguishable timespan, a stop
 * time, a reference calendar time and a checkable tree of the processes found in the project's
 * .bpm files. createControl builds the widgets that initializeFrom fills from the configuration,
 * so it has to run first. The tree's content provider loads each .bpm file as it is expanded and
 * records each diagram's file in diagramAndBpmFile. It also gathers every process into
 * allProcesses and the ones named in processCache into shouldBeSelectedProcess. performApply
 * writes the checked processes back as "fullPath,id" strings, which is the same form processCache
 * is matched against on the next read.
 */
package com.ralletix.simulation.internalx.ui;

import com.ralletix.common.ui.TimerDialog;
import com.ralletix.common.ui.label.EObjectLabelService;
import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.Process;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class SimulationMainTab extends AbstractLaunchConfigurationTab {

	/**
	 * Open projects with the simulation nature, kept in the same order as projectCombo's items so
	 * that a combo selection index picks the project directly.
	 */
	private List<IProject> simulationProjects;
	/**
	 * Kept in step with the stopTime text by its modify listener; performApply writes this field
	 * rather than re-parsing the text.
	 */
	private int simulationTime = 10000;
	/**
	 * Filled by analyseBpmnFile as files load; getAllProcesses uses it to turn a checked process's
	 * diagram back into a file path.
	 */
	private Map<Diagram, IFile> diagramAndBpmFile = new HashMap<Diagram, IFile>();
	/**
	 * Saved "processList" entries of the form "fullPath,processId", read by initializeFrom and
	 * matched in getChildren.
	 */
	private List<String> processCache = new ArrayList<String>();
	/**
	 * Processes whose file path and id match a processCache entry; emptied whenever the tree gets
	 * new input.
	 */
	private List<Process> shouldBeSelectedProcess = new ArrayList<Process>();
	/**
	 * Every process found under the current tree input; all of them are checked when no saved
	 * entry matched.
	 */
	private List<Process> allProcesses = new ArrayList<Process>();

	private ContainerCheckedTreeViewer tv;
	private Combo projectCombo;
	private Combo timeUnit;
	private Text stopTime;
	private Text epsilon;
	private Text referenceTime;

	/**
	 * Rebuilds the project list on each call, then copies the saved attributes into the widgets,
	 * using the same defaults setDefaults writes when an attribute is absent.
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// get simulation projects in the worksapce
		simulationProjects = new ArrayList<IProject>();

		IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();

		for (int i = 0; i < allProjects.length; i++) {
			IProject project = allProjects[i];
			try {
				// A project whose nature cannot be read throws CoreException and is simply left
				// out of the list.
				if (project.hasNature("com.ralletix.simulation.nature")
						&& project.isOpen()) {
					simulationProjects.add(project);
				}
			} catch (CoreException e) {
			}
		}

		String[] items = new String[simulationProjects.size()];
		for (int i = 0; i < simulationProjects.size(); i++) {
			items[i] = simulationProjects.get(i).getName();
		}
		projectCombo.setItems(items);

		try {
			simulationTime = configuration.getAttribute("simulationTime", 10000);
			projectCombo.setText(configuration.getAttribute("projectName", ""));
			epsilon.setText(configuration.getAttribute("simulationEpsilon",
					Double.toString(0.00001d)));
			timeUnit.setText(configuration.getAttribute(
					"simulationTimeUnit", "Minute"));
			@SuppressWarnings("unchecked")
			List<String> list = configuration.getAttribute("processList", new ArrayList<String>());
			processCache = list;
			
			referenceTime.setText(configuration.getAttribute("simulationReferenceTime", 
					"<CURRENT TIME>"));
		} catch (CoreException e) {
		}

		stopTime.setText(String.valueOf(simulationTime));

		if (projectCombo.getItemCount() > 0) {
			// If no saved project name ended up selected, the first listed project is used.
			if (projectCombo.getSelectionIndex() == -1) {
				projectCombo.select(0);
			}
			List<IProject> projectList = new ArrayList<IProject>();
			projectList.add(simulationProjects.get(projectCombo
					.getSelectionIndex()));
			// The order matters: setInput makes inputChanged clear both process lists, and
			// expandAll then calls getChildren on every node, which loads each .bpm file and
			// refills allProcesses and shouldBeSelectedProcess before the check states are chosen
			// below.
			tv.setInput(projectList);
			tv.expandAll();
			// Saved choices win when any of them matched a loaded process; a configuration with an
			// empty processList has no matches, so it starts with every process checked.
			if (shouldBeSelectedProcess.size() > 0) {
				tv.setCheckedElements(shouldBeSelectedProcess.toArray());
			} else {
				tv.setCheckedElements(allProcesses.toArray());
			}
		}

	}

	/**
	 * Lays the widgets out on a three-column grid: most rows have a label and a control spanning
	 * two columns, and the reference-time row has a label, a text and a button. Every edit calls
	 * updateLaunchConfigurationDialog so the dialog refreshes.
	 */
	@Override
	public void createControl(Composite parent) {

		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		GridLayout topLayout = new GridLayout(3, false);
		GridData gd;

		comp.setLayout(topLayout);

		comp.setFont(parent.getFont());

		Label label = new Label(comp, SWT.NONE);
		label.setText("Simulation &Project:");
		projectCombo = new Combo(comp, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		projectCombo.setLayoutData(gd);
		projectCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent evt) {
				SimulationMainTab.this.updateLaunchConfigurationDialog();
			}
		});

		label = new Label(comp, SWT.NONE);
		label.setText("Simulation Time &Unit:");
		timeUnit = new Combo(comp, SWT.READ_ONLY);
		timeUnit.add("Hour");
		timeUnit.add("Minute");
		timeUnit.add("Second");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		timeUnit.setLayoutData(gd);
		timeUnit.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				SimulationMainTab.this.updateLaunchConfigurationDialog();
			}
		});

		label = new Label(comp, SWT.NONE);
		label.setText("Distinguishable Timespan:");
		epsilon = new Text(comp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		epsilon.setLayoutData(gd);
		// An empty insertion is a deletion and is always allowed. Anything else is rejected unless
		// the typed characters are signs, digits, dots or E, and the whole resulting text is an
		// unsigned decimal with an optional exponent. For example, "." typed after "1" gives "1.",
		// which passes, and the default "1.0E-5" from Double.toString passes too.
		epsilon.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent evt) {
				// ignore backspace
				if (evt.text.length() == 0) {
					return;
				}
				evt.doit = false;

				// allow only numeric characters
				if (evt.text.matches("[\\+\\-\\d\\.Ee]+")) {
					// construct the new (potential) value
					String value = epsilon.getText();
					// Builds the candidate text by replacing the selected range start..end of the
					// current text with the inserted characters.
					StringBuffer temp = new StringBuffer();
					temp.append(value.substring(0, evt.start)).append(evt.text)
							.append(value.substring(evt.end, value.length()));

					// test if the new (potential) value is still numeric
					if (temp.toString().trim()
							.matches("\\d+(\\.\\d*)?([Ee][-\\+]?\\d+)?")) {
						evt.doit = true;
					}
				}
			}

		});
		epsilon.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				SimulationMainTab.this.updateLaunchConfigurationDialog();
			}
		});

		label = new Label(comp, SWT.NONE);
		label.setText("Simulation Stop Time:");
		stopTime = new Text(comp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		stopTime.setLayoutData(gd);
		// Accepts only digits, and only when the whole result stays all digits; typing "5" at the
		// end of "1000" gives "10005", which is accepted.
		stopTime.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent evt) {
				// ignore backspace
				if (evt.text.length() == 0) {
					return;
				}

				evt.doit = false;

				// allow any digit
				if (evt.text.matches("\\d+")) {
					// construct the new (potential) value
					String value = stopTime.getText();
					StringBuffer temp = new StringBuffer();
					temp.append(value.substring(0, evt.start)).append(evt.text)
							.append(value.substring(evt.end, value.length()));

					// test if the new (potential) value is still numeric
					if (temp.toString().trim().matches("\\d+")) {
						evt.doit = true;
					}
				}
			}
		});
		stopTime.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				// Empty text left after deleting everything, or a value above Integer.MAX_VALUE,
				// fails to parse, so the time becomes 0 and "0" is written back. That setText
				// fires this listener again, and this time the parse succeeds.
				try {
					simulationTime = Integer.parseInt(stopTime.getText());
				} catch (NumberFormatException e) {
					simulationTime = 0;
					stopTime.setText(String.valueOf(simulationTime));
				}
				SimulationMainTab.this.updateLaunchConfigurationDialog();
			}
		});
		
		label = new Label(comp, SWT.NONE);
        label.setText("Reference Calendar Time:");
        referenceTime = new Text(comp, SWT.READ_ONLY | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        referenceTime.setLayoutData(gd);
        
        // Opens a date dialog seeded from the shown time, parsed with the same pattern used to
        // write it; the "<CURRENT TIME>" marker seeds it with a null calendar.
        Button chooser = new Button(comp, SWT.NONE);
        chooser.setText("Select...");
        chooser.addSelectionListener(new SelectionListener() {
            
            public void widgetSelected(SelectionEvent e) {
                // A parse failure or any dialog error leaves the shown time unchanged.
                try {
                    SimpleDateFormat dateFormat = 
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    Calendar defaultCalendar = null;
                    
                    if (!"<CURRENT TIME>".equals(referenceTime.getText())) {
                        Date defaultTime = dateFormat.parse(referenceTime.getText());
                        defaultCalendar = Calendar.getInstance(Locale.getDefault());
                        defaultCalendar.setTime(defaultTime);
                    }
                    
                    TimerDialog dialog = new TimerDialog(getShell(), defaultCalendar);
                    // The choice is kept only when the dialog is confirmed.
                    if (dialog.open() == Window.OK) {
                        Date newDate = dialog.getCalendar().getTime();
                        // A chosen time less than one second in the past is treated as now and
                        // stored as the marker. For example, a diff of 400 ms gives "<CURRENT
                        // TIME>", while a time 2 s ago or any future time (negative diff) is
                        // stored as a formatted date.
                        long diff = new Date().getTime() - newDate.getTime();
                        if (diff > 0 && diff < 1000) {
                            referenceTime.setText("<CURRENT TIME>");
                        } else {
                            referenceTime.setText(dateFormat.format(newDate));
                        }
                        
                        SimulationMainTab.this.updateLaunchConfigurationDialog();
                    }
                } catch (Exception ex) {
                    // Ignore
                }
            }
            
            
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

		// the process selection group
		Group group = new Group(comp, SWT.SHADOW_ETCHED_OUT);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		group.setLayoutData(gd);
		group.setText("Simulation &Processes");
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);

		tv = new ContainerCheckedTreeViewer(group, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		tv.getTree().setLayoutData(gd);
		tv.setLabelProvider(new labelProvider());
		tv.setContentProvider(new contentProvider());
		tv.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				SimulationMainTab.this.updateLaunchConfigurationDialog();
			}
		});
		// Switching projects re-inputs the tree, which clears both process lists, reloads them
		// through expandAll and checks every process, so earlier choices are not carried over to
		// the new project.
		projectCombo.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                List<IProject> projectList = new ArrayList<IProject>();
                projectList.add(simulationProjects.get(projectCombo
                                        .getSelectionIndex()));
                tv.setInput(projectList);
                tv.expandAll();
                tv.setCheckedElements(allProcesses.toArray());
                
                SimulationMainTab.this.updateLaunchConfigurationDialog();
            }
            
        });
	}

	/**
	 * Turns the checked elements into "fullPath,id" strings; checked files and folders are skipped
	 * because only Process elements count. Each process is walked up through eContainer to its
	 * enclosing Diagram, whose file was recorded when getChildren loaded it. For example, process
	 * P1 in /proj/a.bpm gives "/proj/a.bpm,P1".
	 */
	private List<String> getAllProcesses() {
		List<String> processes = new ArrayList<String>();
		Object[] selected = tv.getCheckedElements();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] instanceof Process) {
				Process p = (Process) selected[i];
				Diagram d = null;
				EObject o = p.eContainer();
				while (!(o instanceof Diagram)) {
					o = o.eContainer();
				}
				d = (Diagram) o;
				IFile file = diagramAndBpmFile.get(d);
				processes.add(file.getFullPath() + "," + p.getId());
			}
		}
		return processes;
	}

	@Override
	public String getName() {
		return "&Main";
	}

	/**
	 * Writes every attribute that initializeFrom reads, so a save followed by a reload restores
	 * the same state.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("processList", getAllProcesses());
		configuration.setAttribute("simulationTime", simulationTime);
		configuration.setAttribute("projectName", projectCombo.getText());
		configuration.setAttribute("simulationEpsilon", epsilon.getText());
		configuration.setAttribute("simulationTimeUnit",
				timeUnit.getText());
		configuration.setAttribute("simulationReferenceTime", 
		        referenceTime.getText());
	}

	/**
	 * The project name and reference time are not written here, so initializeFrom falls back to an
	 * empty name and to "<CURRENT TIME>".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("processList", new ArrayList<String>());
		configuration.setAttribute("simulationEpsilon", Double.toString(0.00001d));
		configuration.setAttribute("simulationTimeUnit", "Minute");
		configuration.setAttribute("simulationTime", 10000);
		
	}

	/**
	 * Loads the file as XMI through its platform resource URI and treats the first root object as
	 * the Diagram. An empty resource or a failed load returns null, so the file shows no children.
	 * Each call creates a new resource, so each expansion gives new model objects.
	 */
	private Diagram analyseBpmnFile(IFile file) {
		try {
			XMIResource resource = new XMIResourceImpl(URI
					.createPlatformResourceURI(file.getFullPath().toString(), false));
			resource.load(null);

			List<?> l = resource.getContents();
			if (l == null || l.isEmpty()) {
				return null;
			} else {
				diagramAndBpmFile.put((Diagram) l.get(0), file);
				return (Diagram) l.get(0);
			}

		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Shows containers as their .bpm files plus any folders holding a .bpm file at any depth, and
	 * shows each .bpm file as its processes. As a side effect of loading, it fills the tab's
	 * process lists.
	 */
	private class contentProvider extends WorkbenchContentProvider {

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			super.inputChanged(viewer, oldInput, newInput);
			// A new input restarts the collection, so allProcesses and shouldBeSelectedProcess hold
			// only processes seen under the current project.
			allProcesses.clear();
			shouldBeSelectedProcess.clear();
		}

		@Override
		public Object[] getChildren(Object element) {

			List<Object> result = new ArrayList<Object>();
			if (element instanceof IContainer) {
				try {
					IResource[] res = ((IContainer) element).members();
					for (int i = 0; i < res.length; i++) {
						if (res[i] instanceof IFile) {
							String extension = res[i].getFileExtension();
							// The extension is matched case-insensitively, here and in hasFile.
							if (extension != null && extension.toLowerCase().equals("bpm")) {
								result.add(res[i]);
							}
						} else if (res[i] instanceof IFolder) {
							IFolder folder = (IFolder) res[i];
							if (hasFile(folder, "bpm"))
								result.add(res[i]);
						}
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
				return result.toArray();
			}

			if (element instanceof IFile) {
				IFile file = (IFile) element;
				String extension = file.getFileExtension();
				if (extension.toLowerCase().equals("bpm")) {
					Diagram d = analyseBpmnFile((IFile) element);
					if (d != null) {
						List<Process> tmp = d.getAllProcesses();
						// A cached entry selects a process when it starts with this file's path
						// plus a comma and ends with a comma plus the process id; for example,
						// "/proj/a.bpm,P1" selects process P1 of /proj/a.bpm.
						for (int j = 0; j < processCache.size(); j++) {
							String entry = processCache.get(j);
							if (entry.startsWith(file.getFullPath().toString() + ",")) {
							    for (int i = 0; i < tmp.size(); i++) {
	                                Process p = tmp.get(i);
	                                if (entry.endsWith("," + p.getId())) {
	                                    shouldBeSelectedProcess.add(p);
	                                }
	                            }
							}
						}
						
						allProcesses.addAll(tmp);
						return tmp.toArray();
					}
				}
			}
			return new Object[0];
		}

		/**
		 * Searches depth first and returns at the first match. Comparing with equalsIgnoreCase
		 * means a file without an extension (a null extension) never matches, and a folder whose
		 * members cannot be read counts as having none.
		 */
		private boolean hasFile(IContainer cont, String ext) {
			try {
				for (IResource res : cont.members()) {
					if (res instanceof IContainer) {
						if (hasFile((IContainer) res, ext))
							return true;
					} else if (ext.equalsIgnoreCase(res.getFileExtension()))
						return true;
				}
			} catch (CoreException e) {
			}
			return false;
		}

		/**
		 * The input is the one-element project list built by the tab, so that project is the
		 * single root.
		 */
		@Override
		public Object[] getElements(Object element) {
			if (element instanceof List) {
				return ((List<?>) element).toArray();
			}
			return super.getElements(element);
		}

		/**
		 * Gives containers an expand arrow only when a .bpm file exists somewhere below them.
		 */
		@Override
		public boolean hasChildren(Object element) {
			if (element instanceof IContainer)
				return hasFile((IContainer) element, "bpm");
			return super.hasChildren(element);
		}

		@Override
		public Object getParent(Object element) {
			return super.getParent(element);
		}

	}

	/**
	 * Gives resources their workbench image and name, and model objects the image and text from
	 * EObjectLabelService; a null text is shown as an empty string.
	 */
	private class labelProvider extends LabelProvider {

		/** Holds the workbench images it hands out until this provider is disposed. */
		private WorkbenchLabelProvider workbenchLabelProvider = new WorkbenchLabelProvider();

		@Override
		public Image getImage(Object element) {
			if (element instanceof IFile || element instanceof IFolder
					|| element instanceof IProject) {
				return workbenchLabelProvider.getImage(element);
			}
			if (element instanceof EObject) {
				return EObjectLabelService.getInstance().getImage(
						(EObject) element);
			}
			return super.getImage(element);
		}

		@Override
		public String getText(Object element) {
			if (element instanceof IResource) {
				return ((IResource) element).getName();
			}
			if (element instanceof EObject) {
				String label = EObjectLabelService.getInstance().getText(
						(EObject) element);
				return label == null ? "" : label;
			}
			return super.getText(element);
		}

		/**
		 * Releases the wrapped provider's images along with this provider.
		 */
		@Override
		public void dispose() {
			workbenchLabelProvider.dispose();
			super.dispose();
		}

	}

}
