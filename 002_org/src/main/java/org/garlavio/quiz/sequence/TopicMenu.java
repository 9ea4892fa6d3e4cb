/*
 * A Swing menu for choosing the tutor's language topic. It holds a default item, a submenu with
 * one item per topic read from a resource listing, and one further option item. All of them share
 * a ButtonGroup, so only one is selected at a time. Choosing any item writes its action command to
 * TutorSettings.languageName and passes it on as a new event from this menu. The constructor
 * selects the item that matches the current setting.
 */
package org.garlavio.quiz.sequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.PlaceholderEditor;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.history.ui.ActivityRecorder;

public class TopicMenu extends JMenu implements ActionListener {

   private static final long serialVersionUID = 1L;

   private JCheckBoxMenuItem    defaultItem;

   /**
    * Taken from TutorSettings.languageName at construction and updated on each selection.
    */
   private String               selectedTopic;

   private JMenu                submenu;

   private JCheckBoxMenuItem    optionItem;

   private ActivityRecorder     recordingListener;

   private ActionListener       commandListener;

   /**
    * Every item, the submenu and the default item share this handler, so the action command alone
    * identifies the choice.
    */
   @Override
   public void actionPerformed( ActionEvent ae ) {
      String                       topic;
      Object                     source;

      source =   ae.getSource( );
      topic =    ae.getActionCommand( );
      // The shared static is set before the outer listener runs, so it reads the new topic.
      TutorSettings.languageName = topic;
      selectedTopic = topic;
      if ( TutorSettings.diagnosisFlag )
         System.out.println(( PlaceholderEditor.unscramble("")) + topic );
      // The forwarded event has this menu as source and the topic as command, so the outer
      // listener need not know the items.
      commandListener.actionPerformed( new ActionEvent( this, 0, topic ));
   }

   /**
    * Fills the submenu from the resource listing and returns false when it is empty, so the caller
    * leaves the submenu out.
    */
   private boolean addTopicItems( JMenu menu, ButtonGroup bg ) {
      int                        size;
      int                             i;
      int                             j;
      JCheckBoxMenuItem         item;
      Vector                   topics;

      topics = StringUtils.readResourceLines
               ( ( IntRingBuffer.decode("") )
                 + Metadata.defaultName.toLowerCase( )
                 + ( PlaceholderEditor.unscramble("")), "", "" );
      if (( size = topics.size( )) <= 0 ) 
         return false;
      if ( TutorSettings.diagnosisFlag )
         for ( j = i = 0; i < topics.size(); i = j ) {
            System.out.println( (String) ( topics.elementAt( i++ )));

            j = i;
         }
      for ( j = i = 0; i < size; i = j ) {
         item = new JCheckBoxMenuItem( (String) topics.elementAt( i ));
         // The action command is the topic with a text put in front, and that is what
         // actionPerformed stores as the language.
         item.setActionCommand( ((IntRingBuffer.decode("")))
                                + (String) topics.elementAt( i ) );
         bg.add( item );
         menu.add( item );
         item.setEnabled( true );
         item.addActionListener( this );
         item.addActionListener( recordingListener );
         // Compares against the same topic with a different text in front, ignoring case; a match
         // starts that item selected.
         if ( selectedTopic.equalsIgnoreCase
              ( (PlaceholderEditor.unscramble("")) + (String) topics.elementAt(i))) {
            item.setSelected( true );
         }
         j = ++i;
      }
      return( true );
   }

   // Constructor
   public TopicMenu( String label, ActionListener commandListener,
                     ActivityRecorder recordingListener ) {

      super( label );
      ButtonGroup                bgroup;

      this.commandListener =      commandListener;
      this.recordingListener =    recordingListener;
      this.setMnemonic( KeyEvent.VK_P );
      selectedTopic =             TutorSettings.languageName;
      // A single ButtonGroup spans the default item, the submenu and its items, and the option
      // item, making them mutually exclusive.
      bgroup =                    new ButtonGroup();
      defaultItem =               new JCheckBoxMenuItem( "" );
      defaultItem.setMnemonic( KeyEvent.VK_A );
      defaultItem.setActionCommand( "" );
      bgroup.add( defaultItem );
      this.add( defaultItem );
      defaultItem.setEnabled( true );
      defaultItem.addActionListener( this );
      defaultItem.addActionListener ( this.recordingListener );;

      this.submenu =  new JMenu( PlaceholderEditor.unscramble(""));
      submenu.setMnemonic( KeyEvent.VK_P );
      // The submenu joins the group as a button and gets the same listeners as the items.
      bgroup.add( submenu );
      this.submenu.setEnabled( true );
      submenu.addActionListener( this );
      submenu.addActionListener ( recordingListener );;
      // addTopicItems has already attached the topic items to the submenu, so an empty listing
      // leaves the submenu out of the menu.
      if ( addTopicItems( this.submenu, bgroup ) == true ) 
         this.add( submenu );

      // The option item is added last, after the submenu, so it sits at the bottom of the menu.
      optionItem = new JCheckBoxMenuItem( IntRingBuffer.decode("") );
      optionItem.setMnemonic( KeyEvent.VK_C );
      optionItem.setActionCommand( PlaceholderEditor.unscramble("") );
      bgroup.add( optionItem );
      this.add( optionItem );
      optionItem.setEnabled( true );
      optionItem.addActionListener( this );
      optionItem.addActionListener ( recordingListener );;

      // Set selection
      if ( selectedTopic.equalsIgnoreCase( "" )) {
         defaultItem.setSelected( true );
         return;
      }
      if ( selectedTopic.equalsIgnoreCase
           ( IntRingBuffer.decode("") )) {
         optionItem.setSelected(true);
      }
   }
}
