/*
 * Shows database connections on the left and parameters on the right, both backed by models taken
 * from the controller. The Add buttons carry Actions that open a connection dialog or a parameter
 * dialog; the two public ...ActionPerformed methods read those dialogs' fields, build an
 * AddDatabaseConnectionCommand or AddParameterCommand with the controller and this panel's
 * CommandHistory, and execute it. The Delete buttons remove the selected entry from the
 * controller's model and the first matching command from the history. Adding a connection prompts
 * for driver properties, using the nested modal PasswordDialog for passwords, and tests a
 * connection before the command is built.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import system.Controller.Controller;
import system.Model.AddDatabaseConnectionCommand;
import system.Model.AddParameterCommand;
import system.Model.Command;
import system.Model.CommandHistory;
import system.Model.TableCommandFilter;

public class SettingSystemUI extends JPanel {
	/**
	 * Created once in the constructor and reused for every Add.
	 */
	private DatabaseConnectionDialog databaseconnectiondialog;
	private AddParameterDialog addparameterdialog;
	private SystemUI systemui;
	private JList dbconnectionList;
	private JScrollPane jScrollPane1;
	private JPanel jPanel4;
	private JPanel jPanel3;
	private JPanel jPanel2;
	private JPanel jPanel1;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JButton parameteraddButton;
	private JButton parameterdeleteButton;
	private JButton connectiondeleteButton;
	private JButton connectionaddButton;
	/**
	 * Shared password prompt, reused for each password the user is asked for.
	 */
	private PasswordDialog passworddialog;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JToolBar settingsystemToolbar;
	private JTable parametersTable;
	/**
	 * Handed to every command built here and searched when a connection or parameter is deleted.
	 */
	private CommandHistory commandhistory;

	public SettingSystemUI(SystemUI s) {
		systemui = s;
		// The dialogs are created before initComponents; the list and table models can only be set
		// afterwards, once those widgets exist.
		databaseconnectiondialog = new DatabaseConnectionDialog(this);
		addparameterdialog = new AddParameterDialog(this);
		commandhistory = new CommandHistory("setting_system_operations");
		initComponents();
		this.setName("Setting");
		dbconnectionList.setModel(s.getController().sc_GetConnectionPool());
		passworddialog = new PasswordDialog();
		// setAction replaces the "Add" text set in initComponents with the action's name, such as
		// "Add DB Connection".
		connectionaddButton.setAction(new AddDatabaseConnectionAction("Add DB Connection", null));
		parameteraddButton.setAction(new AddParameterAction("Add Parameter", null));
		// Replaces the empty placeholder model from initComponents with the controller's parameter
		// model, which deleteParameterActionPerformed also edits.
		parametersTable.setModel(systemui.getController().sc_GetParameters());
		
	}

	private void initComponents() {
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		{
			jSplitPane1 = new JSplitPane();
			this.add(jSplitPane1, BorderLayout.CENTER);
			jSplitPane1.setDividerLocation(230);
			jSplitPane1.setDividerSize(8);
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
				{
					jScrollPane2 = new JScrollPane();
					jPanel1.add(jScrollPane2, BorderLayout.CENTER);
					{
						parametersTable = new JTable();
						jScrollPane2.setViewportView(parametersTable);
						parametersTable.setModel(new DefaultTableModel(
							new Object[][] {},
							new String[] {}));
					}
				}
				{
					jLabel1 = new JLabel();
					jPanel1.add(jLabel1, BorderLayout.NORTH);
					jLabel1.setText("Parameters");
					jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
				}
				{
					jPanel4 = new JPanel();
					jPanel1.add(jPanel4, BorderLayout.SOUTH);
					{

						parameteraddButton = new JButton();
						jPanel4.add(parameteraddButton);
						parameteraddButton.setText("Add");
						parameteraddButton.setPreferredSize(new Dimension(70, 28));
					}
					{
						parameterdeleteButton = new JButton();
						jPanel4.add(parameterdeleteButton);
						parameterdeleteButton.setText("Delete");
						parameterdeleteButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								deleteParameterActionPerformed();
							}
						});
					}
				}
			}
			{
				jPanel2 = new JPanel();
				BorderLayout jPanel2Layout = new BorderLayout();
				jPanel2.setLayout(jPanel2Layout);
				jSplitPane1.add(jPanel2, JSplitPane.LEFT);
				{
					{
						jScrollPane1 = new JScrollPane();
						jPanel2.add(jScrollPane1, BorderLayout.CENTER);
						{
							dbconnectionList = new JList();
							jScrollPane1.setViewportView(dbconnectionList);
							dbconnectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
							dbconnectionList.setPreferredSize(new java.awt.Dimension(90, 0));
						}
					}
					{
						jLabel2 = new JLabel();
						jPanel2.add(jLabel2, BorderLayout.NORTH);
						jLabel2.setText("DB Connections");
						jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
					}
					{
						jPanel3 = new JPanel();
						jPanel2.add(jPanel3, BorderLayout.SOUTH);
						{
							connectionaddButton = new JButton();
							jPanel3.add(connectionaddButton);
							connectionaddButton.setText("Add");
							connectionaddButton.setPreferredSize(new Dimension(70, 28));
							
						}
						{
							connectiondeleteButton = new JButton();
							jPanel3.add(connectiondeleteButton);
							connectiondeleteButton.setText("Delete");
							connectiondeleteButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									deleteConnectionActionPerformed();
								}
							});
						}
					}
				}
			}
		}
		{
			settingsystemToolbar = new JToolBar();
			this.add(settingsystemToolbar, BorderLayout.NORTH);
		}
	}
	
	public Controller getController() {
		return systemui.getController();
	}
	
	public CommandHistory getCommandHistory() {
		return commandhistory;
	}
	
	/**
	 * Only runs the command; this method records nothing itself, and each command receives the
	 * history when it is constructed.
	 */
	public void executeAndAddCommand(Command c) {
		c.execute();
	}
	
	/**
	 * Reads name, driver and URL from the connection dialog and asks the controller for the
	 * matching Driver; the properties start empty and are filled from user prompts.
	 */
	public void DatabaseConnectionDialogActionPerformed() {
		String name = databaseconnectiondialog.getNameTextField();
		String	driver = databaseconnectiondialog.getDriverTextField();
		String url = databaseconnectiondialog.getDatabaseURLTextField();
		Driver drv = systemui.getController().sc_GetDatabaseDriver(driver);
		Properties prop = new Properties();
		try {
			// Ask the user for every property the driver requires
			DriverPropertyInfo[] required = drv.getPropertyInfo(url, prop);
			// A driver that reports no properties gets a generic user and password prompt; a
			// cancelled user prompt leaves that key unset.
			if (required.length == 0) {
				String user = JOptionPane.showInputDialog(this, "user:");
				if (user != null)
					prop.put("user", user);
	
				String password = passworddialog.showInputDialog("password:");
				if (password != null) 
					prop.put("password", password);
			}
			for (int i=0; i<required.length; i++) {
				// Properties not marked required are never asked for.
				if (required[i].required) {
					// Names are compared after trimming and lowering case, so "Password" or "
					// PASSWORD" also use the masked prompt, whose result is never null and so
					// needs no check.
					if (required[i].name.trim().toLowerCase().equals("password"))
						prop.put(
							required[i].name, 
							passworddialog.showInputDialog(
								required[i].name + "("+required[i].description +"):"));
					else {
						String value;
						value = JOptionPane.showInputDialog(
									this, 
									required[i].name + "("+required[i].description +"):");
						// A prompt the user cancels leaves that key unset.
						if (value != null)
							prop.put(
								required[i].name,
								value);
					}
				}
			}
		} catch (SQLException e) {
			// An SQLException while listing properties is printed with its whole chain of next
			// exceptions, each with SQL state, vendor code and message, and the method still goes
			// on to connect with the properties collected so far.
			for (SQLException e1=e; e1!=null; e1=e1.getNextException()) {
				System.err.println(e1.getSQLState());
				System.err.println(e1.getErrorCode());
          		System.err.println(e1.getMessage());
			}
		}
		try {
			// Test the connection before registering it
			Connection con = drv.connect(url, prop);
			// The test connection is closed at once; only a thrown SQLException keeps the command
			// from being built, and it is shown in an error dialog with the driver's message.
			if (con != null)
				con.close();
			AddDatabaseConnectionCommand c = new AddDatabaseConnectionCommand(
				systemui.getController(), 
				getCommandHistory(), 
				name, 
				driver, 
				url, 
				prop);
			executeAndAddCommand(c);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(
				null, 
				"Unable to connect to the database.\n"+e.getMessage(), 
				"Connection Error",
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * Reads name, value and the constant choice as strings from the parameter dialog and runs an
	 * AddParameterCommand for them.
	 */
	public void addParameterDialogActionPerformed() {
		String name = addparameterdialog.getNameTextField();
		String value = addparameterdialog.getValueTaxtField();
		String constant = addparameterdialog.getConstantComboBox();	
		AddParameterCommand c = 
			new AddParameterCommand(
				getController(),
				getCommandHistory(),
				name,
				value, 
				constant);
		executeAndAddCommand(c);
	}
	
	/**
	 * Removes the selected connection, and from the history the command that added it, so that a
	 * saved project does not bring it back.
	 */
	public void deleteConnectionActionPerformed() {
		// Null when nothing is selected, in which case nothing is removed.
		String name = (String) dbconnectionList.getSelectedValue();
		if (name == null) return;
		getController().sc_GetConnectionPool().remove(name);
		// Only the first command matching the filter is removed, even if several match.
		List l = commandhistory.getContent(new TableCommandFilter("connection", name));
		if (l.size() > 0) commandhistory.removeCommand((Command) l.get(0));
	}

	/**
	 * Removes the selected parameter, and from the history the command that added it.
	 */
	public void deleteParameterActionPerformed() {
		int row = parametersTable.getSelectedRow();
		if (row < 0) return;
		// The name is read before removeRow because removal shifts later rows up; no row sorter is
		// set on the table, so the selected view row is also the model row.
		String name = (String) getController().sc_GetParameters().getValueAt(row, 0);
		getController().sc_GetParameters().removeRow(row);
		List l = commandhistory.getContent(new TableCommandFilter("name", name));
		if (l.size() > 0) commandhistory.removeCommand((Command) l.get(0));
	}

	/**
	 * Action behind the connection Add button; its name becomes the button text and
	 * SHORT_DESCRIPTION its tooltip.
	 */
	class AddDatabaseConnectionAction extends AbstractAction {
		public AddDatabaseConnectionAction(String text, Icon icon) {
			super(text, icon);
			putValue(SHORT_DESCRIPTION, "Add Database Connection");
		}
		public void actionPerformed(ActionEvent e) {
			databaseconnectiondialog.setVisible(true);
		}
	}
	
	/**
	 * Action behind the parameter Add button, built the same way as the connection action.
	 */
	class AddParameterAction extends AbstractAction {
		public AddParameterAction(String text, Icon icon) {
			super(text, icon);
			putValue(SHORT_DESCRIPTION, "Add Parameter");
		}
		public void actionPerformed(ActionEvent e) {
			addparameterdialog.setVisible(true);
		}
	}
	
	/**
	 * Modal masked-input prompt; showInputDialog returns the typed text and resets the field and
	 * the answered flag so the same instance serves the next prompt.
	 */
	public class PasswordDialog extends JDialog {
		private JPasswordField passwordField;
		private JButton okButton;
		private JPanel jPanel1;
		private JLabel passwordLabel;
		
		/**
		 * Set by Ok or by closing the window, and reset by showInputDialog after each prompt.
		 */
		private boolean answered;
		
		public PasswordDialog() {
			super((Frame)null, true);
			initComponents();
			answered = false;
		}
		
		private void initComponents() {
			this.setTitle("Password");
			this.setModal(true);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					closeDialog(evt);
				}	
			});
			{
				jPanel1 = new JPanel();
				this.add(jPanel1, BorderLayout.SOUTH);
				{
					okButton = new JButton();
					jPanel1.add(okButton);
					okButton.setText("Ok");
					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							okButtonActionPerformed(evt);
						}
					});
				}
			}
			{
				passwordLabel = new JLabel();
				this.add(passwordLabel, BorderLayout.NORTH);
				passwordLabel.setText("Password");
			}
			{
				passwordField = new JPasswordField();
				this.add(passwordField, BorderLayout.CENTER);
				passwordField.setPreferredSize(new java.awt.Dimension(120, 22));
			}
	      	pack();
	      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	      	setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
		}
		
		public String showInputDialog(String t) {
			// The label shows the prompt, and since the dialog is modal, setVisible blocks until
			// Ok or closing the window hides it.
			passwordLabel.setText(t);
			setVisible(true);
			// When the window is closed, closeDialog has already emptied the field within that
			// same event, so the result is an empty string; a prompt never yields null.
			String password = new String(passwordField.getPassword());
			passwordField.setText("");
			// Wait until the dialog has been confirmed or closed
			while (!answered) 
				try {
					// Both Ok and close set answered in the same event that hides the dialog, so
					// this loop normally ends at once.
					Thread.sleep(30);
				} catch (Exception e) {
					e.printStackTrace(System.err);
				}
			// Resetting the flag makes the next call wait again.
			answered = false;
			return password;
		}
		
		/**
		 * Hiding the dialog lets the blocked setVisible in showInputDialog return, which then
		 * reads the field before clearing it.
		 */
		private void okButtonActionPerformed(ActionEvent evt) {
			answered = true;
			this.setVisible(false);
		}
		
		/**
		 * Order: the dialog is hidden, then answered is set, then the field is cleared, all within
		 * one event.
		 */
		private void closeDialog(WindowEvent evt) {
			setVisible(false);
			answered = true;
			passwordField.setText("");
		}
	}

}
