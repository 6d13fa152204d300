package system.Model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents a create user defined table with auto fill command.
 */
public class CreateUserDefinedTableWithAutoFillCommand extends Command {
    public static final String tagName = "create_user_defined_table_with_auto_fill";
    /**
     * Command to create a user defined table with auto fill function.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     * @param name The name of the new table to be created.
     * @param height How many rows the new table will have, or the name of a table whose row count is used.
     * @param width How many columns the new table will have, or the name of a table whose column count is used.
     * @param initial The number that the first element will get.
     * @param increment How much each element will increase by.
     */
    public CreateUserDefinedTableWithAutoFillCommand(Controller c, Element ch,
                                                     String name,
                                                     String height,
                                                     String width,
                                                     int initial,
                                                     int increment,
                                                     String prefix,
                                                     String postfix,
                                                     String major){
        super(tagName,c,ch);
        // height and width may each be a number or a table name, resolved in execute.
        this.setAttribute("height",height);
        this.setAttribute("width",width);
        this.setAttribute("table",name);
        // initial and increment are stored as decimal text and parsed back in execute.
        this.setAttribute("initial",Integer.toString(initial));
        this.setAttribute("increment",Integer.toString(increment));
        this.setAttribute("prefix",prefix);
        this.setAttribute("postfix",postfix);
        this.setAttribute("major",major);
    }

    /**
     * for use with XML.
     */
    public CreateUserDefinedTableWithAutoFillCommand(Controller c, Element ch,Element element){
        // All eight attributes must be present; any missing one throws NullPointerException during
        // construction.
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        this.setAttribute("height",element.getAttribute("height").getValue());
        this.setAttribute("width",element.getAttribute("width").getValue());
        this.setAttribute("table",element.getAttribute("table").getValue());
        this.setAttribute("initial",element.getAttribute("initial").getValue());
        this.setAttribute("increment",element.getAttribute("increment").getValue());
        this.setAttribute("prefix",element.getAttribute("prefix").getValue());
        this.setAttribute("postfix",element.getAttribute("postfix").getValue());
        this.setAttribute("major",element.getAttribute("major").getValue());
    }

    /**
     * Calls the controller to have this command executed.
     * This command cannot be undone or redone.
     */
    public void execute(){
        try{    
            // initial and increment default to 0, so a value that does not parse falls back to 0
            // instead of stopping the command.
            int height,width,initial=0,increment=0;
            try{
                // Text that does not parse is taken as a table name, and that table's row count is
                // used.
                height = this.getAttribute("height").getIntValue();
            }catch(Exception ee){
                height = controller.ic_GetTable(this.getAttribute("height").getValue()).getRowCount();
            }
            try{
                width = this.getAttribute("width").getIntValue();
            }catch(Exception eee){
                // A named table supplies its column count here.
                width = controller.ic_GetTable(this.getAttribute("width").getValue()).getColumnCount();
            }
            try{
                initial = this.getAttribute("initial").getIntValue();
            }catch(Exception ee){
                // Printed only; initial stays 0 and execution goes on.
                ee.printStackTrace(System.err);
            }
            try{
                increment = this.getAttribute("increment").getIntValue();
            }catch(Exception eee){
                // Printed only; increment stays 0 and execution goes on.
                eee.printStackTrace(System.err);
            }

            // prefix, postfix and major are passed as stored. A missing attribute fails here, the
            // outer catch prints it, and no table is created.
            controller.ic_CreateUserDefinedTableWithAutoFill(this.getAttribute("table").getValue(),
                                                             height,
                                                             width,
                                                             initial,
                                                             increment,
                                                             this.getAttribute("prefix").getValue(),
                                                             this.getAttribute("postfix").getValue(),
                                                             this.getAttribute("major").getValue());    
            // Recorded only when the table was created without an exception.
            this.addToCommandHistory();
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
    }

    /**
     *Does nothing since this command cannot be redone.
     */
    public void redo() throws CannotRedoException{
    }

    /**
     *Does nothing since this command cannot be undone.
     */
    public void undo() throws CannotUndoException{
    }
}
