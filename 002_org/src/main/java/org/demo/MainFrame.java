/*
 * Opens a window whose content is a drag-answer panel built from five labels, all reporting to an
 * ActivityRecorder backed by a ServerConnector. The constructor builds and shows the frame. main
 * then sets the close operation and maximizes the frame. createModel and createView build a
 * double-click panel and a paged text viewer in the same connector-and-recorder style.
 */
package org.demo;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;

import org.garlavio.answer.panel.DoubleClickPanel;
import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.model2.Label;
import org.garlavio.cache.PageCache;
import org.garlavio.cache.Session;
import org.garlavio.filter.Rule;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.forms.PagedTextViewer;

public class MainFrame extends JFrame
{
	private static final long  serialVersionUID   = 1L;

	public MainFrame(){
			// The title comes from the XOR routine in UnitConverter.
			setTitle(UnitConverter.xorTransform(""));
			setContentPane(createContentPane());
			show();
	}
	
	private Container createContentPane(){

		ServerConnector   connector = new ServerConnector();
		System.out.println(PageCache.decode(""));
		ActivityRecorder      controller = new ActivityRecorder(connector);
		System.out.println(UnitConverter.xorTransform(""));
		
		Vector listShort = new Vector(10, 2);
	  
		listShort.add(new Label(PageCache.decode(""), UnitConverter.xorTransform(""), 1, null));
		listShort.add(new Label(PageCache.decode(""), UnitConverter.xorTransform(""), 1, null));
		listShort.add(new Label(PageCache.decode(""), UnitConverter.xorTransform(""), 1, null));
		listShort.add(new Label(PageCache.decode(""), UnitConverter.xorTransform(""), 1, null));
		listShort.add(new Label(PageCache.decode(""), UnitConverter.xorTransform(""), 1, null));

		return new DragAnswerPanel( listShort, controller, null);
	}

	public DoubleClickPanel createModel(){
		
		ServerConnector   connector = new ServerConnector();          
		ActivityRecorder      controller = new ActivityRecorder(connector);
		Rule      rule = new Rule(100, "", "", "", "", PageCache.decode(""), "", "", UnitConverter.xorTransform(""), 100, "");
		Session         session = new Session(rule);
		Vector  values = new Vector(10);
		
		// The same Vector is bound to the session and then handed to the panel, so both refer to
		// one shared list.
		session.bindItems(values);
		return new DoubleClickPanel(values, controller, null);
		
	}
	
   public PagedTextViewer createView(){
		
		return new PagedTextViewer(
				PageCache.decode(""));
	}
	
   public static void main(String[] args)
  {
        // The show() call in the constructor has already made the frame visible, so the calls
        // below change its close behaviour and size afterwards.
        MainFrame mainFrm = new MainFrame();
        mainFrm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainFrm.setExtendedState(JFrame.MAXIMIZED_BOTH);
        mainFrm.show();    
  }
}
