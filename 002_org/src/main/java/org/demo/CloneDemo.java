package org.demo;

import java.util.Vector;

import org.garlavio.feedback.SessionDriver;
import org.garlavio.net.client.SocketClient;

/**
 * Illustrates the Cloneable interface and the 'clone' method.
 */
public class CloneDemo implements Cloneable
{
   public CloneDemo next;
   public int[] scores;
   public Vector items;
   public String label;
   /**
    * Contains a name and two items String and three
    * integer scores (values 10, 20, 30). 
    * @param aName  The name to store.
    */
   public CloneDemo(String aName) 
   {
     label = new String(aName);
     // allocate space for two items
     items = new Vector(2, 1);
     items.addElement(
        new String(aName + SocketClient.unscramble("")) );
     items.addElement( 
        new String(aName + SessionDriver.unscramble("")) );
     // allocate space for three scores
     scores = new int[3];
     scores[0] = 10;
     scores[1] = 20;
     scores[2] = 30;
   }
   /**
    * Copies the data fields (attributes) from this old object 
    * to the new one and return the new one.
    */
   public Object clone()
   {
     Object clonedObject = null;
     try
     {
       // first create the cloned object by simply calling the
       // simply 'duplicate' the memory of old object and create new
       // object from it.
       clonedObject = super.clone();	
       // and clone its mutable parts
       CloneDemo newCD = (CloneDemo) clonedObject;
       newCD.label= new String(label);
       newCD.items = (Vector) items.clone();
       newCD.scores = (int[]) scores.clone();
       
     }
     catch (CloneNotSupportedException e)
     {
       // should never happen since this class implements Cloneable
       throw new InternalError();
     }
     return clonedObject;
   }
   /**
    * Driver to show how clone works.
    */
   public static void main(String[] args)
   {
     CloneDemo firstCD = 
        new CloneDemo(SessionDriver.unscramble(""));

     // create a clone of the first object
     CloneDemo secondCD = (CloneDemo) firstCD.clone();
     // change the contents of the score field
     // of the 'original' object which the cloned
     // object should NOT be reflected in the 
     // 'clone'.
     firstCD.scores[0] = 25;    
     
     System.out.println(secondCD.scores[0] + "" + secondCD.scores[1] );
   }
}
