package system.Model;

import org.jdom.Element;

/**
 * abstract class that will encapsulate different types of parameters
 * based on our select operation.  Inherits from JDOM Element.
 */
public abstract class SelectOperationParameter extends Element
{
  /**
   * Upper limit set through setBoundary; RangeParameter clamps its range to 0..boundary.
   */
  protected int boundary;

  SelectOperationParameter(String name)
  {
    super(name);
  }

  /**
   * Callers call setBoundary, then reset, then loop on isDone, current and next.
   */
  public abstract void reset();
  public abstract boolean isDone();
  public abstract int current();
  public abstract void next();
  public abstract int size();
  public abstract void setBoundary(int b);
}
