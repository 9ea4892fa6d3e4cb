/*
 * Accepts only the five token codes 6, 9, 21, 48 and 60 when TokenFilter walks an element list;
 * every other code is rejected.
 */
package org.garlavio.filter.token;

public class CodeSetFilter extends TokenFilter
{
		   
public static void main(String[] args)
{
}

@Override
protected boolean accepts(int tokenCode)
{
	switch (tokenCode) {
		case  6 :         
		case  9 :         
		case 21 :         
		case 48 :         
		case 60 :		return true;							 
		
		default :		return false;	
	}
}

}
