/*
 * Groups objects by key, where each key maps to a Vector of every value added under it, in the
 * order added. Keys come either from the caller through addValue or from calling a named public
 * no-argument method on each entry by reflection. get, keys and values read the groups back. The
 * Vectors from get and values are the lists stored in the map, so changing them changes the map.
 */
package org.garlavio.summary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.garlavio.relay.db.DataStore;
import org.garlavio.tree2.Fingerprint;

public class MultiMap {
  private HashMap map;

  public Vector get(Object key) {
    return (Vector) map.get(key);
  }
  /**
   * @param entry java.lang.Object
   * @param keymethodname java.lang.String
   */
  public void addByKeyMethod(Object entry, String keymethodname) {
    Object 
	theobjectkey = null;
    Method keygetter = null;
    try {
      // Passing a null parameter array makes getMethod look for a public no-argument method,
      // including inherited ones. Each reflection failure prints a message and adds nothing.
      keygetter = entry.getClass().getMethod(keymethodname, (Class<?>[]) null);
      theobjectkey = keygetter.invoke(entry, (Object[])null);
    } catch (NoSuchMethodException e) {
      System.out.println(
        DataStore.xorDecode("")
          + keymethodname
          + Fingerprint.xorReverse("")
          + entry.getClass().getName());
      return;

    } catch (InvocationTargetException e) {
      System.out.println(
        DataStore.xorDecode("")
          + entry.getClass().getName()
          + ""
          + keymethodname);
      return;
    } catch (IllegalAccessException e) {
      System.out.println(
        Fingerprint.xorReverse("")
          + entry.getClass().getName()
          + ""
          + keymethodname);
      return;
    }

    // add it
    addValue(entry, theobjectkey);

  }
	public MultiMap(int size) {
	     map=new HashMap(size);
	}
  /**
   * Order follows the HashMap key set. It is unspecified, but it matches keys() while the map is
   * unchanged.
   */
  public Vector values() {
    Vector vec = new Vector(10,2);
		for(Enumeration e=Collections.enumeration(map.keySet());e.hasMoreElements();) {
		  Object key = e.nextElement();
		  vec.add(map.get(key));
		}
    return vec;
	}
	public static void main(String argv[]){
  
	}
	
	public Vector keys() {
	  Vector vec = new Vector(10,2);
		for(Enumeration e=Collections.enumeration(map.keySet());e.hasMoreElements();) {
		  Object key = e.nextElement();
		  vec.add(key);
		}
    return vec;
	}
	/**
	 * The group is created on first use of a key. A null key is accepted, as HashMap allows one,
	 * and a repeated value is appended again rather than ignored.
	 */
	public void addValue(Object O, Object key) {
	  Vector vec = (Vector)map.get(key);
    if (vec==null) {
      vec=new Vector(20,10);
      map.put(key,vec);
    }
    vec.add(O);

	}
	 /**
	  * The key method is looked up once, on the class of the first element, and reused for all
	  * elements. An element of an unrelated class makes invoke throw IllegalArgumentException,
	  * which is not caught.
	  */
	 public void addAllByKeyMethod(Vector vector, String keymethodname) {
	  if (vector.isEmpty())
	    return;

    Method keygetter = null;
    try {
      Class<?> class1 = vector.firstElement().getClass();
      keygetter = class1.getMethod(keymethodname, (Class<?>[]) null);
    } catch (NoSuchMethodException nosuchmethodexception) {
      System.out.println(DataStore.xorDecode("")+keymethodname+Fingerprint.xorReverse("")+vector.firstElement().getClass().getName());
      return;
    }
    int vectorsize = vector.size();
    for (int i = 0; i < vectorsize; i++) {
      Object
	theobjectkey = null;
     // An element whose key method throws or cannot be accessed is reported and skipped, and the
     // loop goes on to the next element.
     try {
      theobjectkey = keygetter.invoke(vector.get(i), (Object[])null);
    } catch (InvocationTargetException e) {
      
      System.out.println(DataStore.xorDecode("")+vector.get(i).getClass().getName()+""+keymethodname);
  
      continue;
    } catch (IllegalAccessException e) {
     
      System.out.println(Fingerprint.xorReverse("")+vector.get(i).getClass().getName()+""+keymethodname);
      continue;
    }

    // add it
    addValue(vector.get(i),theobjectkey);

    }
	  
	  
	}
}
