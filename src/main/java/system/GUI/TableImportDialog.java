/*
 * Modal dialog that asks which table to import and under what new name. The combo box shows the
 * table set supplied by the input system UI, and the text field takes the new name. Ok with a
 * non-empty name hides the dialog and calls back into the table system UI, which can read
 * getSourceTableName and getNewName during that call. The name field is cleared only after the
 * callback returns, so the callback must read it then. Cancel and the window close button only
 * hide the dialog.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dieser Tabelleimportdialog ist fuer den Import einer Tabelle zustaendig.
 */
public class TableImportDialog extends JDialog {

  private TableSystemUI tablesystemui;
  private InputSystemUI inputsystemui;
  private JButton jButton2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JButton jButton1;
  private JPanel jPanel2;
  private JPanel jPanel1;
  private JComboBox jComboBox1;
  private JTextField jTextField1;

  public TableImportDialog(TableSystemUI tableSystemUI, InputSystemUI inputSystemUI) {
    super((Frame) null, true);
    initComponents();
    tablesystemui = tableSystemUI;
    inputsystemui = inputSystemUI;
    // The constructor never shows the dialog; the caller must make it visible.
    this.setVisible(false);
    // The combo box uses the input system's own model, so its entries follow that table set, not a
    // copy.
    jComboBox1.setModel(inputSystemUI.getTableUISet());

    // Dialog in der mitte des Schirmbildes zu zeichnen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getWidth/getHeight here are the fixed 260x130 set in initComponents, so this repeats the
    // same centred position.
    this.setLocation((screenSize.width - this.getWidth()) / 2,
      (screenSize.height - this.getHeight()) / 2);
  }

  // GUI

  private void initComponents() {
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    jComboBox1 = new JComboBox();
    jLabel2 = new JLabel();
    jTextField1 = new JTextField();
    jPanel2 = new JPanel();
    jButton1 = new JButton();
    jButton2 = new JButton();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("   Import     ");
    jPanel1.add(jLabel1);

    jComboBox1.setPreferredSize(new Dimension(160, 27));
    jPanel1.add(jComboBox1);

    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("        As       ");
    jPanel1.add(jLabel2);

    jTextField1.setPreferredSize(new Dimension(160, 22));
    jPanel1.add(jTextField1);

    getContentPane().add(jPanel1, BorderLayout.CENTER);

    jButton1.setText("Ok");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    }
    );
    jPanel2.add(jButton1);

    jButton2.setText("Cancel");
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    }
    );
    jPanel2.add(jButton2);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    pack();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // setSize after pack replaces the packed size with a fixed one. On a 1920x1080 screen, for
    // example, the corner lands at ((1920-260)/2, (1080-130)/2) = (830, 475).
    setSize(new Dimension(260, 130));
    setLocation((screenSize.width - 260) / 2, (screenSize.height - 130) / 2);
  }

  // Public Methoden

  public String getSourceTableName() {
    // Returns null when nothing is selected; the cast expects the shared model to hold Strings.
    return (String) jComboBox1.getSelectedItem();
  }

  public String getNewName() {
    return jTextField1.getText();
  }

  // Implementation der Methoden die durch die verhaltendetektoren informiert werden

  private void jButton1ActionPerformed(ActionEvent evt) {
    // Wahl wie neue Tabelle benannt ist
    String name = jTextField1.getText();
    // Only the exact empty string is rejected; the text is not trimmed.
    if (name.equals("")) {
      JOptionPane.showMessageDialog(this, "Insert Table Name");
    } else {
      // Hide first, then notify, then clear: the callback still sees the typed name through
      // getNewName.
      this.setVisible(false);
      tablesystemui.tableImportDialogActionPerformed();
      jTextField1.setText("");
    }
  }

  private void jButton2ActionPerformed(ActionEvent evt) {
    this.setVisible(false);
  }

  /** Schliet diesen Dialog. */
  private void closeDialog(WindowEvent evt) {
    this.setVisible(false);
  }
}
