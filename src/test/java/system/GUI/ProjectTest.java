/*
 * Saving, opening and previewing a project are driven through the shared window and the one
 * Project that Gui.project builds once and keeps in a static field, so every test works on the
 * same project. Each test builds tables by running commands on the event thread and puts them into
 * the Formatting editor with Gui.insert. It then checks the saved XML text, the tables brought
 * back by open, or the HTML page that run writes. Modal dialogs are started and answered with
 * Gui.open, next and answer, each of which polls for about five seconds at most.
 */
package system.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JDialog;


import org.junit.Before;
import org.junit.Test;

import system.Controller.Controller;
import system.Controller.Project;
import system.Model.AddParameterCommand;
import system.Model.ContractionCommand;
import system.Model.CreateUserDefinedTableWithAutoFillCommand;
import system.Model.ImportCommand;
import system.Model.SetColumnAnchorCommand;
import system.Model.TransposeCommand;

/**
 * The Project menu and the Formatting tab, through Project as the window joins them.
 */
public class ProjectTest {
	/**
	 * Shared across tests through Gui's static field, so its file name and modified flag carry
	 * over from one test to the next.
	 */
	Project project;
	SystemUI ui;
	Controller c;

	/**
	 * Gui.window makes the window visible on each call, while Gui.project constructs the Project
	 * only on its first call.
	 */
	@Before
	public void start() throws Exception {
		ui = Gui.window();
		c = ui.getController();
		project = Gui.project();
	}

	/**
	 * Saved projects and the preview page are decoded as Big5 before any text in them is checked.
	 */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "Big5");
	}

	/**
	 * Builds a 2 by 2 input table auto-filled 1 to 4 by rows, imports it under the given name, and
	 * anchors its column 0 with link prefix p? and key k filled from Column 1. All three commands
	 * run in one event-thread task, so the import finds the input table and the anchor finds the
	 * import.
	 */
	void tables(final String input, final String table) throws Exception {
		Gui.tab("Table Operations");
		Gui.edt(new Runnable() { public void run() {
			InputSystemUI is = ui.getInputSystemUI();
			TableSystemUI ts = ui.getTableSystemUI();
			is.executeAndAddCommand(new CreateUserDefinedTableWithAutoFillCommand(c, is.getCommandHistory(), input, "2", "2", 1, 1, "", "", "ROW MAJOR"));
			ts.executeAndAddCommand(new ImportCommand(c, ts.getCommandHistory(), input, table));
			ts.executeAndAddCommand(new SetColumnAnchorCommand(c, ts.getCommandHistory(), table, 0, "p?", new String[] { "k" }, new String[] { "Column 1" }));
		} });
	}

	@Test
	public void saveAsThenSaveWritesHistoriesAndTheTablesOfThePage() throws Exception {
		tables("s0", "s1");
		// the joined cells of the column without links have anchors made only of separators
		Gui.edt(new Runnable() { public void run() {
			ui.getTableSystemUI().executeAndAddCommand(new ContractionCommand(c, ui.getTableSystemUI().getCommandHistory(), "s1", "VERTICAL", 2));
		} });
		Gui.insert("Table System", "s1");
		String page = ui.getFormattingUI().getTextComponent().getText();
		// Column 1 holds 2 and 4, so after the vertical contraction by 2 they are expected as one
		// joined cell in the inserted page.
		assertTrue(page, page.contains("2,4"));
		Gui.insert("Input System", "s0");
		// saveAs gives the project this path, so the later save() with no argument writes to the
		// same file, and read(f) sees the transposition.
		File f = File.createTempFile("save", ".project");
		project.saveAs(f.getPath());
		String text = read(f);
		assertTrue(text.contains("<import table=\"s1\" source_name=\"s0\""));
		assertTrue(text.contains("ref_table=\"s1\" ref_controller=\"table controller\""));
		assertTrue(text.contains("ref_table=\"s0\" ref_controller=\"input controller\""));
		Gui.edt(new Runnable() { public void run() {
			ui.getTableSystemUI().executeAndAddCommand(new TransposeCommand(c, ui.getTableSystemUI().getCommandHistory(), "s1"));
		} });
		project.save();
		assertTrue(read(f).contains("<transposition table=\"s1\""));
		// a file that cannot be written is reported, and the change stays unsaved
		Gui.edt(new Runnable() { public void run() {
			ui.getTableSystemUI().executeAndAddCommand(new TransposeCommand(c, ui.getTableSystemUI().getCommandHistory(), "s1"));
		} });
		// The directory f.path + ".missing" is not created here, so writing x.project inside it
		// fails.
		final String missing = new File(f.getPath() + ".missing", "x.project").getPath();
		// saveAs is handed to Gui.open, which starts it with invokeLater, because the modal Save
		// Error dialog would block an invokeAndWait call.
		JDialog error = Gui.open(new Runnable() { public void run() { project.saveAs(missing); } });
		assertEquals("Save Error", error.getTitle());
		Gui.answer(error, null, "OK");
		assertTrue(project.isModified());
	}

	@Test
	public void openBringsEverythingBackAndSaveWritesToTheOpenedFile() throws Exception {
		File f = File.createTempFile("open", ".project");
		FileOutputStream out = new FileOutputStream(f);
		// Hand-written project with one section per system: o0 is 1 row of 1 and 2, and o1 imports
		// it and is then transposed.
		out.write(("<project><setting_system_operations><parameter name=\"op\" constant=\"yes\" value=\"7\"/></setting_system_operations>"
			+ "<input_system_operations><create_user_defined_table_with_auto_fill table=\"o0\" height=\"1\" width=\"2\" initial=\"1\""
			+ " increment=\"1\" prefix=\"\" postfix=\"\" major=\"ROW MAJOR\"/></input_system_operations>"
			+ "<table_system_operations><import table=\"o1\" source_name=\"o0\"/><transposition table=\"o1\"/></table_system_operations>"
			+ "<formatting_system_operations><html><body><p>Opened page</p></body></html></formatting_system_operations></project>").getBytes());
		out.close();
		Gui.tab("Table Operations");
		Gui.edt(new Runnable() { public void run() { project.open(f.getPath()); } });
		assertEquals(f.getPath(), project.getProjectName());
		assertNotNull(c.sc_GetParameters().getParameter("op"));
		assertNotNull(c.ic_GetTable("o0"));
		// The row [1, 2] of o0 transposed into a column gives two rows of one cell, each with an
		// empty anchor.
		assertEquals("[[1@], [2@]]", Gui.cells(c.tc_GetTable("o1")));
		assertTrue(ui.getFormattingUI().getTextComponent().getText().contains("Opened page"));
		Gui.edt(new Runnable() { public void run() {
			// Undo takes back the transposition read from the file, so operations loaded by open
			// land in the table history and can be undone.
			ui.getTableSystemUI().getTableActionMap().get(TableSystemUI.UNDOACTION).actionPerformed(null);
		} });
		assertEquals("[[1@, 2@]]", Gui.cells(c.tc_GetTable("o1")));
		project.save();
		assertTrue(read(f).contains("<import table=\"o1\" source_name=\"o0\""));
	}

	@Test
	public void previewAsksForParametersAndWritesTheFilledPage() throws Exception {
		tables("w0", "w1");
		Gui.edt(new Runnable() { public void run() {
			SettingSystemUI ss = ui.getSettingSystemUI();
			// pw is added with an empty value and constant "no", so running the page is expected
			// to prompt for it.
			ss.executeAndAddCommand(new AddParameterCommand(c, ss.getCommandHistory(), "pw", "", "no"));
			ui.getFormattingUI().getTextComponent().setText("");
		} });
		Gui.insert("Table System", "w1");
		// project.run is expected to write the filled page here; deleting it first lets the poll
		// below wait for a fresh write.
		File page = new File(System.getProperty("java.io.tmpdir"), "___tmp___.html");
		page.delete();
		Runnable run = new Runnable() { public void run() { project.run(); } };
		// an empty answer is asked again
		Gui.answer(Gui.next(Gui.open(run), "", "OK"), "Zed", "OK");
		// run happens after the last dialog closes, so the page is polled for about five seconds
		// before reading it.
		for (int i = 0; i < 100 && !page.exists(); i++) Thread.sleep(50);
		String html = read(page).replaceAll("\\s*\n\\s*", "");
		// Row [1, 2] gives a link on 1 with k taken from column 1, which is 2; row [3, 4] likewise
		// gives k=4, and column 1 itself has no link.
		assertTrue(html, html.contains("<th><a href=\"p?k=2\">1</a></th><th>2</th>"));
		assertTrue(html, html.contains("<th><a href=\"p?k=4\">3</a></th><th>4</th>"));
	}
}
