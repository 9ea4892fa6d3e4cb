/*
 * Accepts the single token code 63 during TokenFilter's element walk and rejects every other code.
 */
package org.garlavio.filter.token;

public class ExactCodeFilter extends TokenFilter
{

@Override
protected boolean accepts(int a_Code)
{
	return a_Code == 63 ? true : false;
}

public static void main(String[] args) {

}

}
