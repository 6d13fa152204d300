package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import system.Model.Table;

/**
 * Dieser Tabellemergencedialog ist fuer jede Tabelle unter dem Tabellfenster zustaendig. Auf
 * diesem Dialog wird die Zusammenfuehrung zwischen Tabellen durchgefuehrt. Er ist modal.
 */
public class TableMergenceDialog extends JDialog {
  // TABLE_WIDTH und TABLE_HEIGHT sind jeweils fuer Breite und Hoehe der Tabelle
  public final static String TABLE_WIDTH = "Table Width";
  /**
   * getDisplacementX() and getDisplacementY() return label text, which is either a number or one
   * of these two strings.
   */
  public final static String TABLE_HEIGHT = "Table Height";

  private Table table;
  private Table tmptable; //temporaere Tabelle
  private TableSystemUI tablesystemui;
  private JLabel yLabel;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JLabel jLabel1;
  private JLabel jLabel3;
  private JSlider xSlider;
  private JPanel jPanel3;
  private JLabel jLabel2;
  private JLabel xLabel;
  private JPanel jPanel2;
  private JPanel jPanel5;
  private JPanel jPanel11;
  private JButton okButton;
  private JButton cancelButton;
  private JSlider ySlider;
  private JPanel jPanel1;
  private JComboBox participantComboBox;
  private JTable jTable1;

  /**
   * Modal with no owner frame. initComponents must run first, because the sliders and labels used
   * below are created there.
   */
  public TableMergenceDialog(TableSystemUI tableSystemUI) {
    super((Frame) null, true);
    initComponents();
    tablesystemui = tableSystemUI;
    // The sliders start at 0 and at 10, because setMaximum(10) clamps JSlider's default value of
    // 50. Both positions mean a displacement of 0, so both labels read "0".
    xLabel.setText("0");
    yLabel.setText("0");
    this.setVisible(false);
    // display() casts the model to DefaultComboBoxModel, so this replacement must stay.
    participantComboBox.setModel(new DefaultComboBoxModel());

    // Dialog in der mitte des Schirmbildes zu zeichnen
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((screenSize.width - this.getWidth()) / 2,
                     (screenSize.height - this.getHeight()) / 2);
  }

  // GUI

  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jPanel1 = new JPanel();
    jPanel11 = new JPanel();
    ySlider = new JSlider();
    jPanel2 = new JPanel();
    jPanel3 = new JPanel();
    xSlider = new JSlider();
    jPanel4 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    jPanel5 = new JPanel();
    jLabel2 = new JLabel();
    jLabel1 = new JLabel();
    jLabel3 = new JLabel();
    participantComboBox = new JComboBox();
    xLabel = new JLabel();
    yLabel = new JLabel();
    setTitle("Table Mergence Dialog");
    setModal(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );

    jTable1.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jScrollPane1.setViewportView(jTable1);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jPanel1.setLayout(new BorderLayout());
    // ySlider
    jPanel11.setPreferredSize(new Dimension(50, 300));
    ySlider.setMajorTickSpacing(1);
    ySlider.setMaximum(10);
    ySlider.setMinorTickSpacing(1);
    ySlider.setOrientation(JSlider.VERTICAL);
    ySlider.setPaintTicks(true);
    ySlider.setPreferredSize(new Dimension(30, 300));
    ySlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ySliderStateChanged(evt);
      }
    });
    jPanel11.add(ySlider);
    jPanel1.add(jPanel11, BorderLayout.CENTER);

    getContentPane().add(jPanel1, BorderLayout.EAST);

    jPanel2.setLayout(new BorderLayout());
    // xSlider
    jPanel3.setBorder(new EtchedBorder());
    jPanel3.setPreferredSize(new Dimension(304, 50));
    xSlider.setMajorTickSpacing(1);
    xSlider.setMaximum(10);
    xSlider.setMinorTickSpacing(1);
    xSlider.setPaintTicks(true);
    xSlider.setValue(0);
    xSlider.setPreferredSize(new Dimension(300, 30));
    xSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        xSliderStateChanged(evt);
      }
    });
    jPanel3.add(xSlider);
    jPanel2.add(jPanel3, BorderLayout.NORTH);

    okButton.setText("Ok");
    okButton.setPreferredSize(new Dimension(73, 28));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });
    jPanel4.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });
    jPanel4.add(cancelButton);

    jPanel2.add(jPanel4, BorderLayout.SOUTH);

    jPanel5.setLayout(new GridLayout(2, 3));
    jPanel5.setBorder(new EtchedBorder());
    // jlabels
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Participant");
    jPanel5.add(jLabel2);

    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Displacement of X");
    jLabel1.setPreferredSize(new Dimension(120, 18));
    jPanel5.add(jLabel1);

    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText("Displacement of Y");
    jLabel3.setPreferredSize(new Dimension(120, 18));
    jPanel5.add(jLabel3);

    participantComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        participantComboBoxItemStateChanged(evt);
      }
    });
    jPanel5.add(participantComboBox);

    xLabel.setHorizontalAlignment(SwingConstants.CENTER);
    xLabel.setText("jLabel2");
    xLabel.setPreferredSize(new Dimension(80, 18));

    jPanel5.add(xLabel);

    yLabel.setHorizontalAlignment(SwingConstants.CENTER);
    yLabel.setText("jLabel4");

    jPanel5.add(yLabel);

    jPanel2.add(jPanel5, BorderLayout.CENTER);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    pack();
    // Fenstergroesse einstellen
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    // Overrides the packed size. On a 1920 x 1080 screen the dialog lands at (760, 290).
    setSize(new Dimension(400, 500));
    setLocation( (screenSize.width - 400) / 2, (screenSize.height - 500) / 2);
  }

  // Implementation der Methoden die durch die verhaltendetektoren informiert werden

  /** Der Anwender hat eine neue Mitspieler in participantComboBox ausgewaehlt. */
  private void participantComboBoxItemStateChanged(ItemEvent evt) {
    // Only the select event rebuilds the preview; emptying the list in display deselects the old
    // participant while none is selected.
    if (evt.getStateChange() == ItemEvent.SELECTED) updateTable();
  }

  /** Der Anwender holt die Position des xSliders und zeigt sie an */
  private void xSliderStateChanged(ChangeEvent evt) {
    // Wenn x equal maximum
    if (xSlider.getValue() == xSlider.getMaximum()) {
      // x at the slider maximum, which display() sets to the column count, is shown as TABLE_WIDTH
      // instead of a number. updateTable() still uses the number.
      xLabel.setText(TABLE_WIDTH);
    } else {
      xLabel.setText(Integer.toString(xSlider.getValue()));
    }
    updateTable(); // aktualisiere den aktuelle Abgleich
  }

  // Der Anwender hat eine neue Position des ySliders erreicht und zeigt sie an
  private void ySliderStateChanged(ChangeEvent evt) {
    // The slider is inverted, so a value v gives y = maximum - v. With 5 rows, v = 2 gives y = 3,
    // and v = 0 gives y = 5, which is shown as TABLE_HEIGHT.
    if (ySlider.getValue() == ySlider.getMinimum()) {
      yLabel.setText(TABLE_HEIGHT); // Hoehe
    } else { // die y Position wird umgekehrt, dh, bei ySlider 0 ist y=Tablehoehe
      yLabel.setText(Integer.toString(ySlider.getMaximum() - ySlider.getValue()));
    }
    updateTable();
  }

  /* * Aktualisiert das Abgleich zwischen zwei Tabellen */
  private void updateTable() {
    tmptable = new Table("tmp", table.getContents()); // temporaere Objekt
    // der Abgleich durchfuehren
    String participant = getParticipant(); // Mitspielername
    int x = xSlider.getValue();
    // This must use the same inversion as the label in ySliderStateChanged.
    int y = ySlider.getMaximum() - ySlider.getValue(); // Y ist umgekehrt
    // The merge is applied to a new Table named "tmp" built from the source contents, and that
    // Table becomes the JTable's model. It runs on every slider change, including each step of a
    // drag.
    tmptable.merge(tablesystemui.getController().tc_GetTable(participant),x,y);
    jTable1.setModel(tmptable);
  }

  // cancelButton ist gedrueckt
  private void cancelButtonActionPerformed(ActionEvent evt) {
    this.setVisible(false);
    tmptable = null;
    table = null;
  }

  // okButton ist gedrueckt
  private void okButtonActionPerformed(ActionEvent evt) {
    // The callback runs before table is cleared, so it can still read the participant and both
    // displacement labels.
    tablesystemui.tableMergenceDialogActionPerformed();
    this.setVisible(false);
    tmptable = null;
    table = null;
  }

  /** schliet diesen Dialog */
  private void closeDialog(WindowEvent evt) {
    // Unlike Cancel and Ok, closing the window keeps table and tmptable.
    this.setVisible(false);
  }

  // Public Methoden

  /** aktiviert diesen Tabellemergencedialog mit eine Tabelle */
  public void display(Table newTable) {
    // This must be set first, because filling the list and moving the sliders fire updateTable(),
    // which reads table.
    this.table = newTable;

    DefaultComboBoxModel model = (DefaultComboBoxModel) participantComboBox.getModel();
    model.removeAllElements();
    String[] tableNames = tablesystemui.getAllTableName();
    // an Participant Combox die Tabelle_names setzen
    for (int i = 0; i < tableNames.length; i++) {
      model.addElement(tableNames[i]);
    }
    // The list needs at least one name, because JComboBox rejects index 0 on an empty model.
    participantComboBox.setSelectedIndex(0);
    // x starts at its minimum of 0. Its maximum, the column count, is shown as TABLE_WIDTH.
    xSlider.setMaximum(newTable.getColumnCount());
    xSlider.setValue(xSlider.getMinimum());
    // die Mnimumgroese des xSliders ist 0
    ySlider.setMaximum(newTable.getRowCount());
    ySlider.setValue(ySlider.getMaximum());
    // die Mnimumgroese des ySliders ist 0

    setTitle("Table Mergence Dialog [" + table.getName() + "]");
    // Aktuelles Abgleich aktualisieren
    updateTable();
    this.setVisible(true);
  }

  /** Gibt die aussage innerhalb von DisplacementXLabel an */
  public String getDisplacementX() {
    return xLabel.getText();
  }

  /** Gibt die aussage innerhalb von DisplacementYLabel an */
  public String getDisplacementY() {
    return yLabel.getText();
  }

  /** Gibt der Mitspielername innerhalb von participantComboBox an */
  public String getParticipant() {
    return (String) participantComboBox.getSelectedItem();
  }
}
