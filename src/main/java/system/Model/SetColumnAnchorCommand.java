package system.Model;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

import system.Controller.Controller;

/**
 * Class wrapper for setting the bound anchor
 */
public class SetColumnAnchorCommand extends TableCommand
{

  public final static String tagName = "SetColumnAnchor";
  /**
   * Class constructor
   * @param c         controller class
   * @param ch        model class
   * @param name      table name
   * @param column    the column that is anchored
   * @param prefix    the anchor prefix
   * @param keys      the anchor variables
   * @param values    the anchor values
   */
  public SetColumnAnchorCommand(Controller c, Element ch, String name, int column, String prefix, String [] keys, String[] values)
  {
    super(tagName, c, ch);
    setAttribute("table", name);
    setAttribute("column", Integer.toString(column));
    setAttribute("prefix", prefix);

    // keys and values are parallel arrays. A key named table, column or prefix replaces that
    // attribute.
    for(int i = 0; i < keys.length; i++)
      setAttribute(keys[i], values[i]);
  }

  public SetColumnAnchorCommand(Controller c, Element ch, Element element)
  {
    super(element.getName(), c, ch);
    assert tagName.equals(element.getName());

    // Attributes are copied in document order; realExecute needs table, column and prefix to come
    // first.
    List list = element.getAttributes();
    for(int i = 0; i < list.size(); i++)
      setAttribute(((Attribute)list.get(i)).getName(), ((Attribute)list.get(i)).getValue());
  }
  protected void realExecute()
  {
    // the first three attributes are table, column and prefix; the rest are anchor key/value pairs
    List l = getAttributes();
    // With 5 attributes this gives 2 key/value pairs; fewer than 3 attributes throws before the
    // try block.
    String [] keys   = new String[l.size() - 3];
    String [] values = new String[l.size() - 3];
    for(int i = 3; i < l.size(); i++)
    {
      keys[i - 3]   = ((Attribute)l.get(i)).getName();
      values[i - 3] = ((Attribute)l.get(i)).getValue();
    }
    try
    {
      // A non-integer column or a controller failure is printed to stderr and the anchor is not
      // set.
      controller.tc_SetColumnAnchor(getAttribute("table").getValue(), getAttribute("column").getIntValue(), getAttribute("prefix").getValue(), keys, values);
    }catch(Exception e)
    {
      e.printStackTrace(System.err);
    }
  }
}
