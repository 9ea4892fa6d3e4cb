/*
 * Shows statement rows and turns mouse actions on them into session events. The constructor aligns
 * the rows with TokenAligner, builds four dialogs on the reporter and registers itself for mouse
 * motion. A press starts a BlockComparison over all rows, drags extend it, and a release trims
 * blank rows at both ends. It then logs the change and, only while enabled is set, passes the
 * range to the listener. Clicks in allowed session states go to handleClick2 or selectAt by the
 * working model's label. Each confirms through a dialog, records feedback on the tracker and
 * signals completion once TokenAligner.allResolved holds.
 */
package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.garlavio.blockfeedback.BlockComparison;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer.panel.RowLabelPanel;
import org.garlavio.ui.dialog.BaseDialog;
import org.garlavio.model2.Label;
import org.garlavio.model2.Request;
import org.garlavio.cache.Session;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.history.ui.ActivityRecorder;

public class StatementListPanel extends RowLabelPanel implements MouseMotionListener {
    
    /**
     * Dialog used when TutorSettings.problemSequenceIndex is 0 or 1.
     */
    private org.garlavio.ui.dialog.InputDialog dragger;
 
    public static void main(String[] argv)
    {
       
    }

    /**
     * reloadItems runs before the dialogs exist, so the rows are aligned as soon as the panel is
     * built.
     */
    public StatementListPanel(Session request, AttemptTracker tokens,
            SessionDriver solver, ActivityRecorder listener, ActionListener evaluator) {
        super(request, tokens, solver, listener, evaluator);
     
        reloadItems();
        dragger = new org.garlavio.ui.dialog.InputDialog(reporter);
        copier = new org.garlavio.ui.dialog.BaseDialog(reporter);
        mover = new org.garlavio.ui.dialog.CompactDialog(reporter);
        selector = new org.garlavio.ui.dialog.SplitTextDialog(reporter);
        addMouseMotionListener(this);
        dragRange = null;
        // Starts false, so releases are discarded until toggle is called.
        enabled= false;
    }

    public void toggle() {
        
        enabled = !enabled;
    }
    private boolean enabled;
    /**
     * Moving outside the panel cancels the range; a y outside 0..contentHeight is ignored without
     * cancelling it.
     */
    public void mouseDragged(MouseEvent me) {
        

        if (false == this.contains(me.getX(), me.getY()))
        {
           dragRange = null;
           return;
        }
        
        int y = me.getY();

        if (y < 0 || y > contentHeight)
            return;

        // Row ids are 1-based: other methods read items at rowId - 1.
        int rowId = rowAt(y);
        
        if (dragRange != null)
            dragRange.extendRange(rowId);
        
    }  
   /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent me) {
     
        if (me.getSource() != this)
            return;

        // Clicks count only in the session-started, attempted and feedback-provided states.
        if(EventCodes.STATE_SESSION_STARTED!=EventCodes.currentState&& EventCodes.STATE_ATTEMPTED!=EventCodes.currentState&& EventCodes.STATE_FEEDBACK_PROVIDED !=EventCodes.currentState)
         return;
       handleClick(me);
    }
    
    @Override
    protected void handleClick(MouseEvent me) {

         // The label is lower-cased and compared with two decoded names; any other label makes the
         // click do nothing.
         String scope = quiz.getWorkingModel().getLabel().toLowerCase();

         if(scope.equals(StringDecoder.decode("")))
             handleClick2(me);
         else if(scope.equals(StringDecoder.decode("")))
             selectAt(me);
    }
    /*(non-Javadoc)
     * 
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved(MouseEvent me) {
       
       
        
    }
    private BlockComparison dragRange;

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent me) {
        // Each press starts a fresh range over rows 1 to items.size().
        dragRange = new BlockComparison(1,items.size());
    
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent me) {
     
        // The range is dropped when there is none, it was never computed, or the panel is
        // disabled.
        if(dragRange==null)
            return;
        
        if(false== dragRange.isComputed())
        {
            dragRange =null;
            return;
        }
        
        if(!enabled)
        {
         dragRange =null;
         return;   
        }

        int start = dragRange.getResultBlock().getFirst();
        // The original bounds are kept for the log entries that report trimming.
        int oStart=start;
        int end = dragRange.getResultBlock().getSecond();
        int oEnd=end;
        String printable = StringDecoder.decode("")+oStart+StringDecoder.decode("")+oEnd;
        reporter.addEntry(printable,13);

        // skip blank rows at the start of the dragged range
        while (start <= end && start <= items.size()) {
            Label statementRowLbl = (Label) items.get(start-1);
            if (statementRowLbl.getText().equals("")) {
                start=start+1;
                continue;
            }
            break;
        }

        // drop blank rows at the end of the dragged range
        boolean endChange = true;
        // Repeats until a pass changes nothing. Example: with start 5, end 6 and row 6 empty, end
        // becomes 5 and the next pass stops.
        while (endChange) {
            endChange = false;
            if (end >= start && end > 0) {
                Label statementRowLbl = (Label) items.get(end-1);
                if (statementRowLbl.getText().equals("")) {
                    end=end-1;
                    endChange =true;
                }
            }
        }


  // Logs one row or a range of rows cut from the front, then narrows the range to match.
  if (start > oStart) { /*leading change*/
      if(start-oStart==1)
          reporter.addEntry(StringDecoder.decode("")+oStart+StringDecoder.decode("")
                  ,16);
      else
      reporter.addEntry(StringDecoder.decode("")+oStart+""
              +(start-1)+StringDecoder.decode("")
              ,16);

      
      
            dragRange.setStart(start);
  }
  
  if (end < oEnd) { /*trailing change*/
      if(oEnd-end==1)
          reporter.addEntry(StringDecoder.decode("")+oEnd+StringDecoder.decode("")
                  ,16);
      else
      reporter.addEntry(StringDecoder.decode("")+(end+1)
              +""+oEnd+StringDecoder.decode("")
              ,16);

            dragRange.setEnd(end);
  }

  // If every row was blank, start passes end; no event is sent and only a log entry is made.
  if (start <= end) {
      ActionEvent ae = new SessionEvent(this, dragRange,
                                                       "");
      listener.actionPerformed(ae);
  }else
      reporter.addEntry(StringDecoder.decode(""), 16);
  dragRange = null;
 }
    
    /**
     * Clamps y to half the frame height, then picks the dialog: dragger for the first two
     * problems, otherwise mover for blocks and copier for the rest.
     */
    private boolean canDropItem(InputSource dragItem
            , int xCoord, int yCoord)
   {
    int maxY = org.garlavio.services.MainFrame.frameHeight/2;

    if (yCoord > maxY)
        yCoord = maxY;

     if(TutorSettings.problemSequenceIndex==0|| TutorSettings.problemSequenceIndex == 1)
     {

        return dragger.
            showDialog(dragItem,false,xCoord, yCoord);
     }
     
       if (dragItem.isBlock())
            return mover.showDialog(dragItem,true,xCoord, yCoord);
        return copier.showDialog(dragItem,true,xCoord, yCoord);
   }

   /**
    * Only StyledTextRun rows with a segment under x react. After the dialog confirms, the request
    * is recorded. Nothing more happens if notifyStageEnded returns true; otherwise a completion
    * event fires when all rows are resolved.
    */
   protected void selectAt(MouseEvent me) {
       
       int y = me.getY();
        int maxY = contentHeight;
        if (y < 0 || y > maxY) {
            return;
        }

        int rowId = rowAt(y);

        Object mlbl = items.elementAt(rowId - 1);
        if (!(mlbl instanceof StyledTextRun))
            return;
        StyledTextRun lbl = (StyledTextRun) items.elementAt(rowId - 1);

        int xCoord = me.getX();
        InputSource src = lbl.segmentAt(xCoord);

        if (src==null)
            return;
        if (!canDropItem(src,xCoord,y))
            return;

        SessionEvent ae = null;

             Request rq = src.getRequest();
     
             tracker.addFeedback(rq);
             if(notifyStageEnded(listener))
                 return;
            
             if (TokenAligner.allResolved(items)) {

                 ae = new SessionEvent(this,"");
                 listener.actionPerformed(ae);
             }

            repaint();
   }
   /**
    * A click on a row that is not a StyledTextRun sends an ActionEvent carrying the row id, but
    * only when collectItems returns false.
    */
   protected void handleClick2(MouseEvent me) {
    
    int y = me.getY();
    int maxY = contentHeight;
    if (y < 0 || y > maxY) {
        return;
    }

    int rowId = rowAt(y);

    Object mlbl = items.elementAt(rowId - 1);
    if (!(mlbl instanceof StyledTextRun))
        {
        if(!((SectionEditor)quiz).collectItems())
            {

               ActionEvent ae = new ActionEvent(this,rowId,"");
               listener.actionPerformed(ae);
            }
        return;
        }
    StyledTextRun lbl = (StyledTextRun) items.elementAt(rowId - 1);
    
    
    // A pivot of -1 sends an event and stops; any row other than the pivot gets a message naming
    // the pivot row, so only the pivot row accepts drops.
    int parentRowId = TokenAligner.findPivot(items);

    if(-1==parentRowId)
    {
     SessionEvent ae = new SessionEvent(this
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
    InputSource src = lbl.segmentAt(xCoord);

    if (src==null)
        return;
    boolean canDrop = false;
    // Rows with several segments confirm through the selector dialog; single-segment rows use
    // canDropItem.
    if(lbl.hasMultipleSegments())
        canDrop = canDropAt(lbl,xCoord,y);
    else
        canDrop = canDropItem(src,xCoord,y);
    
    if (canDrop) {
        
         SessionEvent ae = null;

         Request rq = src.getRequest();
      
         tracker.addFeedback(rq);
         if(notifyStageEnded(listener))
             return;
         boolean done =TokenAligner.allResolved(items);
         if (done) {

             System.out.println(StringDecoder.decode("")+rq.getPrefix());
             System.out.println(StringDecoder.decode("")+rq.getSuffix());

             ((SectionEditor)quiz).updateLevelAt(rowId);
             if(lbl.hasMultipleSegments())
              {
                 ((SectionEditor)quiz).updateLevelAt(rowId);
              }
             ae = new SessionEvent(this,"");
             listener.actionPerformed(ae);
         }

        repaint();
    }
   }
    
}
   /**
    * Applies the same y clamp as canDropItem but always uses the selector dialog.
    */
   private boolean canDropAt(StyledTextRun dragSegment, int xCoord, int yCoord)
   {
   int maxY = org.garlavio.services.MainFrame.frameHeight/2;

   if (yCoord > maxY)
       yCoord = maxY;


    return
        selector.showDialog(dragSegment,true,xCoord, yCoord);

   }
   /**
    * alignNodes reads the current items before they are cleared; the aligned rows then replace
    * them in the same vector, and the quiz prefix is applied.
    */
   private void reloadItems()
   {
    
       String provider = quiz.getInputModel().getPatternBody();  
       
       Vector statements = TokenAligner.alignNodes(items,provider);
       
       System.out.println(StringDecoder.decode("")+quiz.getInputModel().getPatternBody());
 
       items.removeAllElements();
       items.addAll(statements);
       TokenAligner.applyPrefix(quiz);
   }

   private BaseDialog copier;
   private org.garlavio.ui.dialog.SplitTextDialog selector;
   private org.garlavio.ui.dialog.CompactDialog mover;
   
   @Override
   public void reload()
   {
       // The parent reloads first, so alignment works on the refreshed model.
       super.reload();
       reloadItems();
   }
}
