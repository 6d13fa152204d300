/*
 * Keeps a project as a JDOM document whose "project" root holds the recorded operations of the
 * setting, input and table systems plus the formatting system's HTML. open parses a file, adopts
 * its root and replays each section's elements as commands into the matching UI, so their command
 * histories rebuild. save rebuilds the tree from those live histories through refresh and writes
 * it to projectname. run replays the same recorded commands against a new Controller, asks for
 * non-constant parameter values, fills every referenced table element in the HTML with the
 * resulting rows and shows the page from a temp file. getCommand turns element names into command
 * objects for both paths.
 */
package system.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import system.GUI.FormattingUI;
import system.GUI.InputSystemUI;
import system.GUI.SettingSystemUI;
import system.GUI.SystemUI;
import system.GUI.TableSystemUI;
import system.Model.AddDatabaseConnectionCommand;
import system.Model.AddParameterCommand;
import system.Model.Cell;
import system.Model.CloneCommand;
import system.Model.Command;
import system.Model.CommandHistory;
import system.Model.ContractionCommand;
import system.Model.ContractionWithTableHeightCommand;
import system.Model.ContractionWithTableWidthCommand;
import system.Model.CreateUserDefinedTableCommand;
import system.Model.CreateUserDefinedTableWithAutoFillCommand;
import system.Model.DeleteCommand;
import system.Model.EditTableCellCommand;
import system.Model.ExecuteSQLCommand;
import system.Model.ExpandCommand;
import system.Model.FlipCommand;
import system.Model.ImportCommand;
import system.Model.MatchAsCommand;
import system.Model.MatchCommand;
import system.Model.MergeCommand;
import system.Model.MergeDownSideCommand;
import system.Model.MergeRightDownSideCommand;
import system.Model.MergeRightSideCommand;
import system.Model.OpenURLCommand;
import system.Model.PageCommand;
import system.Model.ResizeCommand;
import system.Model.RotateCommand;
import system.Model.SelectAsCommand;
import system.Model.SelectCommand;
import system.Model.SetColumnAnchorCommand;
import system.Model.Table;
import system.Model.TransposeCommand;

public class Project extends Document{
	private String projectname;
	private SystemUI systemui;
	/**
	 * Fixed path in the system temp directory that run overwrites on every call with the generated
	 * HTML before showing it.
	 */
	private String tmpfile;
	private XMLOutputter outputter;
	/**
	 * Passed by run to packCell as the replacement; its content is written between the pieces of a
	 * cell that was split on the table separator.
	 */
	public static final Cell _stringToReplaceSeparatorInTable = new Cell(" ", " ");

	public Project(SystemUI systemUI) {
		super(new Element("project"));
		systemui = systemUI;
		tmpfile = new File(System.getProperty("java.io.tmpdir"), "___tmp___.html").getPath();
		// One outputter serves save, run and the HTML text loaded in open. Empty elements are
		// written as a start and end tag pair instead of a self-closing tag, and Big5 is the
		// declared encoding used for the written bytes.
		outputter = new XMLOutputter(" ", true);
		outputter.setExpandEmptyElements(true);
		outputter.setEncoding("Big5");
	}
	public void newProject(String name) {

	}
	
	public void open(String name) {
		// Cleared before parsing, so if the build fails the project is left empty while
		// projectname still names the previous file.
		getRootElement().getContent().clear(); // clean content
		SAXBuilder builder = new SAXBuilder();
		// Every external entity, such as a DTD named in a DOCTYPE, resolves to empty input, so
		// parsing never loads an external file.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			Document doc = builder.build(new File(name));
			// Save then writes back to the file that was opened.
			setProjectName(name);
			Element r = doc.getRootElement();
			// JDOM rejects adding an element that still has a parent, so the parsed root must
			// leave its own document before it can become this document's root.
			r.detach(); // detach r from doc
			setRootElement(r);
			
			// Setting system
			SettingSystemUI ssystemui = systemui.getSettingSystemUI();
			CommandHistory shistory = ssystemui.getCommandHistory();
			// Input System
			InputSystemUI isystemui = systemui.getInputSystemUI();
			CommandHistory ihistory = isystemui.getCommandHistory();
			// Table System
			TableSystemUI tsystemui = systemui.getTableSystemUI();
			CommandHistory thistory = tsystemui.getCommandHistory();
			// Formatting System
			FormattingUI fsystemui = systemui.getFormattingUI();

			// Sections are replayed in the order setting, input, table, the same order run uses to
			// set parameters, create tables and then operate on them. A missing section makes
			// getChild return null and the call throw; the catch below then stops the rest of the
			// load.
			List list = getRootElement().getChild("setting_system_operations").getChildren(); // get setting operations
			for(int i=0; i<list.size(); i++) {
				// getCommand returns null for element names it does not map.
				Command c = getCommand(systemui.getController(), shistory, ihistory, thistory, (Element)list.get(i));
				// Each command goes to the UI of the section it came from; that UI's command
				// history is what refresh writes back on save.
				ssystemui.executeAndAddCommand(c);
			}
			
			list = getRootElement().getChild("input_system_operations").getChildren(); // get input operations
			for(int i=0; i<list.size(); i++) {
				Command c = getCommand(systemui.getController(), shistory, ihistory, thistory, (Element)list.get(i));
				isystemui.executeAndAddCommand(c);
			}
			
			list = getRootElement().getChild("table_system_operations").getChildren(); // get table operations
			for(int i=0; i<list.size(); i++) {
				Command c = getCommand(systemui.getController(), shistory, ihistory, thistory, (Element)list.get(i));
				tsystemui.executeAndAddCommand(c);
			}
		
			// The stored HTML is serialized with the same outputter and becomes the formatting
			// editor's text; a missing html child leaves the editor unchanged.
			Element html = getRootElement().getChild("formatting_system_operations").getChild("html");
			if(html != null) {
				String text = outputter.outputString(html);
				fsystemui.getTextComponent().setText(text);
			}
			
		} catch (Exception e) {
			// Failures are only printed, so the project keeps whatever was loaded before the
			// error.
			e.printStackTrace(System.err);
		}
	
	}

	public void close() {

	}

	/**
	 * Rebuilds the root from live state as four sections in a fixed order: the three command
	 * histories, then the formatting document, which open and run later look up by name.
	 */
	private void refresh() {
		Element formatting_system_element = getRootElement().getChild("formatting_system_operations");
		if(formatting_system_element != null) {
			formatting_system_element.detach();
		}
		// Clearing detaches the previous history elements, which lets the same history objects be
		// added again without a parent conflict.
		getRootElement().getContent().clear(); // clean content
		// step 1. add cmdhistory of setting system
		getRootElement().addContent(systemui.getSettingSystemUI().getCommandHistory());
		// step 2. add cmdhistory of input system
		getRootElement().addContent(systemui.getInputSystemUI().getCommandHistory());
		// step 3. add cmdhistory of table system
		getRootElement().addContent(systemui.getTableSystemUI().getCommandHistory());
		// step 4. add formatting text
		Element e = systemui.getFormattingUI().getDocument();
		// The formatting document may still belong to another parent, and JDOM would reject adding
		// it here without this detach.
		e.detach();
		getRootElement().addContent( e );
	}

	/**
	 * projectname must be set first, as saveAs() does. The modified flags are cleared only when the
	 * file was written; otherwise the user is told that it was not.
	 */
	public void save() {
		// step 0. refresh xml tree
		refresh();
		// step 1. output to file
		try {
			// A null projectname makes FileOutputStream throw, so a project never opened or
			// saved-as ends up in the error dialog below.
			FileOutputStream fos = new FileOutputStream(projectname);
			outputter.output(this, fos);
			fos.close();
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			JOptionPane.showMessageDialog(systemui, "Unable to save " + projectname + ".\n" + ex.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		systemui.getTableSystemUI().clearModified();
		systemui.getInputSystemUI().clearModified();
		systemui.getFormattingUI().clearModified();	
	}

	public void saveAs(String file) {
		setProjectName(file);
		save();

	}
	
	protected void setProjectName(String n) {
		projectname = n;
		// The window title shows the project path in brackets, e.g. "[report.xml]".
		systemui.setTitle("[" + projectname + "]");
	}
	
	public String getProjectName() {
		return projectname;
	}
	
	/**
	 * Only three UIs are consulted; changes in the setting system do not mark the project
	 * modified.
	 */
	public boolean isModified(){
		return systemui.getInputSystemUI().isModified() || systemui.getTableSystemUI().isModified() || systemui.getFormattingUI().isModified();
	}
	
	/**
	 * refresh runs first so the replay uses the current UI histories rather than the last saved
	 * state. The commands then execute against a new Controller and new histories, not the UI's
	 * own.
	 */
	public void run() {
		// update all table in formatting system
		refresh();
		Controller controller = new Controller();
		CommandHistory shistory = new CommandHistory("setting");
		CommandHistory ihistory = new CommandHistory("intput");
		CommandHistory thistory = new CommandHistory("table");
		
		// set all parameters
		List list = getRootElement().getChild("setting_system_operations").getChildren();
		for(int i=0; i<list.size(); i++) {
			Command c = getCommand(controller, shistory, ihistory, thistory, (Element)list.get(i));
			if(c instanceof AddParameterCommand) {
				// Only parameters marked constant "no" are asked for; a cancelled (null) or empty
				// answer asks again, so the run cannot go on until a non-empty value is typed. The
				// answer is stored as the value attribute before the command executes.
				if(((c.getAttribute("constant").getValue()).equals("no"))) {
					String inputValue = JOptionPane.showInputDialog("Insert value of parameter " + c.getAttribute("name").getValue() + " : ");
					while(inputValue == null || inputValue.equals("")) {
						inputValue = JOptionPane.showInputDialog("Insert value of parameter " + c.getAttribute("name").getValue() + " : ");
					}
					c.setAttribute("value", inputValue);
				}
			}
			c.execute();
		}
		
		// create tables
		list = getRootElement().getChild("input_system_operations").getChildren();
		for(int i=0; i<list.size(); i++) {
			Command c = getCommand(controller, shistory, ihistory, thistory, (Element)list.get(i));
			c.execute();
		}
		// do table operations
		list = getRootElement().getChild("table_system_operations").getChildren();
		for(int i=0; i<list.size(); i++) {
			Command c = getCommand(controller, shistory, ihistory, thistory, (Element)list.get(i));
			c.execute();
		}
		
		// set newly created tables to formatting system
		Element formatting_system_element = getRootElement().getChild("formatting_system_operations");
		Element html = formatting_system_element.getChild("html");
		Element body = html.getChild("body");
		// Only p elements directly under body, and tables directly inside those p elements, are
		// refilled here; tables nested any deeper keep their old content.
		List plist = body.getContent(new ElementFilter("p"));
		ElementFilter tableElementFilter = new ElementFilter("table");
		for(int j=0; j<plist.size(); j++) {
			List tablelist = ((Element) plist.get(j)).getContent(tableElementFilter);
			for(int i=0; i<tablelist.size(); i++) {
				// step 1. clear tag contents
				((Element)(tablelist.get(i))).getContent().clear();
				// step 2. get new table and table name
				String tablename = ((Element) (tablelist.get(i))).getAttribute("ref_table").getValue();
				String controllername = ((Element) (tablelist.get(i))).getAttribute("ref_controller").getValue();
				Table table;
				if (controllername.equals("input controller")){
					table = controller.ic_GetTable(tablename);
				} else {
					table = controller.tc_GetTable(tablename);
				}
				// The table's old content was cleared above, so it is rebuilt as one tr per row
				// with one th (not td) per cell, whose text packCell splits on the table
				// separator.
				for(int y=0; y<table.getRowCount(); y++) {
					Element tr = new Element("tr");
					for(int x=0; x<table.getColumnCount(); x++) {
						Element th = new Element("th");
						Cell cellAt = table.getCellAt(y, x);
						packCell(th,  cellAt, Table.getSeparator(), _stringToReplaceSeparatorInTable);
						tr.addContent(th);
					}
					((Element)(tablelist.get(i))).addContent(tr);
				}
				
			}
		}
		
		// tables placed directly in body
		List tablelist = body.getContent(tableElementFilter);
		for(int i=0; i<tablelist.size(); i++) {
			// step 1. clear tag contents
			((Element)(tablelist.get(i))).getContent().clear();
			// step 2. get new table and table name
			String tablename = ((Element) (tablelist.get(i))).getAttribute("ref_table").getValue();
			String controllername = ((Element) (tablelist.get(i))).getAttribute("ref_controller").getValue();
			Table table;
			if (controllername.equals("input controller")){
				table = controller.ic_GetTable(tablename);
			} else {
				table = controller.tc_GetTable(tablename);
			}
			for(int y=0; y<table.getRowCount(); y++) {
				Element tr = new Element("tr");
				for(int x=0; x<table.getColumnCount(); x++) {
					Element th = new Element("th");
					Cell cellAt = table.getCellAt(y, x);
					packCell(th,  cellAt, Table.getSeparator(), _stringToReplaceSeparatorInTable);
					tr.addContent(th);
				}
				((Element)(tablelist.get(i))).addContent(tr);
			}
			
		}

		// output to tmpfile
		try {
			FileOutputStream fos = new FileOutputStream(tmpfile);
			// Only the html element is written, not the project root. On an IOException the
			// browser is still pointed at the file, which may hold an earlier run's output.
			outputter.output(html, fos);
			fos.close();
		}catch(IOException e) {
			e.printStackTrace(System.err);
		}
	
		BrowserControl.displayURL(tmpfile);
	}
	
	/**
	 * Splits the cell's content and anchor on the separator cell's content and anchor, and emits
	 * each content piece either as text or as an a element when its anchor piece is non-empty,
	 * with the replacement's content between pieces. For example, with separator ",", content
	 * "x,y" and anchor ",u" give "x", the replacement, then an a element with href "u" around "y".
	 */
	public static void packCell(Element e, Cell c, Cell match, Cell replacement) {
		// String.split treats the separator as a regular expression and drops trailing empty
		// strings: "a,," gives ["a"], ",," gives an empty array, and "" gives [""], which then
		// becomes U+3000 below.
		String[] contents = c.getContent().split(match.getContent());
		String[] anchors = c.getAnchor().split(match.getAnchor());
		// The anchor may split into fewer pieces than the content (one made only of separators
		// gives none); a missing anchor piece counts as empty.
		// This is reached when the content consists only of separators. An ideographic space
		// U+3000 keeps the cell from rendering empty.
		if(contents.length == 0) { // add white space(for formatting)
			e.addContent("\u3000");
			return;
		}
		int length = contents.length;
		if(anchors.length > 0 && !anchors[0].equals("")) { // has anchor
			Element a = new Element("a");
			a.setAttribute("href", anchors[0]);
			a.addContent(contents[0]);
			e.addContent(a);
		} else { // no anchor
			// An empty leading piece, as in ",b", would leave no visible text, so it becomes
			// U+3000.
			if(contents[0].equals(""))
				contents[0] = "\u3000";
			e.addContent(contents[0]);
		}
		for(int i=1; i<length; i++) { // i = 1
			// add replacement
			e.addContent(replacement.getContent());
			if(i < anchors.length && !anchors[i].equals("")) {
				Element a = new Element("a");
				a.setAttribute("href", anchors[i]);
				a.addContent(contents[i]);
				e.addContent(a);
			} else { // no anchor
				// Empty middle pieces, as in "a,,b", are padded the same way.
				if(contents[i].equals(""))
					contents[i] = "\u3000";
				e.addContent(contents[i]);
			}	
		}
	}
	/**
	 * Matching is on the exact, case-sensitive element name. add_database_connection and parameter
	 * get the setting history; create_user_defined_table,
	 * create_user_defined_table_with_auto_fill, execute_sql, edit_table_cell and open get the
	 * input history; all other mapped names get the table history. The history chosen depends only
	 * on the name, not on which section the element was read from.
	 */
	protected Command getCommand(Controller controller, CommandHistory settingsystemhistory, CommandHistory inputsystemhisotry, CommandHistory tablesystemhistory, Element element) {
		// setting command
		if(element.getName().equals("add_database_connection"))
			return new AddDatabaseConnectionCommand(controller, settingsystemhistory, element);
		if(element.getName().equals("parameter"))
			return new AddParameterCommand(controller, settingsystemhistory, element);
		
		// table command
		if(element.getName().equals("clone"))
			return new CloneCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("contraction"))
			return new ContractionCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("contraction_with_table_height"))
			return new ContractionWithTableHeightCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("contraction_with_table_width"))
			return new ContractionWithTableWidthCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("create_user_defined_table"))
			return new CreateUserDefinedTableCommand(controller, inputsystemhisotry, element);
		if(element.getName().equals("create_user_defined_table_with_auto_fill"))
			return new CreateUserDefinedTableWithAutoFillCommand(controller, inputsystemhisotry, element);
		if(element.getName().equals("delete"))
			return new DeleteCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("execute_sql"))
			return new ExecuteSQLCommand(controller, inputsystemhisotry, element);
		if(element.getName().equals("edit_table_cell"))
			return new EditTableCellCommand(controller, inputsystemhisotry, element);
		if(element.getName().equals("expansion"))
			return new ExpandCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("flip"))
			return new FlipCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("import"))
			return new ImportCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("match_as"))
			return new MatchAsCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("match"))
			return new MatchCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("merge"))
			return new MergeCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("merge_down_side"))
			return new MergeDownSideCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("merge_right_down_side"))
			return new MergeRightDownSideCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("merge_right_side"))
			return new MergeRightSideCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("open"))
			return new OpenURLCommand(controller, inputsystemhisotry, element);
		if(element.getName().equals("page"))
			return new PageCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("resize"))
			return new ResizeCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("rotation"))
			return new RotateCommand(controller, tablesystemhistory, element);		
		if(element.getName().equals("selection"))
			return new SelectCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("selection_as"))
			return new SelectAsCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("SetColumnAnchor"))
			return new SetColumnAnchorCommand(controller, tablesystemhistory, element);
		if(element.getName().equals("transposition"))
			return new TransposeCommand(controller, tablesystemhistory, element);
		
		// Reached for any unmapped name.
		return null;
	}

}
