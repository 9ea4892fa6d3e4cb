package org.garlavio.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz2.Table;
import org.garlavio.net.client.ProtocolClient;

public class PageWizard extends BasePanel {
   protected static boolean wrapAround;
   protected int pageCount;
   protected JPanel currentPage; // /< current visible page
   protected CompletionFlag slots[]; // /< completion flags for each page
   protected int currentIndex; // /< index of current page
   protected ActionListener listener;
   protected JButton previousButton;
   protected JButton nextButton;
   protected JButton finishButton;
   protected JScrollPane scrollPane;
   private static final long serialVersion = 1L;
   protected static boolean lockNavigation;
   protected Vector pages;

   public static final String EMPTY_TEXT = "";
   public static final String EMPTY_LABEL = "";

   public static void main(String[] args) {
   }


   public PageWizard(Vector thePages, ActionListener theListener) {
      initialize(thePages, theListener, false, false);

   }

   public PageWizard(Vector thePages, ActionListener theListener,
	  boolean theWrapAroundFlag, boolean theLockFlag) {
      this.initialize(thePages, theListener, theWrapAroundFlag, theLockFlag);
   }

   public PageWizard(ActionListener theListener) {
      this.initialize(null, theListener, false, false);
   }

   public PageWizard(ActionListener theListener, boolean theWrapAroundFlag,
	  boolean theLockFlag) {
      this.initialize(null, theListener, theWrapAroundFlag, theLockFlag);
   }

   /**
    * @param thePages
    *           Vector of JPanel pages
    * @param theListener
    *           ActionListener
    * @param theWrapAroundFlag -
    *           allow wraparound from last page to (and from) first page using
    *           next and previous button
    * @param theLockFlag
    *           if true, the previous button is disabled
    */

   private void initialize(Vector thePages, ActionListener theListener,
	  boolean theWrapAroundFlag, boolean theLockFlag) {
      this.listener = theListener;

      this.pages = thePages;
      PageWizard.wrapAround = theWrapAroundFlag;
      PageWizard.lockNavigation = theLockFlag;
      if (this.pages != null) {
	 this.pageCount = this.pages.size();
	 this.currentIndex = 0;
	 this.currentPage = (JPanel) this.pages
		    .elementAt(this.currentIndex);
	 this.scrollPane = new JScrollPane(this.currentPage,
		    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	 this.slots = new CompletionFlag[this.pageCount];
      }
      else {
	 this.pageCount = 0;
	 this.currentIndex = 0;
	 this.currentPage = null;
	 this.scrollPane = new JScrollPane(
		    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	 this.slots = null;
      }//end if

      // create buttons
      this.previousButton = new JButton(Table.decode(""));
      this.previousButton.addActionListener(this);
      this.finishButton = new JButton(ProtocolClient.decode(""));
      this.finishButton.addActionListener(this);
      this.nextButton = new JButton(Table.decode(""));
      this.nextButton.addActionListener(this);

      this.updateButtons();

      this.setLayout(new BorderLayout());

      this.setBackground(Color.white);
      // use scroll pane for contents page
      this.add(this.scrollPane, 
    		  ProtocolClient.decode(""));

      // add buttons to this pane
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridLayout(1, 3));
      buttonPanel.add(this.previousButton);
      buttonPanel.add(this.finishButton);
      buttonPanel.add(this.nextButton);
      this.add(buttonPanel, "");


   }



   protected void setButtonStates(boolean canGoPrevious, boolean canFinish,
	  boolean canGoNext) {
      this.previousButton.setEnabled(canGoPrevious);
      this.finishButton.setEnabled(canFinish);
      this.nextButton.setEnabled(canGoNext);
   }

   /**
    * Can finish only if the current page is the last page and it is not
    * incomplete.
    * 
    * @return boolean
    */
   private boolean canFinish() {
      if (this.pageCount == 0) {
	 return false;
      }

      if (this.currentIndex != this.pageCount - 1) {
	 return false;
      }
      // is last page incomplete?
      if (this.isPageIncomplete(currentIndex)) {
	 return false;
      }

      return true;
   }

   /**
    * Can go back if there are several pages, navigation is not locked, the
    * first page is not shown (unless wrapping around) and the current page is
    * not incomplete.
    * 
    * @return boolean
    */
   private boolean canGoPrevious() {

      // if numPages=1 or 0;
      if (this.pageCount <= 1) {
	 return false;
      }

      // if lock, then no going back
      if (lockNavigation) {
	 return false;
      }

      // without wraparound, cannot go back from the first page
      if (!wrapAround && this.currentIndex == 0) {
	 return false;
      }

      // is current page incomplete?
      if (this.isPageIncomplete(currentIndex)) {
	 return false;
      }

      return true;
   }
   private boolean canGoNext() {

      // if numPages=1 or 0;
      if (this.pageCount <= 1) {
	 return false;
      }

      // without wraparound, cannot go past the last page
      if ((!wrapAround) && (this.currentIndex == this.pageCount - 1)) {
	 return false;
      }

      // is current page incomplete?
      if (this.isPageIncomplete(currentIndex)) {
	 return false;
      }

      return true;
   }
   public void setPages(Vector thePages) {
      this.pages = thePages;
      this.pageCount = this.pages.size();
      this.currentIndex = 0;
      this.currentPage = (JPanel) this.pages.elementAt(this.currentIndex);
      this.scrollPane.setViewportView(this.currentPage);
      this.slots = new CompletionFlag[this.pageCount];
      this.updateButtons();
   }

   /**
    * a page is incomplete when it has a completion flag that is not done
    * 
    * @param i
    *           page index
    * @return boolean
    */
   protected boolean isPageIncomplete(int i) {
      if ((this.slots != null) && (this.slots[i] != null)) {
	 if (!this.slots[i].isDone()) {
	    return true;
	 }
      }

      return false;

   }

   public void addPage(JPanel thePage, String loginSheet) {
      boolean pageFound = false;
      int j;
      for (j = 0; j < this.pageCount; j++) {
	 if (this.pages.elementAt(j) == thePage) {
	    pageFound = true;
	    break;
	 }
      }//end for

      if (pageFound) {
	 this.slots[j] = new CompletionFlag(loginSheet);
      }
      if (TutorSettings.defaultOpenStudentModel)
	 System.out.println(Table.decode("")+j+ProtocolClient.decode("")
		    + this.slots[j]);

      // re-evaluate the buttons
      this.updateButtons();
   }

   protected void updateButtons() {
      this.setButtonStates(this.canGoPrevious(),this.canFinish(),this.canGoNext());
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      if (TutorSettings.defaultOpenStudentModel)
	 System.out.println(Table.decode("")+ae.getActionCommand());

      Object source = ae.getSource();
      String command = ae.getActionCommand();

      if (command.equals(""+EMPTY_TEXT)) {
	 setButtonStates(false, false, false);
	 return;
      }
      if (command.equals(""+EMPTY_LABEL)) {
	 this.currentIndex++;
	 this.actionPerformed(new ActionEvent(this.nextButton, 0,
		    ProtocolClient.decode("")));
	 return;
      }

      if (source == finishButton) {
	 setButtonStates(false, false, false);
	 this.listener.actionPerformed(new ActionEvent(this, 0, ""));
	 return;
      }

      else if (source == previousButton) {
	 this.currentIndex--;
	 if (this.currentIndex < 0) {
	    // go through wrapping logic
	    if ((!lockNavigation) && (wrapAround)) {
	       this.currentIndex = this.pageCount - 1;
	    }
	    else {
	       this.currentIndex = 0;
	    }
	 }

	 this.currentPage = (JPanel) this.pages.elementAt(this.currentIndex);
	 this.scrollPane.setViewportView(currentPage);
	 this.updateButtons();
	 return;
      }
      else if (source == nextButton) {
	 this.currentIndex++;
	 if (this.currentIndex >= this.pageCount) {
	    // go through wrapping logic
	    if (wrapAround) {
	       this.currentIndex = 0;
	    }
	    else {
	       // do not wrap around, treat the same as finish button click
	       this.currentIndex = this.pageCount - 1;
	       this.updateButtons();
	       finishButton.doClick();
	     return;
	    }
	 }
	 this.currentPage = (JPanel) this.pages.elementAt(this.currentIndex);
	 this.scrollPane.setViewportView(currentPage);
	 this.updateButtons();
	 return;
      }
      else {
	 boolean clicked = false;
	 if (TutorSettings.defaultOpenStudentModel) {
	    System.out.println(Table.decode("")+this.pageCount+ProtocolClient.decode(""));
	    for (int i = 0; i < this.pageCount; i++) {
	       System.out.println(Table.decode("")+i+ProtocolClient.decode("")+this.slots[i]);
	    }
	 }

	 // mark the first incomplete page whose flag name matches the command
	 for (int j = 0; (j < this.pageCount) && !clicked; j++) {
	    if (isPageIncomplete(j)) {
	       if (command.equals(this.slots[j].getName())) {
		  clicked = true;
		  this.slots[j].markDone();
		  updateButtons();
	       }
	    }
	 }
	 if (!clicked) {
	    this.listener.actionPerformed(ae);
	 }
      }
   }
}
