package system.Model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

/**
 * <p>Title: TableSet</p>
 * <p>Description: 该类代表了多个表，可以通过表名来获取对应的表</p>
 */
public class TableSet extends Observable {
  private Hashtable tables = new Hashtable();
  /**
   * * 返回多个表中的一个表
   * @param name String 表的名字
   * @return Table 找到的相应的表
   */
  public Table getTable(String name) {
    return (Table) tables.get(name);
  }

  /**
   * * 向多表集中添加一个表，并且将该表的名字声明为参数name
   * @param name String 声明的新表名
   * @param t Table 需要添加的表
   */
  public void addTable(String name, Table t) {
    // An existing table under the same name is replaced.
    tables.put(name,t);
    setChanged();
    // Observers get only the table name, for both adding and removing, and can tell which happened
    // by calling getTable.
    notifyObservers(name);
    clearChanged();
  }

  /**
   * * 将某一个表从多表集中删除
   * @param name String 需要删除的表名
   */
  public void removeTable(String name) {
    tables.remove(name);
    Runtime.getRuntime().gc();
    setChanged();
    notifyObservers(name);
    clearChanged();
  }

  /**
   * * 删除多表集中所有的表
   */
  public void removeAll() {
    Enumeration keys = tables.keys();
    while (keys.hasMoreElements()) {
      // Each table goes through removeTable, so observers are notified once per name.
      removeTable((String) keys.nextElement());
    }
  }
}
