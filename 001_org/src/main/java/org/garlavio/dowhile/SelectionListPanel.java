/*
 * Shows the lines of a loop exercise and turns mouse input into tutor events for the listener. A
 * press starts a BlockAnswer over rows 1 to items.size(), and a drag extends it to the row under
 * the pointer. The release trims blank rows at both ends and sends the range, but only while
 * selection is enabled. A click is accepted only in certain tutor stages and is routed by the
 * working document's title to selectAt or handleClick2. Both find the input section under the
 * pointer, confirm it through a dialog and show its record in the model, then send a completion
 * event once SegmentMatcher.allClosed(items) holds.
 */
package org.garlavio.dowhile;

import org.demo.StringDecoder;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.garlavio.editor.BlockAnswer;
import org.garlavio.editor.panel.NumberedTemplatePanel;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.engine.Solver;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.model.Element;
import org.garlavio.model.Record;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.ui.dialog.DocumentDialog;
import org.garlavio.ui.dialog.HintDialog;
import org.garlavio.ui.dialog.SplitInputDialog;

/** The lines of a loop exercise, whose blanks the student fills in and whose blocks the student selects. */
public class SelectionListPanel extends NumberedTemplatePanel implements MouseMotionListener {

    /**
     * Dialog that canDropItem uses when the default feedback type is 0 or 1; the other three
     * dialogs serve the remaining cases and lines with several sections.
     */
    private org.garlavio.ui.dialog.InputDialog dragger;

    public static void main(String[] argv)
    {

    }

    public SelectionListPanel(DocumentSession session, QuizModel model,
            Solver controller, SessionRecorder display, ActionListener listener) {
        super(session, model, controller, display, listener);

        // Items are rebuilt from the source document before any dialog exists. enabled starts
        // false, so drag selections are discarded until toggleSelectionEnabled turns them on.
        reloadItems();
        dragger = new org.garlavio.ui.dialog.InputDialog(display);
        copier = new HintDialog(display);
        mover = new DocumentDialog(display);
        selector = new SplitInputDialog(display);
        addMouseMotionListener(this);
        dragRange = null;
        enabled = false;
    }

    public void toggleSelectionEnabled() {

        enabled = !enabled;
    }
    private boolean enabled;
    public void mouseDragged(MouseEvent me) {


        // Dragging outside the panel cancels the range, so the later release returns at once.
        if (false == this.contains(me.getX(), me.getY()))
        {
           dragRange = null;
           return;
        }

        int y = me.getY();

        // A y outside the drawn rows is ignored but the range is kept, so the drag can come back
        // in.
        if (y < 0 || y > contentHeight)
            return;

        // Row ids are 1-based, as the items.elementAt(rowId - 1) lookups elsewhere show.
        int rowId = slotAt(y);

        if (dragRange != null)
            dragRange.extendTo(rowId);

    }

    public void mouseClicked(MouseEvent me) {

        if (me.getSource() != this)
            return;

        // Clicks are ignored unless the current tutor event is the start of a problem, an activity
        // or immediate feedback.
        if(EventCodes.PROBLEM_START!=EventCodes.currentEvent&& EventCodes.ACTIVITY!=EventCodes.currentEvent&& EventCodes.FEEDBACK_IMMEDIATE !=EventCodes.currentEvent)
         return;
       handleClick(me);
    }

    @Override
    protected void handleClick(MouseEvent me) {

         // The working document's lowercase title decides which handler runs; a title equal to
         // neither string does nothing.
         String scope = session.getWorkingDoc().getTitle().toLowerCase();

         if(scope.equals(StringDecoder.decode("")))
             handleClick2(me);
         else if(scope.equals(StringDecoder.decode("")))
             selectAt(me);
    }

    public void mouseMoved(MouseEvent me) {



    }
    private BlockAnswer dragRange;

    public void mousePressed(MouseEvent me) {
        // Each press starts a fresh range spanning rows 1 to items.size(); it counts only if a
        // later drag extends it.
        dragRange = new BlockAnswer(1,items.size());

    }

    public void mouseReleased(MouseEvent me) {

        if(dragRange==null)
            return;

        // A press and release with no drag between them leaves the range unextended, and it is
        // dropped without any event.
        if(false== dragRange.isExtended())
        {
            dragRange =null;
            return;
        }

        if(!enabled)
        {
         dragRange =null;
         return;
        }

        int start = dragRange.answerRange().getFirst();
        int oStart=start;
        int end = dragRange.answerRange().getSecond();
        int oEnd=end;
        // The untrimmed bounds are logged with code 13 before any blank rows are removed; the
        // later notes use code 16.
        String printable = StringDecoder.decode("")+oStart+StringDecoder.decode("")+oEnd;
        display.addEntry(printable,13);

        // skip blank rows at the start of the dragged range
        while (start <= end && start <= items.size()) {
            Element statementRow = (Element) items.get(start-1);
            if (statementRow.getText().equals("")) {
                start=start+1;
                continue;
            }
            break;
        }

        // drop blank rows at the end of the dragged range
        boolean endChange = true;
        // Repeats until the row at end holds text or end drops below start. Example: rows 2 to 6
        // with rows 2 and 6 blank become 3 to 5. Rows 4 to 5 with both blank leave start 6 and end
        // 5, which the final check treats as empty.
        while (endChange) {
            endChange = false;
            if (end >= start && end > 0) {
                Element statementRow = (Element) items.get(end-1);
                if (statementRow.getText().equals("")) {
                    end=end-1;
                    endChange =true;
                }
            }
        }


  // Leading blank rows are reported either as one row or as a span from oStart to start - 1, and
  // the range's start is moved past them.
  if (start > oStart) { /*leading change*/
      if(start-oStart==1)
          display.addEntry(StringDecoder.decode("")+oStart+StringDecoder.decode("")
                  ,16);
      else
      display.addEntry(StringDecoder.decode("")+oStart+""
              +(start-1)+StringDecoder.decode("")
              ,16);



            dragRange.setStart(start);
  }

  // Trailing blank rows are reported the same way, and the range's end is pulled in.
  if (end < oEnd) { /*trailing change*/
      if(oEnd-end==1)
          display.addEntry(StringDecoder.decode("")+oEnd+StringDecoder.decode("")
                  ,16);
      else
      display.addEntry(StringDecoder.decode("")+(end+1)
              +""+oEnd+StringDecoder.decode("")
              ,16);

            dragRange.setEnd(end);
  }

  // Only a range with at least one non-blank row reaches the listener; otherwise a note is logged.
  if (start <= end) {
      ActionEvent ae = new TutorEvent(this, dragRange,
                                                       "");
      listener.actionPerformed(ae);
  }else
      display.addEntry(StringDecoder.decode(""), 16);
  // Cleared on every path, so the next press starts over.
  dragRange = null;
 }

    private boolean canDropItem(InputSource dragItem
            , int xCoord, int yCoord)
   {
    // The dialog is placed no lower than half the frame height.
    int maxY = org.garlavio.services.MainFrame.frameHeight/2;

    if (yCoord > maxY)
        yCoord = maxY;

     // For feedback types 0 and 1, every source goes to dragger with false as its flag. Otherwise
     // block sources go to mover and the rest go to copier, both with true.
     if(TutorSettings.defaultFeedbackType==0|| TutorSettings.defaultFeedbackType == 1)
     {

        return dragger.
            showDialog(dragItem,false,xCoord, yCoord);
     }

       if (dragItem.isBlock())
            return mover.showDialog(dragItem,true,xCoord, yCoord);
        return copier.showDialog(dragItem,true,xCoord, yCoord);
   }

   protected void selectAt(MouseEvent me) {

       int y = me.getY();
        int maxY = contentHeight;
        if (y < 0 || y > maxY) {
            return;
        }

        int rowId = slotAt(y);

        // Only FormulaLine rows hold sections, so clicks on other rows are ignored.
        Object mlbl = items.elementAt(rowId - 1);
        if (!(mlbl instanceof FormulaLine))
            return;
        FormulaLine lbl = (FormulaLine) items.elementAt(rowId - 1);

        int xCoord = me.getX();
        InputSource src = lbl.findSectionAt(xCoord);

        if (src==null)
            return;
        // A false answer from the dialog leaves the model untouched.
        if (!canDropItem(src,xCoord,y))
            return;

        TutorEvent ae = null;

             Record rq = src.getRecord();

             // The section's record becomes the model's view. If sendIfActive reports true, the
             // event is already handled and nothing else runs.
             model.setView(rq);
             if(sendIfActive(listener))
                 return;

             // The completion event is sent once SegmentMatcher.allClosed(items) holds; the panel
             // repaints whether or not it was sent.
             if (SegmentMatcher.allClosed(items)) {

                 ae = new TutorEvent(this,"");
                 listener.actionPerformed(ae);
             }

            repaint();
   }
   protected void handleClick2(MouseEvent me) {

    int y = me.getY();
    int maxY = contentHeight;
    if (y < 0 || y > maxY) {
        return;
    }

    int rowId = slotAt(y);

    Object mlbl = items.elementAt(rowId - 1);
    // A click on a non-formula row sends an ActionEvent whose id is the row, but only after the
    // engine has left its root level.
    if (!(mlbl instanceof FormulaLine))
        {
        if(!isRoot())
            {

               ActionEvent ae = new ActionEvent(this,rowId,"");
               listener.actionPerformed(ae);
            }
        return;
        }
    FormulaLine lbl = (FormulaLine) items.elementAt(rowId - 1);


    // SegmentMatcher names the row the student must work on. A result of -1 sends a tutor event,
    // and a click on any other row shows a message naming the expected row.
    int parentRowId = SegmentMatcher.preferredIndex(items);

    if(-1==parentRowId)
    {
     TutorEvent ae = new TutorEvent(this
                     ,"");
     listener.actionPerformed(ae);
     return;
    }
    if(parentRowId!= rowId)
    {

     showMessage((Component) listener,
             StringDecoder.decode("")+parentRowId+StringDecoder.decode(""));
        return;
    }
    else
    {

    int xCoord = me.getX();
    InputSource src = lbl.findSectionAt(xCoord);

    if (src==null)
        return;
    boolean canDrop = false;
    // Lines with several sections are confirmed through selector via canDropAt; single-section
    // lines go through canDropItem.
    if(lbl.hasMultipleSections())
        canDrop = canDropAt(lbl,xCoord,y);
    else
        canDrop = canDropItem(src,xCoord,y);

    if (canDrop) {

         TutorEvent ae = null;

         Record rq = src.getRecord();

         model.setView(rq);
         if(sendIfActive(listener))
             return;
         boolean done =SegmentMatcher.allClosed(items);
         if (done) {

             System.out.println(StringDecoder.decode("")+src.getValue());
             System.out.println(StringDecoder.decode("")+src.getHeader());

             // Records the finished row as the engine's level, so isRoot turns false and later
             // clicks on non-formula rows are sent to the listener.
             setLevel(rowId);
             if(lbl.hasMultipleSections())
              {
                 setLevel(rowId);
              }
             ae = new TutorEvent(this,"");
             listener.actionPerformed(ae);
         }

        repaint();
    }
   }

}
   private boolean isRoot()
   {
       // The session must be an ExerciseEngine; any other type fails the cast.
       return ((ExerciseEngine)session).isRoot();
   }

   private void setLevel(int rowId)
   {
       ((ExerciseEngine)session).setLevel(rowId);
   }

   private boolean canDropAt(FormulaLine dragSegment, int xCoord, int yCoord)
   {
   // The dialog is placed the same way as in canDropItem, with y limited to half the frame height.
   int maxY = org.garlavio.services.MainFrame.frameHeight/2;

   if (yCoord > maxY)
       yCoord = maxY;


    return
        selector.showDialog(dragSegment,true,xCoord, yCoord);

   }
   private void reloadItems()
   {

       String provider = session.getSourceDoc().getExplanationText();

       // Matching reads the old items, so it has to run before they are cleared and replaced.
       Vector statements = SegmentMatcher.matchTokens(items,provider);

       System.out.println(StringDecoder.decode("")+provider);

       items.removeAllElements();
       items.addAll(statements);
       SegmentMatcher.fillPlaceholder(session);
   }

   private HintDialog copier;
   private SplitInputDialog selector;
   private DocumentDialog mover;

   @Override
   public void refresh()
   {
       super.refresh();
       // Items are rebuilt after the superclass refresh, so they follow the current source
       // document.
       reloadItems();
   }
}
