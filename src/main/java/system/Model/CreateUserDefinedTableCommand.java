package system.Model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents a create user defined table command
 */
public class CreateUserDefinedTableCommand extends Command {
    public static final String tagName = "create_user_defined_table";
    /**
     * Command to create a user defined table.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     * @param name The name of the new table to be created.
     * @param height How many rows the new table will have, or the name of a table whose row count is used.
     * @param width How many columns the new table will have, or the name of a table whose column count is used.
     */
    public CreateUserDefinedTableCommand(Controller c, Element ch,String name, String height, String width){
        super(tagName,c,ch);
        this.setAttribute("table",name);
        this.setAttribute("height",height);
        this.setAttribute("width",width);
    }

    /**
     * for use with XML
     */
    public CreateUserDefinedTableCommand(Controller c, Element ch, Element element){
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        // Only table, height and width are copied; a missing one throws NullPointerException here.
        this.setAttribute("table",element.getAttribute("table").getValue());
        this.setAttribute("height",element.getAttribute("height").getValue());
        this.setAttribute("width",element.getAttribute("width").getValue());
    }

    /**
     * Calls the controller to have this command executed.
     * This command cannot be undone or redone.
     */
    public void execute(){
        try{    
            int height,width;
            try{
                // height holds either a number or a table name. "5" gives 5 rows; text that does
                // not parse is taken as a table name and that table's row count is used.
                height = this.getAttribute("height").getIntValue();
            }catch(Exception ee){
                height = controller.ic_GetTable(this.getAttribute("height").getValue()).getRowCount();
            }
            try{
                width = this.getAttribute("width").getIntValue();
            }catch(Exception eee){
                // Same rule as height, but a named table supplies its column count.
                width = controller.ic_GetTable(this.getAttribute("width").getValue()).getColumnCount();
            }
            controller.ic_CreateUserDefinedTable(this.getAttribute("table").getValue(),
                                                 height,
                                                 width
                                                 );    
            // Reached only if every step succeeded; any failure, such as an unknown table name, is
            // printed and the command is not recorded.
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
