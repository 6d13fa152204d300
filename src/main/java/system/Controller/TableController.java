package system.Controller;

import system.Model.SelectOperationParameter;
import system.Model.Table;
import system.Model.TableSet;

/**
 * Performs table operations on tables looked up by name in one TableSet. Every name passed as a
 * source must already exist, because lookups are used directly.
 */
public class TableController {
	private TableSet tableset;
	public TableController() {
		tableset = new TableSet(); 
	}
	public TableSet getTableSet(){
		return tableset;
	}
	public Table getTable(String name){
		return tableset.getTable(name);
	}
	// import a copy of a table and name it : "name"
	public void tableImport(String name, Table table) {
		// The stored Table is built from the source's contents under the new name.
		tableset.addTable(name, new Table(name, table.getContents()));
	}
	
	public void tableDelete(String name) {
		tableset.removeTable(name);
	}

	public void tableDeleteAll() {
		tableset.removeAll();
	}
	
	public void tableClone(String name, Table table) {
		tableset.addTable(name, new Table(name, table.getContents()));
	}
	
	/**
	 * Removes the table and adds it back under newname, and also renames the table itself so its
	 * own name matches the key.
	 */
	public void tableRename(String newname, String name) {
		Table t = tableset.getTable(name);
		tableset.removeTable(name);
		t.setName(newname);
		tableset.addTable(newname, t);
	}
	
	public void tableTranspose(String name) {
		tableset.getTable(name).transpose();
	}
	public void tableRotate(String name, String angle) {
		tableset.getTable(name).rotate(angle);
	}
	public void tableFlip(String name, String aspect) {
		tableset.getTable(name).flip(aspect);
	}
	public void tableMatch(String name, String participant, String dimention) {
		tableset.getTable(name).match(tableset.getTable(participant), dimention);
	}
	/**
	 * Adds a table under name built from source's contents, then matches that new table against
	 * participant. The match is applied to name, not to source.
	 */
	public void tableMatchAs(String name, String source, String participant, String dimention) {
		Table table = tableset.getTable(source);
		tableset.addTable(name, new Table(name, table.getContents()));
		tableset.getTable(name).match(tableset.getTable(participant), dimention);
	}
	public void tableMerge(String name, String participant, int x, int y) {
		tableset.getTable(name).merge(tableset.getTable(participant), x, y);
	}
	public void tableMergeRightSide(String name, String participant, int y) {
		// x is the table's column count, so participant starts just past its last column. For
		// example, 3 columns gives x = 3.
		tableset.getTable(name).merge(tableset.getTable(participant), tableset.getTable(name).getColumnCount(), y);
	}
	public void tableMergeDownSide(String name, String participant, int x) {
		// y is the table's row count, so participant starts just below the table's last row.
		tableset.getTable(name).merge(tableset.getTable(participant), x, tableset.getTable(name).getRowCount());
	}
	public void tableMergeRightDownSide(String name, String participant) {
		// Both offsets are the table's size, placing participant at the corner diagonally past its
		// last cell.
		tableset.getTable(name).merge(tableset.getTable(participant), tableset.getTable(name).getColumnCount(), tableset.getTable(name).getRowCount());
	}
	public void tableContract(String name, String aspect, int n) {
		tableset.getTable(name).contract(aspect, n);
	}
	public void tableContractWithTableWidth(String name, String aspect) {
		// n is the table's current column count.
		tableset.getTable(name).contract(aspect, tableset.getTable(name).getColumnCount());
	}
	public void tableContractWithTableHeight(String name, String aspect) {
		// n is the table's current row count.
		tableset.getTable(name).contract(aspect, tableset.getTable(name).getRowCount());
	}
	public void tableExpand(String name, String aspect, int n) {
		tableset.getTable(name).expand(aspect, n);
	}
	public void tableResize(String name, String property, int n) {
		tableset.getTable(name).resize(property, n);
	}
	public void tablePage(String name, int size, int p) {
		tableset.getTable(name).page(size, p);
	}
	public void tableSelect(String name, SelectOperationParameter row, SelectOperationParameter column) {
		tableset.getTable(name).select(row, column);
	}
	/**
	 * The selection is applied to the new table stored under name, not to source.
	 */
	public void tableSelectAs(String source, String name, SelectOperationParameter row, SelectOperationParameter column) {
		Table table = tableset.getTable(source);
		tableset.addTable(name, new Table(name, table.getContents()));
		tableset.getTable(name).select(row, column);
	}
	public void setColumnAnchor(String name, int column, String prefix, String[] keys, String[] values) {
		tableset.getTable(name).setColumnAnchor(column, prefix, keys, values);
	}
}
