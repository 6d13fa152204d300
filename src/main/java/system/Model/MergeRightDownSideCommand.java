/*
 * Calls the controller's tc_TableMergeRightDownSide with a target table and a participant table,
 * and no displacement. Because of that, realExecute needs no integer parsing and catches nothing.
 * Both names are stored as attributes, from arguments or copied from a saved element for replay.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class MergeRightDownSideCommand extends TableCommand {

	public static final String tagName = "merge_right_down_side";
	/** コンストラクタ */
	public MergeRightDownSideCommand(Controller c, Element ch, String tableName, String participantName) {
		super(tagName,c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("participant", participantName);
	}
	/** 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意*/
	public MergeRightDownSideCommand(Controller c, Element ch, Element element) {
		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("participant", element.getAttribute("participant").getValue());
	}

	protected void realExecute() {
		controller.tc_TableMergeRightDownSide(this.getAttribute("table").getValue(), this.getAttribute("participant").getValue());
	}

}
