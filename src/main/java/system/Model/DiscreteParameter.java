/*
 * Holds a fixed list of integer values and walks only those at or below a boundary. The values
 * come from a Vector of Integers or from a saved element's children, and each is also written out
 * as a child element named value0, value1 and so on. setBoundary rebuilds the filtered list, so it
 * must run before reset, isDone, next and current, which all step through that filtered list by
 * index.
 */
package system.Model;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class DiscreteParameter extends SelectOperationParameter {

    private Vector list;
    private Vector realList;
    //イテレータ用インデックス
    private int index;

    public DiscreteParameter(Vector v){
        super("parameter");
        this.setAttribute("type", "discrete");
        list=v;
        boundary=0;
        index=0;
        realList=new Vector();

        for(int i=0; i<v.size(); i++){
        	this.addContent(
        			new Element("value" + i).
        			setText(
        			((Integer)list.elementAt(i)).toString()));
        }

    }

    public DiscreteParameter(Element element){
        super("parameter");
        this.setAttribute("type", "discrete");
        boundary=0;
        index=0;
        realList=new Vector();

        list=new Vector();
        List values= element.getChildren();
        for(int i=0; i<values.size(); i++){
        	list.add(new Integer(((Element)values.get(i)).getTextTrim()));
        	this.addContent(
        			new Element("value" + i).
        			setText(
        			((Integer)list.elementAt(i)).toString()));
        }
    }

    public boolean isDone() {
    	return index == realList.size();
    }

    public void next() {
    	index++;
    }

    public int current() {
        return ((Integer)(realList.elementAt(index))).intValue();
    }


    public void reset() {
    	index = 0;
    }

    public int size(){
    	return realList.size();
    }

    /**
     * Example: list [2, 5, 8] with b=5 gives realList [2, 5]. The index is not cleared here, so
     * call reset before iterating again.
     */
    public void setBoundary(int b){
        boundary=b;
        realList.removeAllElements();
        for(int i=0; i<list.size(); i++){
            if( ((Integer)list.elementAt(i)).intValue() <= boundary)
                realList.add(list.elementAt(i));
        }
    }

}
