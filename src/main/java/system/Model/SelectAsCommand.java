/*
 * Records a "selection_as" command that copies a row and column selection of the "from" table into
 * a new table named by "table", keeping both parameters as child elements. execute hands these to
 * the controller, marks the command done and adds it to the history itself, leaving realExecute
 * empty, while undo deletes the created table.
 */
package system.Model;

import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * Class wrapper for selecting a portion as another table
 */
public class SelectAsCommand extends TableCommand
{
  public final static String tagName = "selection_as";

  /**
   * Class constructor
   */
  public SelectAsCommand(Controller c, Element ch, String source, String name, SelectOperationParameter rs, SelectOperationParameter cs)
  {
    super(tagName, c, ch);
    setAttribute("table", name);
    setAttribute("from", source);

    // These child names are the ones the element-reading constructor looks up, so both
    // constructors must use them exactly.
    rs.setName("row_parameter");
    addContent(rs);

    cs.setName("column_parameter");
    addContent(cs);
  }

  /**
   * Class constructor
   */
  public SelectAsCommand(Controller c, Element ch, Element element)
  {
    super(element.getName(), c, ch);
    assert tagName.equals(element.getName());
    setAttribute("table", element.getAttribute("table").getValue());
    setAttribute("from", element.getAttribute("from").getValue());

    SelectOperationParameter row = getParameter(element.getChild("row_parameter"));
    SelectOperationParameter col = getParameter(element.getChild("column_parameter"));

    // Rename the parsed parameters, which RangeParameter for one creates under the name
    // "parameter", so the rebuilt command keeps the child names it was read from.
    row.setName("row_parameter");
    col.setName("column_parameter");

    // Row is added before column because execute reads them back by position, index 0 then 1.
    addContent(row);
    addContent(col);
  }

  /**
   * The child must exist and carry a "type" attribute; "range" and "discrete" pick their classes
   * and any other value gives an AllParameter.
   */
  private SelectOperationParameter getParameter(Element element)
  {
    if (element.getAttribute("type").getValue().equals("range"))           return new RangeParameter(element);
    else if (element.getAttribute("type").getValue().equals("discrete"))   return new DiscreteParameter(element);
    else return new AllParameter(element);
  }

  public void execute()
  {
    controller.tc_TableSelectAs(getAttribute("from").getValue(), getAttribute("table").getValue(), (SelectOperationParameter)getChildren().get(0), (SelectOperationParameter)getChildren().get(1));
    hasBeenDone = true;
    addToCommandHistory();
  }
  protected void realExecute(){}
  public void undo()
  {
    if (canUndo())
    {
      // Undoing removes the table named by "table", the one this selection created.
      controller.tc_TableDelete(getAttribute("table").getValue());
      hasBeenDone = false;
      removeFromCommandHistory();
    }
    else throw new CannotUndoException();
  }

}
