package org.garlavio.lib.comm.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote Interface used by the problets to 
 * operate with the Broker 
 */
public interface BrokerInterfaceForProblet extends Remote {

	public ParsonsPuzzle getParsonsPuzzle(long userID) throws RemoteException;

	public long getStudentID(String login) throws RemoteException;

	public void setParsonsEvaluation(ParsonsEvaluation data) throws RemoteException;
}
