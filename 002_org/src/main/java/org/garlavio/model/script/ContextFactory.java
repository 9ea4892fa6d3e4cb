package org.garlavio.model.script;

import java.util.Vector;

import org.garlavio.script.DirectionProblem;
import org.garlavio.script.ExerciseContext;
import org.garlavio.script.ScriptSection;
import org.garlavio.spec.model.TagSpec;

/** Builds the exercise context for a group of sibling tags. */
public class ContextFactory {

   public static ExerciseContext create(Vector<TagSpec> group) {
      if (group.size() > 1) {
         return new DirectionProblem(group);
      }
      return create(group.firstElement());
   }

   /**
    * @return a script section for data and control tags, otherwise null
    */
   public static ExerciseContext create(TagSpec spec) {
      String name = spec.getSpecificationName();
      if (name.equals(TagSpec.DATA) || name.equals(TagSpec.CONTROL)) {
         return new ScriptSection(spec);
      }
      return null;
   }
}
