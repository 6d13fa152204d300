/*
 * Shows a modal dialog that previews a table resized to a chosen width or height, and hands the
 * choice back to its TableSystemUI. display stores the table, sets the slider's range and start
 * value from the table's shape, and shows the dialog. Each change of the combo box or slider
 * rebuilds a preview through updateTable, which never calls resize on the stored table. Ok hides
 * the dialog and then calls tableResizeDialogActionPerformed, which can read the choice through
 * getPropertyValue and getPropertyNewSize. Cancel and the close box only hide it.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import system.Model.Table;

/**
 * The table resize dialog. Dialog in which to give a table a new width or height.
 */
public class TableResizeDialog extends JDialog {
	/**
	 * Null until the first display. Until then updateTable returns at once, so listener events
	 * have nothing to preview.
	 */
	private Table table;
	private TableSystemUI tablesystemui;

	private JScrollPane jScrollPane1;
	private JTable jTable1;
	private JComboBox propertyComboBox;
	private JLabel sizeLabel;
	private JSlider sizeSlider;
	private JButton okButton;
	private JButton cancelButton;

	public TableResizeDialog(TableSystemUI tableSystemUI) {
		// Modal with no owner frame, so display blocks until Ok, Cancel or the close box hides it.
		super((Frame) null, true);
		tablesystemui = tableSystemUI;
		initComponents();
	}

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		// Offers only the two properties, and starts with WIDTH selected because it is the first
		// item. getPropertyValue returns whichever is chosen.
		propertyComboBox = new JComboBox(new String[] { Table.WIDTH, Table.HEIGHT });
		sizeLabel = new JLabel("1");
		sizeSlider = new JSlider();
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		JPanel jPanel2 = new JPanel(new BorderLayout());
		JPanel jPanel6 = new JPanel();
		JPanel jPanel5 = new JPanel();

		setTitle("Table Resize Dialog");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		// Auto resize is off, so each column keeps its own width and a wide preview scrolls
		// sideways instead of squeezing its columns.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setViewportView(jTable1);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jPanel6.setBorder(new EtchedBorder());
		propertyComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTable();
			}
		});
		jPanel6.add(propertyComboBox);
		sizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sizeLabel.setBorder(new EtchedBorder());
		sizeLabel.setPreferredSize(new Dimension(60, 18));
		jPanel6.add(sizeLabel);
		// The minimum of 1 keeps a size of zero from ever reaching resize. The maximum is set for
		// each table in display. This value is set before the change listener is added, so it
		// triggers no preview.
		sizeSlider.setMinimum(1);
		sizeSlider.setValue(1);
		sizeSlider.setPreferredSize(new Dimension(200, 36));
		// Fires on every value change, including the ones display makes, so the label and the
		// preview follow the slider step by step while it is dragged.
		sizeSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sizeLabel.setText(Integer.toString(sizeSlider.getValue()));
				updateTable();
			}
		});
		jPanel6.add(sizeSlider);
		jPanel2.add(jPanel6, BorderLayout.CENTER);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding does not reset the combo box or the slider, so the callback can still
				// read the chosen property and size.
				setVisible(false);
				tablesystemui.tableResizeDialogActionPerformed();
			}
		});
		jPanel5.add(okButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		jPanel5.add(cancelButton);
		jPanel2.add(jPanel5, BorderLayout.SOUTH);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(420, 400));
		// Centres the window on the screen; the 420 and 400 must match the size set just above.
		setLocation((screenSize.width - 420) / 2, (screenSize.height - 400) / 2);
	}

	// Resizes a copy of the table and shows it as a preview.
	private void updateTable() {
		if (table == null) return;
		// The preview is a new Table named tmp, built from the stored table's contents. resize is
		// then called on it, not on the stored table.
		Table tmptable = new Table("tmp", table.getContents());
		tmptable.resize(getPropertyValue(), sizeSlider.getValue());
		jTable1.setModel(tmptable);
	}

	/**
	 * The new size runs from 1 to the table's number of cells.
	 */
	public void display(Table tableToShow) {
		table = tableToShow;
		// The size can reach the number of cells. For a 2x3 table the maximum is 6, and a width of
		// 6 puts every cell in one row.
		sizeSlider.setMaximum(table.getRowCount() * table.getColumnCount());
		// Starts at the table's current size along the chosen property, so WIDTH on a 2x3 table
		// starts at 3. The maximum is set first because setValue clamps to the slider's range,
		// which would otherwise still be the old one.
		sizeSlider.setValue(Table.WIDTH.equals(getPropertyValue()) ? table.getColumnCount() : table.getRowCount());
		// Called directly because, if the slider already held this value, setValue fires no change
		// event and the old preview would stay.
		updateTable();
		setTitle("Table Resize Dialog [" + table.getName() + "]");
		// The dialog is modal, so this call blocks until Ok, Cancel or the close box hides it.
		setVisible(true);
	}

	public String getPropertyValue() {
		return (String) propertyComboBox.getSelectedItem();
	}

	public String getPropertyNewSize() {
		// Returns the size as decimal text, for example "4".
		return Integer.toString(sizeSlider.getValue());
	}
}
