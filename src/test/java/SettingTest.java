/*
 * Drives the running Swing window through the Gui helpers against an H2 database held in memory.
 * It adds a connection through its dialog, where an empty name is refused and a cancelled driver
 * prompt ends in an error. It then adds two parameters as commands and runs a failing and then a
 * parameterised query on the Input tab. Next it deletes parameters and the connection, and checks
 * that the command histories drop them. Finally it replays the project saved before those
 * deletions through ReplayTest.run, answering the parameter prompt on standard input. The steps
 * depend on each other: the query needs connection h2 and parameter min.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdom.Element;
import org.junit.Test;

import system.Controller.Controller;
import system.GUI.Gui;
import system.GUI.InputSystemUI;
import system.GUI.SettingSystemUI;
import system.GUI.SystemUI;
import system.Model.AddParameterCommand;

/**
 * The Setting tab and the Input tab's queries, on an in-memory H2 database, through the dialogs
 * and SettingSystemUI as the window joins them.
 */
public class SettingTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the table made through db is still there for the connection the window opens.
	 */
	static final String URL = "jdbc:h2:mem:setting;DB_CLOSE_DELAY=-1";

	/**
	 * Sets the text of the field-th text component of the dialog, counted in the order collect
	 * finds them. The index therefore depends on how the dialog's components are nested.
	 */
	static void type(final JDialog d, final int field, final String text) throws Exception {
		Gui.edt(new Runnable() { public void run() {
			List fields = new java.util.Vector();
			collect(d, fields);
			((javax.swing.text.JTextComponent) fields.get(field)).setText(text);
		} });
	}

	/**
	 * Walks the components depth first and collects JTextField and JTextArea instances. A matched
	 * component is not searched further.
	 */
	static void collect(java.awt.Container c, List fields) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JTextField || c.getComponent(i) instanceof JTextArea) fields.add(c.getComponent(i));
			else if (c.getComponent(i) instanceof java.awt.Container) collect((java.awt.Container) c.getComponent(i), fields);
		}
	}

	@Test
	public void connectQueryWithParameterDeleteAndReplay() throws Exception {
		// Creates player with three rows: Ann 20, Bob 7 and Cy 12.
		Connection db = DriverManager.getConnection(URL, "sa", "");
		db.createStatement().execute("CREATE TABLE player(name VARCHAR(9), points INT); INSERT INTO player VALUES ('Ann', 20), ('Bob', 7), ('Cy', 12)");
		final SystemUI ui = Gui.window();
		final Controller c = ui.getController();
		final SettingSystemUI ss = ui.getSettingSystemUI();
		Gui.tab("Setting");

		// Add DB Connection: an empty field is refused, then user and password are asked for
		JDialog d = Gui.open(new Runnable() { public void run() {
			((AbstractButton) Gui.find(ss, AbstractButton.class, "Add DB Connection")).doClick();
		} });
		type(d, 0, "");
		// With an empty first field, Ok brings up a message dialog instead of adding a connection.
		// The test answers it with OK and keeps the same dialog for the next try.
		Gui.answer(Gui.open(Gui.click(d, "Ok")), null, "OK");
		type(d, 0, "h2");
		type(d, 1, URL);
		type(d, 2, "org.h2.Driver");
		Gui.answer(Gui.next(Gui.open(Gui.click(d, "Ok")), "sa", "OK"), "", "Ok");
		// Waits up to about five seconds, in 50 ms steps, for h2 to appear in the pool before
		// asserting it.
		for (int i = 0; i < 100 && c.sc_GetConnectionPool().get("h2") == null; i++) Thread.sleep(50);
		assertNotNull(c.sc_GetConnectionPool().get("h2"));
		// the prompts for what the driver requires can be cancelled; the connection then fails
		d = Gui.open(new Runnable() { public void run() {
			((AbstractButton) Gui.find(ss, AbstractButton.class, "Add DB Connection")).doClick();
		} });
		type(d, 0, "pg");
		type(d, 1, "jdbc:postgresql://localhost:1/basket");
		type(d, 2, "org.postgresql.Driver");
		// Both follow-up prompts are cancelled, and the third dialog to appear is the connection
		// error.
		JDialog refused = Gui.next(Gui.next(Gui.open(Gui.click(d, "Ok")), null, "Cancel"), null, "Cancel");
		assertEquals("Connection Error", refused.getTitle());
		Gui.answer(refused, null, "OK");
		assertNull(c.sc_GetConnectionPool().get("pg"));

		Gui.edt(new Runnable() { public void run() {
			// The parameters are added straight through executeAndAddCommand, without their
			// dialog, so they are recorded in the Setting history. gone is added last, which the
			// later deletion relies on.
			ss.executeAndAddCommand(new AddParameterCommand(c, ss.getCommandHistory(), "min", "10", "no"));
			ss.executeAndAddCommand(new AddParameterCommand(c, ss.getCommandHistory(), "gone", "1", "no"));
		} });

		// Execute SQL Command: a wrong query is reported and makes no table
		Gui.tab("Input");
		final InputSystemUI is = ui.getInputSystemUI();
		final JDialog sql = Gui.open(new Runnable() { public void run() {
			((AbstractButton) Gui.find(is, AbstractButton.class, "Execute SQL Command")).doClick();
		} });
		// Field 1 is the table name and field 0 is the query, in collect's order.
		type(sql, 1, "best");
		type(sql, 0, "SELECT nothing FROM player");
		JDialog error = Gui.open(Gui.click(sql, "Ok"));
		assertEquals("Error", error.getTitle());
		Gui.answer(error, null, "OK");
		// The refused query leaves no table named best.
		assertNull(c.ic_GetTable("best"));
		type(sql, 0, "SELECT name AS who, points FROM player WHERE points > $min$ ORDER BY points");
		// A successful query shows no dialog to wait for, so the click is queued and the test
		// polls until the SQL dialog is hidden.
		javax.swing.SwingUtilities.invokeLater(Gui.click(sql, "Ok"));
		for (int i = 0; i < 100 && sql.isShowing(); i++) Thread.sleep(50);
		// $min$ is replaced by 10, so Bob's 7 is dropped and the rest come ordered by points. H2
		// turns the unquoted alias into upper case, hence WHO.
		assertEquals("[[Cy@, 12@], [Ann@, 20@]]", Gui.cells(c.ic_GetTable("best")));
		assertEquals("WHO", c.ic_GetTable("best").getColumnName(0));
		List l = is.getCommandHistory().getChildren();
		assertEquals("execute_sql", ((Element) l.get(l.size() - 1)).getName());

		// Delete removes the parameter and the connection, and the commands that added them
		Gui.edt(new Runnable() { public void run() {
			JTable parameters = (JTable) Gui.find(ss, JTable.class, null);
			// Selects the last parameter row, which is gone, because it was added last.
			parameters.setRowSelectionInterval(c.sc_GetParameters().getRowCount() - 1, c.sc_GetParameters().getRowCount() - 1);
			ss.deleteParameterActionPerformed();
		} });
		assertNull(c.sc_GetParameters().getParameter("gone"));
		// The Setting history, written out as XML, still holds min's command and no longer holds
		// gone's.
		String setting = new org.jdom.output.XMLOutputter().outputString(ss.getCommandHistory());
		assertTrue(setting.contains("name=\"min\""));
		assertTrue(!setting.contains("name=\"gone\""));

		// the saved project replays the query, with the parameter asked for on the terminal
		Gui.insert("Input System", "best");
		File f = File.createTempFile("setting", ".project");
		// Saved before the connection and min are removed, so the file still holds both, and the
		// replay below needs them.
		Gui.project().saveAs(f.getPath());
		Gui.edt(new Runnable() { public void run() {
			((javax.swing.JList) Gui.find(ss, javax.swing.JList.class, null)).setSelectedValue("h2", false);
			ss.deleteConnectionActionPerformed();
			((JTable) Gui.find(ss, JTable.class, null)).setRowSelectionInterval(0, 0);
			ss.deleteParameterActionPerformed();
		} });
		assertNull(c.sc_GetConnectionPool().get("h2"));
		assertTrue(!new org.jdom.output.XMLOutputter().outputString(ss.getCommandHistory()).contains("connection=\"h2\""));
		// min is asked for on the terminal
		String page = ReplayTest.run(new String[] { f.getPath() }, "15\n");
		assertTrue(page.contains("<th>Ann</th>"));
		assertTrue(!page.contains("<th>Cy</th>"));
	}
}
