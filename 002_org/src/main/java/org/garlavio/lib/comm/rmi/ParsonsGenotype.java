package org.garlavio.lib.comm.rmi;

import java.io.Serializable;

/**
 * ParsonsGenotype data container 
 * This currently wraps about a single vector of integers 
 */
public class ParsonsGenotype implements Serializable {

	private static final long serialVersionUID = 1L;

	public long getUID(){
		return 1L;
	}

	/**
	 * Constructor
	 */
	public ParsonsGenotype(){
		this.genotype = null;
		phenoSize = 0;
	}
	
	/**
	 * Get genotype
	 */
	public int[] getDataRef(){
		return genotype;
	}
	
	/**
	 * Set genotype
	 */
	public void setDataRef(int[] genotype){
		this.genotype=genotype;
	}
	
	/**
	 * Get phenotype size
	 */
	public int getPhenoSize(){
		return phenoSize;
	}
	
	/**
	 * Sets the phenotype size
	 * @param n phenotype size
	 */
	public void setPhenoSize(int n){
		this.phenoSize = n;
	}
	
	/**
	 * Returns the genotype hash value
	 * @return genHashValue
	 */
	public int getHashValue() {
		return genHashValue;
	}
	
	/**
	 * sets the genotype hash value
	 * @param hashValue
	 */
	public void setHashValue(int hashValue) {
		genHashValue = hashValue;
	}
	
	public void setNumberOfEvals(int value) {
		numberOfEvals = value;
	}

	public int getNumberOfEvals() {
		return numberOfEvals;
	}
	
	public void setProbabilityOfSelection(double value) {
		probabilityOfSelection = value;
	}

	public double getProbabilityOfSelection() {
		return probabilityOfSelection;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ParsonsGenotype) {
			ParsonsGenotype toCompare = (ParsonsGenotype) o;
			if(this.genHashValue == toCompare.genHashValue) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return genHashValue;
	}

	public void setPairHash(int pairHash) {
		myPairHash = pairHash;
	}

	public int getPairHash() {
		return myPairHash;
	}
	
	public void setGeneration(int generation) {
		this.generation = generation;
	}
	
	public int getGeneration() {
		return generation;
	}
	
	protected int[] genotype;
	protected int phenoSize;
	protected int genHashValue;
	protected int numberOfEvals;
	protected double probabilityOfSelection;
	protected int myPairHash;
	protected int generation;
}
