/*
 * Accepts exactly the two token codes 45 and 51 by inverting a pair of not-equal tests.
 */
package org.garlavio.filter.token;

public class PairFilter extends TokenFilter
{
			
public static void main(String[] args)
{
}

@Override
protected boolean accepts(int aCode)
{
	return  (aCode !=  45 && aCode !=  51) ? false : true;
}

}
