package system.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import system.Controller.Project;
import system.Model.Cell;
import system.Model.Table;

/**
 * Drives the one window of the program as its user does: tabs, buttons and the modal dialogs
 * that the actions open. Everything runs on the event thread.
 */
public class Gui {
	public static SystemUI window() throws Exception {
		final SystemUI ui = SystemUI.getInstance();
		edt(new Runnable() { public void run() { ui.setVisible(true); } });
		return ui;
	}

	private static Project project;

	/** The window's one project. */
	public static Project project() throws Exception {
		if (project == null) project = new Project(window());
		return project;
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void tab(final String title) throws Exception {
		final JTabbedPane tabs = (JTabbedPane) find(window(), JTabbedPane.class, null);
		edt(new Runnable() { public void run() { tabs.setSelectedIndex(tabs.indexOfTab(title)); } });
	}

	/** Starts something that opens a modal dialog, and returns the dialog once it shows. */
	public static JDialog open(Runnable r) throws Exception {
		java.util.List before = showing();
		SwingUtilities.invokeLater(r);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			java.util.List now = showing();
			now.removeAll(before);
			if (!now.isEmpty()) return (JDialog) now.get(0);
		}
		throw new AssertionError("no dialog opened");
	}

	static java.util.List showing() {
		java.util.List l = new java.util.Vector();
		Window[] w = Window.getWindows();
		for (int j = 0; j < w.length; j++)
			if (w[j] instanceof JDialog && w[j].isShowing()) l.add(w[j]);
		return l;
	}

	public static Runnable click(final Container c, final String button) {
		return new Runnable() { public void run() { ((AbstractButton) find(c, AbstractButton.class, button)).doClick(); } };
	}

	static void type(final JDialog d, final String text) throws Exception {
		if (text != null) edt(new Runnable() { public void run() { ((JTextComponent) find(d, JTextComponent.class, null)).setText(text); } });
	}

	/** Types into the dialog's first text field, if text is given, and presses the button. */
	public static void answer(JDialog d, String text, String button) throws Exception {
		type(d, text);
		SwingUtilities.invokeLater(click(d, button));
		for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
	}

	/** Answers the dialog, and returns the dialog that this opens. */
	public static JDialog next(JDialog d, String text, String button) throws Exception {
		type(d, text);
		return open(click(d, button));
	}

	/** Inserts a table into the editor with the Formatting tab's Insert Table dialog. */
	public static void insert(final String from, final String table) throws Exception {
		final SystemUI ui = window();
		tab("Formatting");
		// Insert Table acts on the editor that last had the focus
		for (int i = 0; i < 40 && !ui.getFormattingUI().getTextComponent().isFocusOwner(); i++) {
			edt(new Runnable() { public void run() { ui.getFormattingUI().getTextComponent().requestFocus(); } });
			Thread.sleep(50);
		}
		JDialog d = open(new Runnable() { public void run() {
			((AbstractButton) find(ui.getFormattingUI(), AbstractButton.class, "InsertTable")).doClick();
		} });
		final JComboBox fromBox = (JComboBox) find(d, JComboBox.class, null);
		edt(new Runnable() { public void run() {
			fromBox.setSelectedItem(from);
			((JComboBox) find(fromBox.getParent(), JComboBox.class, null).getParent().getComponent(3)).setSelectedItem(table);
		} });
		answer(d, null, "Ok");
	}

	public static Component find(Container c, Class type, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null || text.equals(String.valueOf(((AbstractButton) cs[i]).getText()).trim())))
				return cs[i];
			if (cs[i] instanceof Container) {
				Component f = find((Container) cs[i], type, text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The table's rows, each as its cells' content and anchor. */
	public static String cells(Table t) {
		Cell[][] c = t.getContents();
		String[] rows = new String[c.length];
		for (int y = 0; y < c.length; y++) {
			String[] row = new String[c[y].length];
			for (int x = 0; x < c[y].length; x++) row[x] = c[y][x].getContent() + "@" + c[y][x].getAnchor();
			rows[y] = Arrays.asList(row).toString();
		}
		return Arrays.asList(rows).toString();
	}
}
