/*
 * Base for undoable commands on a named table. execute snapshots the table named by the command's
 * "table" attribute, runs the subclass's realExecute, marks the command done and calls
 * addToCommandHistory. undo puts the snapshot back and calls removeFromCommandHistory, and redo
 * runs execute again, taking a fresh snapshot.
 */
package system.Model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jdom.Element;

import system.Controller.Controller;

public abstract class TableCommand extends Command
{

    public TableCommand(String name, Controller c, Element ch)
    {
        super(name, c, ch);
    }

    protected void setPreState(Cell ps[][])
    {
        try {
            // The Table constructor copies the grid, its rows and its cells, so operations that
            // change rows or cells in place leave the snapshot as it was.
            preState = new Table("snapshot", ps).getContents();
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
        
    }

    protected void restore(String table)
    {
        if(preState != null)
        {
            controller.tc_GetTable(table).setContents(preState);
            return;
        } else
        {
            throw new RuntimeException("PreState is null");
        }
    }

    public void undo()
    {
        if(canUndo())
        {
            restore(getAttribute("table").getValue());
            hasBeenDone = false;
            removeFromCommandHistory();
        } else
        {
            throw new CannotUndoException();
        }
    }

    public void redo()
    {
        if(canRedo())
            execute();
        else
            throw new CannotRedoException();
    }

    public void execute()
    {
        setPreState(controller.tc_GetTable(getAttribute("table").getValue()).getContents());
        realExecute();
        hasBeenDone = true;
        addToCommandHistory();
    }

    protected abstract void realExecute();

    protected Cell preState[][];

    /**
     * Throws any Throwable unchecked by casting it to an inferred type parameter; the
     * RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
