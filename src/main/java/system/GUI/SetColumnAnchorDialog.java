/*
 * Lets the user set a column anchor on a table and preview the result before confirming it.
 * display(Table) stores the source table, fills both combo boxes with one "Column i" entry per
 * column, clears the prefix and the key/value rows, then shows the modal dialog, which blocks
 * until Ok, Cancel or closing the window hides it. Each edit to the prefix (on Enter), the anchor
 * column or the key/value rows calls updateTable, which builds a preview Table from the source
 * contents and shows it in the left-hand grid. On Ok the owning TableSystemUI is called back while
 * the public getters still return the user's prefix, column, keys and values.
 */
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

import system.Model.Table;

public class SetColumnAnchorDialog extends JDialog {	
	/**
	 * Owner that is called back when Ok is pressed.
	 */
	private TableSystemUI tablesystemui;
	/**
	 * Source table given to display; updateTable reads it, so it must be set before any event
	 * refreshes the preview. Ok and Cancel set it back to null.
	 */
	private Table table;
	private Table tmptable;
	/**
	 * Model of the key/value grid, captured once in the constructor; delete and display replace
	 * its rows but keep this same model object.
	 */
	private DefaultTableModel keyValueTableModel;
	private JLabel jLabel4;
	private JLabel prefixLabel;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JLabel jLabel3;
	private JButton deleteButton;
	private JPanel jPanel3;
	private JPanel jPanel10;
	private JLabel jLabel2;
	private JComboBox valueComboBox;
	private JPanel jPanel2;
	private JPanel jPanel5;
	private JButton okButton;
	private JScrollPane jScrollPane2;
	private JComboBox columnComboBox;
	private JPanel jPanel8;
	private JButton cancelButton;
	private JTextField prefixTextField;
	private JPanel jPanel7;
	private JPanel jPanel1;
	private JButton moveDownButton;
	private JTable keyValueTable;
	private JPanel jPanel6;
	private JButton moveUpButton;
	private JTextField keyTextField;
	private JButton addButton;
	private JPanel jPanel9;
	private JTable jTable1;

	public SetColumnAnchorDialog(TableSystemUI t) {
		super((Frame)null, true);
		initComponents();
		tablesystemui = t;
		
		// Fresh DefaultComboBoxModels are installed because display casts both models to
		// DefaultComboBoxModel to remove and add entries.
		columnComboBox.setModel(new DefaultComboBoxModel());
		valueComboBox.setModel(new DefaultComboBoxModel());
		
		// The cast holds because initComponents gives keyValueTable a DefaultTableModel with the
		// columns Key and Value.
		keyValueTableModel = (DefaultTableModel)keyValueTable.getModel();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
	}
	
	private void initComponents() {
		this.setTitle("Set Column Anchor Dialog");
		this.setModal(true);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}	
		});
		{
			jScrollPane2 = new JScrollPane();
			getContentPane().add(jScrollPane2, BorderLayout.CENTER);
			jScrollPane2.setPreferredSize(new java.awt.Dimension(400, 403));
			{
				jTable1 = new JTable();
				jScrollPane2.setViewportView(jTable1);
				jTable1.setModel(new DefaultTableModel(
					new Object[][] {},
					new String[] {}));
				// With auto-resize off inside a scroll pane, a wide preview scrolls sideways
				// instead of squeezing its columns.
				jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}
		{
			jPanel1 = new JPanel();
			BorderLayout jPanel1Layout = new BorderLayout();
			jPanel1.setLayout(jPanel1Layout);
			getContentPane().add(jPanel1, BorderLayout.EAST);
			jPanel1.setPreferredSize(new Dimension(320, 260));
			{
				jPanel2 = new JPanel();
				BorderLayout jPanel2Layout = new BorderLayout();
				jPanel2.setLayout(jPanel2Layout);
				jPanel1.add(jPanel2, BorderLayout.CENTER);
				jPanel2.setBorder(new EtchedBorder());
				jPanel2.setPreferredSize(new Dimension(480, 160));
				{
					jPanel6 = new JPanel();
					BorderLayout jPanel6Layout = new BorderLayout();
					jPanel6.setLayout(jPanel6Layout);
					jPanel2.add(jPanel6, BorderLayout.CENTER);
					jPanel6.setBorder(new EtchedBorder());
					jPanel6.setPreferredSize(new Dimension(457, 260));
					{
						jPanel7 = new JPanel();
						BorderLayout jPanel7Layout = new BorderLayout();
						jPanel7.setLayout(jPanel7Layout);
						jPanel6.add(jPanel7, BorderLayout.CENTER);
						{
							jScrollPane1 = new JScrollPane();
							jPanel7.add(jScrollPane1, BorderLayout.CENTER);
							jScrollPane1.setPreferredSize(new Dimension(453, 160));
							{
								keyValueTable = new JTable();
								jScrollPane1.setViewportView(keyValueTable);
								keyValueTable.setModel(new DefaultTableModel(
                			new Object[][] { },
                			new String[] {"Key", "Value"}));
							}
						}
					}
					{
						jPanel8 = new JPanel();
						jPanel6.add(jPanel8, BorderLayout.NORTH);
						{
							jLabel3 = new JLabel();
							jPanel8.add(jLabel3);
							jLabel3.setText("Key");
						}
						{
							keyTextField = new JTextField();
							jPanel8.add(keyTextField);
							keyTextField.setPreferredSize(new Dimension(100, 22));
						}
						{
							jLabel4 = new JLabel();
							jPanel8.add(jLabel4);
							jLabel4.setText("Value");
						}
						{
							valueComboBox = new JComboBox();
							jPanel8.add(valueComboBox);
							valueComboBox.setPreferredSize(new Dimension(100, 27));
						}
					}
					{
						jPanel9 = new JPanel();
						GridLayout jPanel9Layout = new GridLayout(4, 0);
						jPanel9Layout.setRows(4);
						jPanel9.setLayout(jPanel9Layout);
						jPanel6.add(jPanel9, BorderLayout.EAST);
						{
							addButton = new JButton();
							jPanel9.add(addButton);
							addButton.setText("Add");
							addButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									addButtonActionPerformed(evt);
								}
							});
						}
						{
							moveUpButton = new JButton();
							jPanel9.add(moveUpButton);
							moveUpButton.setText("^");
							moveUpButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									moveUpButtonActionPerformed(evt);
								}
							});
						}
						{
							moveDownButton = new JButton();
							jPanel9.add(moveDownButton);
							moveDownButton.setText("v");
							moveDownButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									moveDownButtonActionPerformed(evt);
								}
							});
						}
						{
							deleteButton = new JButton();
							jPanel9.add(deleteButton);
							deleteButton.setText("Delete");
							deleteButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									deleteButtonActionPerformed(evt);
								}
							});
						}
					}
				}
				{
					jPanel10 = new JPanel();
					GridLayout jPanel10Layout = new GridLayout(2, 0);
					jPanel10Layout.setRows(2);
					jPanel10.setLayout(jPanel10Layout);
					jPanel2.add(jPanel10, BorderLayout.NORTH);
					{
						jPanel4 = new JPanel();
						jPanel10.add(jPanel4);
						{						
							prefixLabel = new JLabel();
							jPanel4.add(prefixLabel);
							prefixLabel.setText("Prefix");
							prefixLabel.setPreferredSize(new java.awt.Dimension(43, 18));
										
							prefixTextField = new JTextField();
							jPanel4.add(prefixTextField);
							prefixTextField.setPreferredSize(new java.awt.Dimension(250, 27));
							// A text field's ActionListener fires only on Enter, so typing a
							// prefix does not refresh the preview until Enter is pressed.
							prefixTextField.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									prefixTextFieldActionPerformed(evt);
								}
							});
						}
					}
					{
						jPanel5 = new JPanel();
						jPanel10.add(jPanel5);
						jPanel5.setPreferredSize(new java.awt.Dimension(308, 32));
						{						
							jLabel2 = new JLabel();
							jPanel5.add(jLabel2);
							jLabel2.setText("Column");
						}
						{						
							columnComboBox = new JComboBox();
							jPanel5.add(columnComboBox);
							columnComboBox.setPreferredSize(new java.awt.Dimension(250, 27));
							// Item events arrive for both the deselected and the newly selected
							// entry, so one change of column calls updateTable twice.
							columnComboBox.addItemListener(new ItemListener() {
								public void itemStateChanged(ItemEvent evt) {
									columnComboBoxItemStateChanged(evt);
								}
							});
						}
					}
				}
			}
		}
		{
			jPanel3 = new JPanel();
			getContentPane().add(jPanel3, BorderLayout.SOUTH);
			{
				okButton = new JButton();
				jPanel3.add(okButton);
				okButton.setText("Ok");
				okButton.setPreferredSize(new Dimension(73, 28));
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						okButtonActionPerformed(evt);
					}
				});
			}
			{
				cancelButton = new JButton();
				jPanel3.add(cancelButton);
				cancelButton.setText("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cancelButtonActionPerformed(evt);
					}
				});
			}
		}
        pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The fixed 600x400 size replaces the size pack computed, and the centring below uses the
		// same fixed numbers.
		this.setSize(new java.awt.Dimension(600, 400));
        setLocation((screenSize.width-600)/2, (screenSize.height-400)/2);
	}
	
	private void columnComboBoxItemStateChanged(ItemEvent evt) {
		updateTable();
	}
	
	private void prefixTextFieldActionPerformed(ActionEvent evt) {
		updateTable();
	}
	
	/**
	 * Hides the dialog and drops both tables; the widgets keep their content until the next
	 * display resets them.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		setVisible(false);
		tmptable = null;
		table = null;
	}
	
	/**
	 * The callback runs first, while table is still set and the widgets still hold the input that
	 * getPrefix, getColumn, getKeys and getValues return; only then are the tables dropped and the
	 * dialog hidden, which lets the blocked display call return.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		tablesystemui.setColumnAnchorDialogActionPerformed();
		tmptable = null;
		table = null;
		setVisible(false);
	}
	
	private void deleteButtonActionPerformed(ActionEvent evt) {
		int[] sc = keyValueTable.getSelectedRows();
		// getSelectedRows is empty when nothing is selected, and then nothing changes.
		if(sc.length>0) {
			// Keep only the rows that are not selected
			Object[][] data = new String[keyValueTable.getRowCount()-sc.length][2];
			int j = 0;
			for (int i=0; i<keyValueTable.getRowCount(); i++) {
				// With the JTable default of row selection only, a cell is selected exactly when
				// its row is, so testing column 1 tests the whole row.
				if(!keyValueTable.isCellSelected(i, 1)) {
					data[j][0] = keyValueTable.getValueAt(i, 0);
					data[j++][1] = keyValueTable.getValueAt(i, 1);
				}
			}
			// Replacing the data vector also clears the selection, and the column names have to be
			// passed again.
			keyValueTableModel.setDataVector(data, new String[] {"Key", "Value"});
			updateTable();
		}
	}
	
	/**
	 * Precondition: table is set, as display does first; each call builds a new Table named "tmp"
	 * from table.getContents() and makes it the preview model.
	 */
	private void updateTable() {
		tmptable = new Table("tmp", table.getContents());
		String[] key = getKeys();
		String[] value = getValues();
		// The anchor is applied only with a non-empty prefix or at least one key row; otherwise
		// the preview shows the plain contents. Grid row i supplies both keys[i] and values[i].
		if((!getPrefix().equals(""))||(key.length>0))
			tmptable.setColumnAnchor(getColumn(), getPrefix(), key, value);
		jTable1.setModel(tmptable);
	}
	
	private void moveDownButtonActionPerformed(ActionEvent evt) {
		int[] sc = keyValueTable.getSelectedRows();
		if(sc.length>0) {
			// Nothing moves when the lowest selected row is already the last row, so the selected
			// block keeps its shape.
			if(sc[sc.length-1] < (keyValueTable.getRowCount()-1)) {
				// The selection is cleared so each moved row can be reselected at its new index.
				keyValueTable.clearSelection();
				// Swap from the bottom up so that adjacent selected rows move together
				for (int i=sc.length-1; i>=0; i--) {
					String[] data = new String[2];
					// Example: with rows A B C D E and B, C selected, C first swaps with D, giving
					// A B D C E, then B swaps with D, giving A D B C E with B and C still
					// selected.
					data[0] = (String)keyValueTable.getValueAt(sc[i]+1, 0);
					data[1] = (String)keyValueTable.getValueAt(sc[i]+1, 1);
					keyValueTable.setValueAt(keyValueTable.getValueAt(sc[i], 0), sc[i]+1, 0);
					keyValueTable.setValueAt(keyValueTable.getValueAt(sc[i], 1), sc[i]+1, 1);
					keyValueTable.setValueAt(data[0], sc[i], 0);
					keyValueTable.setValueAt(data[1], sc[i], 1);
					keyValueTable.addRowSelectionInterval(sc[i]+1, sc[i]+1);
				}
				// Grid order is the order of keys and values passed to setColumnAnchor, so the
				// preview is rebuilt after each move.
				updateTable();
			}
		}
	}
	
	private void moveUpButtonActionPerformed(ActionEvent evt) {
		int[] sc = keyValueTable.getSelectedRows();
		if(sc.length>0) {
			// Nothing moves when the first selected row is already row 0.
			if(sc[0] > 0) {
				keyValueTable.clearSelection();
				// Swapping top-down moves adjacent selected rows as one block: with A B C D E and
				// C, D selected, C swaps with B, then D swaps with B, giving A C D B E with C and
				// D selected.
				for (int i=0; i<sc.length; i++) {
					String[] data = new String[2];
					data[0] = (String)keyValueTable.getValueAt(sc[i]-1, 0);
					data[1] = (String)keyValueTable.getValueAt(sc[i]-1, 1);
					keyValueTable.setValueAt(keyValueTable.getValueAt(sc[i], 0), sc[i]-1, 0);
					keyValueTable.setValueAt(keyValueTable.getValueAt(sc[i], 1), sc[i]-1, 1);
					keyValueTable.setValueAt(data[0], sc[i], 0);
					keyValueTable.setValueAt(data[1], sc[i], 1);
					keyValueTable.addRowSelectionInterval(sc[i]-1, sc[i]-1);
				}
				updateTable();
			}
		}
	}
	
	/**
	 * table is set before the combo models change, because adding the first entry to an empty
	 * DefaultComboBoxModel selects it and fires an item event that calls updateTable.
	 */
	public void display(Table t) {
		table = t;
		((DefaultComboBoxModel)columnComboBox.getModel()).removeAllElements();
		((DefaultComboBoxModel)valueComboBox.getModel()).removeAllElements();
		String[] s = new String[] {"Key", "Value"};
		// A null data vector leaves the grid with no rows but still with the two named columns.
		keyValueTableModel.setDataVector(null, s);
		keyTextField.setText("");
		prefixTextField.setText("");
		int size  = table.getColumnCount();
		// Both combos list the same labels; the value combo's label string itself, such as "Column
		// 2", is what Add stores in the Value column.
		for (int i=0; i<size; i++) {
			((DefaultComboBoxModel)columnComboBox.getModel()).addElement("Column "+i);
			((DefaultComboBoxModel)valueComboBox.getModel()).addElement("Column "+i);
		}
		// Needs at least one column; with none, selecting index 0 throws IllegalArgumentException.
		valueComboBox.setSelectedIndex(0);
		columnComboBox.setSelectedIndex(0);
		updateTable();
		// The dialog is modal, so this call blocks until Ok, Cancel or closing the window hides
		// it.
		setVisible(true);
	}
	
	public String getPrefix() {
		return prefixTextField.getText();
	}
	
	public int getColumn() {
		return columnComboBox.getSelectedIndex();
	}
	
	public String[] getKeys() {
		// One entry per grid row in row order, so getKeys and getValues return arrays of equal
		// length.
		int size = keyValueTable.getRowCount();
		String[] keys = new String[size];
		for (int i=0; i<size; i++) {
			keys[i] = (String)keyValueTable.getValueAt(i, 0);
		}
		return keys;
	}
	
	public String[] getValues() {
		int size = keyValueTable.getRowCount();
		String[] values = new String[size];
		for (int i=0; i<size; i++)
			values[i] = (String)keyValueTable.getValueAt(i, 1);
		return values;
	}
	
	private void closeDialog(WindowEvent evt) {
		// Closing the window only hides the dialog; unlike Cancel it keeps table and tmptable.
		setVisible(false);
	}
	
	private void addButtonActionPerformed(ActionEvent evt) {
		// An empty key is refused with a warning; repeated keys are not checked, so the same key
		// can be added twice.
		if(!keyTextField.getText().equals("")) {
			keyValueTableModel.addRow(
				new String[] {keyTextField.getText(), (String)valueComboBox.getSelectedItem()});
			keyTextField.setText("");
			updateTable();
		} else {
			JOptionPane.showMessageDialog(null, "Key Value Required!", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
}
