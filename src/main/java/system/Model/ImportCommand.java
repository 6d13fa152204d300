/*
 * Takes the table that the controller's ic_GetTable returns for source_name and imports it under
 * the "table" name through tc_TableImport. execute does this work itself, marks the command done
 * and adds it to the history, so realExecute is left empty.
 */
package system.Model;

import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

public class ImportCommand extends TableCommand{

	public static final String tagName = "import";
	
	/** コンストラクタ */
	public ImportCommand(Controller c, Element ch, String fromName, String destinationName) {
		super(tagName, c, ch);
		this.setAttribute("table", destinationName);
		this.setAttribute("source_name", fromName);
	}

	/** 再実行の為のコンストラクタ 
	 * 引数が違うだけで挙動はちなるので注意*/
	public ImportCommand(Controller c, Element ch, Element element) {
		super(element.getName(),c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("source_name", element.getAttribute("source_name").getValue());
	}

	public void execute(){
		//ImportCommand は、外部インスタンスからテーブルを受け取る。
		//従って、tc_TableImportにテーブルを渡す前に一度 ic を経由しなければならない。
		controller.tc_TableImport(
				this.getAttribute("table").getValue(),
				controller.ic_GetTable(this.getAttribute("source_name").getValue()));
		this.hasBeenDone = true;
		addToCommandHistory();
	}
	
	protected void realExecute() {
		//何もしない
	}

	public void undo() {
		// Undo deletes the destination table instead of restoring a prior state, then clears
		// hasBeenDone and removes the command from the history. If canUndo is false, it throws
		// CannotUndoException.
		if(this.canUndo()){
			controller.tc_TableDelete(this.getAttribute("table").getValue());
			this.hasBeenDone = false;
			removeFromCommandHistory();
		}else{
			throw new CannotUndoException();
		}
	}
	
}
