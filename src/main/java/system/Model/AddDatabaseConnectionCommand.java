package system.Model;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Attribute;
import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents a add database connection command
 */
public class AddDatabaseConnectionCommand extends Command {
    /**
     * Tag name of the XML element that stores this command in the history; the XML constructor
     * asserts the element it copies has this name.
     */
    public static final String tagName = "add_database_connection";

    /**
     * Command to add a database connection.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     * @param name The name of the new connection to be added.
     * @param driver The driver for the connection.
     * @param url The url of the database.
     * @param prop Additional properties for the connection.
     */
    public AddDatabaseConnectionCommand(Controller c, Element ch, String name, String driver, String url, Properties prop) {
        super(tagName,c,ch);
        // The keys are read before the base attributes are set. A property named "connection",
        // "driver" or "url" is written after them and replaces the base value.
        Enumeration keys = prop.keys();
        // base attributes
        this.setAttribute("connection",name);
        this.setAttribute("driver",driver);
        this.setAttribute("url",url);
        // additional inputted attributes
        while(keys.hasMoreElements()){
            // Every key and value must be a String; any other type in the Properties throws
            // ClassCastException here.
            String k = (String)keys.nextElement();
            this.setAttribute(k, (String)prop.get(k));
        }
    }

    /**
     * for use with XML
     */
    public AddDatabaseConnectionCommand(Controller c, Element ch, Element element){
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());

        // Every attribute is copied, so the extra connection properties survive a save and reload
        // without a fixed list of names.
        List l = element.getAttributes();
        // copy all attributes
        for(int i=0;i<l.size();i++){
            this.setAttribute(((Attribute)l.get(i)).getName(), ((Attribute)l.get(i)).getValue());
        }
    }

    /**
     * Calls the controller to have this command executed.
     * This command cannot be undone or redone.
     */
    public void execute(){
        Properties prop = new Properties();
        List l = this.getAttributes();
        // all attributes are passed on as properties
        for(int i=0;i<l.size();i++){
            // The base attributes connection, driver and url are in this set too, besides being
            // passed as separate arguments.
            prop.put(((Attribute)l.get(i)).getName(), ((Attribute)l.get(i)).getValue());
        }
        controller.sc_AddDatabaseConnection(this.getAttribute("connection").getValue(), this.getAttribute("driver").getValue(), this.getAttribute("url").getValue(), prop);
        // Recorded only after the controller call returns; if it throws, the command is not kept
        // in the history.
        this.addToCommandHistory();
    }

    /**
     *Does nothing since this command cannot be redone.
     */
    public void redo() throws CannotRedoException{}

    /**
     *Does nothing since this command cannot be undone.
     */
    public void undo() throws CannotUndoException{}
}
