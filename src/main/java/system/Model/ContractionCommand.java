package system.Model;

import org.jdom.DataConversionException;
import org.jdom.Element;

import system.Controller.Controller;

/**
 *Represents a contraction command.
 */
public class ContractionCommand extends TableCommand {
    public static final String tagName = "contraction";
    /**
     * Command to contract a table with the given contraction aspects.
     * @param c The Controller to be called to execute this command.
     * @param ch the Element to which this command is attached.
     */
    public ContractionCommand(Controller c, Element ch, String name, String aspect, int count){
        super(tagName,c,ch);
        this.setAttribute("table",name);
        this.setAttribute("aspect",aspect);
        // Stored as decimal text and read back with getIntValue in realExecute.
        this.setAttribute("count",Integer.toString(count));
    }

    /**
     * For use with XML.
     */
    public ContractionCommand(Controller c, Element ch,Element element){
        super(element.getName(),c,ch);
        assert tagName.equals(element.getName());
        // Only table, aspect and count are copied; a missing one throws NullPointerException here.
        this.setAttribute("table",element.getAttribute("table").getValue());
        this.setAttribute("aspect",element.getAttribute("aspect").getValue());
        this.setAttribute("count",element.getAttribute("count").getValue());
    }

    /**
     *Calls the controller to execute the action.
     */
    protected void realExecute(){
        try{
            // If count is not an integer, the conversion error is printed and the controller is
            // not called.
            controller.tc_TableContract(this.getAttribute("table").getValue(),
                                        this.getAttribute("aspect").getValue(),
                                        this.getAttribute("count").getIntValue()
                                        );
        }catch(DataConversionException e){
            e.printStackTrace(System.err);
        }
    }
}
