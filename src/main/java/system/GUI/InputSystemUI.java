/*
 * Swing panel for the input side: toolbar actions open XML files, build user-defined tables or run
 * SQL queries, and each is wrapped in a Command that gets this panel's history and is run through
 * executeAndAddCommand, which also sets the modified flag. The panel observes the controller's
 * table set; each notification either opens a TableUI internal frame for the named table or drops
 * it from the working set. Single-row edits in an open table are recorded as EditTableCellCommand
 * objects without being re-executed. Closing a frame deletes the table only when the table
 * system's history does not reference it as a source.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import org.jdom.Element;

import system.Controller.Controller;
import system.Model.Command;
import system.Model.CommandHistory;
import system.Model.CreateUserDefinedTableCommand;
import system.Model.CreateUserDefinedTableWithAutoFillCommand;
import system.Model.EditTableCellCommand;
import system.Model.ExecuteSQLCommand;
import system.Model.OpenURLCommand;
import system.Model.Table;
import system.Model.TableCommandFilter;

public class InputSystemUI extends JPanel implements Observer, InternalFrameListener, TableModelListener {
	
	private SystemUI systemui;
	private JDesktopPane desktoppane;
	private JFileChooser chooser;
	/**
	 * Holds the open TableUI frames by table name; update adds to it and removes from it, and
	 * getAllTableName and getTableUI read from it.
	 */
	private TableUISet _workingtableui;
	private JToolBar toolbar;
	private CommandHistory commandhistory;
	private CreateUserDefinedTableDialog createuserdefinedtabledialog;
	private SQLCommandDialog sqlcommanddialog;
	/**
	 * Set by executeAndAddCommand and addCommand and reset only by clearModified, so it means
	 * changed since the last clear.
	 */
	private boolean ismodified;
	
	public InputSystemUI(SystemUI systemUI) {
		// Must run before the add calls below so that the BorderLayout constraints NORTH and
		// CENTER apply.
		initComponents();
		
		systemui = systemUI;
		desktoppane = new JDesktopPane();
		_workingtableui = new TableUISet();
		// The start folder is joined to user.home with a backslash, giving a Windows-style path.
		chooser = new JFileChooser(System.getProperty("user.home") + "\\Defense");
		toolbar = new JToolBar();
		commandhistory = new CommandHistory("input_system_operations");
		
		chooser.setMultiSelectionEnabled(true);
		// Directories are accepted so the user can browse into them. A file passes only if the
		// text after its last dot, lowercased, is "xml": "a.XML" passes, while "xml" and "a."
		// fail.
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				if(file.isDirectory())
					return true;
				String ext = null;
				String fileName = file.getName();
				int i = fileName.lastIndexOf('.');
				
				// The upper bound makes sure at least one character follows the dot.
				if(i >= 0 && i < fileName.length() - 1) {
					ext = fileName.substring(i + 1).toLowerCase();
					return ext.equals("xml");
				}
				return false;
			}
			
			public String getDescription() {
				return "XML file";
			}
		});
		
		setName("Input");
		
		add(toolbar, BorderLayout.NORTH);
		add(desktoppane, BorderLayout.CENTER);
		toolbar.add(new OpenFileAction("Open", new ImageIcon("icons/open.gif"))).setToolTipText("Open a XML File");
		toolbar.add(new CreateUserDefinedTableAction("Create", null)).setToolTipText("Create User Defined Table");
		toolbar.add(new ExecuteSQLCommandAction("Execute SQL Command", null));
		
		// From here on, every change in the controller's table set reaches update with the table
		// name as argument.
		systemui.getController().ic_GetTableSet().addObserver(this);
		createuserdefinedtabledialog = new CreateUserDefinedTableDialog(this);
		sqlcommanddialog = new SQLCommandDialog(this);
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		setLayout(new BorderLayout());
	}//GEN-END:initComponents
	
	public CommandHistory getCommandHistory() {
		return commandhistory;
	}
	
	public Controller getController() {
		return systemui.getController();
	}
	
	/**
	 * Each selected file becomes its own OpenURLCommand. A MalformedURLException is logged and the
	 * loop moves on to the next file.
	 */
	public void openFileActionPerformed() {
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File[] files = chooser.getSelectedFiles();
			for(int i = 0; i < files.length; i++) {
				try {
					OpenURLCommand c = new OpenURLCommand(systemui.getController(), getCommandHistory(), files[i].toURL(), files[i].getName());
					executeAndAddCommand(c);
				} catch(MalformedURLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
	}
	
	public String[] getAllTableName() {
		return _workingtableui.getAllTableName();
	}
	
	public TableUI getTableUI(String name) {
		return _workingtableui.getTableUI(name);
	}
	
	/**
	 * Returns true only if the query passes ic_VerifySQLCommand and the command runs without
	 * throwing. Verification comes first, so a query that fails it never becomes a command.
	 */
	public boolean sqlCommandDialogActionPerformed() {
		String connection = sqlcommanddialog.getConnection();
		String name = sqlcommanddialog.getTableName();
		String query = sqlcommanddialog.getQuery();
		
		try {
			systemui.getController().ic_VerifySQLCommand(connection, query);
			
			ExecuteSQLCommand c = new ExecuteSQLCommand(systemui.getController(), getCommandHistory(), connection, name, query);
			executeAndAddCommand(c);
			
			return true;
		} catch(SQLException e) {
			// A chained SQLException shows one error dialog for each link in the getNextException
			// chain.
			for(SQLException e1 = e; e1 != null; e1 = e1.getNextException())
				JOptionPane.showMessageDialog(null, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		} catch(Exception e) {
			e.printStackTrace(System.err);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
	public void createUserDefinedTableDialogActionPerformend() {
		// Height and width stay strings here and go to the commands unconverted.
		String height = createuserdefinedtabledialog.getTableHeight();
		String width = createuserdefinedtabledialog.getTableWidth();
		String name = createuserdefinedtabledialog.getTableName();
		
		// Create userdefined table with auto fill
		if(createuserdefinedtabledialog.isAutoFill()) {
			String prefix = createuserdefinedtabledialog.getPrefix();
			String postfix = createuserdefinedtabledialog.getPostfix();
			int increment = createuserdefinedtabledialog.getIncrement();
			int initial = createuserdefinedtabledialog.getInitialValue();
			String major = createuserdefinedtabledialog.getMajor();
			
			CreateUserDefinedTableWithAutoFillCommand c = new CreateUserDefinedTableWithAutoFillCommand(systemui.getController(), getCommandHistory(), name, height, width, initial, increment, prefix, postfix, major);
			executeAndAddCommand(c);
		}
		else {
			CreateUserDefinedTableCommand c = new CreateUserDefinedTableCommand(systemui.getController(), getCommandHistory(), name, height, width);
			executeAndAddCommand(c);
		}
	}
	
	/** Is called when the Create toolbar button is pressed */
	public void createUserDefinedTableActionPerformed() {
		createuserdefinedtabledialog.display();
	}
	
	public boolean isModified() {
		return ismodified;
	}
	
	public void clearModified() {
		ismodified = false;
	}
	
	/**
	 * Executes and marks modified, but does not call commandhistory.addCommand itself; the history
	 * only reaches the command through its constructor.
	 */
	public void executeAndAddCommand(Command c) {
		c.execute();
		ismodified = true;
	}
	
	/**
	 * Records a command without executing it. Cell edits use this because the table model already
	 * holds the new value.
	 */
	public void addCommand(Command c) {
		commandhistory.addCommand(c);
		ismodified = true;
	}
	
	public TableUISet getTableUISet() {
		return _workingtableui;
	}

	/**
		* Called whenever the observed object is changed.
		*/
	public void update(Observable o, Object arg) {
		// arg must be a table name String. If the controller still has that table, a new frame is
		// shown; otherwise the name is removed from the working set.
		Table model;
		
		if((model = systemui.getController().ic_GetTable((String)arg)) != null) {
			TableUI table = new TableUI((String)arg, model);
			// The panel listens for the frame closing and for cell edits in its model.
			table.addInternalFrameListener(this);
			model.addTableModelListener(this);
			desktoppane.add(table, BorderLayout.CENTER);
			
			try {
				// Activating the frame may be vetoed. The exception is only logged, and the frame
				// is still added to the working set.
				table.setSelected(true);
			} catch(Exception e) {
				e.printStackTrace(System.err);
			}
			
			_workingtableui.add(table);
		}
		else {
			_workingtableui.removeTableUI((String)arg);
		}
	}
	
	/**
		* Invoked when an internal frame is activated.
		*/
	public void internalFrameActivated(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* Invoked when an internal frame has been closed.
		*/
	public void internalFrameClosed(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* Invoked when an internal frame is in the process of being closed. The close operation can be overridden at this point.
		*/
	public void internalFrameClosing(InternalFrameEvent e) {
		// The frame title is used as the table name for both lookups.
		String name = e.getInternalFrame().getTitle();
		// Searches the table system's history, not this panel's, for commands whose source_name is
		// this table.
		List l = systemui.getTableSystemUI().getCommandHistory().getContent(new TableCommandFilter("source_name", name));
		
		// If no other table uses this, this can be deleted.
		if(l.size() == 0) {
			systemui.getController().ic_TableDelete(name);
			
			// Remove all commands on this table.
			while((l = commandhistory.getContent(new TableCommandFilter("table", name))).size() > 0)
				((Element) l.get(0)).detach();
		}
		else {
			// When the table is referenced, it is neither deleted nor stripped of its commands.
			JOptionPane.showMessageDialog(null, "The table \"" + name + "\" is referenced by the others.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
		* Invoked when an internal frame is no longer the active internal frame.
		*/
	public void internalFrameDeactivated(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* Invoked when an internal frame is de-iconified.
		*/
	public void internalFrameDeiconified(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* Invoked when an internal frame is iconified.
		*/
	public void internalFrameIconified(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* Invoked when an internal frame has been opened.
		*/
	public void internalFrameOpened(InternalFrameEvent e) {
		// Do nothing
	}
	
	/**
		* This fine grain notification tells listeners the exact range of cells, rows, or columns that changed.
		*/
	public void tableChanged(TableModelEvent e) {
		// Only single-row changes are recorded. A first row of HEADER_ROW means the header or
		// structure changed, and multi-row updates are ignored. The cell value is cast to String.
		if(e.getFirstRow() != TableModelEvent.HEADER_ROW && e.getFirstRow() == e.getLastRow()) {
			// For example, editing row 3, column 1 gives first row = last row = 3, so an
			// EditTableCellCommand for (name, 3, 1, value) is recorded.
			int row = e.getFirstRow();
			int column = e.getColumn();
			// The cell value is read from the model after the edit, so the command holds the new
			// text.
			String value = (String)((Table)e.getSource()).getValueAt(row, column);
			String name = ((Table)e.getSource()).getName();
			
			addCommand(new EditTableCellCommand(systemui.getController(), getCommandHistory(), name, row, column, value));
		}
	}
	
	/**
	 * Each toolbar action just calls the matching method of the panel, so the logic lives in one
	 * place.
	 */
	class OpenFileAction extends AbstractAction {
		public OpenFileAction(String text, Icon icon) {
			super(text, icon);
		}
		
		public void actionPerformed(ActionEvent e) {
			openFileActionPerformed();
		}
	}
	
	class CreateUserDefinedTableAction extends AbstractAction {
		public CreateUserDefinedTableAction(String text, Icon icon) {
			super(text, icon);
		}
		
		public void actionPerformed(ActionEvent e) {
			createUserDefinedTableActionPerformed();
		}
	}
	
	class ExecuteSQLCommandAction extends AbstractAction {
		public ExecuteSQLCommandAction(String text, Icon icon) {
			super(text, icon);
			
			// SHORT_DESCRIPTION is what Swing shows as the button's tooltip, in place of a
			// setToolTipText call.
			putValue(Action.SHORT_DESCRIPTION, "query");
		}
		
		public void actionPerformed(ActionEvent e) {
			sqlcommanddialog.setVisible(true);
		}
	}
}
