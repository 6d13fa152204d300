package system.Model;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * @see TableCommand
 */
public class OpenURLCommand extends Command {

	/**　コマンドクラス名を表す定数　*/
	public static final String tagName = "open";

	/**
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param url 以下のうちどれか
	 * file:\\\C:...
	 * mysql:\\hostname/databasename#tablename
	 * @param tableName 対象テーブルの名前
	 */
	public OpenURLCommand(Controller c, Element ch,
			URL url, String tableName){
		super(tagName, c, ch);
		// The URL is kept as its string form and rebuilt into a URL object in execute.
		this.setAttribute("url", url.toString());
		this.setAttribute("table", tableName);
	}


	/**
	 * 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param element 定義が格納された要素
	 */
	public OpenURLCommand(Controller c, Element ch, Element element){

		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());

		this.setAttribute("url", element.getAttribute("url").getValue());
		this.setAttribute("table", element.getAttribute("table").getValue());
	}

	public void execute() {
		try{
			// A malformed url attribute means nothing is opened and nothing is recorded; only the
			// trace is printed.
			URL url=new URL(this.getAttribute("url").getValue());
			controller.ic_OpenURL(url,this.getAttribute("table").getValue());
			// Recorded in the history only after ic_OpenURL returns without throwing.
			this.addToCommandHistory();
		}catch(MalformedURLException ex){
			ex.printStackTrace(System.err);
		}
	}

	public void redo() throws CannotRedoException {
	}

	public void undo() throws CannotUndoException {
	}

}
