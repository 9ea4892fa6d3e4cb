package org.garlavio.lib.comm.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote Interface of the relay that passes the calls of the problets
 * on to the Broker given in each call
 */
public interface ParsonsRelayServerInterface extends Remote {

	public ParsonsPuzzle getParsonsPuzzle(long userID, String serverHostName, int serverPort) throws RemoteException;

	public long getStudentID(String login, String serverHostName, int serverPort) throws RemoteException;

	public void setParsonsEvaluation(ParsonsEvaluation data, String serverHostName, int serverPort) throws RemoteException;
}
