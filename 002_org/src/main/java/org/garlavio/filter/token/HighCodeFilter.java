/*
 * Accepts token codes of 90 and above and rejects anything below 90.
 */
package org.garlavio.filter.token;

public class HighCodeFilter extends TokenFilter 
{
	
@Override
protected boolean accepts(int a_Code)
{
	return a_Code < 90 ? false : true;
}

public static void main(String[] args) {

}

}
