package system.GUI;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import system.Model.Table;

/**
 * The internal frame that shows one table. Its title is the table's name. Closing it is left to
 * the internalFrameClosing handlers: the frame goes when its table is removed.
 */
public class TableUI extends JInternalFrame {
	private JTable jtable;

	public TableUI(String name, Table model) {
		super(name, true, true, true, true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		jtable = new JTable(model);
		jtable.setCellSelectionEnabled(true);
		jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getContentPane().add(new JScrollPane(jtable), BorderLayout.CENTER);
		setSize(300, 200);
		setVisible(true);
	}

	public int[] getSelectedRows() {
		return jtable.getSelectedRows();
	}

	public int[] getSelectedColumns() {
		return jtable.getSelectedColumns();
	}

	public int getRowCount() {
		return jtable.getRowCount();
	}

	public int getColumnCount() {
		return jtable.getColumnCount();
	}

	/**
	 * The menu that a right click on the table shows.
	 */
	public void setTablePopupMenu(JPopupMenu popup) {
		jtable.setComponentPopupMenu(popup);
	}
}
