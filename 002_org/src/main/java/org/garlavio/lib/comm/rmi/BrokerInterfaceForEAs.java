package org.garlavio.lib.comm.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote Interface used by the evolutionary algorithms to 
 * operate with the Broker 
 */
public interface BrokerInterfaceForEAs extends Remote {
	
	public void setGenotype(ParsonsGenotype g) throws RemoteException;
	
	public ParsonsBrokerConfig getBrokerConfig() throws RemoteException;
	
	public void setEAsMetaInfo(int num, int evalsBeforeReturn) throws RemoteException;
}
