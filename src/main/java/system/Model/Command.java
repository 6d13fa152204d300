package system.Model;

import javax.swing.undo.UndoableEdit;

import org.jdom.Element;

import system.Controller.Controller;

/**
 * An operation on the tables, kept as an XML element of the command history that it records
 * itself in, and handed to the undo manager as an undoable edit.
 */
public abstract class Command extends Element implements UndoableEdit {
    protected Controller controller;
    protected boolean hasBeenDone;
    private CommandHistory commandhistory;

    /**
     * @param name the tag name of the command's element.
     * @param c The Controller to be called to execute this command.
     * @param ch the history to which this command is attached.
     */
    public Command(String name, Controller c, Element ch) {
        super(name);
        controller = c;
        commandhistory = (CommandHistory)ch;
    }

    public abstract void execute();

    /**
     * Adds this command to its history, unless it is there already (a replay or a redo).
     */
    protected void addToCommandHistory() {
        if(getParent() != commandhistory)
            commandhistory.addCommand(this);
    }

    protected void removeFromCommandHistory() {
        commandhistory.removeCommand(this);
    }

    public boolean canUndo() {
        return hasBeenDone;
    }

    public boolean canRedo() {
        return !hasBeenDone;
    }

    public void die() {}

    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    public boolean isSignificant() {
        return true;
    }

    public String getPresentationName() {
        return getName();
    }

    public String getUndoPresentationName() {
        return "Undo " + getName();
    }

    public String getRedoPresentationName() {
        return "Redo " + getName();
    }
}
