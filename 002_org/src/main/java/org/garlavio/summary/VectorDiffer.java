package org.garlavio.summary;

import java.util.Vector;

public class VectorDiffer
{
	/**
	 * @param as java.lang.String[]
	 */
	public static void main(String as[])
	{
	}
    /**
    *  the two vectors may not be touched, both get repeats removed,
    *  and only entries not having any corresponding equivalent entry in the other
    *  vector mapping is put into the two output vectors.
    * 
    */
    private static void diff(Vector in1, Vector in2, Vector out1, Vector mapped, Vector out2) {
	Vector vector3 = (Vector)in1.clone();
	Vector vector2 = (Vector)in2.clone();
	int vin2 = vector2.size();
	int vin1 = vector3.size();
	for (int i2=0;i2<vin2;i2++) {
	    for (int i1=0;i1<vin1;i1++) {
		if (!((String)vector2.elementAt(i2)).equals(vector3.elementAt(i1)))
		    continue;
		// remove from each vector
		mapped.addElement(vector2.elementAt(i2));
		vector2.removeElementAt(i2--);vin2--;
		vector3.removeElementAt(i1--);vin1--;
		break;
	    }
	}
	out2.addAll(vector2);
	out1.addAll(vector3);
    }
}
