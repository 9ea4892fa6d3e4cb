package org.garlavio.answer2;

import java.util.Vector;

import org.garlavio.feedback.Validatable;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.relay.db.Parameter;
import org.garlavio.model2.Header;

/**
 * This class maps a response choice to the expected answer and records 
 * whether a matching answer has been found.
 */
public class ResponseCheck extends Header implements Validatable {
	/**
	 * A constant check with index -1.
	 */
	public static final ResponseCheck EMPTY2 = new ResponseCheck(Node.decodeString(""),
	        "",Parameter.xorDecode(""),-1);
		
	/**
	 * The current status of the ResponseCheck: 1 if a matching answer was 
	 * found by updateStatus, 3 if not, 0 before any check.
	 */
	private int status;

	public static void main (String[] args) {}

	/** 
	 * Copies this object by calling the corresponding method in the parent class.
	 * 
	 * @return a copy of this object.
	 */
	@Override
	public Object clone () {
		try {
		   return (ResponseCheck) super.clone();
		} catch(java.lang.InternalError e){
		   System.out.println(e);
		   throw new InternalError ( Parameter.xorDecode(""));
		}	
	}

	/**
	 * This method is used to generate the label which will be shown with a given 
	 * button: the prefix, the index and the part of the line after the colon.
	 * 
	 * @return the label, or an empty string when nothing precedes the colon in the line.
	 */
	public String formatLabel () {
		boolean isActiveFormula = this.line.substring(0,this.line.indexOf(':')).equals("");
		if (isActiveFormula) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.prefix);
		buffer.append(Node.decodeString(""));
		buffer.append(this.index);
		buffer.append(Parameter.xorDecode(""));
		buffer.append(this.line.substring(this.line.indexOf(':')+1).trim());
		return buffer.toString();
	}

	public ResponseCheck () {}

	/**
	 * The basic constructor only allows the relevant information 
	 * to be saved.
	 *
	 * @param   value     the value of the response
	 * @param   prefix    the prefix of the problem step
     * @param   line      the corresponding line of the problem specification
     * @param   index     the index of the step, -1 for none
	 */
	public ResponseCheck (String value, String prefix, String line, int index) {
		super(value,prefix,line,index);
		
		this.status = 0;
	}

	/** 
	 * Checks whether any of the given items matches this check.
	 *
	 * @param   items 	a vector of Header objects to be compared to
	 * @return  0 if this check has index -1, 1 if an item matches, 3 otherwise
	 */
	public int findMatch (Vector items) {
		int i, j;
		Header block;
		
		j = -1;

		if (j == this.index) {
			return 0;
		}
		
		for (i=0;i < items.size();i++) {
			block = (Header) items.elementAt(i);

			if (this.matches3(block)) {
				return 1;
			}
		}
		
		return 3;
	}

	/**
	 * Print method - useful for debugging.
	 */
	@Override
	public void print() {
		super.print();
		if (this.status == 1) {
			System.out.println(Node.decodeString(""));
		} else {
			System.out.println(Parameter.xorDecode(""));
		}
	}

	/** 
	 * This method checks whether the ResponseCheck object is found 
	 * in the current vector specified. If so, then the corresponding 
	 * status flag is updated accordingly.
	 *
	 * @param   cs a vector of Header objects
	 */
	public void updateStatus (Vector cs) {
		int i; 
		Header arr;
		
		for (i=0;i < cs.size();i++) {
			arr = (Header) cs.elementAt(i);

			if (this.matches(arr)) {
				this.status = 1;
				return;
			}
		}
		
		this.status = 3;
		return;
	}

	@Override
	public boolean isReady () {
		if (1 == this.status) {
			return true;
		}
		return false;
	}

	public int getStatus() {
		return this.status;
	}
   
	/**
	 * This method returns whether the current header matches the 
	 * given argument. Fields equal to the empty value match anything.
	 * 
	 * @return the result of the match operation.
	 */
	private boolean matches3 (Header arr) {

		if (-1 == this.index) {
			return true;
		}
		if (this.index != arr.getIndex()) {
			return false;
		}

		if (this.value.equals(emptyValue)) {
			return true;
		}
		if (!this.value.equalsIgnoreCase(arr.getValue())) {
			return false;
		}

		if (this.prefix.equals(emptyValue)) {
			return true;
		}
		if (!this.prefix.equalsIgnoreCase(arr.getPrefix())) {
			return false;
		}

		if (this.line.equals(emptyValue)) {
			return true;
		}
		if (!this.line.equalsIgnoreCase(arr.getLine())) {
			return false;
		}
		
		return true;
	}

}
