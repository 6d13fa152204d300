/*
 * Modal dialog that previews matching the current table against a chosen participant table, and
 * lets the user pick a name for the result. display stores the table and dimension, fills the
 * participant list and resets the rename controls. It then builds the preview with updateTable and
 * shows the dialog. updateTable creates a temporary Table named "tmp" from the current table's
 * contents, runs match on it with the participant's Table and the dimension, and shows it as the
 * JTable model. Ok calls back into the table system UI, which can read getParticipant,
 * getDimention, renameResult and getNewName before Ok, Cancel or closing clears the stored tables.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import system.Model.Table;

/**
 * Dieser Tabelleabgleichdialog ist fuer jede Tabelle unter dem Tabellfenster zustaendig. Auf
 * diesem Dialog wird der Abgleich zwischen Tabellen durchgefuehrt. Er ist modal.
 */
public class TableMatchDialog extends JDialog {

  private TableSystemUI tablesystemui;
  private Table table;
  private Table tmptable;
  private String dimention;
  private JScrollPane jScrollPane1;
  private JLabel jLabel1;
  private JTextField newNameTextField;
  private JPanel jPanel3;
  private JPanel jPanel2;
  private JButton okButton;
  private JButton cancelButton;
  private JPanel jPanel1;
  private JCheckBox newNameCheckBox;
  private JComboBox participantComboBox;
  private JTable jTable1;

  public TableMatchDialog(TableSystemUI tableSystemUI) {
    super((Frame) null, true);
    initComponents();
    tablesystemui = tableSystemUI;
    // display casts this model to DefaultComboBoxModel to clear and refill it, so it must stay
    // that type.
    participantComboBox.setModel(new DefaultComboBoxModel());

    // Dialog in der mitte des Schirmbildes zu zeichnen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Uses the size packed in initComponents to centre the dialog.
    this.setLocation((screenSize.width - this.getWidth()) / 2,
      (screenSize.height - this.getHeight()) / 2);
  }

  // GUI

  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jPanel1 = new JPanel();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    participantComboBox = new JComboBox();
    newNameCheckBox = new JCheckBox();
    newNameTextField = new JTextField();
    jPanel3 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    setTitle("Table Match Dialog");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );
    // Empty placeholder model until updateTable installs the match result.
    jTable1.setModel(new DefaultTableModel(new Object[][] {
    },
      new String[] {

      }
    )
    );
    // Keeps column widths fixed so wide results scroll horizontally instead of being squeezed.
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jScrollPane1.setViewportView(jTable1);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jPanel1.setLayout(new BorderLayout());

    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Participant");
    jPanel2.add(jLabel1);

    participantComboBox.setPreferredSize(new Dimension(120, 27));
    participantComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        participantComboBoxItemStateChanged(evt);
      }
    });

    jPanel2.add(participantComboBox);

    newNameCheckBox.setText("Save result as");
    newNameCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        newNameCheckBoxActionPerformed(evt);
      }
    }
    );
    jPanel2.add(newNameCheckBox);

    newNameTextField.setPreferredSize(new java.awt.Dimension(100,22));
    // Stays disabled until "Save result as" is ticked.
    newNameTextField.setEnabled(false);
    newNameTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        newNameTextFieldActionPerformed(evt);
      }
    }
    );
    // Losing focus validates the typed name, just as pressing Enter does.
    newNameTextField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        newNameTextFieldFocusLost(evt);
      }
    }
    );

    jPanel2.add(newNameTextField);

    jPanel1.add(jPanel2, BorderLayout.CENTER);

    okButton.setText("Ok");
    okButton.setPreferredSize(new Dimension(73, 28));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    }
    );
    jPanel3.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    }
    );
    jPanel3.add(cancelButton);

    jPanel1.add(jPanel3, BorderLayout.SOUTH);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
  }

  // Public Methoden

  /** Gibt den neuen Tabellname an */
  public String getNewName() {
    return newNameTextField.getText();
  }

  /** Ob der neue Tabellname benutzt werden soll */
  public boolean renameResult() {
    return newNameCheckBox.isSelected();
  }

  /** Gibt den Tabellname des Mitspielers an */
  public String getParticipant() {
    return (String) participantComboBox.getSelectedItem();
  }

  /* * Gibt die dimention zwischen diesen zwei Tabellen an */
  public String getDimention() {
    return dimention;
  }

  public void display(Table newTable, String dimension) {
    // table and dimention must be set before the model is refilled. Adding the first element to an
    // empty DefaultComboBoxModel selects it, which fires SELECTED and runs updateTable, and that
    // reads both fields.
    this.table = newTable;
    this.dimention = dimension;

    DefaultComboBoxModel model = (DefaultComboBoxModel) participantComboBox.getModel();
    model.removeAllElements();
    String[] tableNames = tablesystemui.getAllTableName();
    // an Participant Combox die Tabelle_names setzen

    if (!dimension.equals(Table.ONE_DIMENTION)) {
      setTitle("Table Two Dimention Match Dialog [" + table.getName() + "]");
      for (int i = 0; i < tableNames.length; i++) {
        // For a match that is not one-dimensional, only tables whose UI has at least three columns
        // are offered. For example, with A having 2 columns and B having 3, only B is listed. The
        // current table itself can appear too.
        if (tablesystemui.getTableUI(tableNames[i]).getColumnCount() >= 3) {
          model.addElement(tableNames[i]);
        }
      }
    } else {
      setTitle("Table One Dimention Match Dialog [" + table.getName() + "]");
      for (int i = 0; i < tableNames.length; i++) {
        model.addElement(tableNames[i]);
      }
    }
    // With no candidates the dialog is not shown and nothing is previewed.
    if (model.getSize() == 0) {
      JOptionPane.showMessageDialog(this, "No table has at least three columns to match with.");
      return;
    }
    // The rename controls are reset on every display, so an earlier choice does not carry over.
    participantComboBox.setSelectedIndex(0);
    newNameTextField.setText("");
    newNameTextField.setEnabled(false);
    newNameCheckBox.setSelected(false);
    // Aktuelles Abgleich aktualisieren
    updateTable();
    this.setVisible(true);
  }

  // Implementation der Methoden die durch die verhaltendetektoren informiert werden

  private void newNameTextFieldFocusLost(FocusEvent evt) {
    // The dialog has closed, and table with it.
    if (table == null) return;
    // An empty name, or the name of a table that already exists, is replaced by the table name
    // plus "_new" (for example "sales" becomes "sales_new").
    if (getNewName().equals("")) {
      JOptionPane.showMessageDialog(this,
        "Enter table name,please.");
      newNameTextField.setText(table.getName() + "_new");
    } else if (tablesystemui.getTableUI(getNewName()) != null) {
      JOptionPane.showMessageDialog(this,
        "Table " + getNewName() + " exits!");
      newNameTextField.setText(table.getName() + "_new");
    }
  }

  /**
   * The same check as on focus loss, run when Enter is pressed in the field.
   */
  private void newNameTextFieldActionPerformed(ActionEvent evt) {
    if (getNewName().equals("")) {
      JOptionPane.showMessageDialog(this,
        "Enter table name,please.");
      newNameTextField.setText(table.getName() + "_new");
    }
    else if (tablesystemui.getTableUI(getNewName()) != null) {
      JOptionPane.showMessageDialog(this,
        "Table " + getNewName() + " exits!");
      newNameTextField.setText(table.getName() + "_new");
    }
  }

  /**
   * Ticking enables the field with a default name. Unticking empties it, so getNewName returns ""
   * whenever renameResult is false.
   */
  private void newNameCheckBoxActionPerformed(ActionEvent evt) {
    // wenn die Tabelle unter neuem Name
    if (newNameCheckBox.isSelected()) {
      newNameTextField.setEnabled(true);
      newNameTextField.setText(table.getName() + "_new");
    } else {
      newNameTextField.setEnabled(false);
      newNameTextField.setText("");
    }
  }

  /**
   * Only the select event rebuilds the preview; emptying the list in display deselects the old
   * participant while none is selected.
   */
  private void participantComboBoxItemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == ItemEvent.SELECTED) updateTable();
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    this.setVisible(false);
    // Clearing table makes the focus-lost handler return early once the dialog is gone.
    tmptable = null;
    table = null;
  }

  private void okButtonActionPerformed(ActionEvent evt) {
    // The callback runs before hiding and clearing, so the getters and the stored tables are still
    // valid during it.
    tablesystemui.tableMatchDialogActionPerformed();
    this.setVisible(false);
    tmptable = null;
    table = null;
  }

  /** schliet diesen Dialog aktion */
  private void closeDialog(WindowEvent evt) {
    this.setVisible(false);
    tmptable = null;
    table = null;
  }

  /* * Aktualisiert das Abgleich zwischen zwei Tabellen */
  private void updateTable() {
    // match is applied to the temporary "tmp" Table rather than to table, and that Table is itself
    // installed as the JTable model.
    tmptable = new Table("tmp", table.getContents()); // temporaere Objekt
    // der Abgleich durchfuehren
    String participant = getParticipant(); // Mitspielername
    // The participant name from the combo box is resolved to its Table through the controller.
    tmptable.match(tablesystemui.getController().tc_GetTable(participant),dimention);
    jTable1.setModel(tmptable);
  }
}
