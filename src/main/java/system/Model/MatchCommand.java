/*
 * Matches the table named by "table" against a participant along a named dimention through
 * tc_TableMatch. The three values are stored as attributes, from arguments or copied from a saved
 * element, and realExecute reads them back. The element constructor fails if any of the three
 * attributes is missing, because getAttribute then returns null.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class MatchCommand extends TableCommand{

	public static final String tagName = "match";
	/** コンストラクタ */
	public MatchCommand(Controller c, Element ch, String tableName, String participantName, String dimention) {
		super(tagName, c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("participant", participantName);
		this.setAttribute("dimention", dimention);
	}

	/** 再実行の為のコンストラクタ 
	 * 引数が違うだけで挙動はちなるので注意*/
	public MatchCommand(Controller c, Element ch, Element element) {
		super(element.getName(),c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("participant", element.getAttribute("participant").getValue());
		this.setAttribute("dimention", element.getAttribute("dimention").getValue());
	}

	protected void realExecute() {
		controller.tc_TableMatch(
				this.getAttribute("table").getValue(),
				this.getAttribute("participant").getValue(),
				this.getAttribute("dimention").getValue());
	}

}
