package org.garlavio.lib.comm.rmi;

import java.io.Serializable;

/**
 * Data class for storing fitness values 
 *
 */
public class ParsonsFitness implements Serializable {
	private static final long serialVersionUID = 1L;

	public long getUID(){
		return 1L;
	}
	
	/**
	 * Constructor
	 */
	public ParsonsFitness(){
		mean = 0.0;
		stdDev = 0.0;
	}
	
	/**
	 * Returns averaged fitness value
	 * @return
	 */
	public double getMean(){
		return mean;
	}
	
	/**
	 * Sets the averaged fitness value
	 * @param mean the mean value
	 */
	public void setMean(double mean){
		this.mean = mean;
	}

	/**
	 * Returns averaged standard deviation
	 * @return
	 */
	public double getStdDev(){
		return stdDev;
	}
	
	/** Sets the averaged standard deviation
	 * @param stdDev the standard deviation value
	 */
	public void setStdDev(double stdDev){
		this.stdDev = stdDev;
	}
	
	/**
	 * Gets the Parsons puzzle set hash for this
	 * fitness value
	 */
	public int getHashValue() {
		return genHashValue;
	}
	
	/**
	 * Sets the hash value for this fitness value
	 * @param hashValue
	 */
	public void setHashValue(int hashValue) {
		this.genHashValue = hashValue;
	}
	
	public void setGameValue(int gameValue) {
		this.gameValue = gameValue;
	}

	public int getGameValue() {
		return gameValue;
	}
	
	public void setIsEvalThanMinimum(boolean flag) {
		isEvalThanMinimum = flag;
	}

	public boolean getIsEvalThanMinimum() {
		return isEvalThanMinimum;
	}
	
	protected double mean = 0.0;
	protected double stdDev = 0.0;
	protected int genHashValue;
	protected int gameValue;
	protected boolean isEvalThanMinimum;
}
