/*
 * Shows help pages, one OutlineApplet per page key, stacked in a CardPanel so that each page is
 * built once and shown again later. pages and pageKeys are parallel Vectors: entry i of pageKeys
 * names page i and is the index given to pageSelector.showPanel. The constructor seeds both with
 * the first topic. showPageOrReload either shows a page with a matching key or builds a new one,
 * appending it to both vectors and to the selector. An optional finish button sends "STAGE ENDED"
 * to the applet.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.markup.format.DialogFactory;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.applet.panel.OutlineApplet;

public class HelpPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Entry 0 is the topic of the page the constructor builds.
	 */
	private static final String [] HELP_TOPIC_NAMES = {
		"",
		"",
		"",
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode("")};

	private static final String DEFAULT_TOPIC = "";

	public static void main(String[] args) {
	}

    /**
     * The topic is lowercased and trimmed. The page is loaded from data/help/<topic> and
     * data/help/<page key> with the chosen index file. When collapse is true, the header is
     * toggled once after creation.
     */
    public OutlineApplet createHelpPage(String topicName,
    		int level,
    		boolean collapse) {
    	topicName = topicName.toLowerCase().trim();
    	OutlineApplet page = new OutlineApplet(applet,
    									        "data/help/"+topicName,
    											"data/help/"+pageKey(topicName,level),
    											indexFileFor(topicName),
    											true);

    	if(collapse) {
    		page.toggleAtHeader();
    	}
    	return page;
    }

    /**
     * Never reloads: an existing page is shown as it was left.
     */
    public void showPage(String topicName, int level) {
    	showPageOrReload(topicName,level,false);
    }

	/**
	 * Defaults to "index.txt". Only one topic, "output" and "debug" change it; for the first, the
	 * choice depends on Metadata.defaultName (case-insensitive), and "Logical" changes it only
	 * when bailoutFlag is set.
	 */
	private String indexFileFor(String topicName) {
		String indexFile = "index.txt";
		if (topicName.equals(StringDecoder.decode(""))) {
			if (Metadata.defaultName.equalsIgnoreCase("Logical")) {
				if(TutorSettings.bailoutFlag)
					indexFile = StringDecoder.decode("");
			} else if (Metadata.defaultName.equalsIgnoreCase("Bitwise")) {
				indexFile = StringDecoder.decode("");
			} else if (Metadata.defaultName.equalsIgnoreCase("Assignment")) {
				indexFile = StringDecoder.decode("");
			}
		} else if (topicName.equals("output")) {
			indexFile = StringDecoder.decode("");
		} else if (topicName.equals("debug")) {
			indexFile = StringDecoder.decode("");
		}
		return indexFile;
	}

    /**
     * Linear search over the keys. A match shows the existing page, toggling its header first when
     * reload is true. With no match, reload is passed on as collapse, so a page first created on
     * reload is toggled at creation too.
     */
    public void showPageOrReload(String topicName, int level, boolean reload) {
    	topicName = topicName.toLowerCase().trim();
    	String pageKey = pageKey(topicName,level);
    	OutlineApplet lastPage;
    	int size = pageKeys.size();
    	for(int i=0 ; i < size ; i++) {
    		if(pageKey.equals(pageKeys.elementAt(i))) {
    			if(reload) {
    				lastPage = ((OutlineApplet)(pages.elementAt(i)));
    				lastPage.toggleAtHeader();
    			}
    			pageSelector.showPanel(i);
    			return;
    		}
    	}
    	lastPage = createHelpPage(topicName,level,reload);
    	pages.addElement(lastPage);
    	pageKeys.addElement(pageKey);
    	pageSelector.addPanel(lastPage);
    }

    /**
     * Kept in step with pages: both Vectors grow together, only in the constructor and in
     * showPageOrReload.
     */
    private Vector pageKeys;
	private Vector pages;
	private CardPanel pageSelector;
	private JButton finishButton;
    private JApplet applet;

	public HelpPanel(JApplet applet, boolean finish) {
		this.applet = applet;
		// Starts with room for two pages and grows one slot at a time.
		pages = new Vector (2 ,1);
		pages.addElement(new OutlineApplet(applet,
    												 "data/help/"+HELP_TOPIC_NAMES[0],
    												 "data/help/"+
    												 pageKey(HELP_TOPIC_NAMES[0],
    														 TutorSettings.feedbackAmountLevel),
    												 indexFileFor(HELP_TOPIC_NAMES[0]),
    												 true));
    	pageKeys = new Vector(2,1);
    	pageKeys.addElement(HELP_TOPIC_NAMES[0]);
    	pageSelector = new CardPanel(pages);
    	setLayout(new BorderLayout());
        add(pageSelector, StringDecoder.decode(""));

        if (finish) {
            finishButton = new JButton(StringDecoder.decode(""));
            finishButton.setBackground(Color.green.brighter());
            finishButton.addActionListener(this);
            finishButton.setEnabled(true);
        	JPanel panel = new JPanel();
        	panel.setLayout(new GridLayout(1, 3));
        	// The two empty labels fill the first two grid cells, so the finish button sits in the
        	// rightmost third.
        	JLabel up = new JLabel();
        	up.setBackground(Color.white);
        	JLabel down = new JLabel();
        	down.setBackground(Color.white);
        	panel.add(up);
        	panel.add(down);
        	panel.add(finishButton);
        	add(panel, BorderLayout.SOUTH);

            }

    }


	/* identifies the page uniquely.
	 * if same page topic is used with
	 * different level it uses the
	 * topic and level.
	 */
	private String pageKey(String topicName, int level) {
		String pageKey = topicName;
		if(topicName.equals(StringDecoder.decode(""))||
				topicName.equals(StringDecoder.decode(""))) {
			// For these topics the key adds the title for the level, so each level gets its own
			// page; topics that fall through all branches share one page across levels.
			return pageKey + DialogFactory.getTitle(level);
		} else if (topicName.equals("output")) {
			StringDecoder.decode("");
			String d = StringDecoder.decode("");
			return pageKey+d+DialogFactory.getTitle(level);
		} else if (topicName.equals("debug")) {
			StringDecoder.decode("");
			String d = StringDecoder.decode("");
			// Example: "debug" gives "debug" + separator + title for the level, then falls through
			// to the return below.
			pageKey=pageKey+d+DialogFactory.getTitle(level);
		}
		return pageKey;
	}


	/**
	 * Precondition: the applet must implement ActionListener, or the cast throws
	 * ClassCastException; events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == finishButton) {
			((ActionListener)applet).actionPerformed(new SessionEvent(this, "STAGE ENDED"));
			}

	}

}
