package system.Model;

import org.jdom.Element;

/**
 * Class that represents range parameter operations
 */
public class RangeParameter extends SelectOperationParameter {
  private int start;
  private int end;
  private int realStart;
  private int realEnd;
  private int index;
  private int step;

  /**
   * Class constructor
   * @param s     starting point for the range delimitation
   * @param e     ending point of the range delimitation
   */
  public RangeParameter (int s, int e) {
    super("parameter");
    start     = s;
    end       = e;
    index     = 0;
    // realStart and realEnd stay 0 until setBoundary runs, so size() is 1 and reset() goes to 0
    // before that.
    realEnd   = 0;
    realStart = 0;

    // Equal start and end count as ascending, so a one-value range still steps forward.
    if (start <= end) step =  1;
    else              step = -1;

    // Stored as attributes so the element can be written out and rebuilt by the Element
    // constructor.
    setAttribute("type",  "range");
    setAttribute("start", Integer.toString(start));
    setAttribute("end",   Integer.toString(end));
  }

  /**
   * Class constructor
   * @param e   parameter that represents a range delimitation
   */
  public RangeParameter (Element e) {
    super("parameter");

    setAttribute("type",  "range");
    setAttribute("start", e.getAttribute("start").getValue());
    setAttribute("end",   e.getAttribute("end").getValue());

    // A start or end that is not an integer throws NumberFormatException here.
    start      = Integer.parseInt(e.getAttribute("start").getValue());
    end        = Integer.parseInt(e.getAttribute("end").getValue());
    index      = 0;
    realEnd    = 0;
    realStart  = 0;

    if (start <= end) step =  1;
    else              step = -1;
  }

  /**
   * Method that resets the index to the beginning of the range
   */
  public void reset() {
    index = realStart;
  }

  /**
   * Method that reports whether the cursor has hit the end of the range parameter or not
   */
  public boolean isDone() {
    // Both clamped ends are included: realStart 2, realEnd 4 visits 2, 3, 4 and is done at 5.
    if (step > 0) return index > realEnd;
    else          return index < realEnd;
  }

  /**
   * Method that increments the cursor by a positive or negative step
   */
  public void next() {
    index += step;
  }

  /**
   * Method that returns the current cursor position within a given range
   */
  public int current() {
    return index;
  }

  /**
   * Method that returns the number of positions between the clamped start and end points
   */
  public int size() {
    return Math.abs(realEnd - realStart) + 1;
  }

  /**
   * Method that sets the boundary to which a range parameter can be delimited
   * @param b   the maximum value within the range
   */
  public void setBoundary(int b) {
    boundary = b;
    if (step > 0) {
      // Ascending ranges are clamped to 0..boundary at both ends, e.g. start -3, end 10, boundary
      // 7 gives 0..7; descending ranges are clamped the same way, with start capped at boundary
      // and end raised to 0.
      realStart = Math.max(start, 0);
      realEnd   = Math.min(end, boundary);
    } else {
      realStart = Math.min(start, boundary);
      realEnd   = Math.max(end, 0);
    }
  }
}
