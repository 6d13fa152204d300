package system.Controller;

import java.awt.Desktop;
import java.io.File;

/**
 * Opens a page in the desktop's web browser: through java.awt.Desktop where it can browse, and
 * otherwise with xdg-open, which takes the browser named by $BROWSER or the desktop's default.
 */
public class BrowserControl {
	public static void displayURL(String path) {
		try {
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new File(path).toURI());
			} else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", new File(path).toURI().toString() });
			}
		} catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}
}
