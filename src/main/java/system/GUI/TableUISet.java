package system.GUI;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The table names of one desktop, each with its frame. The side lists show it, and the dialogs
 * choose from it. Adding, removing and a change of the selected frame fire contentsChanged.
 */
public class TableUISet extends AbstractListModel implements ComboBoxModel {
	private Vector names = new Vector();
	private Vector tableuis = new Vector();
	private Object selecteditem;

	/**
	 * Fires contentsChanged whenever a frame is selected or deselected, by a click too.
	 */
	private InternalFrameAdapter selectionlistener = new InternalFrameAdapter() {
		public void internalFrameActivated(InternalFrameEvent e) {
			fireContents();
		}
		public void internalFrameDeactivated(InternalFrameEvent e) {
			fireContents();
		}
	};

	/**
	 * A name that is already there has its old frame replaced.
	 */
	public void add(TableUI tableui) {
		int i = names.indexOf(tableui.getTitle());
		if(i >= 0) {
			TableUI old = (TableUI)tableuis.get(i);
			old.removeInternalFrameListener(selectionlistener);
			old.dispose();
			tableuis.set(i, tableui);
		} else {
			names.add(tableui.getTitle());
			tableuis.add(tableui);
			if(selecteditem == null) selecteditem = tableui.getTitle();
		}
		tableui.addInternalFrameListener(selectionlistener);
		fireContents();
	}

	public void removeTableUI(String name) {
		int i = names.indexOf(name);
		if(i < 0) return;
		TableUI tableui = (TableUI)tableuis.get(i);
		names.remove(i);
		tableuis.remove(i);
		tableui.removeInternalFrameListener(selectionlistener);
		tableui.dispose();
		if(name.equals(selecteditem)) selecteditem = null;
		fireContents();
	}

	public TableUI getTableUI(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : (TableUI)tableuis.get(i);
	}

	public String[] getAllTableName() {
		return (String[])names.toArray(new String[names.size()]);
	}

	public int size() {
		return names.size();
	}

	/**
	 * Selects the frame of this name; null, or a name that is not here, selects nothing.
	 */
	public void setSelectedTableUI(String name) {
		TableUI tableui = getTableUI(name);
		if(tableui == null) return;
		try {
			tableui.setSelected(true);
		} catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}

	private void fireContents() {
		fireContentsChanged(this, 0, names.size());
	}

	public int getSize() {
		return names.size();
	}

	public Object getElementAt(int index) {
		return names.get(index);
	}

	public Object getSelectedItem() {
		return selecteditem;
	}

	public void setSelectedItem(Object item) {
		selecteditem = item;
		fireContents();
	}
}
