package system.Model;

import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;

/**
 *This class is more or less like a Hashtable.  However, it is a model for
 *the combo box.  Each key of the hash is the name of a connection shown in
 *the combo box.
 */
public class ConnectionPool extends DefaultComboBoxModel {

    /**
     * Keys are the same name strings that are shown as combo box items.
     */
    Hashtable connections = new Hashtable(); // The connections

    /**
     *Put a Connection to the hash table.
     *
     *@param name String name given to the connection (by the user).
     *@param c Connection to save.
     */
    public void put(String name,Connection c){
        // An existing name keeps its one combo entry, and its old connection is closed.
        Connection old = (Connection)connections.put(name,c);
        if(old == null) this.addElement(name);
        else try{
            old.close();
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
        // The first connection added becomes the selected item.
        if(this.getSelectedItem() == null) this.setSelectedItem(name);  // set to this if nothing was selected
    }

    /**
     *Return a Connection
     *
     *@param name String name of the connection.
     *@return Returns a Connection based on a given name. If not found, this
     *        method returns null.
     */
    public Connection get(String name){
        return (Connection)connections.get(name);
    }

    /**
     *Remove a Connection from the hashtable.
     *
     *@param name String name of the connection.
     *@return Returns a Connection based on a given name. If not found, this
     *           method returns null.
     */
    public Connection remove(String name){
        Connection c = (Connection)connections.remove(name);
        // removeElement drops only the first matching combo entry.
        this.removeElement(name);
        return c;
    }
}
