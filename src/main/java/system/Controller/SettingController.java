/*
 * Holds the setting system's database connections, loaded drivers and user parameters. Driver
 * classes are loaded through a JarClassLoader, and the ConnectionManager is created from that same
 * loader, so the connections it opens can use those drivers; each connection is stored in a pool
 * under its name. replaceParameter writes parameter values into statement text.
 */
package system.Controller;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import system.Model.ConnectionPool;
import system.Model.Parameters;

public class SettingController {
	private ConnectionPool connections;
	private JarClassLoader jarclassloader;
	private ConnectionManager drivermanager;
	private Parameters parameters;
	
	public SettingController() {
		jarclassloader = new JarClassLoader();
		connections = new ConnectionPool();
		parameters = new Parameters();
		// used by addDatabaseConnection() and getDatabaseDriversAcceptsURL()
		try {
			// The manager class is looked up by name through the jar loader; if it cannot be
			// loaded or created, the process exits with status 0.
			drivermanager = (ConnectionManager)Class.forName("DriverConnectionManager", true, jarclassloader).newInstance();
		}catch(Exception e) {
			e.printStackTrace(System.err);
			System.exit(0);
		}
	}
	
	public void addDatabaseConnection(String name, String driver, String url, Properties prop) {
		try {
			// loading the driver class through the jar class loader makes it available to the connection manager
			Driver drv = (Driver)Class.forName(driver, true, jarclassloader).newInstance();
			connections.put(name, drivermanager.getConnection(url, prop));
		}catch (SQLException e) {
			// Walks the chained SQLExceptions, printing state, code and message for each; nothing
			// is added to the pool on failure.
			while(e != null) {
				System.err.println(e.getSQLState());
				System.err.println(e.getErrorCode());
				System.err.println(e.getMessage());
				e = e.getNextException();
			}
		}catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}
	
	public String[] getDatabaseDriversAcceptsURL(String url) {
		Vector v = new Vector();
		Enumeration e = drivermanager.getDrivers();
		while(e.hasMoreElements()){
			Driver d = (Driver) e.nextElement();
			try{
				if(d.acceptsURL(url))
					v.add(d);
			} catch (Exception ee) {
				ee.printStackTrace(System.err);
			}
		}
		String res[] = new String[v.size()];
		for(int i=0, size = v.size(); i<size; i++) {
			// Returns class names; a driver whose acceptsURL throws is left out of the result.
			res[i] = v.get(i).getClass().getName();
		}
		return res;
	}
	
	public Driver getDatabaseDriver(String name) {
		try{
			return (Driver)Class.forName(name, true, jarclassloader).newInstance();
		}catch (Exception e) {
			e.printStackTrace(System.err);
		}
		// Null when the class cannot be loaded or instantiated, or is not a Driver.
		return null;
	}
	
	public ConnectionPool getConnectionPool() {
		return connections;
	}
	
	public Parameters getParameters() {
		return parameters;
	}
	
	public Connection getConnection(String name) {
		return connections.get(name);
	}
	
	public String replaceParameter(String stmt) {
		String result = stmt;
		String name; // parameter name
		String value; // parameter value
		for(int r=0; r<parameters.getRowCount(); r++) {
			name = (String) parameters.getValueAt(r, 0);
			value = (String) parameters.getValueAt(r, 2);
			// Column 0 holds the name and column 2 the value; parameter "id" with value "7" turns
			// "x=$id$" into "x=7". Rows apply in order, so a value containing a later parameter's
			// $name$ is replaced too.
			result = result.replaceAll("\\$" + name + "\\$", value);
		}
		return result;
	}
	
	public void addParameter(Properties p){
		parameters.addParameter(p);
	}
}
