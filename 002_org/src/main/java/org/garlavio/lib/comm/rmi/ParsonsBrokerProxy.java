/*
 * Gives a student front end access to the broker through a ParsonsRelayClient, either directly or
 * through a relay proxy. Calls are expected in this order: setStudentID stores userID,
 * getParsonsPuzzle stores the puzzle hash, and setParsonsEvaluation sends both with the student's
 * result. Each call uses the relayed form when proxyServer is non-empty and the direct form
 * otherwise. Failures are logged and not thrown, so a caller may see a zero ID, a null puzzle or
 * an evaluation that was never sent.
 */
package org.garlavio.lib.comm.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ParsonsBrokerProxy {

	/**
	 * Constructor
	 */
	public ParsonsBrokerProxy(String brokerServer, int brokerPort, String proxyServer, int proxyPort) {
		this.proxyServer=proxyServer;
		this.brokerServer=brokerServer;
		this.brokerPort=brokerPort;
		this.proxyPort=proxyPort;
		log("Initializing");
		try {
			log("Getting Broker Interface");
			// The declared exceptions are caught below and only logged, so the constructor does
			// not pass them to the caller.
			getBrokerInterface();
		} catch (MalformedURLException e) {
			log("Malformed URL Exception in ParsonsProbletProxy init");
		} catch (RemoteException e) {
			log("Remote Exception in ParsonsProbletProxy init");
			e.printStackTrace();
		} catch (NotBoundException e) {
			log("Not Bound Exception in ParsonsProbletProxy init");
		}
	}
	
	/*
	 * Sets the current student ID provided the login
	 */
	public void setStudentID(String name) {
		try {
			// An empty proxy host means a direct call to brokerServer:brokerPort; otherwise the
			// request goes through proxyServer:proxyPort.
			if (!proxyServer.isEmpty()) {
				userID = rmiClient.getStudentID(name, brokerServer, brokerPort, proxyServer, proxyPort);
			}else {
				userID = rmiClient.getStudentID(name, brokerServer, brokerPort);
			}
			log("Received studentID " + userID + " for " + name + " from Broker");
		}
		catch(Exception e) {
			// On failure userID keeps its previous value, which is 0 before any successful call,
			// and later evaluations are sent under that ID.
			log("Unknown error in ParsonsBrokerProxy setStudentID");
		}
	}
	
	/**
	 * Returns  ParsonsPuzzle information such as an original Parsons Puzzle string[] and puzzle distractorStrings, title and description
	 */
	public ParsonsPuzzle getParsonsPuzzle() {
		ParsonsPuzzle ppz = null;
		try {
			if (!proxyServer.isEmpty()) {
				ppz = rmiClient.getParsonsPuzzle(userID, brokerServer, brokerPort, proxyServer, proxyPort);
			}
			else {
				ppz = rmiClient.getParsonsPuzzle(userID, brokerServer, brokerPort);
			}
			// If the call returned null, this dereference throws and lands in the catch, so the
			// method returns null.
			log("Received ParsonsPuzzle { hash = " + ppz.getHashValue() +"}");
		}
		catch(Exception e) {
			log("Error in ParsonsBrokerProxy getParsonsPuzzle");
			e.printStackTrace();
		}
		// Only a received puzzle replaces genotypeHashValue; after a failed fetch the previous
		// puzzle's hash stays, and the next evaluation is filed against it.
		if (ppz != null) {
			genotypeHashValue = ppz.getHashValue();
		}
		
		
		return ppz;
	}
	
	/*
	 * [void] setParsonsEvaluation(double)
	 * 
	 * Sends the student submitted fitness evaluation
	 * 				for the current genotype identified by genotypeHashValue
	 * 
	 */
	public void setParsonsEvaluation(double someValues, long timeInMillis, boolean gaveUp) {
		// Elapsed time is formatted as minutes and seconds in UTC so no zone offset shifts it; for
		// example, 95000 ms prints as 01:35.
		DateFormat timeFormat = new SimpleDateFormat("mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		ParsonsEvaluation eval = new ParsonsEvaluation();
		//populate the evaluations
		eval.setStudentID(userID);
		eval.setHashValue(genotypeHashValue);
		eval.setFitness(someValues);
		eval.setTimeTaken(timeInMillis);
		eval.setGaveUp(gaveUp);
		try {
			log("Sending ParsonsEvaluation { studentID = " + eval.getStudentID() + " hash = " + eval.getHashValue() + " fitness = " + eval.getFitness() + " time taken = " + timeFormat.format(eval.getTimeTaken()) +
					" gave up = " + eval.getGaveUp() + " }...");
			if (!proxyServer.isEmpty()) {
				rmiClient.setParsonsEvaluation(eval, brokerServer, brokerPort, proxyServer, proxyPort);
			}
			else {
				rmiClient.setParsonsEvaluation(eval, brokerServer, brokerPort);
			}
			log("Sent ParsonsEvaluation { studentID = " + eval.getStudentID() + " hash = " + eval.getHashValue() + " fitness = " + eval.getFitness() + " time taken = " + timeFormat.format(eval.getTimeTaken()) +
					" gave up = " + eval.getGaveUp() + " }");
		}
		catch (Exception e) {
			// Errors are only printed, so the caller cannot tell whether the evaluation reached
			// the broker.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Creates the relay client used to reach the broker.
	 * @throws RemoteException 
	 * @throws NotBoundException 
	 * @throws MalformedURLException 
	 */
	private void getBrokerInterface() throws MalformedURLException, RemoteException, NotBoundException {
		// The client is created on the first call and reused by every later call.
		if (rmiClient == null) {
			Class[] cArgs = null;
			try {
				rmiClient = new ParsonsRelayClient();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Called back by the remote broker
	 */
	public void thisNotify() {
		log("Called back to delegated function!");
	}
	
	private ParsonsRelayClient rmiClient;
	private String brokerServer = "";
	private String proxyServer = "";
	private int brokerPort = 0;
	private int proxyPort = 0;

	private BrokerInterfaceForProblet broker;
	private long userID = 0;
	/**
	 * Holds the hash of the last puzzle received; each evaluation sends it to identify which
	 * puzzle was rated.
	 */
	private int genotypeHashValue;
	
	/**
	 * Log msg to standard output with appropriate prefix
	 * @param msg
	 */
	private void log(String msg) {
		System.out.println("[ParsonsBrokerProxy]	" + msg);
	}
}
