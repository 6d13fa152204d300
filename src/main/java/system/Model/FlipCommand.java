/*
 * Flips a table along a named aspect through the controller's tc_TableFlip. The table name and
 * aspect are stored as attributes, set from arguments or copied from a saved element, and
 * realExecute reads them back when the command runs.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class FlipCommand extends TableCommand{

	public static final String tagName = "flip";
	/** コンストラクタ */
	public FlipCommand(Controller c, Element ch, String tableName, String aspect) {
		super(tagName, c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("aspect", aspect);
	}

	/** 再実行の為のコンストラクタ 
	 * 引数が違うだけで挙動はちなるので注意*/
	public FlipCommand(Controller c, Element ch, Element element) {
		super(element.getName(),c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("aspect", element.getAttribute("aspect").getValue());
	}
	
	protected void realExecute() {
		controller.tc_TableFlip(this.getAttribute("table").getValue(), this.getAttribute("aspect").getValue());
	}
	
}
