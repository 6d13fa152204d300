/*
 * Runs MainClass end to end on generated project files and checks the HTML tables it prints.
 * project builds a project document from its four sections, write stores it in a temporary Big5
 * file, run calls MainClass.main with System.out and System.in swapped and returns what was
 * printed, and rows reduces that output to one string per table row. replay and assertRows chain
 * these steps, so most tests give only table operations and the name of the table to print. Those
 * operations run on top of the fixed inputs and the imports of g and p. The CGI tests pass their
 * request through cgi.* system properties, which clearProperties removes after every test.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * Replays project files with MainClass, as `MainClass file.project` and `MainClass -cgi` do, and
 * reads the tables of the page that it prints.
 */
public class ReplayTest {
	/** g is the 2x3 grid 1 2 3 / 4 5 6, p the 3x3 players table of the example. */
	static final String INPUTS =
		"<create_user_defined_table_with_auto_fill table=\"g\" height=\"2\" width=\"3\" initial=\"1\" increment=\"1\" prefix=\"\" postfix=\"\" major=\"ROW MAJOR\"/>"
		+ "<open url=\"file:examples/players.xml\" table=\"players\"/><open url=\"file:examples/teams.xml\" table=\"teams\"/>"
		+ "<create_user_defined_table table=\"x\" height=\"3\" width=\"3\"/><edit_table_cell table=\"x\" row=\"0\" column=\"1\" value=\"Hawks\"/><edit_table_cell table=\"x\" row=\"0\" column=\"2\" value=\"Bulls\"/><edit_table_cell table=\"x\" row=\"1\" column=\"0\" value=\"Ann\"/><edit_table_cell table=\"x\" row=\"2\" column=\"0\" value=\"Bob\"/>";
	/**
	 * Brings the input tables g and players into the table section, as g and p. The table
	 * attribute is the new name and source_name is the input table it comes from.
	 */
	static final String IMPORTS = "<import table=\"g\" source_name=\"g\"/><import table=\"p\" source_name=\"players\"/>";

	/**
	 * System properties are shared by the whole JVM. Without this cleanup, one CGI test's request
	 * method or query string would still be set when a later test runs.
	 */
	@After
	public void clearProperties() {
		System.clearProperty("cgi.request_method");
		System.clearProperty("cgi.query_string");
		System.clearProperty("cgi.project_folder");
	}

	/**
	 * The formatting section is an HTML page holding a single table element, which names the table
	 * and the controller that owns it ("table controller" or "input controller"). The printed rows
	 * are therefore those of that one table.
	 */
	static String project(String settings, String inputs, String tables, String table, String controller) {
		return "<project><setting_system_operations>" + settings + "</setting_system_operations>"
			+ "<input_system_operations>" + inputs + "</input_system_operations>"
			+ "<table_system_operations>" + tables + "</table_system_operations>"
			+ "<formatting_system_operations><html><body><p><table ref_table=\"" + table
			+ "\" ref_controller=\"" + controller + "\"/></p></body></html></formatting_system_operations></project>";
	}

	static File write(String text) throws Exception {
		File f = File.createTempFile("replay", ".project");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		// Written in Big5, the same charset run uses for standard input and output, so the text
		// round-trips through these helpers.
		out.write(text.getBytes("Big5"));
		out.close();
		return f;
	}

	/** Runs MainClass with these arguments and standard input, and returns what it prints. */
	static String run(String[] args, String stdin) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured with auto flush into a buffer, which is decoded as Big5 once main
		// returns.
		System.setOut(new PrintStream(buffer, true, "Big5"));
		System.setIn(new ByteArrayInputStream(stdin.getBytes("Big5")));
		// The finally block restores the real streams even when main throws, so later tests do not
		// print into a dead buffer or read from spent input.
		try {
			MainClass.main(args);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return buffer.toString("Big5");
	}

	/** The rows of the printed tables, each as its cells joined by "|". */
	static List rows(String html) {
		List rows = new Vector();
		// Line breaks and the whitespace around them are removed first, because "." in these
		// patterns does not match a newline. The non-greedy groups end each match at its own
		// closing tag. Cells are taken from th elements only, so "<tr><th>1</th><th>2</th></tr>"
		// becomes "1|2".
		Matcher tr = Pattern.compile("<tr>(.*?)</tr>").matcher(html.replaceAll("\\s*\n\\s*", ""));
		while (tr.find()) {
			StringBuffer row = new StringBuffer();
			Matcher th = Pattern.compile("<th>(.*?)</th>").matcher(tr.group(1));
			while (th.find()) row.append(row.length() == 0 ? "" : "|").append(th.group(1));
			// A row with no th cells is kept as an empty string.
			rows.add(row.toString());
		}
		return rows;
	}

	static List replay(String tables, String table) throws Exception {
		// Uses no settings and empty standard input, and reads the table from the table
		// controller.
		return rows(run(new String[] { write(project("", INPUTS, IMPORTS + tables, table, "table controller")).getPath() }, ""));
	}

	static void assertRows(String expected, String tables, String table) throws Exception {
		// The expected text splits on "~" into rows. For example "1|4~2|5~3|6" is three rows of
		// two cells each.
		assertEquals(Arrays.asList(expected.split("~")), replay(tables, table));
	}

	/**
	 * The rows and columns arguments must close their own opening tag and may add children. For
	 * example "type=\"all\">" yields "<row_parameter type=\"all\"></row_parameter>".
	 */
	static String select(String tag, String names, String rows, String columns) {
		return "<" + tag + " " + names + "><row_parameter " + rows + "</row_parameter><column_parameter "
			+ columns + "</column_parameter></" + tag + ">";
	}

	@Test
	public void exampleAsksForItsParameterAndLinksItsNames() throws Exception {
		// The example asks for its parameter who, answered here by "someone". The prompt must come
		// first in the output, directly followed by the page.
		String out = run(new String[] { "examples/report.project" }, "someone\n");
		assertEquals(0, out.indexOf("Insert content of parameter who : <html>"));
		assertEquals(Arrays.asList(new String[] {
			"<a href=\"player.html?name=Ann\">Ann</a>|Hawks|20|Atlanta",
			"<a href=\"player.html?name=Bob\">Bob</a>|Bulls|7|Chicago",
			"<a href=\"player.html?name=Cy\">Cy</a>|Hawks|12|Atlanta" }), rows(out));
	}

	@Test
	public void inputTablesAreCreatedFilledAndEdited() throws Exception {
		String inputs = INPUTS + "<create_user_defined_table_with_auto_fill table=\"k\" height=\"3\" width=\"2\" initial=\"0\" increment=\"5\" prefix=\"a\" postfix=\"b\" major=\"COLUMN MAJOR\"/>"
			+ "<create_user_defined_table table=\"e\" height=\"players\" width=\"1\"/><edit_table_cell table=\"e\" row=\"1\" column=\"0\" value=\"hi\"/>";
		// k is filled column by column, from 0 in steps of 5 and wrapped in a and b. The first
		// column gets a0b, a5b and a10b, the second gets a15b, a20b and a25b, so each row reads
		// across both.
		assertEquals(Arrays.asList(new String[] { "a0b|a15b", "a5b|a20b", "a10b|a25b" }),
			rows(run(new String[] { write(project("", inputs, "", "k", "input controller")).getPath() }, "")));
		// e's height is given as the name players, and the page shows three rows. Cells never
		// edited print as U+3000.
		assertEquals(Arrays.asList(new String[] { "\u3000", "hi", "\u3000" }),
			rows(run(new String[] { write(project("", inputs, "", "e", "input controller")).getPath() }, "")));
	}

	@Test
	public void transposeRotateAndFlip() throws Exception {
		// Starting from 1 2 3 / 4 5 6, transposing gives 1 4 / 2 5 / 3 6. Turning right 90 degrees
		// gives 4 1 / 5 2 / 6 3.
		assertRows("1|4~2|5~3|6", "<transposition table=\"g\"/>", "g");
		assertRows("4|1~5|2~6|3", "<rotation table=\"g\" angle=\"RIGHT 90 DEGREE\"/>", "g");
		assertRows("3|6~2|5~1|4", "<rotation table=\"g\" angle=\"LEFT 90 DEGREE\"/>", "g");
		// Turning 180 degrees reverses both the order of the rows and the cells within each row.
		assertRows("12|Hawks|Cy~7|Bulls|Bob~20|Hawks|Ann", "<rotation table=\"p\" angle=\"RIGHT 180 DEGREE\"/>", "p");
		// VERTICAL swaps the order of the rows, while HORIZONTAL reverses each row in place.
		assertRows("4|5|6~1|2|3", "<flip table=\"g\" aspect=\"VERTICAL\"/>", "g");
		assertRows("3|2|1~6|5|4", "<flip table=\"g\" aspect=\"HORIZONTAL\"/>", "g");
	}

	@Test
	public void contractJoinsCellsAndExpandSplitsThem() throws Exception {
		// VERTICAL with count 2 joins each pair of rows cell by cell, separated by a space.
		// HORIZONTAL joins pairs of neighbouring cells, so 1 2 3 becomes "1 2" and a lone "3".
		assertRows("1 4|2 5|3 6", "<contraction table=\"g\" aspect=\"VERTICAL\" count=\"2\"/>", "g");
		assertRows("1 2|3~4 5|6", "<contraction table=\"g\" aspect=\"HORIZONTAL\" count=\"2\"/>", "g");
		// The width variant joins a whole row into one cell, and the height variant below joins a
		// whole column.
		assertRows("1 2 3~4 5 6", "<contraction_with_table_width table=\"g\" aspect=\"HORIZONTAL\"/>", "g");
		assertRows("Ann Bob Cy|Hawks Bulls Hawks|20 7 12", "<contraction_with_table_height table=\"p\" aspect=\"VERTICAL\"/>", "p");
		String joined = "<contraction_with_table_height table=\"p\" aspect=\"VERTICAL\"/>";
		// Expansion splits joined cells again. With count 1 each value gets its own cell. With
		// count 2 "Ann Bob Cy" becomes "Ann Bob" and "Cy", and each cell keeps the values in
		// order.
		assertRows("Ann|Hawks|20~Bob|Bulls|7~Cy|Hawks|12", joined + "<expansion table=\"p\" aspect=\"VERTICAL\" count=\"1\"/>", "p");
		assertRows("Ann Bob|Hawks Bulls|20 7~Cy|Hawks|12", joined + "<expansion table=\"p\" aspect=\"VERTICAL\" count=\"2\"/>", "p");
		joined = "<contraction_with_table_width table=\"g\" aspect=\"HORIZONTAL\"/>";
		assertRows("1|2|3~4|5|6", joined + "<expansion table=\"g\" aspect=\"HORIZONTAL\" count=\"1\"/>", "g");
		assertRows("1 2|3~4 5|6", joined + "<expansion table=\"g\" aspect=\"HORIZONTAL\" count=\"2\"/>", "g");
	}

	@Test
	public void mergePlacesTheParticipant() throws Exception {
		// p is placed with its top-left corner at row 1, column 1 of g. Overlapping cells are
		// joined with a space, such as "5 Ann", and the 2x3 table grows to 4x4, padded with
		// U+3000.
		assertRows("1|2|3|\u3000~4|5 Ann|6 Hawks|20~\u3000|Bob|Bulls|7~\u3000|Cy|Hawks|12",
			"<merge table=\"g\" participant=\"p\" displacement_x=\"1\" displacement_y=\"1\"/>", "g");
		// displacement_y is the row offset, as these results show. Here p starts right of g's last
		// column, one row down. In the next case displacement_x shifts p one column while it
		// starts below g's last row.
		assertRows("1|2|3|\u3000|\u3000|\u3000~4|5|6|Ann|Hawks|20~\u3000|\u3000|\u3000|Bob|Bulls|7~\u3000|\u3000|\u3000|Cy|Hawks|12",
			"<merge_right_side table=\"g\" participant=\"p\" displacement_y=\"1\"/>", "g");
		assertRows("1|2|3|\u3000~4|5|6|\u3000~\u3000|Ann|Hawks|20~\u3000|Bob|Bulls|7~\u3000|Cy|Hawks|12",
			"<merge_down_side table=\"g\" participant=\"p\" displacement_x=\"1\"/>", "g");
		// g is placed past p's bottom-right corner, at rows 3 to 4 and columns 3 to 5, and every
		// other cell is padded.
		assertRows("Ann|Hawks|20|\u3000|\u3000|\u3000~Bob|Bulls|7|\u3000|\u3000|\u3000~Cy|Hawks|12|\u3000|\u3000|\u3000~\u3000|\u3000|\u3000|1|2|3~\u3000|\u3000|\u3000|4|5|6",
			"<merge_right_down_side table=\"p\" participant=\"g\"/>", "p");
	}

	@Test
	public void matchLooksUpKeys() throws Exception {
		// t is column 1 of p, holding the team names, taken with selection_as. teams is imported
		// so it can be used as the participant.
		String teams = select("selection_as", "table=\"t\" from=\"p\"", "type=\"all\">", "type=\"discrete\"><value0>1</value0>")
			+ "<import table=\"teams\" source_name=\"teams\"/>";
		// The expected rows show each team key replaced by its value from teams: Hawks becomes
		// Atlanta twice and Bulls becomes Chicago.
		assertRows("Atlanta~Chicago~Atlanta", teams + "<match table=\"t\" participant=\"teams\" dimention=\"ONE DIMENTION\"/>", "t");
		assertRows("Atlanta~Chicago~Atlanta", teams + "<match_as table=\"m\" from=\"t\" participant=\"teams\" dimention=\"ONE DIMENTION\"/>", "m");
		// x has the teams across its first row and two names down its first column
		String grid = "<import table=\"x\" source_name=\"x\"/>";
		// Each inner cell is looked up in p by the name in its row and the team in its column. Ann
		// with Hawks gives 20 and Bob with Bulls gives 7. The header row and column do not appear
		// in the result, and cells with no match are empty.
		assertRows("20|\u3000~\u3000|7", grid + "<match table=\"x\" participant=\"p\" dimention=\"TWO DIMENTION\"/>", "x");
		assertRows("20|\u3000~\u3000|7", grid + "<match_as table=\"y\" from=\"x\" participant=\"p\" dimention=\"TWO DIMENTION\"/>", "y");
	}

	@Test
	public void selectTakesAllRangeAndListedIndexes() throws Exception {
		// A range may run backwards: start 2 and end 1 take column 2 and then column 1, giving 3|2
		// / 6|5.
		assertRows("3|2~6|5", select("selection", "table=\"g\"", "type=\"all\">", "type=\"range\" start=\"2\" end=\"1\">"), "g");
		// out of range indexes are dropped, and a list keeps its order
		assertRows("6|4", select("selection", "table=\"g\"", "type=\"range\" start=\"1\" end=\"5\">",
			"type=\"discrete\"><value0>2</value0><value1>0</value1><value2>9</value2>"), "g");
		// selection_as writes row 1 of g into a new table s. The next assertion shows that g
		// itself is left whole.
		String as = select("selection_as", "table=\"s\" from=\"g\"", "type=\"discrete\"><value0>1</value0>", "type=\"all\">");
		assertRows("4|5|6", as, "s");
		assertRows("1|2|3~4|5|6", as, "g");
		// With 2 rows per page, page 2 holds only the third row, so pages are numbered from 1.
		assertRows("Cy|Hawks|12", "<page table=\"p\" size=\"2\" page=\"2\"/>", "p");
	}

	@Test
	public void resizeRefillsRowsOrColumns() throws Exception {
		// WIDTH refills row by row, so 1..6 at width 2 gives 1 2 / 3 4 / 5 6. HEIGHT reads and
		// fills column by column: the order 1,4,2,5,3,6 into 3 rows gives columns 1 4 2 and 5 3 6.
		assertRows("1|2~3|4~5|6", "<resize table=\"g\" property=\"WIDTH\" size=\"2\"/>", "g");
		assertRows("1|5~4|3~2|6", "<resize table=\"g\" property=\"HEIGHT\" size=\"3\"/>", "g");
		// When the cells do not fill the last row or column, the gaps are padded. For example,
		// HEIGHT 4 puts 1,4,2,5 in the first column and 3,6 plus two blanks in the second.
		assertRows("1|2|3|4~5|6|\u3000|\u3000", "<resize table=\"g\" property=\"WIDTH\" size=\"4\"/>", "g");
		assertRows("1|3~4|6~2|\u3000~5|\u3000", "<resize table=\"g\" property=\"HEIGHT\" size=\"4\"/>", "g");
	}

	@Test
	public void cloneCopiesAndDeleteRemoves() throws Exception {
		// c keeps the original rows after g is transposed, so a clone does not follow later
		// changes to its source.
		assertRows("1|2|3~4|5|6", "<clone table=\"c\" source_name=\"g\"/><transposition table=\"g\"/>", "c");
		// Deleting g frees its name, so the clone can reuse it.
		assertRows("Ann|Hawks|20~Bob|Bulls|7~Cy|Hawks|12", "<delete table=\"g\"/><clone table=\"g\" source_name=\"p\"/>", "g");
	}

	@Test
	public void columnAnchorsBecomeLinksAlsoInJoinedCells() throws Exception {
		// The anchor's other attributes become query keys whose values come from the named column
		// of the same row. id takes column 2 and t takes column 1, and the & is printed as &amp;.
		assertRows("<a href=\"u?id=20&amp;t=Hawks\">Ann</a>|Hawks|20~<a href=\"u?id=7&amp;t=Bulls\">Bob</a>|Bulls|7~<a href=\"u?id=12&amp;t=Hawks\">Cy</a>|Hawks|12",
			"<SetColumnAnchor table=\"p\" column=\"0\" prefix=\"u?\" id=\"Column 2\" t=\"Column 1\"/>", "p");
		// the joined cells of the other columns have anchors made only of separators
		assertRows("1 4|<a href=\"x\">2</a><a href=\"x\">5</a>|3 6",
			"<SetColumnAnchor table=\"g\" column=\"1\" prefix=\"x\"/><contraction table=\"g\" aspect=\"VERTICAL\" count=\"2\"/>", "g");
	}

	/** The page shows the value of the non-constant parameter through a query on an in-memory database. */
	static String queryProject() throws Exception {
		// The connection mem is an H2 database held in memory. The parameter who is not constant
		// and defaults to nobody.
		String settings = "<add_database_connection connection=\"mem\" driver=\"org.h2.Driver\" url=\"jdbc:h2:mem:replay\"/>"
			+ "<parameter name=\"who\" constant=\"no\" value=\"nobody\"/>";
		// $who$ is put into the SQL text, so q is a single cell holding the parameter's value.
		String inputs = "<execute_sql connection=\"mem\" table=\"q\" query=\"SELECT '$who$' AS W\"/>";
		// Returns a file URI, the form the CGI requests pass as url.
		return write(project(settings, inputs, "", "q", "input controller")).toURI().toString();
	}

	@Test
	public void cgiGetTakesParametersFromTheQueryString() throws Exception {
		// The project folder is the temporary directory, where createTempFile puts the file
		// written by queryProject by default.
		System.setProperty("cgi.project_folder", System.getProperty("java.io.tmpdir"));
		System.setProperty("cgi.request_method", "GET");
		System.setProperty("cgi.query_string", "url=" + queryProject() + "&who=Zed");
		String out = run(new String[] { "-cgi" }, "");
		// The CGI output starts with its content-type header, before the page.
		assertEquals(0, out.indexOf("Content-type: text/html; charset=Big5"));
		// who=Zed from the query string replaces the default nobody.
		assertEquals(Arrays.asList(new String[] { "Zed" }), rows(out));
	}

	@Test
	public void cgiPostTakesParametersFromTheForm() throws Exception {
		System.setProperty("cgi.project_folder", System.getProperty("java.io.tmpdir"));
		System.setProperty("cgi.request_method", "POST");
		// In a POST the form arrives on standard input and is URL-encoded. The + becomes a space,
		// and the colons of the URL are sent as %3A.
		String out = run(new String[] { "-cgi" }, "who=Al+Bo&url=" + queryProject().replaceAll(":", "%3A") + "\n");
		assertEquals(Arrays.asList(new String[] { "Al Bo" }), rows(out));
		// a character sent as two bytes comes back whole
		out = run(new String[] { "-cgi" }, "who=%A4%A4&url=" + queryProject().replaceAll(":", "%3A") + "\n");
		assertEquals(Arrays.asList(new String[] { "\u4e2d" }), rows(out));
	}

	@Test
	public void cgiRunsOnlyProjectsOfTheProjectFolder() throws Exception {
		// The project folder is examples, while queryProject writes its file to the temporary
		// directory, outside that folder.
		System.setProperty("cgi.project_folder", new File("examples").getAbsolutePath());
		System.setProperty("cgi.request_method", "GET");
		System.setProperty("cgi.query_string", "url=" + queryProject() + "&who=Zed");
		// No rows are printed, so the project outside the folder is not run.
		assertEquals(Arrays.asList(new String[0]), rows(run(new String[] { "-cgi" }, "")));
		System.setProperty("cgi.query_string", "url=" + new File("examples/report.project").toURI() + "&who=Zed");
		// The example inside the folder runs and prints its three rows.
		assertEquals(3, rows(run(new String[] { "-cgi" }, "")).size());
	}
}
