/*
 * Runs an SQL query on a table reached through a connection string, via the controller's
 * ic_ExecuteQuery, and then adds itself to the command history. Undo and redo are empty.
 */
package system.Model;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Attribute;
import org.jdom.Element;

import system.Controller.Controller;

/**
 * @see TableCommand
 */
public class ExecuteSQLCommand extends Command {

	/**　コマンドクラス名を表す定数　*/
	public static final String tagName = "execute_sql";

	/**
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param connectionString　データベースとの接続文字列（つまり、jdbc:mysql://hostname/database#tablename）。
	 * @param tableName　テーブルの名前
	 * @param query 実行するＳＱＬ
	 */
	public ExecuteSQLCommand(Controller c, Element ch, String connectionString,
			String tableName, String query){
		super(tagName, c, ch);
		this.setAttribute("connection", connectionString);
		this.setAttribute("table", tableName);
		this.setAttribute("query", query);
	}


	/**
	 * 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param element 定義が格納された要素
	 */
	public ExecuteSQLCommand(Controller c, Element ch, Element element){

		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());

		// Every attribute of the saved element is copied, not only connection, table and query, so
		// extra attributes carry over. execute still needs those three to be present.
		List l=element.getAttributes();
		for(int i=0; i<l.size(); i++){
			this.setAttribute(
					((Attribute)l.get(i)).getName(),
					((Attribute)l.get(i)).getValue());
		}
	}

	public void execute() {
		controller.ic_ExecuteQuery(
				this.getAttribute("connection").getValue(),
				this.getAttribute("table").getValue(),
				this.getAttribute("query").getValue());
		// The command is added to the history only if ic_ExecuteQuery returns without throwing.
		this.addToCommandHistory();
	}

	public void redo() throws CannotRedoException {
	}

	public void undo() throws CannotUndoException {
	}

}
