package org.garlavio.script;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.error.ProblemException;
import org.garlavio.summary.FileSuffixFilter;

public class ScriptSection extends ExerciseContext {

   private Vector<ExerciseContext> children;
   private int childIndex;
   private Hashtable<String, String> parameters;
   private String stepName;
   private Vector<Hashtable<String, String>> rows;

   public ScriptSection(org.garlavio.spec.model.TagSpec spec) {
      super(spec);

      String specName, sectionName = null;
      specName = spec.lookup("specificationName");

      if (specName.equalsIgnoreCase("data")) {
         sectionName = spec.getValue("direction").toLowerCase();
      } else if (specName.equalsIgnoreCase("control")) {
         sectionName = spec.getValue("type").toLowerCase();
      }

      init(sectionName, specName + "/" + sectionName);

   }

   /**
    * 
    * @param into
    *           table whose existing keys take the values found in source
    * @param source
    *           table supplying the replacement values
    */
   private void mergeParameters(Hashtable into, Hashtable<String, String> source) {
      for (Enumeration<String> e = source.keys(); e.hasMoreElements();) {
         String key = e.nextElement();
         if (into.get(key) != null) {
            into.replace(key, source.get(key));
         }
      }
   }

   public ScriptSection(org.garlavio.spec.model.SpecNode context,
         Hashtable variableValues) {
      super(context);

      Hashtable<String, String> parameters = new Hashtable<String, String>(10);

      // Copy just the parameters from variableValues to parameters and remove
      // everything up to the first "-" of their names
      for (Enumeration e = variableValues.keys(); e.hasMoreElements();) {
         String varName;
         if ((varName = (String) e.nextElement()).startsWith("Parameter")) {
            parameters.put(
                  varName.substring(varName.indexOf("-") + 1).trim(),
                  (String) variableValues.get(varName));
         }
      }

      // build the Hashtable values.
      load((String) variableValues.get("Step"),
            (String) variableValues.get("Location"), parameters);
   }

   /**
    * Reads the script of the given location: first the values and parameters
    * of this section, then its children.
    * */
   @SuppressWarnings("unchecked")
   protected void load(String stepName, String location, Hashtable parameters) {
      this.stepName = stepName;
      this.values = new Hashtable<String, String>(10);
      children = new Vector<ExerciseContext>(5);
      childIndex = 0;

      Hashtable<String, String> variableValues;
      Vector<String> lines;

      int index = 0;
      rows = new Vector<Hashtable<String, String>>(10, 2); // handle a sequence
                                                           // of rows and their
                                                           // array of values

      this.parameters = new Hashtable<String, String>(10);

      // Read in the lines
      System.out.println(FileSuffixFilter.decode("") + location + "." + "");
      lines = StringUtils.readResourceLines("data/scripts",
            location + "." + "", Keywords.LineMarker);

      // Read the parameters
      for (int size = lines.size(); index < size; index++) {
         String line = lines.elementAt(index);

         // check for the row section
         if (line.startsWith(ProblemException.unscramble(""))) {
            break;
         }

         if (line.startsWith(FileSuffixFilter.decode(""))) {
            line = line.substring(Keywords.ParameterKeyword.length() + Keywords.ColonSeparator.length()).trim();
            int colonIndex = line.indexOf(":");
            this.parameters.put(line.substring(0, colonIndex).trim(),
                  line.substring(colonIndex + 1).trim());
         } else {
            int colonIndex = line.indexOf(":");
            values.put(line.substring(0, colonIndex).trim(), line.substring(
                  colonIndex + 1).trim());
         }
      }

      // override this section's parameters with those of the caller
      if (parameters != null) {
         this.mergeParameters(this.parameters, parameters);
      }

      variableValues = new Hashtable<String, String>(5);

      // Read the children of this scriptSection
      for (; index < lines.size();) {
         String line = lines.elementAt(index);

         // extract parameter name and value
         int colonIndex = line.indexOf(":");
         String key = line.substring(0, colonIndex).trim();
         variableValues.put(key, line.substring(colonIndex + 1).trim());
         index++;

         if (index >= lines.size() || ((String) lines.elementAt(index))
               .startsWith(ProblemException.unscramble(""))) {
            // let the section parameters override the node's values
            mergeParameters(variableValues, this.parameters);
            if (((String) variableValues.get("Type"))
                  .equalsIgnoreCase(FileSuffixFilter.decode(""))) {
               // a location containing "$" gets a code reveal section
               if (((String) variableValues.get(Keywords.LocationKey)).indexOf("$") != -1) {
                  children.addElement(new CodeRevealSection(
                        (org.garlavio.spec.model.TagSpec) context,
                        variableValues));
               } else if (isIncluded(variableValues)) // IncludeIf special
               {
                  children.addElement(new ScriptSection(context,
                        variableValues));
               }

            } else {
               children.addElement(new ScriptStep(context,
                     variableValues));
            }
            rows.add(variableValues);
            variableValues = new Hashtable<String, String>(5);
         }
      }
   }

   public static void main(String[] args) {
   }

   /**
    * Considers the value of the IncludeIf key to manage node inclusion or
    * exclusion
    * 
    * @param parameters
    *           source of parameter keys and values including possibly
    *           IncludeIf.
    * @return true if no IncludeIf key is in the parameters or it exists and its
    *         value equals the value of the variable it names.
    */
   private boolean isIncluded(Hashtable parameters) {
      boolean included = false;
      String condition = (String) parameters.get(Keywords.IncludeIfKey);
      if (condition == null) {
         included = true;
      } else {
         String arguments[] = condition.split("=");
         if (arguments.length != 2) {
            System.err.println(ProblemException.unscramble("") + condition);
         } else {
            String name = arguments[0].trim();
            String value = arguments[1].trim();
            String variableValue = getValue(name);
            if (variableValue != null) {
               if (variableValue.equals(value)) {
                  included = true;
               }
            }
         }
      }
      return included;
   }

   public ExerciseContext nextChild() {
      ExerciseContext child = null;
      if (childIndex < children.size()) {
         child = children.elementAt(childIndex);
         child.setRows(rows);
         childIndex++;
      }
      return child;
   }

   public boolean hasNextChild() {
      if (childIndex < children.size()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void print(String indent) {
      System.out.println(indent + stepName);
      for (Enumeration e = values.elements(); e.hasMoreElements();) {
         System.out.println(indent + ":" + (String) e.nextElement());
      }
      int size = children.size();

      for (int i = 0; i < size; i++) {
         if (children.elementAt(i) instanceof ScriptSection) {
            ((ScriptSection) children.elementAt(i)).print(indent + indent);
         } else { // call leaf node print
            ((ScriptStep) children
                  .elementAt(i)).print(indent + indent);
         }
      }
   }

   protected void init(String conceptName, String location) {
      load(conceptName, location, null);
   }
}
