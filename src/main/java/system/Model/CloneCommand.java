package system.Model;

import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 *Clones a user defined table.
 */
public class CloneCommand extends TableCommand {
    public static final String tagName = "clone";
    /**
     * Command to clone a table.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     * @param source The name of the table to be cloned.
     * @param name The name fo the new cloned table.
     */
    public CloneCommand(Controller c, Element ch, String source, String name){
        // The new table's name goes in "table", like other table commands, so the history views
        // can list it.
        super(tagName,c,ch);
        this.setAttribute("table",name);
        this.setAttribute("source_name",source);
    }

    /**
     * For use with XML
     */
    public CloneCommand(Controller c, Element ch, Element element){
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        this.setAttribute("table",element.getAttribute("table").getValue());
        this.setAttribute("source_name",element.getAttribute("source_name").getValue());
    }

    /*
     * Calls the controller to have this command executed.
     * This command can be undone.
     */
    public void execute(){
        // The source table is looked up at execute time, so the clone copies the source as it
        // stands when the command runs, including on replay.
        controller.tc_TableClone(
                                 this.getAttribute("table").getValue(),
                                 controller.tc_GetTable(this.getAttribute("source_name").getValue()));
        // execute is overridden and does the work itself, so realExecute is left empty; the flag
        // is set by hand here.
        hasBeenDone = true;
        this.addToCommandHistory();
    }

    /**
     * Does nothing; the work is done in execute.
     */
    protected void realExecute(){};

    /**
     * Undoes this command.
     */
    public void undo(){
        // Deletes the cloned table by its name and takes the command out of the history; otherwise
        // CannotUndoException is thrown.
        if(canUndo()){
            controller.tc_TableDelete(this.getAttribute("table").getValue());
            hasBeenDone = false;
            this.removeFromCommandHistory();
        }else{
            throw new CannotUndoException();
        }
    }
}
