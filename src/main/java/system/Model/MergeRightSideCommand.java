/*
 * Calls the controller's tc_TableMergeRightSide with a target table, a participant and a single y
 * displacement. All three are kept as attributes so the command can be rebuilt from a saved
 * element and replayed.
 */
package system.Model;

import org.jdom.DataConversionException;
import org.jdom.Element;

import system.Controller.Controller;

public class MergeRightSideCommand extends TableCommand {

	public static final String tagName = "merge_right_side";
	/** コンストラクタ */
	public MergeRightSideCommand(Controller c, Element ch, String tableName, String participantName, int displacementY) {
		super(tagName,c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("participant", participantName);
		this.setAttribute("displacement_y", Integer.toString(displacementY));
	}
	/** 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意*/
	public MergeRightSideCommand(Controller c, Element ch, Element element) {
		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("participant", element.getAttribute("participant").getValue());
		this.setAttribute("displacement_y", element.getAttribute("displacement_y").getValue());
	}

	protected void realExecute() {
		// The y displacement is parsed only here. For example, "1.5" makes getIntValue throw, the
		// error is printed, and the merge is skipped.
		try{
		controller.tc_TableMergeRightSide(this.getAttribute("table").getValue(), this.getAttribute("participant").getValue(),
				this.getAttribute("displacement_y").getIntValue());
		} catch (DataConversionException e) {
			e.printStackTrace(System.err);
		}
	}

}
