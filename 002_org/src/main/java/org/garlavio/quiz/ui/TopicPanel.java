/*
 * Shows a summary view for one topic. It reads resource lines, keeps the longest block that begins
 * with a line equal to modelTreeName, wraps that block as the only section of a SectionList, and
 * links its root to the tracker's current concept when the titles match. The list is shown in a
 * GraphPanel through a NodeListPanel with its own new Session, under a fixed heading.
 */
package org.garlavio.quiz.ui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.console.StringUtils;
import org.garlavio.tree2.Aggregate;
import org.garlavio.tree2.ConceptNode;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.layout.GraphPanel;
import org.garlavio.ui.popup.NodeListPanel;
import org.garlavio.quiz.session.Session;
import org.garlavio.tree.SectionList;
import org.garlavio.tree.TopicNode;

/**
* A display panel that shows topic information of summary score
*/
public class TopicPanel extends JPanel {

    private static final long serialVersionUID = 1L;
 private NodeListPanel model;
 private SectionList topic;
 private AttemptTracker settings;

    
    public static void main(String[] args) {
    }

    // returns the block with the most lines
    private Vector splitTopics(Vector paths, String value)       {
        Vector topics, topics_iterator;

        topics = new Vector(3,1);

        int end, start;
        start = 0;
        end = paths.size();

        // Each collectBlock call starts from the index the previous one returned and adds one
        // Vector. When no more matches remain, the call returns the end index, so the last Vector
        // may be empty.
        while (start < end) {
	    topics_iterator = new Vector(10,2);
           start = collectBlock(paths,start,value,topics_iterator);
	   topics.addElement(topics_iterator);
       }
      // On ties the earlier block wins. An empty paths Vector leaves topics empty, and
      // firstElement then throws NoSuchElementException.
      Vector largest = (Vector)topics.firstElement();
      for(int i = 1 ; i < topics.size(); i++) {
          if(((Vector)topics.elementAt(i)).size()   > largest.size()) {
              largest = (Vector)topics.elementAt(i);
          }
      }
      return largest;
    }


    public TopicPanel(String dirName, String sourceHashMapName, String modelTreeName, AttemptTracker settings) {

	this.settings = settings;

       	Vector sects = StringUtils.readResourceLines(dirName,sourceHashMapName, "");
        // The chosen block is wrapped in a one-element Vector, so the SectionList is built from a
        // single section.
        Vector localSects  = splitTopics(sects,modelTreeName);
        Vector sections = new Vector(2,1);
	sections.addElement(localSects);
     topic =  new SectionList(sections);

	
        syncFirstTopic(topic, settings.getContent());

	Session session = new Session();
        model = new NodeListPanel(topic, session);
        GraphPanel quizView = new GraphPanel(model);

        setLayout(new BorderLayout());
        add(quizView, StringDecoder.decode(""));
        add(new JLabel("Here is how you are doing on this topic:"),BorderLayout.NORTH);
    }

    // collects the block that starts at the line equal to path; returns the index after it
    private int collectBlock(Vector vec, int indentScheme, String path, Vector hashMaps_iterator ) {
          String tmp;

         int len = vec.size();
	 // With no matching line this returns len and leaves the Vector empty. Otherwise lines are
	 // copied up to and including the first blank one. For example, with [q, X, a, "", b] and path
	 // X it copies X, a and the blank line, and the counting loop then takes b and stops at the
	 // end.
	 while (indentScheme < len && !path.equals(((String)vec.elementAt(indentScheme)).trim())) 
             indentScheme++;

	 if(indentScheme >= len)
	     return indentScheme;

	 while (indentScheme < len && !((String)vec.elementAt(indentScheme)).trim().equals("")) 
	     hashMaps_iterator.addElement(vec.elementAt(indentScheme++));
	 if (indentScheme < len)
	     hashMaps_iterator.addElement(vec.elementAt(indentScheme++));
	 int count = 1;
	 while (indentScheme < len && count != 0 ) {
	     tmp = ((String)vec.elementAt(indentScheme)).trim();

             if (tmp.equals(""))
		 count++;
	     else if (tmp.equals("")) 
		 count--;

	     hashMaps_iterator.addElement(vec.elementAt(indentScheme++));
         }
     return indentScheme;
	 
    }

    // links the first topic to the current concept when their titles match
    private void syncFirstTopic(SectionList tree, Aggregate tree2) {
    	// With more than one section a decoded message is printed, but only section 0 is compared
    	// and linked.
    	if(tree.sectionCount() > 1)
	    System.out.println(HandlerList.decodeString(""));
	TopicNode secNode = tree.getSection(0).getRoot();
	ConceptNode ansNode = tree2.getCurrent();

	if(!secNode.getTitle().equals(ansNode.getTitle()))
	    return;
        secNode.attachProblem(ansNode);
    }
}
