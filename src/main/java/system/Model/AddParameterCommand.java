package system.Model;

import java.util.List;
import java.util.Properties;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Attribute;
import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents an add parameters command.
 */
public class AddParameterCommand extends Command {
    public static final String tagName = "parameter";
    /**
     * Command to add a parameter.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     */
    public AddParameterCommand(Controller c, Element ch, String name, String value, String constant){
        super(tagName,c,ch);
        this.setAttribute("name",name);
        this.setAttribute("constant",constant);
        this.setAttribute("value",value);
    }

    /**
     * For use with XML
     */
    public AddParameterCommand(Controller c, Element ch, Element element) {
        // The element's tag must be "parameter". Every attribute is copied, and execute later
        // needs name, constant and value among them.
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        List l = element.getAttributes();
        for(int i=0;i<l.size();i++){
            this.setAttribute(((Attribute)l.get(i)).getName(),((Attribute)l.get(i)).getValue());
        }
    }

    /**
     * Calls the controller to have this command executed.
     * This add can be undone or redone.
     */
    public void execute(){
        Properties p = new Properties();
        // Attributes are renamed to the Parameters keys that sc_AddParameter reads. A missing
        // attribute makes getAttribute return null and fails here before the controller is called.
        p.put(Parameters.NAME, this.getAttribute("name").getValue());
        p.put(Parameters.CONSTANT, this.getAttribute("constant").getValue());
        p.put(Parameters.VALUE, this.getAttribute("value").getValue());
        controller.sc_AddParameter(p);
        // Kept in the history only if the controller call returns normally.
        this.addToCommandHistory();
    }

    /**
     *Adds this command to the command history again.
     */
    public void redo() throws CannotRedoException{
        this.addToCommandHistory();
    }

    /**
     *Removes this command from the command history.
     */
    public void undo() throws CannotUndoException{
        this.removeFromCommandHistory();
    }
}
