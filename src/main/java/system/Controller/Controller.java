package system.Controller;

import java.net.URL;
import java.sql.Driver;
import java.util.Properties;

import system.Model.ConnectionPool;
import system.Model.Parameters;
import system.Model.SelectOperationParameter;
import system.Model.Table;
import system.Model.TableSet;

/**
 * the main backend controller.
 */
public class Controller
{
	/**
	 * Each controller is created and owned by this object; the sc_, ic_ and tc_ prefixes below
	 * name the controller a call is passed to.
	 */
	private InputController inputcontroller;
	private TableController tablecontroller;
	private SettingController settingcontroller;

	/**
	 * Constructor method of Controller.
	 */
	public Controller()
	{
		// The InputController builds its own TableSet, so ic_ calls act on that set; tc_ calls
		// reach whatever set the TableController holds, which need not be the same one.
		inputcontroller = new InputController();
		tablecontroller = new TableController();
		settingcontroller = new SettingController();
	}

	/**
	 * get ConnectionPool object.
	 */
	public ConnectionPool sc_GetConnectionPool()
	{
		return settingcontroller.getConnectionPool();
	}

	/**
	 * add one database connection.
	 */
	public void sc_AddDatabaseConnection( String name, String driver, String url, Properties prop )
	{
		settingcontroller.addDatabaseConnection( name, driver, url, prop );
	}

	/**
	 * get the names of drivers which accept this url.
	 */
	public String[] sc_GetDatabaseDriversAcceptsURL( String url )
	{
		// Returns driver names, which sc_GetDatabaseDriver turns back into a Driver object.
		return settingcontroller.getDatabaseDriversAcceptsURL( url );
	}

	/**
	 * get the DatabaseDriver object which matchs this  name.
	 */
	public Driver sc_GetDatabaseDriver( String name )
	{
		return settingcontroller.getDatabaseDriver( name );
	}

	/**
	 * get Parameters object which contains all user defined Parameters.
	 */
	public Parameters sc_GetParameters()
	{
		return settingcontroller.getParameters();
	}

	/**
	 * add a Parameters from Properties p.
	 */
	public void sc_AddParameter( Properties p )
	{
		settingcontroller.addParameter( p );
	}

	/**
	 * get TableSet Object which contains all Table.
	 */
	public TableSet ic_GetTableSet()
	{
		return inputcontroller.getTableSet();
	}

	/**
	 * get one Table which name is name.
	 */
	public Table ic_GetTable( String name )
	{
		return inputcontroller.getTable( name );
	}

	/**
	 * create one xmltable from one URL.
	 */
	public void ic_OpenURL( URL url, String name )
	{
		// The table is stored under name, and the same name is also given to the XML parser.
		inputcontroller.openURL( url, name );
	}

	/**
	 * remove one table from tableset by its name.
	 */
	public void ic_TableDelete( String name )
	{
		inputcontroller.tableDelete( name );
	}

	/**
	 * create a user defined Table.
	 */
	public void ic_CreateUserDefinedTable( String name, int height, int width )
	{
		inputcontroller.createUserDefinedTable( name, height, width );
	}

	/**
	 * create one autofill,user defined Table.
	 */
	public void ic_CreateUserDefinedTableWithAutoFill( String name, int height, int width, int initial, int increment, String prefix, String postfix, String major )
	{
		// Takes the same name, height and width as ic_CreateUserDefinedTable plus the autofill
		// settings, all passed unchanged to the Table constructor.
		inputcontroller.createUserDefinedTableWithAutoFill( name, height, width, initial, increment, prefix, postfix, major );
	}

	/**
	 * change the value of one cell by is positon in the Table.
	 */
	public void ic_EditTableCell( String name, int row, int column, String value )
	{
		inputcontroller.editTableCell( name, row, column, value );
	}

	/**
	 * create table by the result of one sql query.
	 */
	public void ic_ExecuteQuery( String con, String name, String query )
	{
		// Parameters are substituted before the connection is looked up by name and the query run.
		// If the lookup returns null, InputController.executeQuery does nothing, and SQL errors
		// are only printed, so no table is added and the caller is not told.
		String realquery = settingcontroller.replaceParameter( query );
		inputcontroller.executeQuery( settingcontroller.getConnection( con ), name, realquery );
	}

	/**
	 * verify whether the sql command is correct or not.
	 */
	public void ic_VerifySQLCommand( String connection, String query ) throws Exception
	{
		// Unlike ic_ExecuteQuery, a null connection or a failing query reaches the caller as an
		// exception. The query is really executed; its result is dropped and no table is made.
		String realquery = settingcontroller.replaceParameter( query );
		inputcontroller.verifySQLCommand( settingcontroller.getConnection( connection ), realquery );
	}

	/**
	 * get TableSet Object which contains all Table.
	 */
	public TableSet tc_GetTableSet()
	{
		return tablecontroller.getTableSet();
	}

	/**
	 * get one Table which name is name.
	 */
	public Table tc_GetTable( String name )
	{
		return tablecontroller.getTable( name );
	}

	/**
	 * add one table to TableSet by its name.
	 */
	public void tc_TableImport( String name, Table table )
	{
		tablecontroller.tableImport( name, table );
	}

	/**
	 * remove one table from TableSet .
	 */
	public void tc_TableDelete( String name )
	{
		tablecontroller.tableDelete( name );
	}

	/**
	 * clear all Table from TableSet.
	 */
	public void tc_TableDeleteAll()
	{
		tablecontroller.tableDeleteAll();
	}

	/**
	 * create a table which is an copy of the original.
	 */
	public void tc_TableClone( String name, Table table )
	{
		tablecontroller.tableClone( name, table );
	}

	/**
	 * rename one Table in TableSet.
	 */
	public void tc_TableRename( String newname, String name )
	{
		// The new name is the first argument and the existing name the second.
		tablecontroller.tableRename( newname, name );
	}

	/**
	 * transpose one Table.
	 */
	public void tc_TableTranspose( String name )
	{
		tablecontroller.tableTranspose( name );
	}

	/**
	 * rotate one Table.
	 */
	public void tc_TableRotate( String name, String angle )
	{
		tablecontroller.tableRotate( name, angle );
	}

	/**
	 * flip one table.
	 */
	public void tc_TableFlip( String name, String aspect )
	{
		tablecontroller.tableFlip( name, aspect );
	}

	/**
	 * merge two table which have the same dimension of height or width.
	 */
	public void tc_TableMatch( String name, String participant, String dimention )
	{
		tablecontroller.tableMatch( name, participant, dimention );
	}

	/**
	 * merge two table which have the same dimension of height or width,and as an new table.
	 */
	public void tc_TableMatchAs( String name, String source, String participant, String dimention )
	{
		tablecontroller.tableMatchAs( name, source, participant, dimention );
	}

	/**
	 * merge two table together, user can define the position of the two Tables in the new Table.
	 */
	public void tc_TableMerge( String name, String participant, int x, int y )
	{
		tablecontroller.tableMerge( name, participant, x, y );
	}

	/**
	 * insert one table to the right of the other.
	 */
	public void tc_TableMergeRightSide( String name, String participant, int y )
	{
		tablecontroller.tableMergeRightSide( name, participant, y );
	}

	/**
	 * insert one the table to the down of the other.
	 */
	public void tc_TableMergeDownSide( String name, String participant, int x )
	{
		tablecontroller.tableMergeDownSide( name, participant, x );
	}

	/**
	 * insert one the table to the right and down of the other.
	 */
	public void tc_TableMergeRightDownSide( String name, String participant )
	{
		tablecontroller.tableMergeRightDownSide( name, participant );
	}

	/**
	 * a new table would be create by merge some other tables which have at least on the same dimension.
	 * user can choose the direction the other tables would be merged to the original table.
	 */
	public void tc_TableContract( String name, String aspect, int n )
	{
		tablecontroller.tableContract( name, aspect, n );
	}

	/**
	 * tables in the tableset which has the same width of this table would be merge to it.
	 */
	public void tc_TableContractWithTableWidth( String name, String aspect )
	{
		tablecontroller.tableContractWithTableWidth( name, aspect );
	}

	/**
	 * tables in the tableset which has the same height of this table would be merge to it.
	 */
	public void tc_TableContractWithTableHeight( String name, String aspect )
	{
		tablecontroller.tableContractWithTableHeight( name, aspect );
	}

	/**
	 * a new table would be create by copy one table several times. user can choose the copy direction.
	 */
	public void tc_TableExpand( String name, String aspect, int n )
	{
		tablecontroller.tableExpand( name, aspect, n );
	}

	/**
	 * resize one table to a specific size.
	 */
	public void tc_TableResize( String name, String property, int n )
	{
		tablecontroller.tableResize( name, property, n );
	}

	/**
	 * split one table by page which contains several records.
	 */
	public void tc_TablePage( String name, int size, int p )
	{
		tablecontroller.tablePage( name, size, p );
	}

	/**
	 * select records from one table by condition.
	 */
	public void tc_TableSelect( String name, SelectOperationParameter row, SelectOperationParameter column )
	{
		tablecontroller.tableSelect( name, row, column );
	}

	/**
	 * select records from one table by condition as an new table
	 */
	public void tc_TableSelectAs( String source, String name, SelectOperationParameter row, SelectOperationParameter column )
	{
		tablecontroller.tableSelectAs( source, name, row, column );
	}

	/**
	 * set an anchor column of a table.
	 */
	public void tc_SetColumnAnchor( String name, int column, String prefix, String[] keys, String[] values )
	{
		tablecontroller.setColumnAnchor( name, column, prefix, keys, values );
	}
}
