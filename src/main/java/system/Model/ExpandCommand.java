/*
 * Expands a table along a named aspect by a count through the controller's tc_TableExpand. Table,
 * aspect and count are kept as attributes so the command can be rebuilt from a saved element.
 */
package system.Model;

import org.jdom.DataConversionException;
import org.jdom.Element;

import system.Controller.Controller;

public class ExpandCommand extends TableCommand{

	public static final String tagName = "expansion";
	/** コンストラクタ */
	public ExpandCommand(Controller c, Element ch, String tableName, String aspect, int count) {
		super(tagName, c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("aspect", aspect);
		this.setAttribute("count", Integer.toString(count));
	}

	public ExpandCommand(Controller c, Element ch, Element element) {
		super(element.getName(),c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("aspect", element.getAttribute("aspect").getValue());
		this.setAttribute("count", element.getAttribute("count").getValue());
	}

	protected void realExecute() {
		// If the stored count is not an integer, the conversion error is printed and no expansion
		// happens.
		try{
		controller.tc_TableExpand(
				this.getAttribute("table").getValue(),
				this.getAttribute("aspect").getValue(),
				this.getAttribute("count").getIntValue());
		} catch (DataConversionException e) {
			e.printStackTrace(System.err);
		}
	}

}
