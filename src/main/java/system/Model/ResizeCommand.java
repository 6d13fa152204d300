package system.Model;

import org.jdom.DataConversionException;
import org.jdom.Element;

import system.Controller.Controller;

/**
 * Class wrapper for resizing a table
 */
public class ResizeCommand extends TableCommand
{
  public final static String tagName = "resize";

  /**
   * Class constructor
   * @param c         controller class
   * @param ch        model class
   * @param name      table name
   * @param property  determines whether to resize by row or column
   * @param size      the size of the resize
   */
  public ResizeCommand(Controller c, Element ch, String name, String property, String size)
  {
    super(tagName, c, ch);
    setAttribute("table",    name);
    setAttribute("property", property);
    setAttribute("size",     size);
  }

  /**
   * Class constructor
   * @param c         controller class
   * @param ch        model class
   * @param element   instructor element
   */
  public ResizeCommand(Controller c, Element ch, Element element)
  {
    super(element.getName(), c, ch);
    // Only checked when assertions are enabled; otherwise any element name is taken as this
    // command's tag.
    assert tagName.equals(element.getName());
    // Each attribute must be present; a missing one fails here with an exception.
    setAttribute("table",    element.getAttribute("table").getValue());
    setAttribute("property", element.getAttribute("property").getValue());
    setAttribute("size",     element.getAttribute("size").getValue());
  }

  protected void realExecute()
  {
    try 
    {
      // Size is parsed only at execution; a non-integer size is printed to stderr and the resize
      // is skipped.
      controller.tc_TableResize(getAttribute("table").getValue(), getAttribute("property").getValue(), getAttribute("size").getIntValue());
    } catch(DataConversionException e)
    {
      e.printStackTrace(System.err);
    }
  }

}
