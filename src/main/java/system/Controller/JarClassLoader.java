/*
 * Builds a class loader that searches the user's home directory and every entry directly inside
 * it, with the system class loader as parent.
 */
package system.Controller;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * a class Loader which can load drivers from jar file in location "user.home/".
 */
public class JarClassLoader extends URLClassLoader {
    public JarClassLoader() {
        super(new URL[]{}, ClassLoader.getSystemClassLoader());
        try {
            addURL(new File(System.getProperty("user.home")).toURL());
            File drivers_folder = new File(System.getProperty("user.home"));
            // If the home path cannot be listed, listFiles returns null and the loop throws into
            // the catch, leaving only the home directory on the path.
            File[] jars = drivers_folder.listFiles();
            for (int i = 0; i < jars.length; i++) {
                addURL(jars[i].toURL());
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
