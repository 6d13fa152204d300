/*
 * Merges a participant table into a target table at an x and y displacement through the
 * controller's tc_TableMerge. The four values are kept as attributes so the command can be rebuilt
 * from a saved element, and realExecute parses the displacements back to ints.
 */
package system.Model;

import org.jdom.DataConversionException;
import org.jdom.Element;

import system.Controller.Controller;

public class MergeCommand extends TableCommand {

	public static final String tagName = "merge";
	/** コンストラクタ */
	public MergeCommand(Controller c, Element ch, String tableName, String participantName, int displacementX, int displacementY) {
		super(tagName,c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("participant", participantName);
		// Displacements are stored as decimal strings and parsed back with getIntValue. For
		// example, displacementX=-3 is stored as "-3".
		this.setAttribute("displacement_x", Integer.toString(displacementX));
		this.setAttribute("displacement_y", Integer.toString(displacementY));
	}
	/** 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意*/
	public MergeCommand(Controller c, Element ch, Element element) {
		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("participant", element.getAttribute("participant").getValue());
		// Displacements are copied as raw strings without any check, so a non-numeric value only
		// shows up when realExecute runs.
		this.setAttribute("displacement_x", element.getAttribute("displacement_x").getValue());
		this.setAttribute("displacement_y", element.getAttribute("displacement_y").getValue());
	}

	protected void realExecute() {
		try{
		controller.tc_TableMerge(this.getAttribute("table").getValue(), this.getAttribute("participant").getValue(),
				this.getAttribute("displacement_x").getIntValue(), this.getAttribute("displacement_y").getIntValue());
		} catch (DataConversionException e) {
			e.printStackTrace(System.err);
		}
	}

}
