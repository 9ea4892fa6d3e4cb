package org.garlavio.services;

import java.util.Hashtable;

/**
 * <p> Application layer to launch the surveyor.
 * Arguments are name=value pairs; the equal (=) sign separates a parameter from its value.
 */
public class NewSurveyor extends AppletLauncher
{
   private static final String SEPARATOR = "=";
   private static final int INITIAL_CAPACITY = 100;
   /**
    * get a parameter value
    * @param name the parameter's name
    * @return String the parameter's value;
    */
   @Override
   public String getParameter(String name)
   {
      return (String) parameters.get(name);
   }

   public NewSurveyor(String args[])
   {
      super();
      int i, k;

      for (i=0; i<args.length; ++i)
      {
          k = args[i].indexOf(SEPARATOR);
          if (-1 != k)
             parameters.put( args[i].substring(0, k).trim(), args[i].substring(k + SEPARATOR.length()).trim() );
      }

      super.init();
   }

   public static void main(String args[])
   {
      new NewSurveyor(args);
   }

   // container for all parameters
   private  Hashtable parameters = new Hashtable(INITIAL_CAPACITY);
}
