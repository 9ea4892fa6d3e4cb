package org.garlavio.lib.comm.rmi;

import java.io.Serializable;

/**
 * Evaluation data container sent by a student 
 * to ParsonsBrokerServer
 */
public class ParsonsEvaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	public long getUID(){
		return 1L;
	}
	
	/**
	 * Constructor
	 */
	public ParsonsEvaluation(){
		fitness = 0.0;
		studentID = 0L;
	}
	
	
	/**
	 * Get the fitness value
	 */
	public double getFitness(){
		return fitness;
	}
	
	/** Sets the fitness value
	* @param fitness the fitness value
	*/
	public void setFitness(double fitness){
		this.fitness = fitness;
	}
	
	/**
	 * Gets the studentID value
	 */
	public long getStudentID() {
		return studentID;
	}
	
	/**
	 * Sets the student ID value
	 * @param userID
	 */
	public void setStudentID(long userID) {
		this.studentID = userID;
	}
	
	/**
	 * Returns the Parsons puzzle hash value associated with this evaluation
	 */
	public int getHashValue() {
		return genHashValue;
	}
	
	/**
	 * Sets the Parsons puzzle hash value associated with this evaluation
	 * @param hashValue
	 */
	public void setHashValue(int hashValue) {
		genHashValue = hashValue;
	}
	
	/**
	 * gets the time taken for a puzzle
	 */
	public long getTimeTaken() {
		return timeTaken;
	}
	
	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}
	
	/**
	 * Gets whether or not a user gave up or not on the puzzle
	 */
	public boolean getGaveUp() {
		return gaveUp;
	}
	
	/**
	 * Sets whether or not a user gave up or not on the puzzle
	 * @param gaveUp
	 */
	public void setGaveUp(boolean gaveUp) {
		this.gaveUp = gaveUp;
	}
	
	protected double fitness = 0.0;
	
	protected long studentID = 0;
	
	protected int genHashValue;
	
	protected long timeTaken;
	
	protected boolean gaveUp;
	
}
