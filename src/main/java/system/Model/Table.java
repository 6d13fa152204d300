/*
 * Holds a rectangular grid of Cell objects and exposes it through Swing's TableModel interface. It
 * also offers whole-grid reshaping: picking rows and columns, joining and splitting cell text on a
 * separator, regrouping, turning, mirroring, overlaying another table and looking up values in
 * another table. Each reshaping method builds or rearranges the grid in _contents, then calls
 * verifyContent to replace any null slot with an empty Cell, then calls fireTableChanged to send
 * every registered listener the one HEADER_ROW event. The separator used to join and split text is
 * a single static Cell shared by every Table.
 */
package system.Model;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class Table
    implements TableModel
{

    /**
     * Copies the given grid into freshly allocated rows of width contents[0].length, building a
     * new Cell from each source cell, so no row array is shared with the caller. With assertions
     * enabled it requires at least one row and one column.
     */
    public Table(String name, Cell contents[][])
    {
        assert contents.length > 0 && contents[0].length > 0;
        _name = name;
        _contents = new Cell[contents.length][contents[0].length];
        _listener = new Vector();
        for(int i = 0; i < contents.length; i++)
        {
            for(int j = 0; j < contents[i].length; j++)
                _contents[i][j] = new Cell(contents[i][j]);

        }

        verifyContent();
        // HEADER_ROW tells listeners the structure changed. This is needed because most operations
        // change the grid's dimensions.
        tablemodelevent = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
    }

    /**
     * Replaces the separator shared by all tables with a Cell whose content and anchor are both
     * sep. It returns the previous separator's anchor so a caller can put it back, as the
     * three-argument contract does.
     */
    public static String setSeparator(String sep)
    {
        assert sep != "";
        String lastsep = _separator.getAnchor();
        _separator = new Cell(sep, sep);
        return lastsep;
    }

    public static Cell getSeparator()
    {
        return _separator;
    }

    /**
     * Copies the grid the same way as the Cell[][] constructor, but from strings, and a null entry
     * becomes an empty Cell. The columnName array is kept as given and feeds getColumnName.
     */
    public Table(String name, String contents[][], String columnName[])
    {
        assert contents.length > 0 && contents[0].length > 0;
        _name = name;
        _contents = new Cell[contents.length][contents[0].length];
        _columnName = columnName;
        _listener = new Vector();
        for(int i = 0; i < contents.length; i++)
        {
            for(int j = 0; j < contents[i].length; j++)
                if(contents[i][j] != null)
                    _contents[i][j] = new Cell(contents[i][j]);
                else
                    _contents[i][j] = new Cell();

        }

        verifyContent();
        tablemodelevent = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
    }

    /**
     * Builds a height by width grid of empty Cells; editable fixes what isCellEditable answers for
     * every cell.
     */
    public Table(String name, int height, int width, boolean editable)
    {
        _name = name;
        _contents = new Cell[height][width];
        for(int i = 0; i < _contents.length; i++)
        {
            for(int j = 0; j < _contents[i].length; j++)
                _contents[i][j] = new Cell();

        }

        _editable = editable;
        _listener = new Vector();
        verifyContent();
        tablemodelevent = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
    }

    /**
     * Fills a new grid with generated labels made of prefix, then a number, then postfix, where
     * the number starts at initial and grows by increment per cell. _listener and tablemodelevent
     * are set before the loops because every setValueAt call notifies listeners and fires that
     * event.
     */
    public Table(String name, int height, int width, boolean editable, int initial, int increment, String prefix, String 
            postfix, String major)
    {
        _name = name;
        _contents = new Cell[height][width];
        _editable = editable;
        _listener = new Vector();
        tablemodelevent = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
        // ROW_MAJOR numbers across each row first, and any other value numbers down each column.
        // Example: height 2, width 3, initial 1, increment 1, prefix "A" and an empty postfix give
        // rows A1 A2 A3 and A4 A5 A6 in row-major order, and rows A1 A3 A5 and A2 A4 A6 otherwise.
        if(major.equals(ROW_MAJOR))
        {
            for(int y = 0; y < height; y++)
            {
                for(int x = 0; x < width; x++)
                {
                    setValueAt(prefix + initial + postfix, y, x);
                    initial += increment;
                }

            }

        } else
        {
            for(int x = 0; x < width; x++)
            {
                for(int y = 0; y < height; y++)
                {
                    setValueAt(prefix + initial + postfix, y, x);
                    initial += increment;
                }

            }

        }
        verifyContent();
    }
    
    /**
     * Adopts nc itself rather than a copy, so the caller and this table share the array
     * afterwards. Null slots are filled with empty Cells before listeners hear of the change.
     */
    public void setContents(Cell nc[][])
    {
        _contents = nc;
        verifyContent();
        fireTableChanged();
    }

    public void addTableModelListener(TableModelListener l)
    {
        _listener.add(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        _listener.remove(l);
    }

    /**
     * Names exist only when the String[][] constructor was given them; otherwise the header is the
     * column index as text, such as "2".
     */
    public String getColumnName(int columnIndex)
    {
        if(_columnName != null)
            return _columnName[columnIndex];
        else
            return Integer.toString(columnIndex);
    }

    public Class getColumnClass(int columnIndex)
    {
        return Object.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return _editable;
    }

    /**
     * Stores val, which must be a String, as a new Cell. Each listener is then sent a cell-level
     * event for that single cell, followed by the shared structure event from fireTableChanged, so
     * every listener receives two events per edit.
     */
    public void setValueAt(Object val, int row, int column)
    {
        _contents[row][column] = new Cell((String)val);
        for(int i = 0; i < _listener.size(); i++)
            ((TableModelListener)_listener.get(i)).tableChanged(new TableModelEvent(this, row, row, column));

        fireTableChanged();
    }

    /**
     * Returns the live grid, not a copy; writes made through it bypass verifyContent and listener
     * notification.
     */
    public Cell[][] getContents()
    {
        return _contents;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String newname)
    {
        _name = newname;
    }

    public int getRowCount()
    {
        return _contents.length;
    }

    /**
     * Width is read from row 0, which every method here assumes holds for all rows.
     */
    public int getColumnCount()
    {
        if(_contents != null && _contents[0] != null)
            return _contents[0].length;
        else
            return 0;
    }

    /**
     * Reuses the one event object built at construction for every call, passing it to listeners in
     * registration order.
     */
    protected void fireTableChanged()
    {
        for(int i = 0; i < _listener.size(); i++)
            ((TableModelListener)_listener.get(i)).tableChanged(tablemodelevent);

    }

    /**
     * A null slot, possible after writes through getContents, is replaced by an empty Cell before
     * reading. The value returned is what the cell's getContentWithAncor gives with the shared
     * separator passed as both arguments.
     */
    public Object getValueAt(int row, int column)
    {
        if(_contents[row][column] == null)
            _contents[row][column] = new Cell();
        return _contents[row][column].getContentWithAncor(_separator, _separator);
    }
    
    public Cell getCellAt(int row, int column)
    {
        if(_contents[row][column] == null)
            _contents[row][column] = new Cell();
        return _contents[row][column];
    }



    /**
     * Keeps page p of size rows, counting pages from 1, along with all columns. Example: size 10
     * and p 3 keep rows 20 through 29. select then tells the row parameter the last valid row
     * index before reading its size.
     */
    public void page(int size, int p)
    {
        assert size > 0 && p > 0;
        SelectOperationParameter col = new AllParameter();
        int start = (p - 1) * size;
        int end = p * size - 1;
        SelectOperationParameter row = new RangeParameter(start, end);
        select(row, col);
    }

    /**
     * Gives each parameter the last valid index, then builds a row.size() by column.size() grid in
     * the order the two parameters iterate. It copies cell references rather than cells, so an
     * index yielded twice puts the same Cell object in two slots.
     */
    public void select(SelectOperationParameter row, SelectOperationParameter column)
    {
        row.setBoundary(getRowCount() - 1);
        column.setBoundary(getColumnCount() - 1);
        Cell newcontents[][] = new Cell[row.size()][column.size()];
        int y = 0;
        for(row.reset(); !row.isDone(); row.next())
        {
            int x = 0;
            for(column.reset(); !column.isDone(); column.next())
            {
                newcontents[y][x] = _contents[row.current()][column.current()];
                x++;
            }

            y++;
        }

        _contents = newcontents;
        verifyContent();
        fireTableChanged();
    }

    /**
     * Runs contract with sep as the shared separator, then restores the previous one; while the
     * call runs, every Table sees sep.
     */
    public void contract(String direction, int size, String sep)
    {
        String oldsep = setSeparator(sep);
        contract(direction, size);
        setSeparator(oldsep);
    }

    /**
     * Joins each run of size neighbouring cells into one, so the new grid has ceil(count / size)
     * rows or columns. Example: 5 rows, size 2 and VERTICAL give 3 rows, made of rows 0 and 1,
     * rows 2 and 3, and row 4 alone. The first cell of each run is extended in place with
     * appendCells, so that Cell object is changed, not copied.
     */
    public void contract(String direction, int size)
    {
        assert _contents.length > 0 && _contents[0].length > 0;
        int height = getRowCount();
        int width = getColumnCount();
        if(direction.equals(VERTICAL))
        {
            Cell newcontents[][] = new Cell[(int)Math.ceil((double)height / (double)size)][width];
            for(int y = 0; y < height; y += size)
            {
                for(int x = 0; x < width; x++)
                {
                    Cell e = new Cell();
                    // Only this branch guards against a null first cell, using a fresh empty Cell
                    // in its place.
                    if(_contents[y][x] != null)
                        e = _contents[y][x];
                    // t stops at height, so a last, shorter group takes only the rows that remain.
                    for(int t = y + 1; t < y + size && t < height; t++)
                        e.appendCells(_separator, _contents[t][x]);

                    newcontents[y / size][x] = e;
                }

            }

            _contents = newcontents;
        } else
        if(direction.equals(HORIZONTAL))
        {
            Cell newcontents[][] = new Cell[height][(int)Math.ceil((double)width / (double)size)];
            for(int y = 0; y < height; y++)
            {
                for(int x = 0; x < width; x += size)
                {
                    Cell e = _contents[y][x];
                    for(int t = x + 1; t < x + size && t < width; t++)
                        e.appendCells(_separator, _contents[y][t]);

                    newcontents[y][x / size] = e;
                }

            }

            _contents = newcontents;
        } else
        {
            assert false;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * Splits the text of each column (VERTICAL) or each row (HORIZONTAL) on the shared separator
     * and spreads the pieces over new cells, size pieces per cell. Example: a column holding "a,b"
     * and "c" with separator "," yields pieces a, b and c. Size 1 gives three rows, and size 2
     * gives rows "a,b" and "c".
     */
    public void expand(String direction, int size)
    {
        assert _contents.length > 0;
        assert _contents[0].length > 0;
        int height = getRowCount();
        int width = getColumnCount();
        Vector res = new Vector();
        if(direction.equals(VERTICAL))
        {
            for(int j = 0; j < width; j++)
            {
                // Every cell of the column is first appended onto the top cell, changing that Cell
                // in place, so the split sees one continuous text.
                Cell tmp = _contents[0][j];
                for(int i = 1; i < height; i++)
                {
                    tmp.appendCell(_separator);
                    tmp.appendCell(_contents[i][j]);
                }

                res.addElement(tmp.split(_separator));
            }

            // The new height comes from the piece count of column 0 alone, and the width stays the
            // same.
            Cell newcontents[][] = new Cell[(int)Math.ceil((double)((Vector)res.elementAt(0)).size() / (double)size)][_contents[0].length];
            for(int x = 0; x < res.size(); x++)
            {
                for(int y = 0; y < ((Vector)res.elementAt(x)).size(); y += size)
                {
                    Cell e = (Cell)((Vector)res.elementAt(x)).elementAt(y);
                    for(int t = y + 1; t < y + size && t < ((Vector)res.elementAt(x)).size(); t++)
                    {
                        e.appendCell(_separator);
                        e.appendCell((Cell)((Vector)res.elementAt(x)).elementAt(t));
                    }

                    newcontents[y / size][x] = e;
                }

            }

            assert newcontents.length >= _contents.length && newcontents[0].length >= _contents[0].length;
            _contents = newcontents;
        } else
        if(direction.equals(HORIZONTAL))
        {
            for(int i = 0; i < height; i++)
            {
                Cell tmp = _contents[i][0];
                for(int j = 1; j < width; j++)
                {
                    tmp.appendCell(_separator);
                    tmp.appendCell(_contents[i][j]);
                }

                res.addElement(tmp.split(_separator));
            }

            // The new width comes from the piece count of row 0 alone, and the height stays the
            // same.
            Cell newcontents[][] = new Cell[_contents.length][(int)Math.ceil((double)((Vector)res.elementAt(0)).size() / (double)size)];
            for(int y = 0; y < res.size(); y++)
            {
                for(int x = 0; x < ((Vector)res.elementAt(y)).size(); x += size)
                {
                    Cell e = (Cell)((Vector)res.elementAt(y)).elementAt(x);
                    for(int t = x + 1; t < x + size && t < ((Vector)res.elementAt(y)).size(); t++)
                    {
                        e.appendCell(_separator);
                        e.appendCell((Cell)((Vector)res.elementAt(y)).elementAt(t));
                    }

                    newcontents[y][x / size] = e;
                }

            }

            assert newcontents.length >= _contents.length && newcontents[0].length >= _contents[0].length;
            _contents = newcontents;
        } else
        {
            assert false;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * Pours all cells into a new grid with a fixed height (HEIGHT) or a fixed width (WIDTH).
     * HEIGHT reads and refills column by column, and WIDTH reads and refills row by row. Example:
     * a 2 by 3 grid of 6 cells with HEIGHT 4 gets ceil(6 / 4) = 2 columns. The first column is
     * full, and the second holds 2 cells above two slots that verifyContent fills.
     */
    public void resize(String property, int newval)
    {
        assert _contents.length > 0;
        assert _contents[0].length > 0;
        int height = getRowCount();
        int width = getColumnCount();
        Vector res = new Vector();
        if(property.equals(HEIGHT))
        {
            for(int j = 0; j < width; j++)
            {
                for(int i = 0; i < height; i++)
                    res.addElement(_contents[i][j]);

            }

            int newwidth = (int)Math.ceil((double)res.size() / newval);
            Cell newcontents[][] = new Cell[newval][newwidth];
            for(int j = 0; j < newwidth; j++)
            {
                for(int i = 0; i < newval; i++)
                {
                    // the last row or column may run out of cells; verifyContent fills the rest
                    newcontents[i][j] = res.isEmpty() ? null : (Cell)res.remove(0);
                }

            }

            _contents = newcontents;
        } else
        if(property.equals(WIDTH))
        {
            for(int i = 0; i < height; i++)
            {
                for(int j = 0; j < width; j++)
                    res.addElement(_contents[i][j]);

            }

            int newheight = (int)Math.ceil((double)res.size() / newval);
            Cell newcontents[][] = new Cell[newheight][newval];
            for(int i = 0; i < newheight; i++)
            {
                for(int j = 0; j < newval; j++)
                {
                    // the last row or column may run out of cells; verifyContent fills the rest
                    newcontents[i][j] = res.isEmpty() ? null : (Cell)res.remove(0);
                }

            }

            _contents = newcontents;
        } else
        {
            assert false;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * Cell [y][x] moves to [x][y], so a height by width grid becomes width by height; cells are
     * moved, not copied.
     */
    public void transpose()
    {
        assert _contents.length > 0;
        assert _contents[0].length > 0;
        int height = getRowCount();
        int width = getColumnCount();
        Cell newcontents[][] = new Cell[_contents[0].length][_contents.length];
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
                newcontents[x][y] = _contents[y][x];

        }

        _contents = newcontents;
        verifyContent();
        fireTableChanged();
    }

    /**
     * Overlays mt on this table with its top-left corner at column displacement_x and row
     * displacement_y, growing the grid to cover both. A slot covered by neither table gets an
     * empty Cell, and one covered by this table only keeps its cell. One covered by mt only takes
     * mt's cell, and one covered by both gets a copy of this table's cell followed by the
     * separator and mt's cell. Example: two 2 by 2 tables with displacement_x 1 and displacement_y
     * 0 give a 2 by 3 grid whose middle column holds the joined cells.
     */
    public void merge(Table mt, int displacement_x, int displacement_y)
    {
        assert displacement_x >= 0 && displacement_y >= 0;
        int newwidth = displacement_x + mt.getColumnCount();
        if(newwidth < getColumnCount())
            newwidth = getColumnCount();
        int newheight = displacement_y + mt.getRowCount();
        if(newheight < getRowCount())
            newheight = getRowCount();
        Cell newcontents[][] = new Cell[newheight][newwidth];
        for(int y = 0; y < newheight; y++)
        {
            for(int x = 0; x < newwidth; x++)
            {
                if((y >= _contents.length || x >= _contents[0].length) && (y - displacement_y < 0 || y - displacement_y >= mt._contents.length || x - displacement_x < 0 || x - displacement_x >= mt._contents[0].length))
                {
                    newcontents[y][x] = new Cell();
                    continue;
                }
                if(y < _contents.length && x < _contents[0].length && (y - displacement_y < 0 || y - displacement_y >= mt._contents.length || x - displacement_x < 0 || x - displacement_x >= mt._contents[0].length))
                {
                    newcontents[y][x] = _contents[y][x];
                    continue;
                }
                // Reaching here means the slot lies inside mt, since the two tests above both fail
                // only then. So this test is true exactly when the slot is also inside this table.
                if(y < _contents.length && x < _contents[0].length || y - displacement_y < 0 || y - displacement_y >= mt._contents.length || x - displacement_x < 0 || x - displacement_x >= mt._contents[0].length)
                {
                    newcontents[y][x] = new Cell(_contents[y][x]);
                    newcontents[y][x].appendCell(_separator);
                    newcontents[y][x].appendCell(mt._contents[y - displacement_y][x - displacement_x]);
                } else
                {
                    newcontents[y][x] = mt._contents[y - displacement_y][x - displacement_x];
                }
            }

        }

        _contents = newcontents;
        verifyContent();
        fireTableChanged();
    }

    /**
     * RIGHT_180_DEGREE turns the grid in place, while RIGHT_90_DEGREE and LEFT_90_DEGREE build a
     * new width by height grid.
     */
    public void rotate(String aspect)
    {
        assert _contents.length > 0 && _contents[0].length > 0;
        int height = _contents.length;
        int width = _contents[0].length;
        if(aspect.equals(RIGHT_180_DEGREE))
        {
            // Each cell in the top half swaps with its mirror at [height - y - 1][width - x - 1].
            int y;
            for(y = 0; y < height / 2; y++)
            {
                for(int x = 0; x < width; x++)
                {
                    Cell tmp = _contents[y][x];
                    _contents[y][x] = _contents[height - y - 1][width - x - 1];
                    _contents[height - y - 1][width - x - 1] = tmp;
                }

            }

            // With an odd height, y now equals height / 2, the middle row, which is reversed
            // against itself. Only its first half is visited so each pair swaps once; for example,
            // height 3 leaves y at 1.
            if(height % 2 == 1)
            {
                for(int x = 0; x < width / 2; x++)
                {
                    Cell tmp = _contents[y][x];
                    _contents[y][x] = _contents[height - y - 1][width - x - 1];
                    _contents[height - y - 1][width - x - 1] = tmp;
                }

            }
        } else
        if(aspect.equals(RIGHT_90_DEGREE))
        {
            // New row y is old column y read from the bottom up, a clockwise turn. Example: rows a
            // b c and d e f become rows d a, e b and f c.
            Cell newcontents[][] = new Cell[width][height];
            for(int y = 0; y < width; y++)
            {
                for(int x = 0; x < height; x++)
                    newcontents[y][x] = _contents[height - x - 1][y];

            }

            _contents = newcontents;
        } else
        if(aspect.equals(LEFT_90_DEGREE))
        {
            // New row y is old column width - y - 1 read from the top down, a counter-clockwise
            // turn. Example: rows a b c and d e f become rows c f, b e and a d.
            Cell newcontents[][] = new Cell[width][height];
            for(int y = 0; y < width; y++)
            {
                for(int x = 0; x < height; x++)
                    newcontents[y][x] = _contents[x][width - y - 1];

            }

            _contents = newcontents;
        } else
        {
            assert false;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * Mirrors in place: VERTICAL swaps rows top with bottom, and HORIZONTAL reverses each row.
     * With an odd count the middle row or column stays put because the loops stop at half.
     */
    public void flip(String aspect)
    {
        assert _contents.length > 0 && _contents[0].length > 0;
        int height = _contents.length;
        int width = _contents[0].length;
        if(aspect.equals(VERTICAL))
        {
            for(int y = 0; y < height / 2; y++)
            {
                for(int x = 0; x < width; x++)
                {
                    Cell tmp = _contents[y][x];
                    _contents[y][x] = _contents[height - y - 1][x];
                    _contents[height - y - 1][x] = tmp;
                }

            }

        } else
        if(aspect.equals(HORIZONTAL))
        {
            for(int y = 0; y < height; y++)
            {
                for(int x = 0; x < width / 2; x++)
                {
                    Cell tmp = _contents[y][x];
                    _contents[y][x] = _contents[y][width - x - 1];
                    _contents[y][width - x - 1] = tmp;
                }

            }

        } else
        {
            assert false;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * Replaces this table with data looked up in source. ONE_DIMENTION treats column 0 of both
     * tables as keys and gives, for each row here, source's columns after the key, or empty cells
     * where no source row matches; this table's other columns are dropped. Any other value treats
     * this table as a cross-tab, with row keys down column 0 and column keys along row 0, and
     * fills each inner slot from source rows of row key, column key and value.
     */
    public void match(Table source, String dimention)
    {
        assert _contents.length > 0 && _contents[0].length > 0;
        if(dimention.equals(ONE_DIMENTION))
        {
            Hashtable data = new Hashtable();
            for(int y = 0; y < source.getRowCount(); y++)
                data.put(source._contents[y][0].getContent() + source._contents[y][0].getAnchor(), source._contents[y]);

            Cell newcontents[][] = new Cell[getRowCount()][source.getColumnCount() - 1];
            for(int y = 0; y < getRowCount(); y++)
            {
                Cell tmp[] = (Cell[])data.get(_contents[y][0].getContent() + _contents[y][0].getAnchor());
                if(tmp != null)
                {
                    for(int x = 1; x < source.getColumnCount(); x++)
                        newcontents[y][x - 1] = tmp[x];

                    continue;
                }
                for(int x = 1; x < source.getColumnCount(); x++)
                    newcontents[y][x - 1] = new Cell();

            }

            _contents = newcontents;
        } else
        if(source.getColumnCount() >= 3)
        {
            // The result drops the key row and the key column. Keys are a copy of the row key with
            // the separator and the column key appended, built the same way for source rows and
            // for template slots so that they match.
            Cell newcontents[][] = new Cell[getRowCount() - 1][getColumnCount() - 1];
            CellHashtable data = new CellHashtable();
            for(int y = 0; y < source.getRowCount(); y++)
            {
                Cell key = new Cell(source._contents[y][0]);
                key.appendCells(_separator, source._contents[y][1]);
                data.add(key, source._contents[y][2]);
            }

            for(int y = 1; y < getRowCount(); y++)
            {
                for(int x = 1; x < getColumnCount(); x++)
                {
                    Cell key = new Cell(_contents[y][0]);
                    key.appendCells(_separator, _contents[0][x]);
                    // A pair absent from source gives null here, which verifyContent turns into an
                    // empty Cell.
                    newcontents[y - 1][x - 1] = data.get(key);
                }

            }

            _contents = newcontents;
        } else
        {
            // With fewer than 3 source columns no triple can be read. The result is a (rows - 1)
            // by (source columns - 1) grid that is all empty cells once verifyContent runs.
            Cell newcontents[][] = new Cell[getRowCount() - 1][source.getColumnCount() - 1];
            for(int y = 0; y < getRowCount() - 1; y++)
            {
                for(int x = 0; x < getColumnCount() - 1; x++)
                    _contents[y][x] = new Cell();

            }

            _contents = newcontents;
        }
        verifyContent();
        fireTableChanged();
    }

    /**
     * "Column N" yields the displayed value of column N in the given row, so "Column 2" reads
     * getValueAt(row, 2); any other spec yields the literal "Gvariable".
     */
    private String getValue(int row, String v)
    {
        if(v.startsWith("Column "))
        {
            int col = Integer.parseInt(v.split(" ")[1]);
            return (String)getValueAt(row, col);
        } else
        {
            return "Gvariable";
        }
    }

    /**
     * Joins the pairs as key=value with & between them, in array order. Example: keys id and name
     * with values "Column 0" and "x" give id= followed by column 0's value, then &name=Gvariable.
     * Empty arrays give an empty string.
     */
    protected String getKeyValue(int row, String keys[], String values[])
    {
        assert keys.length == values.length;
        if(keys.length > 0)
        {
            String keyvalue = keys[0] + "=" + getValue(row, values[0]);
            for(int i = 1; i < keys.length; i++)
                keyvalue = keyvalue + "&" + keys[i] + "=" + getValue(row, values[i]);

            return keyvalue;
        } else
        {
            return "";
        }
    }

    /**
     * Sets the anchor of each cell in the column to prefix plus that row's key-value string. The
     * string for row y reads only row y and is built before that row's anchor changes.
     */
    public void setColumnAnchor(int column, String prefix, String keys[], String values[])
    {
        assert _contents.length > 0 && _contents[0].length > 0 && _contents[0].length > column;
        int height = _contents.length;
        for(int y = 0; y < height; y++)
            _contents[y][column].setAnchor(prefix + getKeyValue(y, keys, values));

        verifyContent();
        fireTableChanged();
    }

    /**
     * Dumps the grid to standard output, tab-separated, between start and end lines that give the
     * size as rows X columns.
     */
    public void print()
    {
        assert _contents.length > 0 && _contents[0].length > 0;
        System.out.println("-->Table Start<--  Size:" + _contents.length + "X" + _contents[0].length);
        int height = _contents.length;
        int width = _contents[0].length;
        for(int y = 0; y < height; y++)
        {
            int x;
            for(x = 0; x < width - 1; x++)
                System.out.print(_contents[y][x] + "\t");

            System.out.println(_contents[y][x]);
        }

        System.out.println("-->Table End<--\n");
    }

    /**
     * Keeps the rule that no public mutation leaves a null slot: any null in the first
     * getColumnCount columns of each row becomes an empty Cell.
     */
    private void verifyContent()
    {
        int width = getColumnCount();
        int height = getRowCount();
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
                if(_contents[y][x] == null)
                    _contents[y][x] = new Cell();

        }

    }

    /**
     * Option strings are compared with equals. In contract, expand, resize, rotate and flip an
     * unknown value hits assert false, which stops execution only when assertions are enabled;
     * otherwise the grid is left as it was apart from null filling and a change event.
     */
    public static final String VERTICAL = "VERTICAL";
    public static final String HORIZONTAL = "HORIZONTAL";
    public static final String WIDTH = "WIDTH";
    public static final String HEIGHT = "HEIGHT";
    public static final String RIGHT_90_DEGREE = "RIGHT 90 DEGREE";
    public static final String LEFT_90_DEGREE = "LEFT 90 DEGREE";
    public static final String RIGHT_180_DEGREE = "RIGHT 180 DEGREE";
    public static final String ONE_DIMENTION = "ONE DIMENTION";
    public static final String TWO_DIMENTION = "TWO DIMENTION";
    public static final String ROW_MAJOR = "ROW MAJOR";
    public static final String COLUMN_MAJOR = "COLUMN MAJOR";
    /**
     * The live grid; every row is assumed to have row 0's width.
     */
    private Cell _contents[][];
    private String _columnName[];
    /**
     * Registered listeners, notified in insertion order; duplicates are kept, so a listener added
     * twice is notified twice.
     */
    private Vector _listener;
    private String _name;
    private TableModelEvent tablemodelevent;
    private boolean _editable;
    /**
     * Shared by every Table and swapped by setSeparator; its content and anchor both start as a
     * comma.
     */
    static Cell _separator = new Cell(",", ",");


    /**
     * Maps a Cell key, reduced to its content followed by its anchor, to a value Cell for the
     * cross-tab form of match.
     */
    class CellHashtable
    {

        /**
         * A repeated key appends the new value to the stored Cell with appendCell and no
         * separator, so the first value Cell stored under that key is itself changed.
         */
        public void add(Cell key, Cell value)
        {
            String k = key.getContent() + key.getAnchor();
            Cell r = (Cell)_keyValues.get(k);
            if(r == null)
            {
                _keyValues.put(k, value);
            } else
            {
                r.appendCell(value);
                _keyValues.put(k, r);
            }
        }

        public Cell get(Cell key)
        {
            String k = key.getContent() + key.getAnchor();
            return (Cell)_keyValues.get(k);
        }

        private Hashtable _keyValues;

        public CellHashtable()
        {
            _keyValues = new Hashtable();
        }
    }
}
