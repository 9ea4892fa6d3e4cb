package org.garlavio.script;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.spec.model.SpecNode;

/**
 * A step of an exercise: the spec node it is about and the values its script gives it.
 */
public abstract class ExerciseContext {
   protected SpecNode context;
   protected Hashtable<String, String> values;
   private Vector<String> notes = new Vector<String>(2, 1);

   public ExerciseContext(SpecNode context) {
      this.context = context;
      values = new Hashtable<String, String>(10);
   }

   public abstract void print(String indent);

   public SpecNode getBlock() {
      return context;
   }

   /**
    * @return the value of the key in this step's values, else the spec node's
    */
   public String getValue(String key) {
      String value = values.get(key);
      if (value == null) {
         value = context.lookup(key);
      }
      return value;
   }

   public void setValue(String key, String value) {
      values.put(key, value);
   }

   /**
    * @return the control structure the spec names (while, for, ifelse ...)
    */
   public String getType() {
      return getValue("control");
   }

   public boolean isInteractive() {
      return "data".equalsIgnoreCase(context.lookup("specificationName"));
   }

   public boolean isReviewMode() {
      return "control".equalsIgnoreCase(context.lookup("specificationName"));
   }

   public void logMessage(String note) {
      notes.add(note);
   }

   /**
    * Replaces each $name in this step's values by the value the rows of its script hold for that name.
    */
   public void setRows(Vector<Hashtable<String, String>> rows) {
      setRows(rows, values);
   }

   /**
    * Replaces each $name in the values of the table by the value the rows hold for that name.
    */
   protected void setRows(Vector<Hashtable<String, String>> rows, Hashtable<String, String> table) {
      for (Enumeration<String> keys = table.keys(); keys.hasMoreElements();) {
         String key = keys.nextElement();
         String value = table.get(key);
         if (value.indexOf('$') == -1) {
            continue;
         }
         for (Hashtable<String, String> row : rows) {
            Vector<String> names = new Vector<String>(row.keySet());
            Collections.sort(names, new Comparator<String>() {
               public int compare(String a, String b) {
                  return variableFor(b).length() - variableFor(a).length();
               }
            });
            for (String name : names) {
               String variable = variableFor(name);
               if (value.indexOf(variable) != -1) {
                  value = value.replace(variable, row.get(name));
               }
            }
         }
         table.put(key, value);
      }
   }

   /** The $-prefixed reference under which a row's name stands in a value. */
   private static String variableFor(String name) {
      return name.startsWith("$") ? name : "$" + name;
   }
}
