/*
 * Records a "selection" command that applies a row and a column selection parameter to one named
 * table, stored as an attribute and two child elements. It is built from caller values or from a
 * saved element, and realExecute passes the table name and both parameters to the controller.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * Class wrapper for a select command
 */
public class SelectCommand extends TableCommand
{
  public final static String tagName = "selection";

  /**
   * Class constructor
   */
  public SelectCommand(Controller c, Element ch, String name, SelectOperationParameter rs, SelectOperationParameter cs)
  {
    super(tagName, c, ch);
    setAttribute("table", name);

    rs.setName("row_parameter");
    addContent(rs);

    cs.setName("column_parameter");
    addContent(cs);
  }

  /**
   * Class constructor
   */
  public SelectCommand(Controller c, Element ch, Element element)
  {
    super(element.getName(), c, ch);
    assert tagName.equals(element.getName());
    setAttribute("table", element.getAttribute("table").getValue());

    // A missing child or "type" attribute fails here; any type other than "range" or "discrete"
    // yields an AllParameter.
    SelectOperationParameter row = getParameter(element.getChild("row_parameter"));
    SelectOperationParameter col = getParameter(element.getChild("column_parameter"));

    row.setName("row_parameter");
    col.setName("column_parameter");

    addContent(row);
    addContent(col);
  }

  private SelectOperationParameter getParameter(Element element)
  {
    if (element.getAttribute("type").getValue().equals("range"))           return new RangeParameter(element);
    else if (element.getAttribute("type").getValue().equals("discrete"))   return new DiscreteParameter(element);
    else return new AllParameter(element);
  }

  protected void realExecute()
  {
    // The casts rely on the constructors adding the row parameter first and the column parameter
    // second.
    controller.tc_TableSelect(getAttribute("table").getValue(), (SelectOperationParameter)getChildren().get(0), (SelectOperationParameter)getChildren().get(1));
  }
}
