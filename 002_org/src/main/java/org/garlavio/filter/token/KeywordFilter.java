/*
 * Accepts the six token codes 9, 45, 48, 51, 60 and 63; any other code falls to the default branch
 * and is rejected.
 */
package org.garlavio.filter.token;

public class KeywordFilter extends TokenFilter
{
		
public static void main(String[] args) 
{
}

@Override
protected boolean accepts(int code)
{
	switch (code)
	{
		case  9 :     
		case 45 :     
		case 51 :     
		case 48 :     
		case 63 :
		case 60 : return true;
		
		default : return false;
	}
}

}
