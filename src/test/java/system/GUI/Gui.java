package system.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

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

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void tab(final String title) throws Exception {
		final JTabbedPane tabs = (JTabbedPane) find(window(), JTabbedPane.class, null);
		edt(new Runnable() { public void run() { tabs.setSelectedIndex(tabs.indexOfTab(title)); } });
	}

	/** Starts something that opens a modal dialog, and returns the dialog once it shows. */
	public static JDialog open(Runnable r) throws Exception {
		SwingUtilities.invokeLater(r);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++)
				if (w[j] instanceof JDialog && w[j].isShowing()) return (JDialog) w[j];
		}
		throw new AssertionError("no dialog opened");
	}

	/** Types into the dialog's first text field, if text is given, and presses the button. */
	public static void answer(final JDialog d, final String text, final String button) throws Exception {
		edt(new Runnable() { public void run() {
			if (text != null) ((JTextComponent) find(d, JTextComponent.class, null)).setText(text);
			((AbstractButton) find(d, AbstractButton.class, button)).doClick();
		} });
		for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
	}

	public static Component find(Container c, Class type, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null || text.equals(((AbstractButton) cs[i]).getText().trim())))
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
