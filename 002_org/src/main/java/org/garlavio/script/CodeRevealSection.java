package org.garlavio.script;

import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.spec.model.TagSpec;

/** A section whose script location names $ variables: it is read once the rows of its parent give their values. */
public class CodeRevealSection extends ScriptSection {
   protected Hashtable<String, String> step;

   public CodeRevealSection(TagSpec spec, Hashtable<String, String> step) {
      super(spec);
      this.step = step;
   }

   @Override
   public void setRows(Vector<Hashtable<String, String>> rows) {
      setRows(rows, step);
      super.init(step.get(Keywords.StepKey), step.get(Keywords.LocationKey));
   }

   @Override
   protected void init(String conceptName, String location) {
      // read in setRows, once the location is known
   }
}
