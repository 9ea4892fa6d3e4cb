/*
 * Swing frame whose content is a ReorderPanel2 over five Element items, with a SessionRecorder
 * backed by a new DataTransport. The constructor sets the title and content and calls show, so
 * main's maximise and exit-on-close settings are applied to a frame that is already visible.
 * createPage builds a SnapshotPanel from the items an IndexSelector lists for one ItemRecord, and
 * createModel builds a TextScroller from one decoded string.
 */
package org.demo;

import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.garlavio.editor.panel.ReorderPanel2;
import org.garlavio.editor.panel.SnapshotPanel;
import org.garlavio.model.Element;
import org.garlavio.core.outline.IndexSelector;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.transfer.TreeTransfer;
import org.garlavio.browser.topics.TextScroller;
import org.garlavio.net.client.DataTransport;
import org.garlavio.practice.ui.SessionRecorder;

public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private Container buildContent() {
        DataTransport dt =
            new DataTransport();
       String editorStr = TreeTransfer.decode("");
       System.out.println(editorStr);
       SessionRecorder recorder = new SessionRecorder(dt);
       System.out.println(DocumentModel.decode(""));
         Element el;
         // Capacity 10 with an increment of 2 holds the five elements without growing. Each
         // Element is built with 1 and null as its last two arguments.
         Vector elements = new Vector(10, 2);
         el = new Element(TreeTransfer.decode(""), DocumentModel.decode(""), 1, null);
         elements.add(el);
         el = new Element(TreeTransfer.decode(""), DocumentModel.decode(""), 1, null);
         elements.add(el);
         el = new Element(TreeTransfer.decode(""), DocumentModel.decode(""), 1, null);
         elements.add(el);
         el = new Element(TreeTransfer.decode(""), DocumentModel.decode(""), 1, null);
         elements.add(el);
         el = new Element(TreeTransfer.decode(""), DocumentModel.decode(""), 1, null);
         elements.add(el);
       // The panel receives the recorder built on dt, so its recorded events go through that one
       // transport.
       return new ReorderPanel2(elements, recorder, null);
    }

    public SnapshotPanel createPage() {
         DataTransport dt =
           new DataTransport();
      // createPage makes its own DataTransport and recorder, separate from the ones made in
      // buildContent.
      SessionRecorder recorder = new SessionRecorder(dt);
      ItemRecord record = new ItemRecord(100, "", "", "", "", TreeTransfer.decode(""),
          "", "", DocumentModel.decode(""), 100, "");

      IndexSelector sel = new IndexSelector(record);
      Vector items = new Vector(10);
      sel.fillItems(items);
      return (new SnapshotPanel(items, recorder, null));
    }

    public static void main(String[] args) {
        MainFrame mf = new MainFrame();
        // These calls run after the constructor has already shown the frame. Closing the window
        // ends the JVM.
        mf.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
        mf.setExtendedState(Frame.MAXIMIZED_BOTH);
        mf.show();
    }

  public TextScroller createModel()  {
        return (new TextScroller(TreeTransfer.decode("")));
      }

    public MainFrame() {
      setTitle(DocumentModel.decode(""));
      setContentPane(buildContent());
      show();
    }
}
