package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import org.garlavio.data.Context;
import org.garlavio.element.BlockElement;
import org.garlavio.element.HelpBlock;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model.Element;
import org.garlavio.model.Record;
import org.garlavio.model2.Label;
import org.garlavio.model2.Request;
import org.garlavio.model2.Template;

// One segment of a code line to be filled in: its definition text, the answer given for it and the help that prompts for it.
public class InputSource {
   private static final String START = StringDecoder.decode("");
   private static final String MARK = StringDecoder.decode("");
   private static final String END = StringDecoder.decode("");
   private static final int ANSWER_LEVEL = 16;

   private String script;
   private String value;
   private String header;
   private boolean done;

   private Label origin;
   private HelpBlock helpBlock;
   private Template result;

   private Element line;
   private Context model;
   private org.garlavio.model.Template hint;

   public InputSource(String text, boolean editable, Label origin, HelpBlock helpBlock) {
      this.origin = origin;
      this.helpBlock = helpBlock;
      init(text, editable);
   }

   public InputSource(String text, boolean editable, Element line, Context model) {
      this.line = line;
      this.model = model;
      init(text, editable);
   }

   // Splits the definition into its script, value and header parts.
   private void init(String text, boolean editable) {
      this.done = !editable;
      script = "";
      value = "";
      header = "";
      int start = text.indexOf(START);
      if (-1 == start) {
         script = text;
         return;
      }
      int valueStart = find(text, MARK, start + 1);
      if (-1 == valueStart) {
         script = text.substring(start + 1);
         return;
      }
      script = text.substring(start + 1, valueStart);
      int headerStart = find(text, MARK, valueStart + 1);
      if (-1 == headerStart) {
         value = text.substring(valueStart + 1);
         return;
      }
      value = text.substring(valueStart + 1, headerStart);
      int end = find(text, END, headerStart + 1);
      if (-1 == end)
         header = text.substring(headerStart + 1);
      else
         header = text.substring(headerStart + 1, end);
   }

   private static int find(String text, String mark, int from) {
      if (from > text.length())
         return -1;
      return text.indexOf(mark, from);
   }

   public String getScript() {
      return script;
   }

   public String getHeader() {
      return header;
   }

   public HelpBlock getHelpBlock() {
      return helpBlock;
   }

   public Context getModel() {
      return model;
   }

   public boolean isBlock() {
      return helpBlock instanceof BlockElement;
   }

   public boolean isFinished() {
      return done;
   }

   // Prompt and titles shown by the dialogs

   public String getPrompt() {
      if (helpBlock != null)
         return helpBlock.getText();
      return model.getText();
   }

   // The answer given for the segment

   public boolean hasValue() {
      return !value.equals("");
   }

   public String getValue() {
      return value;
   }

   public void setValue(String answer) {
      value = answer;
      result = null;
      hint = null;
   }

   // The answer as a request of the owner of the line
   public Request getRequest() {
      return new Request(origin.getIndex(), getPrompt(), script, header, value, done, origin.getOwner());
   }

   // The answer as a record of the owner of the line
   public Record getRecord() {
      return new Record(line.getDepth(), getPrompt(), script, header, value, done, line.getOwner());
   }

   // Checking the answer: the owner of the line makes the feedback from the header, the answer and the help

   public Template validate() {
      if (result == null)
         result = origin.getOwner().createEntry(header, value, helpBlock);
      return result;
   }

   public Template validateAt(int offset) {
      if (origin.getOwner() instanceof SectionEditor)
         result = ((SectionEditor) origin.getOwner()).resolve(header, value, helpBlock, offset);
      else
         result = origin.getOwner().createEntry(header, value, helpBlock);
      return result;
   }

   public void applyTemplate(Template template) {
      result = template;
   }

   public org.garlavio.model.Template getTemplate() {
      if (hint == null)
         hint = line.getOwner().createEntry(header, value, model);
      return hint;
   }

   public org.garlavio.model.Template templateAt(int offset) {
      hint = line.getOwner().createEntry(header, value, model);
      return hint;
   }

   public void setTemplate(org.garlavio.model.Template template) {
      hint = template;
   }

   // Recording the accepted answer

   public void recordTo(ActivityRecorder recorder) {
      done = true;
      recorder.addEntry(value, ANSWER_LEVEL);
   }

}
