package org.garlavio.browser.topics;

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


/**
 *  Selects a value from a list of options.
 */
public class MenuSelectItem extends QuestionPanel2 implements ActionListener {

  /**
  * The button to activate the popup menu.
  */
  protected JButton dropdownButton;

  /**
  * The popup menu
  */
  protected JPopupMenu popup;

  /**
  * The popup menu selected item text.
  */
  protected String selectedText;
    
  /**
  * The object to group the components.
  */
  protected ButtonGroup buttonGroup;

  protected JMenuItem createMenuItem(Object obj, 
                                     boolean isSingleSelect, 
                                     Color background) {
    JMenuItem menuItem;

    if (isSingleSelect) {
      menuItem = (JMenuItem) new JRadioButtonMenuItem((String)obj);
      buttonGroup.add(menuItem);
    } else {
      menuItem = (JMenuItem) new JCheckBoxMenuItem((String)obj);
    }
    menuItem.setBackground(background);
    menuItem.setFont(normalFont);
    menuItem.setSelected(false);
    menuItem.setActionCommand((String)obj);
    menuItem.addActionListener(this);
    return menuItem;
  }

  /**
  * Instantiates a new menu selection item.
  *
  * @param itemName the component name.
  *
  * @param itemArgument the selectable options.
  *
  * @param background the panel background color.
  */
  public MenuSelectItem(
          String itemName, 
          Vector itemArgument,
          Color background) {
    this(itemName, itemArgument, background, true);
  }

  @Override
  public String getAnswer() {
    return translatedText + SEPARATOR + selectedText;
  }
  
  /**
  * Instantiates a new menu selection item.
  *
  * @param itemName the item component name.
  *
  * @param itemArgument the selectable options.
  *
  * @param background the panel background color.
  *
  * @param isTitled should the panel be titled?
  */
  public MenuSelectItem(
          String itemName,
          Vector itemArgument,
          Color background,
          boolean isTitled) {
    super(itemName, background, isTitled);

    if (isTitled) {
      setLayout(new GridLayout(2, 1));
      add(titleLabel);
    }
    selectedText = NOT_ANSWERED;
    // Create a button to start the popup menu
    dropdownButton = new JButton(selectedText);
    dropdownButton.addActionListener(this);
    dropdownButton.setBackground(background);
    dropdownButton.setFont(normalFont);
    add(dropdownButton);
    // Create the popup menu
    popup = new JPopupMenu();
    itemArgument.insertElementAt(StringDecoder.decode(""), 0);
    buttonGroup = new ButtonGroup();
    popup.add(buildMenu(itemArgument, true, background));
  }

  /**
  * Builds a menu item for an option. A vector of more than two elements
  * yields a submenu titled by its first element and holding the rest;
  * a vector of two elements yields an item for its second element.
  */
    protected JMenuItem buildMenu(Object itemArgument, 
                                boolean isSingleSelect, 
                                Color background) {
    JMenuItem menu = null;
    int size = 0;

    if (itemArgument instanceof Vector) {
      if ((size = ((Vector)itemArgument).size()) > 2) {
        int i = 1;
        menu = (JMenuItem) 
               new JMenu((String) (((Vector)itemArgument).firstElement()));
        menu.setBackground(background);
        menu.setFont(normalFont);
        for (; i < size; i++) {
          ((JMenu)menu)
            .add(buildMenu(((Vector)itemArgument).elementAt(i), 
                           isSingleSelect, background));
        }
      } else {
        menu = createMenuItem(((Vector) itemArgument).elementAt(1),
                              isSingleSelect, background);
      }
    } else {
      menu = createMenuItem(itemArgument, isSingleSelect, background);
    }
    return menu;
  }

  /**
  * Tests this class.
  *
  * @param args (ignored)
  */
  public static void main(String[] args) {
    Vector first = new Vector(2, 2);
    first.add(StringDecoder.decode(""));
    first.add(StringDecoder.decode(""));
    first.add(StringDecoder.decode(""));
    first.add(StringDecoder.decode(""));

    Vector second = new Vector(2, 2);
    second.add(StringDecoder.decode(""));
    second.add(StringDecoder.decode(""));
    second.add(StringDecoder.decode(""));
    second.add(StringDecoder.decode(""));

    Vector third = new Vector(2, 2);
    third.add(StringDecoder.decode(""));
    third.add(first);
    third.add(second);

    Vector fourth = new Vector(2, 2);
    fourth.add(StringDecoder.decode(""));
    fourth.add(StringDecoder.decode(""));
    fourth.add(StringDecoder.decode(""));
    fourth.add(StringDecoder.decode(""));

    Vector fifth = new Vector(2, 2);
    fifth.add("");
    fifth.add(StringDecoder.decode(""));

    Vector arguments = new Vector(5, 2);
    arguments.add(third);
    arguments.add(fourth);
    arguments.add("");
    arguments.add("");
    arguments.add(fifth);

    new MenuSelectItem(StringDecoder.decode(""), 
                       arguments, Color.white, true);
  }

  /**
  * Process events.
  */
  @Override
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();

    if (source == dropdownButton) {
      popup.show(dropdownButton, 0, 0);
    } else if (source instanceof JMenuItem) {
      selectedText = ((JMenuItem)source).getText();
      dropdownButton.setText(selectedText);
      onSelectionChanged();
    }
  }
 
  /**
    * Performs any necessary action when the selection changes.
    */
  protected void onSelectionChanged() {
  }

}
