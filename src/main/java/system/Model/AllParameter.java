package system.Model;

import org.jdom.Element;

/**
 *This parameter iterates over all indexes from 0 up to the boundary. It is
 *used in place of a constant in the where clause of a select operation.
 */
public class AllParameter extends SelectOperationParameter {

    /**
     * Runs from 0 up to boundary inclusive; starts at 0 in both constructors.
     */
    private int index;  // the current index for the iterator

    public AllParameter(){
        super("parameter");
        index = 0;
        boundary = 0;
        this.setAttribute("type", "all");
    }
    

    /**
     * For use with XML
     */
    public AllParameter(Element element) {
        // The element's attributes are not read. The type is forced to "all", and index and
        // boundary start at 0 as in the no-argument constructor.
        super(element.getName());
        this.setAttribute("type", "all");
        index = 0;
        boundary = 0;
    }

    /**
     *Iterator method current.
     */
    public int current(){
        return index;
    }

    /**
     *Iterator method isDone.
     */
    public boolean isDone(){
        // The boundary is inclusive. With boundary 3 the iterator yields 0, 1, 2, 3 and then
        // stops, which is why size returns boundary+1.
        return index > boundary;
    }

    /**
     *Iterator method next.
     */
    public void next(){
        index++;
    }

    /**
     *Iterator method reset.
     */
    public void reset(){
        index = 0;
    }

    /**
     *@return number of items the AllParameter will take.
     */
    public int size(){
        return boundary+1;
    }

    /**
     *Set the last index to return. Used by a select when passing on index
     *information to this parameter.
     */
    public void setBoundary(int b){
        // Does not move index; call reset before iterating again.
        boundary = b;
    }
}
