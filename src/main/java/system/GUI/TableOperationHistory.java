package system.GUI;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jdom.Element;

import system.Model.CommandHistory;

/**
 * The left panel of the Table Operations tab: the whole history as a table above, and the
 * operations of the selected table as a list below.
 */
public class TableOperationHistory extends JPanel implements ListDataListener {
	private JTable globaltable;
	private JList activatedlist;

	public TableOperationHistory(TableSystemUI tableSystemUI) {
		super(new BorderLayout());
		globaltable = new JTable();
		activatedlist = new JList();
		// The list holds command elements; each is shown by its operation name.
		activatedlist.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, ((Element)value).getName(), index, isSelected, cellHasFocus);
			}
		});
		JPanel activatedpanel = new JPanel(new BorderLayout());
		activatedpanel.add(new JLabel("Selected Table Operations"), BorderLayout.NORTH);
		activatedpanel.add(new JScrollPane(activatedlist), BorderLayout.CENTER);
		JSplitPane splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(globaltable), activatedpanel);
		splitpane.setDividerLocation(250);
		add(splitpane, BorderLayout.CENTER);
	}

	public void setGlobalTableOperationJTableModel(CommandHistory commandhistory) {
		globaltable.setModel(commandhistory);
	}

	public void setActivatedTableOperationJModel(CommandHistory commandhistory) {
		activatedlist.setModel(commandhistory);
	}

	/**
	 * The selected table or the set of tables changed.
	 */
	public void contentsChanged(ListDataEvent e) {
		revalidate();
		repaint();
	}

	public void intervalAdded(ListDataEvent e) {}

	public void intervalRemoved(ListDataEvent e) {}
}
