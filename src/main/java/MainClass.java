/*
 * Runs a table-processing script as a command-line tool or a CGI program, and opens the GUI when
 * given no arguments. main stores the script location and run mode in the system properties url
 * and execution_mode, which runScript and ReadParse read back later, so these must be set before
 * either is called. runScript parses the script as XML and runs its setting commands. It then
 * fills in parameters from the CGI form or the console, and runs the input and table commands, all
 * through getCommand. Finally it rebuilds the HTML tables of the formatting section from the
 * controller's tables and writes that HTML to standard output in Big5.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import system.Controller.Controller;
import system.Controller.Project;
import system.GUI.SystemUI;
import system.Model.AddDatabaseConnectionCommand;
import system.Model.AddParameterCommand;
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
import system.Model.Parameters;
import system.Model.ResizeCommand;
import system.Model.RotateCommand;
import system.Model.SelectAsCommand;
import system.Model.SelectCommand;
import system.Model.SetColumnAnchorCommand;
import system.Model.Table;
import system.Model.TransposeCommand;

public class MainClass {

	/**
	*  Main class. This common is used when runs this system from command-line.
	*  The input parameter format is "java -cp yourclasspath MainClass uri".
	*/
	public static void main(String[] args) {
		// With no arguments nothing below runs; the GUI takes over and no script is read.
		if(args.length==0) {
			// No arguments: start the graphical user interface.
			SystemUI.getInstance().show();
		}
		else
		{
			// Stays null outside CGI mode; runScript only reads it when execution_mode is "cgi".
			Hashtable cgi_input = null;
			// The flag must be exactly "-cgi"; any other first argument is taken as a file path.
			if (args[0].equals("-cgi"))
			{
				// Get and return HTML header if this system is used as CGI.
				System.out.println(Header());
				// Must be set before ReadParse, which returns null unless execution_mode is
				// already "cgi".
				System.setProperty("execution_mode", "cgi");
				// parse CGI input
				cgi_input = ReadParse(System.in);
				// Only a project file inside the folder of projects is run.
				System.setProperty("url", projectInFolder((String)cgi_input.get("url")));
			}
			else
			{
					// Treat the argument as a local script file.
					File file = new File(args[0]);
					try
					{
						// If this throws, url keeps any value it already had (none unless given on
						// the command line), and runScript does nothing when it is null or empty.
						URL url = file.toURL();
						System.setProperty("url", url.toString());
						System.setProperty("execution_mode", "clinet_server");
					}
					catch (Exception e)
					{
						e.printStackTrace(System.err);
					}

			}
			// Reads url and execution_mode back from the system properties set above.
			runScript(cgi_input);
		}
	}

	/**
	 * cgi_input is the form that main has read, or null when this system is not used as CGI.
	 */
	public static void runScript(Hashtable cgi_input)
	{
		// Modify platform-invariant file-encoding setting
		System.setProperty("file.encoding", "Big5");
		// No indent string, with new lines between elements.
		XMLOutputter outputter = new XMLOutputter( "", true );
		outputter.setEncoding("Big5");
		SAXBuilder builder = new SAXBuilder();
		String url = System.getProperty("url");
		Element root;
		// An empty url, as projectInFolder returns for a rejected project, skips the whole run and
		// prints nothing after the header.
		if (url!=null && !url.equals("") )
		{
			try
			{
				// create controller
				Controller controller = new Controller();
				// create a command history for interpreter
				CommandHistory command_history = new CommandHistory("interpreter");
				// build the content to do list

				Document doc = builder.build(  new URL(url)  );

				root = doc.getRootElement();

				// Sections run in a fixed order: setting, then parameter filling, then input, then
				// table, then formatting. If a section is absent, getChild returns null, and the
				// exception lands in the outer catch, so no HTML is written.
				List track_list = root.getChild("setting_system_operations").getChildren();
				Command track_command;
				Element command_ele;

				// Elements run in document order, and every command gets the same controller and
				// history, so each one sees what earlier ones did.
				for (int i=0;i < track_list.size();i++)
				{
					command_ele = (Element)track_list.get(i);
					track_command = getCommand(controller, command_history, command_ele);
					// an element that names no command is passed over
					if (track_command != null) track_command.execute();
				}

				// Each parameter row holds its name in column 0, a flag in column 1 and its value
				// in column 2; only rows flagged "no" are filled here.
				Parameters paras = controller.sc_GetParameters();
				for (int i = 0;i < paras.getRowCount();i++)
				{
					if (paras.getValueAt(i, 1).equals("no"))
					{
						if (System.getProperty("execution_mode").equals("cgi"))
						{
							// The form value replaces column 2 only when the form has a non-empty
							// entry under the parameter's name; otherwise the value already in
							// column 2 is kept.
							if ((cgi_input.get(paras.getValueAt(i, 0)) != null) && (!(cgi_input.get(paras.getValueAt(i, 0)).equals(""))))
							{
								paras.setValueAt(cgi_input.get(paras.getValueAt(i, 0)), i, 2);
							}
						}
						else
						{
							System.out.print("Insert content of parameter " + ((String)paras.getValueAt(i, 0)) + " : ");
							// Each prompt reads one line from standard input as the parameter's
							// value.
							DataInput d = new DataInputStream(System.in);
							paras.setValueAt(d.readLine(), i, 2);
						}
					}
				}

				track_list = root.getChild("input_system_operations").getChildren();

				for (int i=0;i < track_list.size();i++)
				{
					command_ele = (Element)track_list.get(i);
					track_command = getCommand(controller, command_history, command_ele);
					if (track_command != null) track_command.execute();
				}

				track_list = root.getChild("table_system_operations").getChildren();

				for (int i=0;i < track_list.size();i++)
				{
					command_ele = (Element)track_list.get(i);
					track_command = getCommand(controller, command_history, command_ele);
					if (track_command != null) track_command.execute();
				}

				Element html;
				Element formatting_system_element = root.getChild("formatting_system_operations");
				html = formatting_system_element.getChild("html");
				Element body = html.getChild("body");
				// Only p elements that are direct children of body are searched, and only tables
				// directly inside those p elements; tables placed straight in body are handled by
				// the second pass below.
				List plist = body.getContent(new ElementFilter("p"));
				ElementFilter tableElementFilter = new ElementFilter("table");
				for (int j=0;j<plist.size();j++)
				{
					List tablelist = ((Element) plist.get(j)).getContent(tableElementFilter);
					for (int i=0;i<tablelist.size();i++)
					{
						((Element) tablelist.get(i)).getChildren().clear();
						// The old child elements were cleared just above, so the rows are
						// replaced, not appended. The table is looked up by its ref_table name in
						// the controller named by ref_controller.
						String tablename = ((Element) tablelist.get(i)).getAttribute("ref_table").getValue();
						String controllername = ((Element) tablelist.get(i)).getAttribute("ref_controller").getValue();
						Table table;
						// Only the exact text "input controller" selects the input controller's
						// table; any other value selects the table controller's.
						if (controllername.equals("input controller")) {
							table = controller.ic_GetTable(tablename);
						}else {
							table = controller.tc_GetTable(tablename);
						}
						// A table of 2 rows and 3 columns yields two tr elements, each with three
						// th cells, filled row by row in the order getCellAt(y, x) gives.
						for (int y=0;y<table.getRowCount();y++) {
							Element tr = new Element("tr");
							for (int x=0;x<table.getColumnCount();x++)
							{
								Element th = new Element("th");
								Project.packCell(th, table.getCellAt(y, x), Table.getSeparator(), Project._stringToReplaceSeparatorInTable);
								tr.addContent(th);
							}
							((Element) tablelist.get(i)).addContent(tr);
						}
					}
				}

				// This second pass repeats the rebuild for tables that sit directly in body rather
				// than inside a p.
				List tablelist = body.getContent(tableElementFilter);
				for (int i=0;i<tablelist.size();i++)
				{
					((Element) tablelist.get(i)).getContent().clear();
					// Here all content, text included, was cleared above, not only the child
					// elements.
					String tablename = ((Element) tablelist.get(i)).getAttribute("ref_table").getValue();
					String controllername = ((Element) tablelist.get(i)).getAttribute("ref_controller").getValue();
					Table table;
					if (controllername.equals("input controller"))
					{
						table = controller.ic_GetTable(tablename);
					}
					else
					{
						table = controller.tc_GetTable(tablename);
					}
					for (int y=0;y<table.getRowCount();y++)
					{
						Element tr = new Element("tr");
						for (int x=0;x<table.getColumnCount();x++)
						{
							Element th = new Element("th");
							Project.packCell(th, table.getCellAt(y, x), Table.getSeparator(), Project._stringToReplaceSeparatorInTable);
							tr.addContent(th);
						}
						((Element) tablelist.get(i)).addContent(tr);
					}
				}
				try
				{
					// Only the html element of the formatting section is written, encoded as Big5
					// to match the header; the stream flushes on each write.
					outputter.output(html, new PrintStream(System.out, true, "Big5"));
				}
				catch (IOException e)
				{
					e.printStackTrace(System.err);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}

		}
	}

	/**
	 * Maps a script element to its command by exact, case-sensitive element name, passing it the
	 * shared controller and history. Any other name gives null, which the callers pass over.
	 */
	public static Command getCommand(Controller controller, CommandHistory command_history, Element command_ele)
	{
		if (command_ele.getName().equals("add_database_connection"))
		{
			return new AddDatabaseConnectionCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("parameter"))
		{
			return new AddParameterCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("clone"))
		{
			return new CloneCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("contraction"))
		{
			return new ContractionCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("contraction_with_table_height"))
		{
			return new ContractionWithTableHeightCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("contraction_with_table_width"))
		{
			return new ContractionWithTableWidthCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("create_user_defined_table"))
		{
			return new CreateUserDefinedTableCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("create_user_defined_table_with_auto_fill"))
		{
			return new CreateUserDefinedTableWithAutoFillCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("delete"))
		{
			return new DeleteCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("execute_sql"))
		{
			return new ExecuteSQLCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("edit_table_cell"))
		{
			return new EditTableCellCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("expansion"))
		{
			return new ExpandCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("flip"))
		{
			return new FlipCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("import"))
		{
			return new ImportCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("match_as"))
		{
			return new MatchAsCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("match"))
		{
			return new MatchCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("merge"))
		{
			return new MergeCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("merge_down_side"))
		{
			return new MergeDownSideCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("merge_right_down_side"))
		{
			return new MergeRightDownSideCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("merge_right_side"))
		{
			return new MergeRightSideCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("open"))
		{
			return new OpenURLCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("page"))
		{
			return new PageCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("resize"))
		{
			return new ResizeCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("rotation"))
		{
			return new RotateCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("selection"))
		{
			return new SelectCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("selection_as"))
		{
			return new SelectAsCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("SetColumnAnchor"))
		{
			// This name alone is written in mixed case, and it must match that case exactly.
			return new SetColumnAnchorCommand(controller, command_history, command_ele);
		}
		else if (command_ele.getName().equals("transposition"))
		{
			return new TransposeCommand(controller, command_history, command_ele);
		}

		return null;
	}

	// Read and parse the HTTP CGI variables
	public static Hashtable ReadParse(InputStream inStream)
	{
		// Requires execution_mode to be set; outside CGI mode no form is read.
		if (!(System.getProperty("execution_mode").equals("cgi"))) return null;
		Hashtable form_data = new Hashtable();
		String inBuffer = "";

		// A GET request takes its form from the cgi.query_string property; any other method reads
		// a single line from the stream as the form.
		if (MethGet())
		{
			inBuffer = System.getProperty("cgi.query_string");
		}
		else
		{
			DataInput d = new DataInputStream(inStream);
			try
			{
				String line = d.readLine();
				inBuffer += line;
			}
			catch (IOException e)
			{
				inBuffer = "";
			}

		}
		// StringTokenizer skips empty tokens, so "a=1&&b=2" yields two pairs.
		StringTokenizer pair_tokenizer = new StringTokenizer(inBuffer, "&");

		while (pair_tokenizer.hasMoreTokens())
		{
			String pair = pair_tokenizer.nextToken();
			StringTokenizer keyval_tokenizer=new StringTokenizer(pair, "=");
			String key = "";
			String value = "";
			// key and value are decoded after the split, so an encoded "=" stays in the value
			if (keyval_tokenizer.hasMoreTokens())
			{
				key = urlDecode(keyval_tokenizer.nextToken());
			}
			if (keyval_tokenizer.hasMoreTokens())
			{
				value = urlDecode(keyval_tokenizer.nextToken());
			}
			// A pair with no "=" maps its key to an empty value, and a repeated key keeps the last
			// value read.
			form_data.put(key, value);
		}
		return form_data;
	}


	/**
	 * The encoded bytes are read as Big5, the encoding of the pages this system writes, so a
	 * character sent as several bytes comes back whole. A "%" without two characters after it
	 * stays as it is.
	 */
	public static String urlDecode(String in)
	{
		// The output size starts at the input length, since decoding never makes more bytes than
		// there are input characters.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length());
		int i = 0;
		while (i < in.length()) {
			char ch = in.charAt(i);
			i++;
			if (ch == '+') {
				ch = ' ';
			}
			else if (ch == '%' && i+2 <= in.length()) {
				// The two characters after "%" are read as a hex byte: "%41" becomes 0x41 and i
				// moves past both.
				ch = (char)(Integer.parseInt(in.substring(i, i+2), 16));
				i+=2;
			}
			// ByteArrayOutputStream.write keeps only the low eight bits, so each char here stands
			// for one byte. For example, "%41+b" gives the bytes 0x41, 0x20, 0x62, that is "A b".
			out.write(ch);
		}
		return new String(out.toByteArray(), Charset.forName("Big5"));
	}

	/**
	 * Returns url when it is a file URL of a file inside the folder of projects, set by
	 * cgi.project_folder (the working folder when unset); else "", so that nothing is run.
	 */
	public static String projectInFolder(String url)
	{
		try
		{
			// Canonical paths resolve ".." and links, so a url such as a file path with ".." that
			// climbs out of the folder is checked by where it really points.
			File folder = new File(System.getProperty("cgi.project_folder", ".")).getCanonicalFile();
			// Path.startsWith compares whole name parts, so a folder named projects2 does not
			// count as inside projects. A null or malformed url, or one that is not a file URI,
			// throws here and ends in the rejection below.
			if (new File(new URI(url)).getCanonicalFile().toPath().startsWith(folder.toPath()))
			{
				return url;
			}
		}
		catch (Exception e)
		{
		}
		System.err.println("Not a project in the project folder: " + url);
		return "";
	}


	// Return the required HTTP header
	public static String Header()
	{
		// The blank line ends the HTTP header, so it must be printed before any other output, as
		// main does first in CGI mode.
		return "Content-type: text/html; charset=Big5\n\n";
	}

	// Test if the current CGI call was via the GET method
	public static boolean MethGet()
	{

		// Only "GET" or "get" count; any other case, or an unset property, is treated as not GET.
		String RequestMethod = System.getProperty("cgi.request_method");
		boolean returnVal = false;

		if (null != RequestMethod && (RequestMethod.equals("GET") || RequestMethod.equals("get")))
		{
			returnVal = true;
		}
		return(returnVal);
	}

	// Test if the current CGI call was via the POST method
	public static boolean MethPost()
	{
		// Matches only "POST" or "post", in the same way as MethGet.
		String RequestMethod = System.getProperty("cgi.request_method");
		boolean returnVal=false;

		if (null!=RequestMethod && (RequestMethod.equals("POST") || RequestMethod.equals("post")))
		{
			returnVal=true;
		}
		return(returnVal);
	}
}
