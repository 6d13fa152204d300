package system.Model;

import java.util.Properties;

import javax.swing.table.DefaultTableModel;

/**
 * Table model to represent the parameters properties for a set of command parameters
 */

public class Parameters extends DefaultTableModel {
  public static String NAME     = "Name";
  public static String CONSTANT = "Constant ?";
  public static String VALUE    = "Value";

  /**
   * Class constructor
   */
  public Parameters() {
    // getParameter reads cells by position (0 = name, 1 = constant, 2 = value), so this column
    // order must not change.
    setColumnIdentifiers(new String [] {NAME, CONSTANT, VALUE});
  }

  /**
   * Method that makes the model non editable
   */
  public boolean isCellEditable(int row, int column) {
    return false;
  }


  /**
   * Method that retrieves the parameter associated with the name passed in
   */
  public Properties getParameter (String name) {
    // The first row whose name matches wins; null is returned when no row matches. A null cell
    // leaves its property unset.
    for (int i = 0; i < this.getRowCount(); i++)
      if (((String)this.getValueAt(i, 0)).equals(name)) {
        Properties p = new Properties();
        p.put(NAME,     (String)this.getValueAt(i, 0));
        if (this.getValueAt(i, 1) != null) p.put(CONSTANT, (String)this.getValueAt(i, 1));
        if (this.getValueAt(i, 2) != null) p.put(VALUE,    (String)this.getValueAt(i, 2));
        return p;
      }
    return null;
  }

  /**
   * Method that adds the properties list to the model
   */
  public void addParameter(Properties p) {
    // A property that is not set becomes a null cell.
    String [] o = {p.getProperty(NAME), p.getProperty(CONSTANT), p.getProperty(VALUE)};
    addRow(o);
  }
}
