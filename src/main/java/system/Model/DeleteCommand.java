/*
 * Deletes a named table through the controller's tc_TableDelete, storing the name as the "table"
 * attribute so the command can be rebuilt from a saved element. restore re-imports a Table built
 * from preState under the given name, and throws when preState is null.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class DeleteCommand extends TableCommand {

	/**　コマンドクラス名を表す定数　*/
	public static final String tagName = "delete";

	/**
	 * @param c 制御クラスの参照
	 * @param ch　教師データ
	 * @param tableName
	 */
	public DeleteCommand(Controller c, Element ch, String tableName){
		super(tagName, c, ch);
		this.setAttribute("table", tableName);
	}

	public DeleteCommand(Controller c, Element ch, Element element){
		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
	}

	protected void realExecute() {
		controller.tc_TableDelete(this.getAttribute("table").getValue());
	}

	protected void restore(String tableName){
		if(preState!=null)
			controller.tc_TableImport(tableName, new Table(tableName, preState));
		else
			throw new RuntimeException("PreState is null");
	}
}
