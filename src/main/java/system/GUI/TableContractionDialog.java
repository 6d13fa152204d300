/*
 * A modal dialog lets the user pick a contraction size for a table, horizontally or vertically,
 * and shows a live preview. display stores the table and direction, sets the slider range to the
 * table's column or row count, and shows the dialog. Showing it blocks the caller until OK, Cancel
 * or close. Each slider move writes the size into sizeLabel and rebuilds the preview. On OK,
 * TableSystemUI is called back while aspect and sizeLabel still hold the choice, which it can read
 * through getAspect and getContractionSize.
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
 * The table contraction dialog. Dialog in which to contract a table.
 */

public class TableContractionDialog extends JDialog {
	/**
	 * The table passed to display. It is read by updateTable for every preview and set to null
	 * again on OK or Cancel.
	 */
	private Table table;
	private String aspect;
	/**
	 * The preview table, rebuilt from table's contents on every slider change and shown in
	 * jTable1.
	 */
	private Table tmptable;
	private TableSystemUI tablesystemui;

	/**
	 * When sizeLabel holds one of these markers instead of a number, updateTable contracts by the
	 * table's full width or height.
	 */
	public static final String TABLE_WIDTH = "Table Width";
	public static final String TABLE_HEIGHT = "Table Height";
	private JScrollPane jScrollPane1;
	private JLabel jLabel1;
	private JLabel sizeLabel;
	private JPanel jPanel2;
	private JPanel jPanel5;
	private JButton okButton;
	private JSlider sizeSlider;
	private JButton cancelButton;
	private JPanel jPanel6;
	private JTable jTable1;

	public TableContractionDialog(TableSystemUI tableSystemUI) {
		super((Frame) (null), true);
		tablesystemui = tableSystemUI;
		initComponents();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jPanel2 = new JPanel();
		jPanel6 = new JPanel();
		jLabel1 = new JLabel();
		sizeLabel = new JLabel();
		sizeSlider = new JSlider();
		jPanel5 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		// ======== this ========
		setTitle("Table Contraction Dialog");
		setModal(true);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		// ======== jScrollPane1 ========
		{
			jTable1.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
				}
			));
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jScrollPane1.setViewportView(jTable1);
		}
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		// ======== jPanel2 ========
		{
			jPanel2.setLayout(new BorderLayout());
			jPanel2.setPreferredSize(new Dimension(408, 90));

			// ======== jPanel6 ========
			{
				jPanel6.setBorder(new EtchedBorder());
				jPanel6.setPreferredSize(new Dimension(408, 40));

				// ---- jLabel1 ----
				jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
				jLabel1.setText("Size");
				jPanel6.add(jLabel1);

				// ---- sizeLabel ----
				sizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
				sizeLabel.setText("1");
				sizeLabel.setBorder(new EtchedBorder());
				sizeLabel.setPreferredSize(new Dimension(80, 18));
				jPanel6.add(sizeLabel);

				// ---- sizeSlider ----
				sizeSlider.setMajorTickSpacing(10);
				sizeSlider.setMaximum(20);
				sizeSlider.setMinimum(1);
				sizeSlider.setMinorTickSpacing(1);
				sizeSlider.setPaintTicks(true);
				sizeSlider.setValue(1);
				sizeSlider.setPreferredSize(new Dimension(280, 36));
				sizeSlider.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						sizeSliderStateChanged(e);
					}
				});
				jPanel6.add(sizeSlider);
			}
			jPanel2.add(jPanel6, BorderLayout.CENTER);

			// ======== jPanel5 ========
			{

				// ---- okButton ----
				okButton.setText("Ok");
				okButton.setPreferredSize(new Dimension(76, 28));
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okButtonActionPerformed(e);
					}
				});
				jPanel5.add(okButton);

				// ---- cancelButton ----
				cancelButton.setText("Cancel");
				cancelButton.setPreferredSize(new Dimension(76, 28));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelButtonActionPerformed(e);
					}
				});
				jPanel5.add(cancelButton);
			}
			jPanel2.add(jPanel5, BorderLayout.SOUTH);
		}
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(420, 400));
		setLocation((screenSize.width - 420) / 2, (screenSize.height - 400) / 2);
	}

	// Contracts a copy of the table and shows it as a preview.
	private void updateTable() {
		// Starts each preview from a fresh Table built from the source contents. Steps therefore
		// do not add up: moving the slider from 3 to 2 contracts the original by 2, not the
		// previous result.
		tmptable = new Table("tmp", table.getContents());

		if (sizeLabel.getText().equals(TABLE_HEIGHT)) {
			tmptable.contract(aspect, tmptable.getRowCount());
		} else if (sizeLabel.getText().equals(TABLE_WIDTH)) {
			tmptable.contract(aspect, tmptable.getColumnCount());
		} else {
			try {
				// A label that is not a number would make parseInt throw. Only the stack trace is
				// printed, and the preview then shows the new table without contraction.
				tmptable.contract(aspect, Integer.parseInt(sizeLabel.getText()));
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		// Table is accepted as a TableModel here, so the preview table itself backs the JTable.
		jTable1.setModel(tmptable);
	}

	private void sizeSliderStateChanged(ChangeEvent e) {
		// At its maximum, the table's width or height, the slider stands for that marker, as in
		// the merge dialog.
		if (sizeSlider.getValue() == sizeSlider.getMaximum())
			sizeLabel.setText(aspect.equals(Table.HORIZONTAL) ? TABLE_WIDTH : TABLE_HEIGHT);
		else
			sizeLabel.setText(Integer.toString(sizeSlider.getValue()));
		updateTable();
	}

	private void cancelButtonActionPerformed(ActionEvent e) {
		// The dialog keeps aspect and sizeLabel. It drops only the table references, so the next
		// display starts clean.
		setVisible(false);
		tmptable = null;
		table = null;
	}

	private void okButtonActionPerformed(ActionEvent e) {
		// The callback runs before the dialog is hidden and cleared, so table, aspect and the size
		// label still hold the user's choice while TableSystemUI handles it.
		tablesystemui.tableContractionDialogActionPerformed();
		setVisible(false);
		tmptable = null;
		table = null;
	}


	/**
	 * Closing the window only hides it. Unlike Cancel, table and tmptable stay set until the next
	 * display replaces them.
	 */
	private void closeDialog(WindowEvent e) {
		setVisible(false);
	}


	public void display(Table tableToShow, String aspectValue) {
		// aspect and table are assigned before the slider is touched. Changing the slider's value
		// or maximum fires stateChanged, which reads aspect and calls updateTable, which reads
		// table.
		aspect = aspectValue;
		table = tableToShow;
		sizeSlider.setMinimum(1);
		sizeSlider.setValue(1);
		if (aspect.equals(Table.HORIZONTAL)) {
			// The slider's top value equals the table's column count (horizontal) or row count
			// (vertical). Reaching it selects the full-size marker in sizeSliderStateChanged.
			sizeSlider.setMaximum(table.getColumnCount());
			sizeLabel.setText(TABLE_WIDTH);
			setTitle("Table Horizontal Contraction Dialog [" + table.getName() + "]");
		} else {
			sizeSlider.setMaximum(table.getRowCount());
			sizeLabel.setText(TABLE_HEIGHT);
			setTitle("Table Vertical Contraction Dialog [" + table.getName() + "]");
		}

		// Replaces the marker set just above with the current slider value, so the first preview
		// contracts by 1.
		sizeLabel.setText(Integer.toString(sizeSlider.getValue()));
		updateTable();
		// The dialog is modal, so this call returns only after OK, Cancel or close has hidden it.
		setVisible(true);
	}

	public String getAspect() {
		return aspect;
	}

	public String getContractionSize() {
		// A number, or TABLE_WIDTH or TABLE_HEIGHT when the slider is at its maximum.
		return sizeLabel.getText();
	}
}
