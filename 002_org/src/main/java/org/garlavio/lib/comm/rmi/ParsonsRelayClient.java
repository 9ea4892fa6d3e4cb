/*
 * Reaches the Broker's remote methods for a problet. Each call looks up a new stub in the RMI
 * registry at the given host and port and passes the call on. The forms without a proxy call the
 * Broker bound as "ParsonsBroker" directly. The proxy forms call the relay bound as
 * "ParsonsRelayServer" and hand it the server host and port so that it can reach the Broker. No
 * stub is cached between calls.
 */
package org.garlavio.lib.comm.rmi;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * {@link ParsonsRelayClientInterface} implementation: looks up the Broker,
 * or the relay server when a proxy is given, in the RMI registry at the
 * given host and port
 */
public class ParsonsRelayClient implements ParsonsRelayClientInterface {

	public static final String BROKER_SERVICE_NAME = "ParsonsBroker";
	public static final String RELAY_SERVICE_NAME = "ParsonsRelayServer";

	/** Constructor */
	public ParsonsRelayClient() { }

	/**
	 * Under standard RMI, getRegistry opens no connection, so an unreachable host shows up as a
	 * RemoteException from lookup.
	 */
	private BrokerInterfaceForProblet getBroker(String serverHostName, int serverPort) throws RemoteException {
		try {
			Registry registry = LocateRegistry.getRegistry(serverHostName, serverPort);
			// If a different type is bound under this name, the cast throws ClassCastException.
			return (BrokerInterfaceForProblet) registry.lookup(BROKER_SERVICE_NAME);
		} catch (NotBoundException e) {
			// NotBoundException is wrapped, with the host and port in the message, so callers only
			// have to handle RemoteException.
			throw new RemoteException("Broker is not bound at " + serverHostName + " : " + serverPort, e);
		}
	}

	private ParsonsRelayServerInterface getRelay(String proxyHostName, int proxyPort) throws RemoteException {
		try {
			Registry registry = LocateRegistry.getRegistry(proxyHostName, proxyPort);
			return (ParsonsRelayServerInterface) registry.lookup(RELAY_SERVICE_NAME);
		} catch (NotBoundException e) {
			throw new RemoteException("Relay is not bound at " + proxyHostName + " : " + proxyPort, e);
		}
	}

	@Override
	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort) throws RemoteException {
		// A registry lookup comes before each remote call, so every call costs two round trips.
		return getBroker(serverHostName, serverPort).getParsonsPuzzle(userID);
	}

	@Override
	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException {
		// The relay gets the Broker's host and port and calls the Broker for the problet.
		return getRelay(proxyHostName, proxyPort).getParsonsPuzzle(userID, serverHostName, serverPort);
	}

	@Override
	public long getStudentID(String login, String serverHostName, int serverPort) throws RemoteException {
		return getBroker(serverHostName, serverPort).getStudentID(login);
	}

	@Override
	public long getStudentID(String login, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException {
		return getRelay(proxyHostName, proxyPort).getStudentID(login, serverHostName, serverPort);
	}

	@Override
	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort) throws RemoteException {
		getBroker(serverHostName, serverPort).setParsonsEvaluation(data);
	}

	@Override
	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException {
		// As with the other proxy forms, the relay receives the data together with the Broker's
		// address.
		getRelay(proxyHostName, proxyPort).setParsonsEvaluation(data, serverHostName, serverPort);
	}
}
