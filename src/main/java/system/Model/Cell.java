package system.Model;

import java.util.Vector;

/**
 *A cell is a cell on a table. It can hold content such as text, numeric,
 * or file or directory.
 */
public class Cell {
    /**
     * The constructors copy their arguments with new String; the setters and append methods store
     * or extend the given reference.
     */
    private String _content;  // string explicitly holds all content as string
    private String _anchor;  // used to anchor file or directory in table
    //~ Constructors ...........................................................................................................

    /**
     *Constructor A constructor with nothing the content or anchor is set to
     * an empty string.
     */
    public Cell(){
        _content = "";
        _anchor = "";
    }

    /**
     * Constructor A constructor with the content whose value will be set as
     * the content initially and can be changed later using the setContent
     * method. _anchor is set to an empty string.
     *
     *@param content  for _content
     */
    public Cell(String content){
        _content = new String(content);
        _anchor = "";
    }

    /**
     * Constructor A constructor with the content, and the anchor.
     *
     *@param content for _content
     *@param anchor  for _anchor
     */
    public Cell(String content, String anchor){
        _content = new String(content);
        _anchor = new String(anchor);
    }

    /**
     * Constructor A copy constructor
     *
     *@param c a cell
     */
    public Cell(Cell c){
        _content = new String(c.getContent());
        _anchor = new String(c.getAnchor());
    }

    /**
     * Getter
     *
     *@return _anchor. Used to anchor a file or directory on the line they are
     * displayed in a table.
     */
    public String getAnchor(){
        return _anchor;
    }

    /**
     * Setter
     *
     *@param content for _content
     */
    public void setContent(String content){
        _content = content;
    }

    /**
     * Setter
     *
     *@param anchor for _anchor
     */
    public void setAnchor(String anchor){
        _anchor = anchor;
    }

    /**
     * Getter
     *
     *@return _content
     */
    public String getContent(){
        return _content;
    }

    /**
     * Getter
     *
     *@return _content with its anchors. If there is anchor information, then
     *         an <a href ... tag is used to generate the content string.
     */
    public String getContentWithAncor(Cell match, Cell replacement){
        // String.split takes a regular expression, so separator text with characters such as "."
        // or "|" matches more than itself. Trailing empty pieces are dropped.
        String[] contents = _content.split(match.getContent());
        String[] anchors = _anchor.split(match.getAnchor());
        // Each content piece is paired with the anchor piece at the same position. The anchor may
        // split into fewer pieces (one made only of separators gives none); a missing piece
        // counts as empty, as in split.
        int length = contents.length;
        String result = "";
        // split gives an empty array when the string holds nothing but separators, e.g. ",," split
        // by ",".
        if(length == 0) return "";

        if(anchors.length > 0 && !anchors[0].equals("")){
            result += "<a href=\""+anchors[0]+"\">"+contents[0]+"</a>";
        }else{
            result += (contents[0]);
        }

        for(int i=1;i<length;i++){
            if(i < anchors.length && !anchors[i].equals("")){
                // Each separator is swapped for the replacement cell's content. Content "a;b",
                // anchor "f1;f2", match ";" / ";" and replacement "<br>" give <a
                // href="f1">a</a><br><a href="f2">b</a>.
                result += replacement.getContent()+"<a href=\""+anchors[i]+"\">"+contents[i]+"</a>";
            }else{
                result += replacement.getContent()+contents[i];
            }
        }

        return result;
    }

    /**
     * appends new content (which is a String object) to existing content.
     *
     *@param content to be appended.
     */
    public void appendContent(String content){
        _content += content;
    }

    /**
     * appends new anchor (which is a String object) to existing anchor.
     *
     *@param anchor to be appended.
     */
    public void appendAnchor(String anchor){
        _anchor += anchor;
    }

    /**
     * appends new cell (having contents and anchor) to existing cell's contents
     * and anchor.
     *
     *@param cell to be appended.
     */
    public void appendCell(Cell cell){
        _content += cell.getContent();
        _anchor += cell.getAnchor();
    }

    /**
     * appends two cells to the current cell, one after the other.
     *
     *@param c1 first cell to append.
     *@param c2 second cell to append.
     */
    public void appendCells(Cell c1, Cell c2){
        appendCell(c1);
        appendCell(c2);
    }

    /**
     *@param rhs an cell
     *@return true identical, otherwise false.
     */
    public boolean equals(Cell rhs){
        // This overloads rather than overrides Object.equals, so collection lookups such as
        // Vector.contains do not use it.
        return _content.equals(rhs.getContent()) && _anchor.equals(rhs.getAnchor());
    }

    /**
     *@param separator for split
     *@return a vector of cell resulting from split of this cell by a sparator
     */
    public Vector split(Cell separator){
        Vector res=new Vector();
        String[] c=_content.split(separator.getContent());
        String[] a=_anchor.split(separator.getAnchor());
        for(int i=0;i<c.length;i++){
            // The anchor may split into fewer pieces than the content; content pieces without a
            // matching anchor get an empty anchor.
            if(i<a.length) res.add(new Cell(c[i],a[i]));
            else res.add(new Cell(c[i]));
        }
        return res;
    }
}
