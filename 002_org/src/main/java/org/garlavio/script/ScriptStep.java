package org.garlavio.script;

import java.util.Enumeration;
import java.util.Hashtable;

import org.garlavio.spec.model.SpecNode;

/** A single step of a script, holding the values its lines give it. */
public class ScriptStep extends ExerciseContext {

   public ScriptStep(SpecNode context, Hashtable<String, String> stepValues) {
      super(context);
      values.putAll(stepValues);
   }

   @Override
   public void print(String indent) {
      for (Enumeration<String> e = values.keys(); e.hasMoreElements();) {
         String key = e.nextElement();
         System.out.println(indent + key + ":" + values.get(key));
      }
   }
}
