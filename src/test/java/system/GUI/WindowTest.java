/*
 * The Input and Table Operations tabs are exercised through the window's own action map, command
 * histories and dialogs, with every change made on the event thread via Gui.edt. Helpers build
 * auto-filled input tables and import them, fire named actions, or execute prepared commands, and
 * the tests compare table contents with Gui.cells strings such as [[1@, 2@]]. Undo and redo are
 * checked against the table history, whose newest element names the last operation. The window
 * lasts across tests and keeps their tables, so each test uses its own table names.
 */
package system.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

import system.Controller.Controller;
import system.Model.Command;
import system.Model.ContractionCommand;
import system.Model.CreateUserDefinedTableCommand;
import system.Model.CreateUserDefinedTableWithAutoFillCommand;
import system.Model.DeleteCommand;
import system.Model.ExpandCommand;
import system.Model.ImportCommand;
import system.Model.MatchCommand;
import system.Model.MergeCommand;
import system.Model.ResizeCommand;
import system.Model.SetColumnAnchorCommand;
import system.Model.Table;

/**
 * The Input and Table Operations tabs, used through SystemUI.getInstance() as the window joins
 * them.
 */
public class WindowTest {
	/**
	 * Re-fetched before each test from the window, whose tables stay from earlier tests.
	 */
	SystemUI ui;
	TableSystemUI ts;
	InputSystemUI is;
	Controller c;

	/**
	 * Selecting the Table Operations tab first ensures that table actions and the history panel
	 * belong to that tab.
	 */
	@Before
	public void start() throws Exception {
		ui = Gui.window();
		Gui.tab("Table Operations");
		ts = ui.getTableSystemUI();
		is = ui.getInputSystemUI();
		c = ui.getController();
	}

	/** An input table of 1, 2, 3, ... by rows, imported into the Table Operations tab. */
	void imported(final String input, final String name, final int height, final int width) throws Exception {
		// Both commands run in one event-thread task, so the import finds the input table just
		// made. Height 2 and width 3 give [[1, 2, 3], [4, 5, 6]].
		Gui.edt(new Runnable() { public void run() {
			is.executeAndAddCommand(new CreateUserDefinedTableWithAutoFillCommand(c, is.getCommandHistory(),
				input, "" + height, "" + width, 1, 1, "", "", "ROW MAJOR"));
			ts.executeAndAddCommand(new ImportCommand(c, ts.getCommandHistory(), input, name));
		} });
	}

	/**
	 * Fires a named action from the table action map with a null event, as a button would, and
	 * waits for it to finish.
	 */
	void act(final String action) throws Exception {
		Gui.edt(new Runnable() { public void run() { ts.getTableActionMap().get(action).actionPerformed(null); } });
	}

	void run(final Command command) throws Exception {
		Gui.edt(new Runnable() { public void run() { ts.executeAndAddCommand(command); } });
	}

	/**
	 * Name of the newest element in the table history, such as transposition or delete; an empty
	 * history makes get(-1) throw.
	 */
	String lastOperation() {
		List l = ts.getCommandHistory().getChildren();
		return ((Element) l.get(l.size() - 1)).getName();
	}

	@Test
	public void importTransposeThenUndoAndRedo() throws Exception {
		imported("t0", "t1", 2, 3);
		assertEquals("t1", ts.getSelectedTableUI().getTitle());
		act(TableSystemUI.TABLETRANSPOSITIONACTION);
		// Transposing [[1, 2, 3], [4, 5, 6]] gives three rows of two.
		assertEquals("[[1@, 4@], [2@, 5@], [3@, 6@]]", Gui.cells(c.tc_GetTable("t1")));
		// the history panel lists the selected table's operations
		assertEquals(2, ts.getCommandHistory().getSize());
		act(TableSystemUI.UNDOACTION);
		assertEquals("[[1@, 2@, 3@], [4@, 5@, 6@]]", Gui.cells(c.tc_GetTable("t1")));
		// Undo leaves only the import in the listed history.
		assertEquals(1, ts.getCommandHistory().getSize());
		act(TableSystemUI.REDOACTION);
		assertEquals("[[1@, 4@], [2@, 5@], [3@, 6@]]", Gui.cells(c.tc_GetTable("t1")));
		assertEquals("transposition", lastOperation());
	}

	@Test
	public void undoGivesBackTheTableAndRedoTheResult() throws Exception {
		imported("u0", "u", 3, 3);
		imported("v0", "v", 2, 2);
		// Every action and command below works on u; v is only the second operand of merge and
		// match.
		Gui.edt(new Runnable() { public void run() { ts.getTableUISet().setSelectedTableUI("u"); } });
		// Action names go through act and prepared commands through run, and each element's
		// toString labels its failing assertion.
		Object[] operations = {
			TableSystemUI.TABLEFLIPHORIZONTALACTION, TableSystemUI.TABLEFLIPVERTICALACTION,
			TableSystemUI.TABLEROTATIONRIGHT180DEGREEACTION, TableSystemUI.TABLEROTATIONRIGHT90DEGREEACTION,
			TableSystemUI.TABLEROTATIONLEFT90DEGREEACTION, TableSystemUI.TABLETRANSPOSITIONACTION,
			new ContractionCommand(c, ts.getCommandHistory(), "u", "VERTICAL", 2),
			new ContractionCommand(c, ts.getCommandHistory(), "u", "HORIZONTAL", 3),
			new ExpandCommand(c, ts.getCommandHistory(), "u", "VERTICAL", 2),
			new SetColumnAnchorCommand(c, ts.getCommandHistory(), "u", 1, "p?", new String[] { "k" }, new String[] { "Column 0" }),
			new ResizeCommand(c, ts.getCommandHistory(), "u", "WIDTH", "2"),
			new MergeCommand(c, ts.getCommandHistory(), "u", "v", 1, 1),
			new MatchCommand(c, ts.getCommandHistory(), "u", "v", "ONE DIMENTION"),
		};
		// Each operation must change u, undo must restore its exact cells, and redo must bring
		// back the changed cells. The last undo returns u to the 3 by 3 start, so every operation
		// begins from the same table.
		for (int i = 0; i < operations.length; i++) {
			String before = Gui.cells(c.tc_GetTable("u"));
			if (operations[i] instanceof String) act((String) operations[i]);
			else run((Command) operations[i]);
			String after = Gui.cells(c.tc_GetTable("u"));
			assertFalse(operations[i].toString(), before.equals(after));
			act(TableSystemUI.UNDOACTION);
			assertEquals(operations[i].toString(), before, Gui.cells(c.tc_GetTable("u")));
			act(TableSystemUI.REDOACTION);
			assertEquals(operations[i].toString(), after, Gui.cells(c.tc_GetTable("u")));
			act(TableSystemUI.UNDOACTION);
		}
	}

	@Test
	public void renameRewritesTheHistoryAndTheSideListSelectsTheFrame() throws Exception {
		imported("n0", "n1", 2, 2);
		act(TableSystemUI.TABLEFLIPVERTICALACTION);
		// Renames the table after a vertical flip, so the history already holds an operation that
		// names n1.
		Gui.edt(new Runnable() { public void run() { ts.renameActionPerformend("n1", "n2"); } });
		assertNull(c.tc_GetTable("n1"));
		assertNotNull(ts.getTableUI("n2"));
		// The newest history element, the flip, now carries n2 in its table attribute.
		assertEquals("n2", ((Element) ts.getCommandHistory().getChildren().get(ts.getCommandHistory().getChildren().size() - 1)).getAttributeValue("table"));
		// Picking the name in the side list is expected to select that table's frame.
		Gui.edt(new Runnable() { public void run() { ui.getTableSystemTableList().setSelectedValue("n2", false); } });
		assertEquals("n2", ts.getSelectedTableUI().getTitle());
		assertEquals(2, ts.getCommandHistory().getSize());
		act(TableSystemUI.UNDOACTION);
		// Undo of the flip on the renamed table gives back the imported [[1, 2], [3, 4]].
		assertEquals("[[1@, 2@], [3@, 4@]]", Gui.cells(c.tc_GetTable("n2")));
	}

	@Test
	public void closingFramesDeletesTablesUnlessImported() throws Exception {
		imported("r0", "r1", 1, 2);
		// the input table r0 is imported, so closing it is refused with a message
		JDialog alert = Gui.open(new Runnable() { public void run() { is.getTableUI("r0").doDefaultCloseAction(); } });
		assertEquals("Alert", alert.getTitle());
		Gui.answer(alert, null, "OK");
		assertNotNull(c.ic_GetTable("r0"));
		Gui.edt(new Runnable() { public void run() {
			// q0 is not imported, so closing its frame deletes the table; closing r1 is recorded
			// in the table history as delete.
			is.executeAndAddCommand(new CreateUserDefinedTableCommand(c, is.getCommandHistory(), "q0", "1", "1"));
			is.getTableUI("q0").doDefaultCloseAction();
			ts.getTableUI("r1").doDefaultCloseAction();
		} });
		assertNull(c.ic_GetTable("q0"));
		assertNull(is.getTableUI("q0"));
		// Deleting q0 also removes every history entry whose table attribute is q0.
		assertTrue(is.getCommandHistory().getContent(new system.Model.TableCommandFilter("table", "q0")).isEmpty());
		assertNull(c.tc_GetTable("r1"));
		assertNull(ts.getTableUI("r1"));
		assertEquals("delete", lastOperation());
		act(TableSystemUI.UNDOACTION);
		// Undo of the delete brings r1 back with its cells.
		assertEquals("[[1@, 2@]]", Gui.cells(c.tc_GetTable("r1")));
	}

	@Test
	public void editingAnImportedInputTableReplaysTheTableHistory() throws Exception {
		imported("e0", "e1", 2, 2);
		act(TableSystemUI.TABLETRANSPOSITIONACTION);
		// Sets cell (0, 1) of e0, which held 2; because e1 is the transposed import, the x shows
		// up at (1, 0).
		Gui.edt(new Runnable() { public void run() { c.ic_GetTable("e0").setValueAt("x", 0, 1); } });
		assertEquals("[[1@, 3@], [x@, 4@]]", Gui.cells(c.tc_GetTable("e1")));
		List l = is.getCommandHistory().getChildren();
		assertEquals("edit_table_cell", ((Element) l.get(l.size() - 1)).getName());
	}

	@Test
	public void directSelectionKeepsTheHighlightedCells() throws Exception {
		imported("d0", "d1", 3, 3);
		final JTable view = (JTable) Gui.find(ts.getTableUI("d1"), JTable.class, null);
		Gui.edt(new Runnable() { public void run() {
			// Rows 1 to 2 across all columns copy [[4, 5, 6], [7, 8, 9]] into the new table d2.
			view.setRowSelectionInterval(1, 2);
			view.setColumnSelectionInterval(0, 2);
			ts.tableDirectSelectionAsActioinPerformed("d2");
			// Row 0, columns 1 to 2, with d1 selected, is expected to cut d1 down in place to [[2,
			// 3]].
			view.setRowSelectionInterval(0, 0);
			view.setColumnSelectionInterval(1, 2);
			ts.getTableUISet().setSelectedTableUI("d1");
			ts.tableDirectSelectionActionPerformed();
		} });
		assertEquals("[[4@, 5@, 6@], [7@, 8@, 9@]]", Gui.cells(c.tc_GetTable("d2")));
		assertEquals("[[2@, 3@]]", Gui.cells(c.tc_GetTable("d1")));
	}

	@Test
	public void createDialogTakesTheSizeOfATableWhoseNameHasASpace() throws Exception {
		Gui.edt(new Runnable() { public void run() {
			// Arguments are height 3 then width 2, and the name contains a space.
			is.executeAndAddCommand(new CreateUserDefinedTableCommand(c, is.getCommandHistory(), "my s", "3", "2"));
		} });
		final CreateUserDefinedTableDialog d = (CreateUserDefinedTableDialog) Gui.open(new Runnable() { public void run() { is.createUserDefinedTableActionPerformed(); } });
		final JComboBox width = (JComboBox) Gui.find(d, JComboBox.class, null);
		// The height box is found by position as component 3 of the width box's parent.
		final JComboBox height = (JComboBox) width.getParent().getComponent(3);
		Gui.edt(new Runnable() { public void run() {
			((JTextField) Gui.find(Gui.find(d, AbstractButton.class, "Auto Fill").getParent(), JTextField.class, null)).setText("c1");
			// a typed size stays editable; a blank one is handed on as it is
			width.setSelectedItem("2");
			// A blank height is passed on by getTableHeight as the empty string.
			height.setSelectedItem("");
		} });
		assertTrue(width.isEditable());
		assertEquals("2", d.getTableWidth());
		assertEquals("", d.getTableHeight());
		// Choosing Same as my s takes its height of 3 rows; the typed width 2 stays.
		Gui.edt(new Runnable() { public void run() { height.setSelectedItem("Same as my s"); } });
		Gui.answer(d, null, "Ok");
		assertEquals(3, c.ic_GetTable("c1").getRowCount());
		assertEquals(2, c.ic_GetTable("c1").getColumnCount());
	}

	@Test
	public void twoDimensionMatchWithoutAWideTableSaysSo() throws Exception {
		imported("w0", "w1", 2, 2);
		// the tables of the other tests go, so that none has three columns
		Gui.edt(new Runnable() { public void run() {
			// Tables with three or more columns are deleted through commands, so none can serve as
			// the wide table for a two-dimensional match.
			String[] names = ts.getAllTableName();
			for (int i = 0; i < names.length; i++)
				if (c.tc_GetTable(names[i]).getColumnCount() >= 3) ts.executeAndAddCommand(new DeleteCommand(c, ts.getCommandHistory(), names[i]));
			ts.getTableUISet().setSelectedTableUI("w1");
		} });
		// With only narrow tables left, the action is expected to show a Message dialog instead of
		// the match dialog.
		JDialog message = Gui.open(new Runnable() { public void run() { ts.getTableActionMap().get(TableSystemUI.TABLETWODIMENTIONALMATCHACTION).actionPerformed(null); } });
		assertEquals("Message", message.getTitle());
		Gui.answer(message, null, "OK");
	}

	@Test
	public void mergeMatchAndResizeDialogsOpenAgainAndApply() throws Exception {
		imported("m0", "m1", 2, 2);
		String[] actions = { TableSystemUI.TABLEMERGENCEACTION, TableSystemUI.TABLEONEDIMENTIONALMATCHACTION };
		String[] operations = { "merge", "match" };
		for (int i = 0; i < actions.length; i++) {
			final String action = actions[i];
			Runnable open = new Runnable() { public void run() { ts.getTableActionMap().get(action).actionPerformed(null); } };
			// Each dialog is first cancelled, then opened again with m1 selected and confirmed;
			// the newest history element must then be the matching operation.
			Gui.answer(Gui.open(open), null, "Cancel");
			Gui.edt(new Runnable() { public void run() { ts.getTableUISet().setSelectedTableUI("m1"); } });
			Gui.answer(Gui.open(open), null, "Ok");
			assertEquals(operations[i], lastOperation());
		}
		Gui.edt(new Runnable() { public void run() { ts.getTableUISet().setSelectedTableUI("m1"); } });
		// The cell count taken before resizing is what the rows must equal after the width becomes
		// 1.
		final int cells = c.tc_GetTable("m1").getRowCount() * c.tc_GetTable("m1").getColumnCount();
		final JDialog resize = Gui.open(new Runnable() { public void run() { ts.getTableActionMap().get(TableSystemUI.TABLERESIZEACTION).actionPerformed(null); } });
		// Setting the slider to 1 asks for a width of one column, so every cell is expected to end
		// up in its own row.
		Gui.edt(new Runnable() { public void run() { ((JSlider) Gui.find(resize, JSlider.class, null)).setValue(1); } });
		Gui.answer(resize, null, "Ok");
		assertEquals("resize", lastOperation());
		assertEquals(1, c.tc_GetTable("m1").getColumnCount());
		assertEquals(cells, c.tc_GetTable("m1").getRowCount());
	}
}
