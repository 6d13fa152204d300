package system.Model;

import java.util.List;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

import system.GUI.SystemUI;

/**
 *This class holds a history of the commands that modified the tables.  This
 *history can be used to restore the database schema and content.
 */
public class CommandHistory extends Element implements TableModel, ListModel, ListDataListener {
    /**
     * The commands are this element's child content, so the history serializes as XML. The two
     * listener lists serve the table view and the list view separately.
     */
    private Vector listeners = new Vector();
    private Vector listListeners = new Vector();
    /**
     * Commands whose "table" attribute equals the title of the selected internal frame; null while
     * no frame is selected.
     */
    private List selectedTableOperations;

    public CommandHistory(String name){
        super(name);
    }

    public void addCommand(Command c){
        // Any failure, such as JDOM refusing a command that already has a parent, is printed and
        // swallowed; the caller is not told.
        try{
            this.addContent(c);
            this.fireContentsChanged();
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }

    public void removeCommand(Command c){
        try{
            this.removeContent(c);
            this.fireContentsChanged();
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }

    public void undo(){
        // The last child is the most recent command. This fails on an empty history, and the cast
        // fails if the last command is not a TableCommand.
        TableCommand c = ((TableCommand)this.getChildren().get(this.getChildren().size()-1));
        // Detached before undo runs so the command is out of the history while its undo works.
        c.detach();
        c.undo();
        this.fireContentsChanged();
    }

    /**
     * fire contents changed to the list of listeners in the listeners list.
     */
    public void fireContentsChanged(){
        // Both the table view and the filtered list view are told, since both read from this
        // element.
        fireTableModelContentsChanged(new TableModelEvent(this));
        fireListModelContentsChanged(new ListDataEvent(this,
                                                       ListDataEvent.CONTENTS_CHANGED,
                                                       0,this.getSize()-1));
    }

    /**
     * fire contents changed to the list of listeners in the listeners list.
     */
    protected void fireTableModelContentsChanged(TableModelEvent e){
        for(int i=0;i<listeners.size();i++){
            ((TableModelListener)listeners.elementAt(i)).tableChanged(e);
        }
    }

    /**
     * fire ListData contents changed to the list of listeners in the ListDatalisteners list.
     */
    public void fireListModelContentsChanged(ListDataEvent e){
        for(int i=0;i<listListeners.size();i++){
            ((ListDataListener)listListeners.elementAt(i)).contentsChanged(e);
        }
    }

    /**
     * Adds a listener to the list that's notified when the data changes
     * TableModel method
     */
    public void addTableModelListener(TableModelListener l){
        listeners.add(l);
    }


    /**
     * Removes a listener from the list that's notified when the data changes
     * TableModel method
     */
    public void removeTableModelListener(TableModelListener l){
        listeners.remove(l);
    }

    /**
     * Returns the most specific superclass for all cell values in the column. 
     * TableModel method
     */
    public Class getColumnClass(int columnIndex){
        // Every column is reported as String.
        return String.class;
    }

    /**
     * Returns true if the cell at rowIndex and columnIndex is editable. 
     * TableModel method
     */
    public boolean isCellEditable(int rowIndex, int columnIndex){
        return false;
    }

    /**
     * Returns the value for the cell at columnIndex and rowIndex. 
     * TableModel method
     */
    public Object getValueAt(int rowIndex, int columnIndex){
        // Column 0 is the command's tag name, column 1 its "table" attribute; every child must
        // carry a table attribute to be shown.
        if(columnIndex == 0)    // operation name
            return ((Element)this.getChildren().get(rowIndex)).getName();
        else                    // table name
            return ((Element)this.getChildren().get(rowIndex)).getAttribute("table").getValue();
    }

    /**
     * Returns the number of columns in the model. 
     * TableModel method
     */
    public int getColumnCount(){
        return 2;
    }

    /**
     * TableModel method
     */
    public String getColumnName(int columnIndex){
        if(columnIndex == 0)
            return "Operation";
        else
            return "Table Name";
    }

    /**
     * Returns the number of rows in the model. 
     * TableModel method
     */
    public int getRowCount(){
        return this.getChildren().size();
    }

    /**
     * TableModel method
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex){}

    /**
     * Add a ListDataListener to the list that is notified each time a change to the data happens
     * ListModel method
     */
    public void addListDataListener(ListDataListener listDataListener){
        listListeners.add(listDataListener);
    }

    /**
     * ListModel method
     */
    public Object getElementAt(int index){
        // Indexes the filtered list; getSize returns 0 while it is null, so a list view asks for
        // no elements then.
        return selectedTableOperations.get(index);
    }

    /**
     * ListModel method
     */
    public int getSize(){
        if(selectedTableOperations==null) 
            return 0;
        else
            return selectedTableOperations.size();
    }

    /**
     * ListModel method
     */
    public void removeListDataListener(ListDataListener listDataListener){
        listListeners.remove(listDataListener);
    }

    /**
     * whenever the selectd table is changed.
     */
    public void contentsChanged(ListDataEvent e){
        // The event's contents are ignored; the filter is rebuilt from whichever internal frame is
        // selected now.
        JDesktopPane d = SystemUI.getInstance().getTableSystemUI().getTableSystemDesktopPane();
        JInternalFrame i = d.getSelectedFrame();
        if(i!=null){
            String selectedTableName = i.getTitle();
            selectedTableOperations = 
                this.getContent(new ElementFilter(selectedTableName){
                        public boolean matches(Object obj){
                            if(name.equals(((Element)obj).getAttribute("table").getValue()))
                                return true;
                            else
                                return false;
                        }
                    });
        }else{
            selectedTableOperations = null;
        }
        fireContentsChanged();
    }

    public void intervalAdded(ListDataEvent e){}

    public void intervalRemoved(ListDataEvent e){}
}
