package system.Controller;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import system.Model.Table;
import system.Model.TableSet;
import system.Model.XMLParser;

/**
 * a controller for Table input
 */
public class InputController {
    private TableSet tableset;

    /**
     * constructor method of InputController.
     */
    public InputController() {
        tableset = new TableSet();
    }

    /**
     * get TableSet Object which contains all Table.
     */
    public TableSet getTableSet() {
        return tableset;
    }

    /**
     * get one Table which name is name.
     */
    public Table getTable(String name) {
        return tableset.getTable(name);
    }

    /**
     * create one xmltable from one URL.
     */
    public void openURL(URL url, String name) {
        tableset.addTable(name, XMLParser.parseFile(url, name));
    }

    /**
     * remove one table from tableset by its name.
     */
    public void tableDelete(String name) {
        tableset.removeTable(name);
    }

    /**
     * create a user defined Table.
     */
    public void createUserDefinedTable(String name, int height, int width) {
        tableset.addTable(name, new Table(name, height, width, true));
    }

    /**
     * create one autofill,user defined Table.
     */
    public void createUserDefinedTableWithAutoFill(String name, int height, int width, int initial, int increment, String prefix, String postfix, String major) {
        tableset.addTable(name, new Table(name, height, width, true, initial, increment, prefix, postfix, major));
    }

    /**
     * change the value of one cell by is positon in the Table.
     */
    public void editTableCell(String name, int row, int column, String value) {
        tableset.getTable(name).setValueAt(value, row, column);
    }

    /**
     * create one table by result of one SQL Query.
     */
    private Table constructTableFromResultSet(String name, ResultSet results) {
        // Returns null if reading the result set fails; the error is printed and executeQuery then
        // passes that null to addTable.
        Table result = null;
        try {
            ResultSetMetaData meta = results.getMetaData();
            int cols = meta.getColumnCount();
            String[] title = new String[cols];
            // JDBC columns are numbered from 1, so index i fills title[i - 1]. Column labels are
            // used, so an AS alias in the query becomes the title.
            for (int i = 1; i <= cols; i++) {
                title[i - 1] = meta.getColumnLabel(i);
            }
            // the fetch size is only a hint, so rows are collected until the result set ends
            List<String[]> rowList = new ArrayList<String[]>();
            while (results.next()) {
                String[] row = new String[cols];
                for (int j = 1; j <= cols; j++) {
                    // An SQL NULL comes back from getString as null and stays null in the row.
                    row[j - 1] = results.getString(j);
                }
                rowList.add(row);
            }
            String[][] contents = rowList.toArray(new String[rowList.size()][]);
            result = new Table(name, contents, title);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return result;
    }

    /**
     * create table by the result of one sql query.
     */
    public void executeQuery(Connection connection, String name, String query) {
        // A null connection adds no table and raises nothing; errors from the query are printed,
        // not thrown.
        if (connection != null) {
            try {
                Statement stmt = connection.createStatement();
                try {
                    tableset.addTable(name, constructTableFromResultSet(name, stmt.executeQuery(query)));
                } finally {
                    stmt.close();
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * verify whether the sql command is correct or not.
     */
    public void verifySQLCommand(Connection connection, String query) throws Exception {
        // The query is run in full and its result discarded; any SQLException reaches the caller.
        if (connection != null) {
            Statement stmt = connection.createStatement();
            try {
                stmt.executeQuery(query);
            } finally {
                stmt.close();
            }
        } else {
            throw new Exception("Connection Not Found Exception");
        }
    }
}
