package org.garlavio.compare;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.demo.XorTransform;
import org.garlavio.outline.DocumentSet;

/**
 * A collection that sorts a list of java objects into groups of objects with an identical
 * property.
 * The collection has vectors of objects as its values.  Each vector of objects contains
 * objects that have the same value for a particular property.  The key for each vector is
 * the value of the associated property.
 *
 * Note: The actual key to a vector is implemented as a java object to allow keys
 *       of different types to exist in the same data structure.
 */
public class MultiMap {

  ////////////////////////////////////////////////////////////////////////////
  // MULTIMAP DATA STRUCTURE METHODS
  ////////////////////////////////////////////////////////////////////////////

  // This collection uses a HashMap (it takes a null property as a key) whose values are vectors of java objects, groups.
  // All objects in the vector have some common property, the key for the group.
  private HashMap table;

  public Vector values() {
    Vector v = (Vector)( new Vector(10,2) );
    Enumeration keys = Collections.enumeration(table.keySet());
    for (Enumeration e = keys; e.hasMoreElements(); ) {
      Object key = keys.nextElement();
      Vector vDocs = (Vector)( table.get(key) );
      v.add((Vector)(vDocs));
    }
    return v;
  }

  public MultiMap( int initialSize ) {
    table = new HashMap(initialSize);
  }

  public void groupByGetter( Object obj, String getter ) {
    Object property = null;
    Method propertyGetter = null;
    try {
      propertyGetter = obj.getClass().getMethod(getter);
      property = propertyGetter.invoke( obj );
    } catch (NoSuchMethodException e) {
        System.out.println(XorTransform.xorChars("")+getter+DocumentSet.unscramble("")
                          +obj.getClass().getName());
        return;
    } catch (InvocationTargetException e) {
      System.out.println(XorTransform.xorChars("")+obj.getClass().getName()+""+getter);
      return;
    } catch (IllegalAccessException e) {
      System.out.println(DocumentSet.unscramble("")+obj.getClass().getName()+""+getter);
      return;
    }
    // We got the property, so let's add the object to the correct group
    addToGroup( obj,property );
  }

  public Vector keys() {
    Vector v = new Vector( 10, 2 );
    Enumeration tableKeys = Collections.enumeration(table.keySet());
    for ( Enumeration e = tableKeys; e.hasMoreElements(); ) {
      v.add( tableKeys.nextElement() );
    }
    return v;
  }


  public static void main( String args[] ) {
  }

  ////////////////////////////////////////////////////////////////////////////
  // MULTIMAP OBJECT METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Insert an object into the correct group.
   * @param obj - Object that is correctly sorted into a group
   * @param criteria - Property that objects in the group contain
   */
  public void addToGroup( Object obj, Object criteria ) {
    // Each criteria has a key for a group (vector) of objects
    // Objects in the vector have the same value for the criteria, their key.
    Vector v = (Vector)( table.get(criteria) );
    if ( v == null ) {
      v = new Vector( 20, 10 );
      table.put( criteria, v );
    }
    v.add( obj );
  }

  /**
   * Inserts a collection of objects into correct groups.
   * @param objs - A vector with objects to be grouped
   * @param getter - Method used to get a property from each object
   */
  public void groupAllByGetter( Vector objs, String getter ) {
    if ( objs.isEmpty() ) {
      return;
    }
    // Get the Method that will be used to derive the property from any object
    Method propertyGetter = null;
    try {
      propertyGetter = objs.firstElement().getClass().getMethod(getter);
    } catch (NoSuchMethodException e) {
        System.out.println(XorTransform.xorChars("")
                                             +getter+DocumentSet.unscramble("")
                                             +objs.firstElement().getClass().getName());
      return;
    }

    // propertyGetter stores a method, propertyGetter.invoke gets the value of a property
    // addToGroup inserts the object into the correct group for the property
    int length = objs.size();
    for (int i=0; i < length; ++i) {
      Object property = null;
      try {
        property = propertyGetter.invoke( objs.get(i) );
      } catch (InvocationTargetException e) {
        System.out.println(XorTransform.xorChars("")
                           +objs.get(i).getClass().getName()+""+getter);
        continue;
      } catch (IllegalAccessException e) {
          System.out.println(DocumentSet.unscramble(
                             "")+objs.get(i).getClass().getName()+""+getter);
          continue;
      }
      // We got the property, so let's add the object to the correct group
      addToGroup( objs.get(i), property );
    }
  } // end groupAllByGetter()

  /**
   * Objects with the property for a group can be obtained by passing key.
   * @param key - Property used to group objects in this bin
   * @return Objects with the property for this group.
   */
  public Vector getGroup( Object key ) {
    return (Vector)( table.get(key) );
  }

}
