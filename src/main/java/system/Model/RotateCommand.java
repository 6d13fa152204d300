package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * Class wrapper for rotating a table
 */
public class RotateCommand extends TableCommand
{
  public final static String tagName = "rotation";

  /**
   * Class constructor
   * @param c       controller class
   * @param ch      model class
   * @param name    the name of the table being rotated
   * @param angle   the degrees by which to rotate the table
   */
  public RotateCommand(Controller c, Element ch, String name, String angle)
  {
    super(tagName, c, ch);
    setAttribute("table", name);
    setAttribute("angle", angle);
  }

  /**
   * Class constructor
   * @param c       controller class
   * @param ch      model class
   * @param element constructor element
   */
  public RotateCommand(Controller c, Element ch, Element element)
  {
    super(element.getName(), c, ch);
    // Only checked when assertions are enabled; otherwise any element name is accepted.
    assert tagName.equals(element.getName());
    setAttribute("table", element.getAttribute("table").getValue());
    setAttribute("angle", element.getAttribute("angle").getValue());
  }

  protected void realExecute()
  {
    // The angle is passed on as the stored text, with no parsing here.
    controller.tc_TableRotate(getAttribute("table").getValue(), getAttribute("angle").getValue());
  }
}
