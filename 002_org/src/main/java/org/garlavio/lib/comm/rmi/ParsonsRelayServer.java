/*
 * Runs as a standalone RMI service that forwards student requests to a broker. main reads the host
 * and port from a properties file named by the configfile system property. It then ensures an RMI
 * registry is running on that port, exports one ParsonsRelayServer on the same port, and binds it
 * under the name ParsonsRelayServer. Each remote method builds a fresh ParsonsRelayClient, calls
 * its direct form with the broker host and port the caller supplied, and returns the broker's
 * reply.
 */
package org.garlavio.lib.comm.rmi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;

/**
 * {@link ParsonsRelayServerInterface} implementation
 * 
 */
public class ParsonsRelayServer implements ParsonsRelayServerInterface {
	
	private static final long serialVersionUID = 1L;
	private Vector<ParsonsRelayClientInterface> clientList = new Vector<ParsonsRelayClientInterface>();
	
	/** Constructor */
	public ParsonsRelayServer() throws RemoteException { }

	public static void main(String args[]) {

		String hostname="";
		int portNum=0;
		String workingDir = System.getProperty("user.dir");
		String configFileName = System.getProperty("configfile");
		// Without -Dconfigfile the process exits with -1 before any network setup.
		if(configFileName==null) {
			logStatic("Usage: java -Dconfigfile=\"...\" -jar Relay.jar");
			System.exit(-1);
		}
		// The name is resolved against the working directory; for example,
		// configfile=conf/relay.properties run from /srv reads /srv/conf/relay.properties.
		configFileName=workingDir+"/"+configFileName;
		
		Properties prop = new Properties();
		InputStream input = null;

		try {

			input = new FileInputStream(configFileName);

			// load a properties file
			prop.load(input);

			// get the property value and print it out
			hostname=prop.getProperty("hostname").trim();
			portNum=Integer.parseInt(prop.getProperty("port"));
			logStatic("Relay will be running under: " 
					+ hostname + " : "
					+ portNum);

		} catch (IOException ex) {
			ex.printStackTrace();
			// An unreadable config file stops the relay with status -1.
			System.exit(-1);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		String serviceName = "ParsonsRelayServer";

		try
		{	
			// This must be set before export so that the stubs handed to clients carry this
			// hostname and not an address picked by the JVM.
			System.setProperty("java.rmi.server.hostname",hostname);
			ParsonsRelayServer exportedObj;
			exportedObj = new ParsonsRelayServer();
			// The registry must exist before the rebind below; startRegistry reuses one already on
			// the port or creates it.
			startRegistry(portNum);
	
			// Bind this object instance to the name "ParsonsRelayServer" in the registry
			Remote stub = UnicastRemoteObject.exportObject(exportedObj, portNum);

			// The registry and the exported object share portNum; rebind replaces any earlier
			// binding of the same name, so a restarted relay needs no unbind.
			Registry r = LocateRegistry.getRegistry(portNum);
			r.rebind(serviceName, stub);

			logStatic("ParsonsRelayServer Server ready.");
		}
		catch (Exception e)
		{
			logStatic("Exception in ParsonsRelayServer when starting RMI server " + e);
			e.printStackTrace();
		}
	}
	
	private static Registry startRegistry(int rmiPortNum) throws RemoteException {
		Registry registry = null;

		try {
			// getRegistry only builds a reference and contacts nothing, so the list() call is what
			// checks that a registry is actually listening.
			registry = LocateRegistry.getRegistry(rmiPortNum);
			// list() will throw an exception
			// if the registry does not already exist
			registry.list();
		}catch (RemoteException ex) {
			// No valid registry at that port.
			try{
				logStatic("RMI registry is not located at port " + rmiPortNum);
				// The registry is created inside this JVM and lasts as long as the process.
				registry = LocateRegistry.createRegistry(rmiPortNum);
				logStatic("RMI registry created at port " + rmiPortNum);
			}catch(Exception ex1){
				logStatic("Unrecoverable RMI error, exiting now.");
				ex1.printStackTrace();
				// If a registry can be neither found nor created, the process ends here with
				// status 0.
				System.exit(0);
			}
		}
		return (registry);
	}
	
	/**
	 * Log msg to standard output with appropriate prefix
	 * @param msg
	 */
	private void log(String msg) {
		System.out.print("[ParsonsRelayServer]	");
		System.out.println(msg);
	}

	/**
	 * Log msg to standard output with appropriate prefix
	 * @param msg
	 */
	private static void logStatic(String msg) {
		System.out.print("[ParsonsRelayServer]	");
		System.out.println(msg);
	}
		
	@Override
	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort) throws RemoteException {
		log(String.format("Calling remote method %s at %s", "getParsonsPuzzle", serverHostName));
		
		// Each request gets a new client, so no state carries between forwarded calls; the
		// three-argument direct form means the relay itself contacts the broker without a further
		// proxy.
		ParsonsRelayClient client = new ParsonsRelayClient();
		return client.getParsonsPuzzle(userID, serverHostName, serverPort);
	}
	
	@Override
	public long getStudentID(String login, String serverHostName, int serverPort) throws RemoteException {
		log(String.format("Calling remote method %s at %s", "getStudentID", serverHostName));
		// Forwards the login unchanged and returns the broker's ID to the remote caller.
		ParsonsRelayClient client = new ParsonsRelayClient();
		return client.getStudentID(login, serverHostName, serverPort);
	}
	
	@Override
	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort) throws RemoteException {
		log(String.format("Calling remote method %s at %s", "setParsonsEvaluation", serverHostName));
		
		// The evaluation object is forwarded as received and nothing is returned, so the caller
		// learns of failure only through a RemoteException.
		ParsonsRelayClient client = new ParsonsRelayClient();
		client.setParsonsEvaluation(data, serverHostName, serverPort);
	}
}
