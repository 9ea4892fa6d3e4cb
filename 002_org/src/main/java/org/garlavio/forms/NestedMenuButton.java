package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.garlavio.tree.SectionList;

/**
 * A button that opens a multilevel popup menu. When a menu item is selected,
 * its text becomes the label of the button. 
 */
public class NestedMenuButton extends QuestionPanel2 implements ActionListener {

  protected JButton    menuButton ;
  protected String   selectedText ;
  protected ButtonGroup  choiceGroup ;
  protected JPopupMenu  popupMenu ;

  /**
   * A vector with more than two elements becomes a submenu labelled by its
   * first element; a shorter vector becomes the item of its second element.
   * 
   * @param key
   * @param format
   * @param bgColor
   * @return
   */
  protected JMenuItem buildMenu(Object key, boolean format, Color bgColor) {
    int offset = 1 ;
    JMenuItem m = null ;;
    if( key instanceof Vector ){
      
      int numSub = ((Vector)key).size() ; 
      if( numSub > offset+1 ){
        String label = (String)(((Vector)key).firstElement()) ;
        m = new JMenu(label) ;
        m.setBackground(bgColor) ;
        m.setFont(BASE_FONT) ;
        for( int item = offset; item < numSub; item++ ) {
          Object nkey = ((Vector)key).elementAt(item) ;
          JMenuItem mi = buildMenu(nkey, format, bgColor) ;
          ((JMenu)m).add(mi) ;
        }
      } else {
        Object label = ((Vector)key).elementAt(offset) ;
        m = createItem(label, format, bgColor) ;
      }
    } else {
      m = createItem(key, format, bgColor) ;
    }
    return m ;
  }


  /**
   * Main method for testing
   */
  public static void main(String ipArgs[]) {
      Vector tmp = new Vector(2, 2) ;
      tmp.add(StringDecoder.decode("")) ;
      tmp.add(SectionList.unscramble("")) ;
      tmp.add(StringDecoder.decode("")) ;
      tmp.add(SectionList.unscramble("")) ;
      Vector tmp1 = new Vector(2, 2) ;
      tmp1.add(StringDecoder.decode("")) ;
      tmp1.add(SectionList.unscramble("")) ;
      tmp1.add(StringDecoder.decode("")) ;
      tmp1.add(SectionList.unscramble("")) ;
      Vector tmp2 = new Vector(2, 2) ;
      tmp2.add(StringDecoder.decode("")) ;
      tmp2.add(tmp) ;
      tmp2.add(tmp1) ;
      Vector tmp3 = new Vector(2, 2) ;
      tmp3.add(SectionList.unscramble("")) ;
      tmp3.add(StringDecoder.decode("")) ;
      tmp3.add(SectionList.unscramble("")) ;
      tmp3.add(StringDecoder.decode("")) ;
      Vector tmp4 = new Vector(2, 2) ;
      tmp4.add("") ;
      tmp4.add(SectionList.unscramble("")) ;
      Vector tmp5 = new Vector(5, 2) ;
      tmp5.add(tmp2) ;
      tmp5.add(tmp3) ;
      tmp5.add("") ;
      tmp5.add("") ;
      tmp5.add(tmp4) ;
    	  new NestedMenuButton(StringDecoder.decode(""), 
              tmp5, Color.white, true) ;
  }

  public NestedMenuButton(String prompt, Vector opts, Color bgColor) {
    this(prompt, opts, bgColor, true) ;
  }
  
  /**
   * 
   * @param prompt
   * @param selection
   * @param bgColor
   * @param hasTitle
   */
  public NestedMenuButton(String prompt, Vector selection,
      Color bgColor, boolean hasTitle) {
    super(prompt, bgColor, hasTitle) ;
    if( hasTitle ) {
      setLayout(new GridLayout(2, 1)) ;
      add(titleLabel) ;
    }
    selectedText = NOT_ANSWERED ;
    menuButton = new JButton(selectedText) ;
    menuButton.addActionListener(this) ;
    menuButton.setBackground(bgColor) ;
    menuButton.setFont(BASE_FONT) ;
    
    add(menuButton) ;
    
    popupMenu = new JPopupMenu() ;
    selection.insertElementAt(SectionList.unscramble(""), 0) ;
    choiceGroup = new ButtonGroup() ;
    JMenuItem m = buildMenu(selection, true, bgColor) ;
    popupMenu.add(m) ;
    
  } // end constructor

  /**
   * Creates a radio button item (in the shared group) when format is true,
   * otherwise a check box item.
   * 
   * @param key
   * @param format
   * @param bgColor
   * @return
   */
  protected JMenuItem createItem(Object key, boolean format, Color bgColor) {
    JMenuItem ti ;
    if( format ){
      JRadioButtonMenuItem ri = new JRadioButtonMenuItem((String)key) ;
      choiceGroup.add(ri) ;
      ti = ri ;
    } else {
      JCheckBoxMenuItem ci = new JCheckBoxMenuItem((String)key) ;
      ti = ci ;
    }
    ti.setBackground(bgColor) ;
    ti.setFont(BASE_FONT) ;
    ti.setSelected(false) ;		
    ti.setActionCommand((String)key) ;
    ti.addActionListener(this) ;
    return(ti) ;
  }
	
  protected void initFonts() {
  }
  
  @Override
  public String getAnswer() {
    return answer + SEPARATOR + selectedText ;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource() ;
    if( source == menuButton ) 
      popupMenu.show(menuButton, 0, 0) ;
    else if( source instanceof JMenuItem ){
      selectedText = ((JMenuItem)source).getText() ;
      menuButton.setText(selectedText) ;
      initFonts() ;
    }
  } // end actionPerformed()
}
