/*
 * Declares connection management as instance methods whose signatures match the static ones of
 * java.sql.DriverManager: getting connections by URL, finding, registering and deregistering
 * drivers, and setting the login timeout and log output.
 */
package system.Controller;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The interface API for ConnectionManager Class.
 */
public interface ConnectionManager
{
	PrintWriter getLogWriter();

	void setLogWriter(PrintWriter out);

	/**
	 * Under the JDBC convention, info carries driver connection settings such as the user and
	 * password keys.
	 */
	Connection getConnection( String url, Properties info ) throws SQLException;

	Connection getConnection( String url, String user, String password ) throws SQLException;

	Connection getConnection( String url ) throws SQLException;

	Driver getDriver( String url ) throws SQLException;

	void registerDriver( Driver driver ) throws SQLException;

	void deregisterDriver( Driver driver ) throws SQLException;

	Enumeration getDrivers();

	void setLoginTimeout( int seconds );

	int getLoginTimeout();

	void println( String message );
}
