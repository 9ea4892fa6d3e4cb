/*
 * Accepts only the six listed token codes 3, 6, 15, 18, 21 and 24 when TokenFilter walks an
 * element list; any other value falls to the default branch and returns false.
 */
package org.garlavio.filter.token;

public class MultipleOfThreeFilter extends TokenFilter
{
	
@Override
protected boolean accepts(int aCode)
{
	switch (aCode) 
	{
		case 3 :				    
		case 15 :		 
		case 18 :	          
		case 21 :	       
		case 24 :	        
		case 6 :	return true;        
		
		default :
			return false;
	}
}		

public static void main(String[] args)
{
}

}
