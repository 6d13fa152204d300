/*
 * Builds the single main window: a project menu, an Edit menu that changes with the selected tab,
 * four tabs, and two table lists on the left that can be dragged from. The frame exists once and
 * is reached through getInstance; its constructor creates the tabs, passing them the frame. The
 * two lists use the tabs' TableUISet objects as their models. Selecting a name in a list passes
 * that name back to the same TableUISet. The menu actions hand file paths and run and save
 * requests to the Project built with this frame.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import system.Controller.Controller;
import system.Controller.Project;

// SystemUI is the main window of the definition GUI. It holds the tabs:
//	settingsystemui
//	inputsystemui - with a list of the input tables
//  tablesystemui - with a list of the system tables
//  formattingui
public class SystemUI extends JFrame {
	private Controller controller = new Controller();
	private TableSystemUI tablesystemui;
	private InputSystemUI inputsystemui;
	private SettingSystemUI settingsystemui;
	private DragSource ds;
	private ActionMap actionmap;
	private FormattingUI formattingui;
	/**
	 * Built with this frame. The Open, Save, Save As and Preview actions below all work through
	 * this one object.
	 */
	private Project project = new Project(this);

	public static final String SYSTEM_NAME = "System";

	/**
	 * Created on the first getInstance call and returned by every later call. The constructor is
	 * private, so this is the only way to get the frame.
	 */
	private static SystemUI _instance;
	private JMenu editmenu;
	private JMenuBar systemUIMenuBar;
	private JScrollPane jScrollPane1;
	private JLabel jLabel1;
	private JSplitPane jSplitPane2;
	private JLabel jLabel2;
	private JSplitPane jSplitPane1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane2;
	private JList tablesystemtablelist;
	private JPanel jPanel1;
	private JList inputsystemtablelist;
	private JTabbedPane jTabbedPane1;

	// Build up the menus and each of the tabs
	private SystemUI() {
		super(SYSTEM_NAME);

		// Save looks up "ProjectSaveAs" in this map when it runs, so both keys must be registered
		// before any menu item can fire.
		actionmap = new ActionMap();
		actionmap.put("ProjectOpen", new ProjectOpenAction("Open", null));
		actionmap.put("Exit", new ExitAction("Exit", null));
		actionmap.put("ProjectSave", new ProjectSaveAction("Save", null));
		actionmap.put("ProjectSaveAs", new ProjectSaveAsAction("Save As", null));
		actionmap.put("ProjectRun", new ProjectRunAction("Preview", null));

		// Must run before the code below, because it creates systemUIMenuBar, jTabbedPane1 and
		// both lists. Without it the menu and model calls would find null fields.
		initComponents();

		JMenu menu;

		systemUIMenuBar.add(menu = new JMenu("Project"));

		menu.add(actionmap.get("ProjectOpen"));
		menu.add(actionmap.get("Exit"));
		menu.add(new JSeparator());
		menu.add(actionmap.get("ProjectSave"));
		menu.add(actionmap.get("ProjectSaveAs"));
		menu.add(new JSeparator());
		menu.add(actionmap.get("ProjectRun"));

		systemUIMenuBar.add(editmenu = new JMenu("Edit"));

		// The order in which the tabs are added fixes the indices that tabbedPaneStateChanged
		// tests: 0 settings, 1 input, 2 table, 3 formatting. Each tab receives this frame while
		// its constructor is still running.
		jTabbedPane1.add(settingsystemui = new SettingSystemUI(this));
		jTabbedPane1.add(inputsystemui = new InputSystemUI(this));
		jTabbedPane1.add(tablesystemui = new TableSystemUI(this));
		jTabbedPane1.add(formattingui = new FormattingUI(this));

		jTabbedPane1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				SystemUI.this.tabbedPaneStateChanged(e);
			}
		});

		// Each list shows the TableUISet kept by its tab. The selection handlers later cast the
		// model back to TableUISet, so these must stay TableUISet instances.
		inputsystemtablelist.setModel(inputsystemui.getTableUISet());
		tablesystemtablelist.setModel(tablesystemui.getTableUISet());
		tablesystemtablelist.setDragEnabled(true);
		inputsystemtablelist.setDragEnabled(true);
		ds = new DragSource();

	}

	/**
	 * Clears the Edit menu on every tab switch and refills it only for index 2, the table tab. The
	 * settings, input and formatting tabs therefore leave it empty.
	 */
	private void tabbedPaneStateChanged(ChangeEvent e) {
		editmenu.removeAll();
		if (jTabbedPane1.getSelectedIndex() == 1) {
			// the input tab has no edit menu items
		} else if (jTabbedPane1.getSelectedIndex() == 2) {
			JComponent[] editmenuitems = tablesystemui.getAllEditMenuItems();
			for (int i = 0; i < editmenuitems.length; i++) {
				editmenu.add(editmenuitems[i]);
			}
		}

	}

	public static SystemUI getInstance() {
		if (_instance == null) {
			_instance = new SystemUI();
		}
		return _instance;
	}

	public JList getInputSystemTableList() {
		return inputsystemtablelist;
	}

	public JList getTableSystemTableList() {
		return tablesystemtablelist;
	}

/**
 * Lays out a horizontal split: on the left a vertical split holding the input list above and the
 * table list below, and on the right the tab pane.
 */
private void initComponents() {
	jSplitPane1 = new JSplitPane();
	jTabbedPane1 = new JTabbedPane();
	jSplitPane2 = new JSplitPane();
	jPanel1 = new JPanel();
	jScrollPane1 = new JScrollPane();
	inputsystemtablelist = new JList();
	jLabel1 = new JLabel();
	jPanel2 = new JPanel();
	jScrollPane2 = new JScrollPane();
	tablesystemtablelist = new JList();
	jLabel2 = new JLabel();
	systemUIMenuBar = new JMenuBar();

	// ======== this ========
	addWindowListener(new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			exitForm(e);
		}
	});

	// ======== jSplitPane1 ========
	{
		jSplitPane1.setDividerSize(6);
		jSplitPane1.setRightComponent(jTabbedPane1);

		// ======== jSplitPane2 ========
		{
			// Places the divider 250 pixels from the top, so the input list gets that height and
			// the table list gets the rest.
			jSplitPane2.setDividerLocation(250);
			jSplitPane2.setDividerSize(4);
			jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane2.setPreferredSize(new Dimension(150, 68));

			// ======== jPanel1 ========
			{
				jPanel1.setLayout(new BorderLayout());

				// ======== inputsystemtablelist ========
				inputsystemtablelist.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						inputsystemtablelistValueChanged(e);
					}
				});
				jScrollPane1.setViewportView(inputsystemtablelist);
				jPanel1.add(jScrollPane1, BorderLayout.CENTER);

				// ---- jLabel1 ----
				jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
				jLabel1.setText("Input System Table List");
				jPanel1.add(jLabel1, BorderLayout.NORTH);
			}
			jSplitPane2.setTopComponent(jPanel1);

			// ======== jPanel2 ========
			{
				jPanel2.setLayout(new BorderLayout());

				// ======== tablesystemtablelist ========
				tablesystemtablelist.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						tablesystemtablelistValueChanged(e);
					}
				});
				jScrollPane2.setViewportView(tablesystemtablelist);
				jPanel2.add(jScrollPane2, BorderLayout.CENTER);

				// ---- jLabel2 ----
				jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
				jLabel2.setText("Table System Table List");
				jPanel2.add(jLabel2, BorderLayout.NORTH);
			}
			jSplitPane2.setBottomComponent(jPanel2);
		}
		jSplitPane1.setLeftComponent(jSplitPane2);
	}
	getContentPane().add(jSplitPane1, BorderLayout.CENTER);
	setJMenuBar(systemUIMenuBar);
	pack();
	// setSize overrides the size that pack chose. The window is then centred, e.g. on a 1920x1080
	// screen it is placed at (560, 240).
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setSize(new Dimension(800, 600));
	setLocation((screenSize.width - 800) / 2, (screenSize.height - 600) / 2);
}

	private void tablesystemtablelistValueChanged(ListSelectionEvent e) {
		// getSelectedValue returns null when the selection is cleared, and that null is passed on
		// to setSelectedTableUI as it is.
		String name = (String) tablesystemtablelist.getSelectedValue();
		((TableUISet) tablesystemtablelist.getModel()).setSelectedTableUI(name);

	}

	private void inputsystemtablelistValueChanged(ListSelectionEvent e) {
		String name = (String) inputsystemtablelist.getSelectedValue();
		((TableUISet) inputsystemtablelist.getModel()).setSelectedTableUI(name);
	}

	 private void exitForm(WindowEvent e) {
	 	System.exit(0);
	}
	
	/**
	 * Every title gets the "System" prefix, e.g. setTitle(" - a.project") shows "System -
	 * a.project". Nothing is inserted between the two parts.
	 */
	public void setTitle(String title){
		super.setTitle(SYSTEM_NAME+title);
	}


	class ProjectOpenAction extends AbstractAction {
		/**
		 * Opens in a folder named Defense under the user's home directory, joined with a
		 * backslash.
		 */
		private JFileChooser chooser = new JFileChooser(System.getProperty("user.home")+"\\Defense");
		public ProjectOpenAction(String text, Icon icon) {
			super(text, icon);
			chooser.setFileFilter(new FileFilter(){
				// Shows folders, and files whose text after the last dot is "project" in any case.
				// "a.PROJECT" is shown. "a." is hidden because the dot is the last character, and
				// "a" is hidden because it has no dot.
				public boolean accept(File f){
					if (f.isDirectory())return true;
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');
					if (i>=0&&i<s.length()-1){
						ext = s.substring(i+1).toLowerCase();
						return ext.equals("project");
					}
					return false;
				}
				public String getDescription(){
					return "Project file";
				}
			});
		}

		public void actionPerformed(ActionEvent e) {
			int returnVal = chooser.showOpenDialog(null);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Runs only when the user confirms the dialog. Cancelling or closing the dialog
				// leaves the project untouched.
				project.open(chooser.getSelectedFile().getAbsolutePath());
			}
		}
	}

	class ProjectRunAction extends AbstractAction {
		public ProjectRunAction(String text, Icon icon) {
			super(text, icon);
		}
		public void actionPerformed(ActionEvent e) {
			project.run();
		}
	}
	class ExitAction extends AbstractAction {
		public ExitAction(String text, Icon icon) {
			super(text, icon);
		}
		public void actionPerformed(ActionEvent e) {
			System.exit(0);
		}
	}
	
	class ProjectSaveAction extends AbstractAction {
		public ProjectSaveAction(String text, Icon icon) {
			super(text, icon);
		}
		public void actionPerformed(ActionEvent e) {
			// A project that has no file yet is saved as Save As does.
			if (project.getProjectName() == null)
				actionmap.get("ProjectSaveAs").actionPerformed(e);
			else
				project.save();
		}
	}
	
	class ProjectSaveAsAction extends AbstractAction {
		/**
		 * Unlike Open, this chooser starts in the default directory. The filter only limits what
		 * is listed, so the path reaches saveAs exactly as it was chosen, with no extension added
		 * here.
		 */
		JFileChooser chooser = new JFileChooser();
		public ProjectSaveAsAction(String text, Icon icon) {
			super(text, icon);
			chooser.setFileFilter(new FileFilter(){
				public boolean accept(File f){
					if (f.isDirectory())return true;
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');
					if (i>=0&&i<s.length()-1){
						ext = s.substring(i+1).toLowerCase();
						return ext.equals("project");
					}
					return false;
				}
				public String getDescription(){
					return "Project file";
				}
			});
		}
		public void actionPerformed(ActionEvent e) {
			int returnVal = chooser.showSaveDialog(null);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The absolute path is handed to saveAs. Save then uses this route whenever
				// getProjectName is still null.
				project.saveAs(chooser.getSelectedFile().getAbsolutePath());
			}

		}
	}

	/**
	 * @return Returns the settingsystemui.
	 */
	public SettingSystemUI getSettingSystemUI() {
		return settingsystemui;
	}

	/**
	 * @return Returns the inputsystemui.
	 */
	public InputSystemUI getInputSystemUI() {
		return inputsystemui;
	}

	/**
	 * @return Returns the tablesystemui.
	 */
	public TableSystemUI getTableSystemUI() {
		return tablesystemui;
	}

	/**
	 * @return Returns the formattingui.
	 */
	public FormattingUI getFormattingUI() {
		return formattingui;
	}

	/**
	 * @return Returns the controller.
	 */
	public Controller getController() {
		return controller;
	}
}
