/*
 * Holds one JDBC connection and a single Statement shared by executeUpdate and query. The
 * constructor loads a driver class by name, opens the connection through connect and creates the
 * statement. close releases the statement and then the connection, and finalize calls close.
 * Failures are printed and turned into false, 0 or null rather than thrown, so callers must check
 * return values.
 */
package org.garlavio.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.demo.XorTransform;
import org.garlavio.evaluation.Pedigree;

public class DbConnection{

	protected Connection connection = null;
	protected Statement statement = null;
	protected ResultSet resultSet = null;
	protected PreparedStatement preparedStatement = null;


	public void close()
	{
		try{
			if(statement != null){
				statement.close();
			}
			// With no connection there is nothing more to close, since the statement was handled
			// first.
			if(connection == null){
				return;
			}
			connection.close();
			System.out.println(Pedigree.decode(""));
		}
		catch(SQLException evvv){


		}
	}

	public DbConnection(String host, String database, String user, String password){

		try{

            // If driver loading or connect fails, connection or statement stays null; later calls
            // to executeUpdate then return 0 and query returns null, because the resulting
            // exception is caught there.
            Class.forName(XorTransform.xorChars("")).newInstance();

            connect(host, database, user, password);

            statement = connection.createStatement();
        }
		catch(Exception e){
			System.err.println(Pedigree.decode("")+e.getMessage());

		}
	}


	public boolean isOpen(){

		try{
			// A null connection throws here and is reported as not open.
			if(connection.isClosed()){
				return false;
			}

			return true;
		}catch (Exception e) {
			System.err.println(XorTransform.xorChars("")+ e.getMessage());
			return false;
		}
	}

	public int executeUpdate(String updateString){

			try{
				// A failure also yields 0, so a 0 result does not prove that no rows were
				// affected.
				int status = statement.executeUpdate(updateString);
		        return status;

			}
			catch(Exception e){
				System.err.println(Pedigree.decode("")+e.getMessage());
				return 0;
			}
	}
	// Driver needs to be loaded and its name added to the classpath before this
	// is called
	public boolean connect(String host, String database, String user,
			String password) {


			// The URL is a fixed prefix, the host, a separator and the database name.
			String connectionURL = XorTransform.xorChars("") + host+ "" + database;

			try {

				connection = DriverManager.getConnection(connectionURL, user,
						password);

				System.out.println(Pedigree.decode(""));

				return isOpen();

			} catch (Exception e) {

				System.err.println(XorTransform.xorChars("") +e.getMessage());

				return false;
			}
		}

	public static void main(String[] args) {
		DbConnection loc = new DbConnection(Pedigree.decode(""), "", "",
				"");

		int result = loc.executeUpdate(XorTransform.xorChars(""));

		System.out.println(result + Pedigree.decode(""));

		ResultSet querySet = loc.query(XorTransform.xorChars(""));

		try {
			while (querySet.next())
			{
                System.out.println(querySet.getString(1));
			}

		} catch (SQLException e) {
		}

		loc.close();

		System.out.println(Pedigree.decode(""));

	}

	@Override
	protected void finalize()
	{
		close();
	}

	ResultSet query(String queryString) {
		try {
			// Under JDBC, running another statement through the shared Statement closes this
			// ResultSet, so read it fully first; null means the query failed.
			return statement.executeQuery(queryString);
		} catch (Exception e) {
			System.err.println(XorTransform.xorChars("") + e.getMessage());
			return null;
		}
	}

}
