/*
 * Records one table-cell edit as an element whose attributes hold the table name, row, column and
 * new value, and applies it through the controller's ic_EditTableCell. One constructor takes
 * arguments; the other copies the same four attributes from a saved element for replay. execute
 * does not add the edit to the command history, and undo and redo do nothing.
 */
package system.Model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * @see TableCommand
 */
public class EditTableCellCommand extends Command {

	/**　コマンドクラス名を表す定数　*/
	public static final String tagName = "edit_table_cell";

	/**
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param tableName 対象テーブルの名前
	 * @param _row　更新対称の行
	 * @param _column　更新対称の列
	 * @param _value　更新後のセルの値
	 */
	public EditTableCellCommand(Controller c, Element ch,
			String tableName, int _row, int _column, String _value){
		super(tagName, c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("row", Integer.toString(_row));
		this.setAttribute("column", Integer.toString(_column));
		this.setAttribute("value", _value);
	}


	/**
	 * 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param element 定義が格納された要素
	 */
	public EditTableCellCommand(Controller c, Element ch, Element element){

		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());

		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("row", element.getAttribute("row").getValue());
		this.setAttribute("column", element.getAttribute("column").getValue());
		this.setAttribute("value", element.getAttribute("value").getValue());
	}

	public void execute() {
		try{
			// Row and column fall back to 0 when an attribute does not parse as an integer. The
			// error is only printed and the edit still goes ahead, so a bad "row" edits row 0.
			int _row=0, _column=0;
			try{
				_row=this.getAttribute("row").getIntValue();
			}catch(Exception ex){
				ex.printStackTrace(System.err);
			}

			try{
				_column=this.getAttribute("column").getIntValue();
			}catch(Exception ex){
				ex.printStackTrace(System.err);
			}

			controller.ic_EditTableCell(
					this.getAttribute("table").getValue(),
					_row, _column,
					this.getAttribute("value").getValue());
		}catch(Exception ex){
			ex.printStackTrace(System.err);
		}

	}

	public void redo() throws CannotRedoException {
	}

	public void undo() throws CannotUndoException {
	}

}
