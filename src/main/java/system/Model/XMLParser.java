/*
 * Loads an XML file from a URL into a Table: the root's child elements are rows, and each row's
 * child elements are cells whose tag names, taken from the first row, become column names.
 * parseFile builds a DOM with external entities turned off, passes it to creatTable, and on any
 * failure prints the stack trace and returns null.
 */
package system.Model;

import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Description: xml文件解析类</p>
 */
public class XMLParser {

  /**
   * 解析xml文件
   * @param url URL
   * @param name String
   */
  public static Table parseFile(URL url, String name) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // do not resolve external entities
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document document = db.parse(url.toString());
      return creatTable(name, document);
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      return null;
    }
  }

  private static Table creatTable(String name, Document document) {
    Element table = document.getDocumentElement();
    Vector rowlist = getAllElementNodesFromChildNodes(table);
    int height = rowlist.size();
    // Width comes from the first row only; an empty root makes elementAt(0) throw, which parseFile
    // turns into null.
    int width = getAllElementNodesFromChildNodes((Node) rowlist.elementAt(0)).
        size();
    // Rows shorter than the first leave their trailing cells null.
    String[][] contents = new String[height][width];
    String[] columnName = new String[width];

    Node row = (Node) rowlist.elementAt(0);
    if (row != null) {
      Vector columnlist = getAllElementNodesFromChildNodes(row);

      for (int j = 0; j < columnlist.size(); j++) {
        columnName[j] = ( (Element) columnlist.elementAt(j)).getTagName();
      }
    }

    for (int i = 0; i < rowlist.size(); i++) {
      row = (Node) rowlist.elementAt(i);
      Vector columnlist = getAllElementNodesFromChildNodes(row);
      // Cells past the first row's width have no column and are left out.
      for (int j = 0; j < columnlist.size() && j < width; j++) {
        // A cell with no children, such as <a/>, becomes an empty string; otherwise only the first
        // child's node value is kept.
        if ( ( (Node) columnlist.elementAt(j)).getFirstChild() == null) {
          contents[i][j] = "";
        }
        else {
          contents[i][j] = ( (Node) columnlist.elementAt(j)).getFirstChild().
              getNodeValue();
        }
      }
    }

    return new Table(name, contents, columnName);
  }

  private static Vector getAllElementNodesFromChildNodes(Node node) {
    Vector en = new Vector();
    // Only element children are kept, so whitespace text and comments between rows or cells are
    // skipped.
    NodeList childnodes = node.getChildNodes();
    for (int i = 0; i < childnodes.getLength(); i++) {
      if (childnodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
        en.add( (childnodes.item(i)));
      }
    }
    return en;
  }

}
