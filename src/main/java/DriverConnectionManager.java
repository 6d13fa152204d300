import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import system.Controller.ConnectionManager;

public class DriverConnectionManager implements ConnectionManager { 
	public void deregisterDriver(Driver driver) throws SQLException {
		DriverManager.deregisterDriver(driver);
	}
	/**
	* Attempts to establish a connection to the given database URL.
	* 
	* @param url - a database URL of the form jdbc:subprotocol:subname
	* @return a Connection to the URL
	* @exception SQLException - if a database access error occurs
	*/

	public Connection getConnection(String url) throws SQLException {
	    return DriverManager.getConnection(url);
	}
    /**
	* Attempts to establish a connection to the given database URL.
	* 
	* @param url - a database URL of the form jdbc:odbc:dBase
	* @param info - a list of arbitrary string tag/value pairs as
	* connection arguments; typically at least a user and password
	* should be included
	* @return a Connection to the URL
	* @exception SQLException - if a database access error occurs
	*/
	public Connection getConnection(String url, Properties info) throws SQLException {
		return DriverManager.getConnection(url, info);
	}
	/**
	* Attempts to establish a connection to the given database URL.
	* 
	* @param url - a database URL of the form jdbc:odbc:dBase
	* @param user - the database user on whose behalf the connection
	* is being made
	* @param password - the user's password
	* @return a Connection to the URL
	* @exception SQLException - if a database access error occurs
	*/
	public Connection getConnection(String url, String user, String password) throws SQLException {
	    return DriverManager.getConnection(url, user, password);
	}
	
	/**
	* Attempts to locate a driver that understands the given URL.
	* The DriverManager attempts to select an appropriate driver from
	* the set of registered JDBC drivers.
	* 
	* @param url - a database URL of the form jdbc:odbc:<name> or
	* jdbc:<sub-protocol>:<name>
	* @return a Driver object representing a driver that can connect
	* to the given URL
	* @exception SQLException if a database access error occurs or
	* no driver is found for the given URL
	*/
	public Driver getDriver(String url) throws SQLException {
		return DriverManager.getDriver(url);
	}
    /**
	* Gets an enumeration of all the JDBC drivers to which the current
	* caller has access.
	* 
	* @return the list of JDBC Drivers loaded by the caller's class loader
	*/
	public Enumeration getDrivers() {
		return DriverManager.getDrivers();
	}

	/**
	* Retrieves the log writer.
	* The getLogWriter and setLogWriter are a pair of methods used by both
	* the DriverManager and the Driver to manage PrintWriter objects used
	* for logging.
	* 
	* @return a java.io.PrintWriter object
	*/
	public PrintWriter getLogWriter() {
		return DriverManager.getLogWriter();
	}
	/**
	* Get the maximum time in seconds that the driver will wait while
	* attempting to connect to a database.
	* 
	* @return the login time limit in seconds
	*/
	public int getLoginTimeout() {
		return DriverManager.getLoginTimeout();	
	}
	/**
	* Prints a message to the current logging stream.
	* 
	* @param message the message to print
	*/
	public void println(String message) {
		DriverManager.println(message);
	}
	/**
	* Registers a Driver object with the DriverManager.
	* 
	* @param driver - the new JDBC Driver that is to be registered with the
	* DriverManager
	* @exception SQLException - if a database access error occurs
	*/
	public void registerDriver(Driver driver) throws SQLException {
		DriverManager.registerDriver(driver);
	}
	/**
	* Sets the PrintWriter used for logging.
	* The getLogWriter and setLogWriter are a pair of methods used by both
	* the DriverManager and the Driver to manage java.io.PrintWriter objects
	* used for logging.
	* 
	* @param out - a java.io.PrintWriter object to be used for error
	* logging
	*/
	public void setLogWriter(PrintWriter out) {
		DriverManager.setLogWriter(out);
	}
	/**
	* Sets the maximum time in seconds that the driver will wait while
	* attempting to connect to a database.
	* 
	* @param seconds - the maximum time to wait in seconds
	*/
	public void setLoginTimeout(int seconds) {
		DriverManager.setLoginTimeout(seconds);
	}		      	        		 
}
