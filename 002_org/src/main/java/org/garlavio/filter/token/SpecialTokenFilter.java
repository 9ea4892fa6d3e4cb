/*
 * Accepts the codes 63 and 30 explicitly, and otherwise any code of 90 or more, using the same
 * cut-off as HighCodeFilter.
 */
package org.garlavio.filter.token;

public class SpecialTokenFilter extends TokenFilter {
		
		
@Override
protected boolean accepts(int tokenIndex) {
	switch (tokenIndex) {
	
		case 63 :
		case 30 : return true;					
		
		default :	return tokenIndex < 90 ? false : true;		
	}
}	

public static void main(String[] args)
{
}

}
