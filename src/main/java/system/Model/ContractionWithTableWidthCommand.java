package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents a contraction with table width command.
 */
public class ContractionWithTableWidthCommand extends TableCommand {
    public static final String tagName = "contraction_with_table_width";
    /**
     * Command to contract table with table width
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     */
    public ContractionWithTableWidthCommand(Controller c, Element ch,String name,String aspect){
        super(tagName,c,ch);
        // The name goes in "table" so the history views can show which table the command changed.
        this.setAttribute("table",name);
        this.setAttribute("aspect",aspect);
    }


    /**
     * For use with XML.
     */
    public ContractionWithTableWidthCommand(Controller c, Element ch, Element element){
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        // Only table and aspect are copied; a missing one throws NullPointerException here.
        this.setAttribute("table",element.getAttribute("table").getValue());
        this.setAttribute("aspect",element.getAttribute("aspect").getValue());
    }

    /**
     *Calls the controller to execute the action.
     */
    protected void realExecute(){
        // The controller takes the contraction size from the table's width, so no count is stored.
        controller.tc_TableContractWithTableWidth(this.getAttribute("table").getValue(),
                                                  this.getAttribute("aspect").getValue()
                                                  );
    }
}
