package org.garlavio.lib.comm.rmi;

import java.rmi.RemoteException;

/**
 * Calls of a problet to the Broker, made either directly or through
 * the relay server at the given proxy host and port
 */
public interface ParsonsRelayClientInterface {

	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort) throws RemoteException;

	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException;

	public long getStudentID(String login, String serverHostName, int serverPort) throws RemoteException;

	public long getStudentID(String login, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException;

	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort) throws RemoteException;

	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort,
			String proxyHostName, int proxyPort) throws RemoteException;
}
