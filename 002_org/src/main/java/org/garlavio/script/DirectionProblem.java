package org.garlavio.script;

import java.util.Vector;

import org.garlavio.spec.model.TagSpec;

/**
 * A group of tagged entries of which the student highlights one at a time.
 */
public class DirectionProblem extends ExerciseContext {
   private static final int NONE = -1;
   private Vector<TagSpec> entries;
   private Vector<TagSpec> consumed;
   private int selectedIndex;

   public DirectionProblem(Vector<TagSpec> entries) {
      super(entries.firstElement());
      this.entries = entries;
      consumed = new Vector<TagSpec>(2);
      selectedIndex = NONE;
      values.put(Keywords.StepKey, Keywords.SelectKeyword);
   }

   /**
    * Selects the entry whose tagged text is the answer.
    */
   public void setAnswer(String answer) {
      for (int i = 0; i < entries.size(); i++) {
         if (entries.get(i).lookup("taggedText").equalsIgnoreCase(answer)) {
            selectedIndex = i;
            return;
         }
      }
   }

   /**
    * Moves the selected entry to the consumed ones and clears the selection.
    * @return the entry selected, or null if none is
    */
   public TagSpec nextBlock() {
      if (selectedIndex == NONE) {
         return null;
      }
      TagSpec entry = entries.remove(selectedIndex);
      consumed.add(entry);
      selectedIndex = NONE;
      return entry;
   }

   public boolean hasNextChild() {
      return entries.size() > 0;
   }

   /**
    * @return the directions of the entries, each once, joined by commas
    */
   public String getDirection() {
      Vector<String> directions = new Vector<String>(entries.size());
      for (TagSpec entry : entries) {
         String direction = entry.lookup("direction");
         if (!directions.contains(direction)) {
            directions.add(direction);
         }
      }
      return String.join(", ", directions);
   }

   public Vector<String> getTaggedTexts() {
      return taggedTexts(entries);
   }

   public Vector<String> getKnownAnswers() {
      return taggedTexts(consumed);
   }

   private static Vector<String> taggedTexts(Vector<TagSpec> from) {
      Vector<String> texts = new Vector<String>(from.size());
      for (TagSpec entry : from) {
         texts.add(entry.lookup("taggedText"));
      }
      return texts;
   }

   @Override
   public void print(String indent) {
      for (TagSpec entry : entries) {
         entry.print();
      }
   }
}
