/*
 * Selects JDOM elements by one attribute: canAdd, canRemove and matches share one test, true only
 * when the object has the attribute named by the constructor's first argument and its value equals
 * the second.
 */
package system.Model;

import org.jdom.Element;
import org.jdom.filter.Filter;

public class TableCommandFilter implements Filter {
  private String _value;
  private String _attribute;
  public TableCommandFilter(String att, String val) {
    super();
    _attribute = att;
    _value = val;
  }


  public boolean canAdd(Object obj) {
    // The object is cast to Element, so any other node type throws ClassCastException, and a
    // missing attribute gives false.
    if((((Element) obj).getAttribute(_attribute) != null))
      return ((Element) obj).getAttribute(_attribute).getValue().equals(_value);
    else return false;
  }

  public boolean canRemove(Object obj) {
    if((((Element) obj).getAttribute(_attribute) != null))
      return ((Element) obj).getAttribute(_attribute).getValue().equals(_value);
    else return false;
  }

  public boolean matches(Object obj) {
    if((((Element) obj).getAttribute(_attribute) != null))
      return ((Element) obj).getAttribute(_attribute).getValue().equals(_value);
    else return false;
  }


}
