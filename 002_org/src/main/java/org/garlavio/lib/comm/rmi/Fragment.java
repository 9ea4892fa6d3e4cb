/*
 * Serializable holder for one puzzle line: its trimmed text, its order in the program, and the
 * list of positions where that same text occurs.
 */
package org.garlavio.lib.comm.rmi;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Fragment implements Serializable {
	private List<Integer> lineNum;
	private int originalOrder;
	private String line;
	
	public void setLineNum(List<Integer> linenum) {
		lineNum = linenum;
	}
	
	public List<Integer> getLineNum() {
		return lineNum;
	}
	
	public void setOriginalOrder(int order) {
		originalOrder = order;
	}
	
	public int getOriginalOrder() {
		return originalOrder;
	}
	
	public void setLine(String linecode) {
		// Whitespace at both ends is dropped here, so later equality checks on lines need no
		// trimming; a null argument throws NullPointerException.
		line=linecode.trim();
	}
	
	public String getLine() {
		return line;
	}
}
