/*
 * Creates a table from a source table matched against a participant along a named dimention,
 * through the controller's tc_TableMatchAs. execute does the work directly, sets hasBeenDone and
 * adds itself to the command history, so realExecute stays empty. Undo deletes the created table
 * and removes the command from the history; it throws CannotUndoException when canUndo is false.
 */
package system.Model;

import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

public class MatchAsCommand extends TableCommand{

	public static final String tagName = "match_as";
	
	/** コンストラクタ */
	public MatchAsCommand(Controller c, Element ch, String newName, String sourceName, String participantName, String dimention) {
		// The new table's name is stored as "table" and the source's as "from". Undo deletes the
		// table named by "table".
		super(tagName, c, ch);
		this.setAttribute("table", newName);
		this.setAttribute("from", sourceName);
		this.setAttribute("participant", participantName);
		this.setAttribute("dimention", dimention);
	}

	/** 再実行の為のコンストラクタ 
	 * 引数が違うだけで挙動はちなるので注意*/
	public MatchAsCommand(Controller c, Element ch, Element element) {
		super(element.getName(),c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("from", element.getAttribute("from").getValue());
		this.setAttribute("participant", element.getAttribute("participant").getValue());
		this.setAttribute("dimention", element.getAttribute("dimention").getValue());
	}

	public void execute(){
		controller.tc_TableMatchAs(
				this.getAttribute("table").getValue(),
				this.getAttribute("from").getValue(),
				this.getAttribute("participant").getValue(),
				this.getAttribute("dimention").getValue());
		// hasBeenDone and the history entry are set only after tc_TableMatchAs returns. If that
		// call throws, the command stays not done and stays out of the history.
		this.hasBeenDone = true;
		addToCommandHistory();
	}

	protected void realExecute() {
		//何もしない
	}

	public void undo() {
		if(this.canUndo()){
			controller.tc_TableDelete(this.getAttribute("table").getValue());
			this.hasBeenDone = false;
			removeFromCommandHistory();
		}else{
			throw new CannotUndoException();
		}
	}

}
