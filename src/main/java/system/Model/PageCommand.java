/*
 * Requests one page of a table through tc_TablePage, using a page size and a page index stored as
 * the "size" and "page" attributes along with the table name. The element constructor copies these
 * strings unchecked, and realExecute parses them when it runs.
 */
package system.Model;

import org.jdom.Element;

import system.Controller.Controller;

public class PageCommand extends TableCommand {

	public static final String tagName = "page";
	/** コンストラクタ */
	public PageCommand(Controller c, Element ch, String tableName, int pageSize, int pageIndex) {
		super(tagName,c, ch);
		this.setAttribute("table", tableName);
		this.setAttribute("size", Integer.toString(pageSize));
		this.setAttribute("page", Integer.toString(pageIndex));
	}
	/** 再実行の為のコンストラクタ
	 * 引数が違うだけで挙動はちなるので注意*/
	public PageCommand(Controller c, Element ch, Element element) {
		super(element.getName(), c, ch);
		assert tagName.equals(element.getName());
		this.setAttribute("table", element.getAttribute("table").getValue());
		this.setAttribute("size", element.getAttribute("size").getValue());
		this.setAttribute("page", element.getAttribute("page").getValue());
	}

	protected void realExecute() {
		// Any exception, from parsing or from tc_TablePage itself, is caught and printed, so a
		// failed page request gives the caller no error.
		try{
		controller.tc_TablePage(this.getAttribute("table").getValue(), this.getAttribute("size").getIntValue(),
				this.getAttribute("page").getIntValue());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

}
