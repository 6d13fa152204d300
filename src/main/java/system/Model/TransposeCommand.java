/*
 * Records a table transposition as an element tagged transposition that keeps the table name in
 * its table attribute; running it asks the controller to transpose that table.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class TransposeCommand extends TableCommand {
  public static final String tagName = "transposition";

  public TransposeCommand(Controller c,Element ch,String name) {
    super("transposition",c,ch);
    setAttribute("table",name);
  }

  public TransposeCommand(Controller c,Element ch,Element element) {
    super(element.getName(),c,ch);

    assert tagName.equals(element.getName());

    // A source element without a table attribute makes this throw NullPointerException.
    setAttribute("table", element.getAttribute("table").getValue());
  }

  protected void realExecute() {
    controller.tc_TableTranspose(getAttribute("table").getValue());
  }
}
