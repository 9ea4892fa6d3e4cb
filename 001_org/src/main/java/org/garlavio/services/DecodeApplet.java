/*
 * Provides a window that turns pasted reference codes into readable descriptions. init builds a
 * text area, a red heading and one centred button, and loads a ReferenceCodeBuilder over the
 * knowledge model. actionPerformed then switches between two modes on each click, using the
 * decoded flag. In decode mode the text is split into entries, each entry is checked and
 * normalised by parseKey, and valid codes go to the builder's describe method. The area then shows
 * the results read-only until the next click clears it for new input.
 */
package org.garlavio.services;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.timer.StageTimer;
import org.garlavio.messages.ui.ReferenceCodeBuilder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.nav.NodeLocator;
import org.garlavio.outline2.FlagValue;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class DecodeApplet extends JApplet implements ActionListener, KeyListener
{
  public DecodeApplet()
  {
    super();
  }

  
  /**
   * checks a reference code; if it is valid, returns it as four groups of four characters,
   * otherwise returns the original input followed by an error message.
   */
  private FlagValue parseKey(String code)
  {
      code = code.trim();
      // temp keeps the trimmed input before any stripping, and every rejection below echoes it
      // back ahead of its error text.
      String temp = new String(code);

      if (code.equals(""))
         return new FlagValue(false, StageTimer.decodeString(""));

      if (code.startsWith(""))
         code = code.substring(1).trim();

      if (code.equals(""))
         return new FlagValue(false, temp + KnowledgeAttributes.unscramble(""));

      int pos;

      // Everything from the last occurrence of the marker onward is dropped, so trailing text
      // after the code does not count toward the length.
      if (-1 != (pos = code.lastIndexOf("")))
      {
          code = code.substring(0, pos).trim();
      }

      if (code.equals(""))
         return new FlagValue(false, temp + StageTimer.decodeString(""));
         
      // Length is checked before and after each separator removal. Fewer than 16 characters at any
      // stage rejects the code, and more than 16 is rejected only after both removals, so exactly
      // 16 significant characters are needed.
      if (code.length() < 16)
      {
         return new FlagValue(false, temp + KnowledgeAttributes.unscramble(""));
      }

      // splitAndJoin is applied twice with two different separators, and its result replaces code,
      // so the later checks and the grouping work on the stripped text.
      if ((code = TextUtil.splitAndJoin(code, StageTimer.decodeString(""))).length() < 16)
      {
         return new FlagValue(false, temp + KnowledgeAttributes.unscramble(""));
      }

      if ((code = TextUtil.splitAndJoin(code, "")).length() < 16)
      {
         return new FlagValue(false, temp + StageTimer.decodeString(""));
      }

      // Passing this check means exactly 16 characters remain; for example, ABCDEFGHIJKLMNOP comes
      // back as ABCD, EFGH, IJKL and MNOP with the separator text between the groups.
      if (code.length() > 16)
      {
         return new FlagValue(false, temp + KnowledgeAttributes.unscramble(""));
      }

      // all is good
      return new FlagValue(true, code.substring(0, 4) + "" + code.substring(4, 8) + "" +
         code.substring(8, 12) + "" + code.substring(12));
  }

  
  @Override
  public void keyPressed(KeyEvent ke){}

  @Override
  public void actionPerformed(ActionEvent ae)
	{
     // One button serves both modes; decoded is true while the area holds editable input waiting
     // to be decoded.
     if (ae.getSource() == decodeButton)
     {
       if (decoded)
       {
         String input;
          
         // Blank input leaves the mode unchanged, so the button keeps its Decode label.
         if ((input = inputArea.getText().trim()).equals(""))
            return;

         String[] inputs = input.split(StageTimer.decodeString(""));
         String output = "";

         // Each non-empty entry is echoed and then followed either by the builder's description of
         // a valid code or by parseKey's error text, which already contains the entry as typed.
         for (int i=0; i<inputs.length; ++i)
         {
            if (null != inputs[i] && !inputs[i].equals(""))
            {
              output += inputs[i] + KnowledgeAttributes.unscramble("");

              FlagValue response = parseKey(inputs[i]);
              if (response.isEnabled())
              {
                 output += decoder.describe(response.getName()) + StageTimer.decodeString("");
              }
              else
                 output += response.getName() + KnowledgeAttributes.unscramble("");
              output += StageTimer.decodeString("");
            }
         }

         // Making the area read-only and switching the label marks the results view, and flipping
         // decoded sends the next click to the else branch.
         inputArea.setText(output);
         inputArea.setEditable(false);
         decodeButton.setText(REENTER_LABEL);
         decoded = !decoded;
       }
       else
       {
          // Clearing the results and restoring editing returns to input mode, ready for the next
          // decode.
          inputArea.setText("");
          inputArea.setEditable(true);
          decodeButton.setText(DECODE_LABEL);
          decoded = !decoded;
       }
     }
  }

  @Override
  public void keyReleased(KeyEvent ke){}

  public static void main(String args[])
  {
    // Runs as an application through NewSessionDecoder, whose getParameter reads name=value
    // arguments instead of applet parameters.
    new NewSessionDecoder(args);
  }

  @Override
  public void keyTyped(KeyEvent ke)
  {
     if (ke.getKeyCode() == KeyEvent.VK_PASTE)
     {
         inputArea.paste();
     }
  }

  @Override
  public void init()
  {
     // Under a browser this runs as the applet's init. Under NewSessionDecoder it is called from
     // the constructor after the argument table is filled, so getParameter here already sees those
     // values.
     setSize(MainFrame.frameWidth, MainFrame.frameHeight);

     ReportInfo.tutorName = getParameter(KnowledgeAttributes.unscramble(""));

     Font font;
     JPanel buttonPanel;

     // The locator opens KnowledgeModel.txt at its Program root, and the quiz model built on it
     // supplies the builder that describe uses.
     NodeLocator locator = new NodeLocator("KnowledgeModel.txt", "Program", null);
     decoder = new ReferenceCodeBuilder(new QuizModel(locator));

     inputArea = new JTextArea(ROWS, COLUMNS);
     inputArea.setLineWrap(true);
     inputArea.setWrapStyleWord(true);

     font = new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);
     inputArea.setFont(font);
     inputArea.setEditable(true);

     // Only vertical scrolling is offered, since the area wraps lines at word boundaries within
     // its 80 columns.
     JScrollPane areaPane = new JScrollPane(inputArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

     // now build the button panel
     decodeButton = new JButton(DECODE_LABEL);
     decodeButton.setActionCommand(DECODE_LABEL);
     decodeButton.addActionListener(this);

    buttonPanel = new JPanel();
    // Empty labels in the outer cells of a one-row, three-column grid keep the button in the
    // middle at a third of the width.
    buttonPanel.setLayout(new GridLayout(1, 3));

    buttonPanel.add(new JLabel(""));
    buttonPanel.add(decodeButton);
    buttonPanel.add(new JLabel(""));

    JLabel headLabel = new JLabel(StageTimer.decodeString(""));
    headLabel.setFont(font);
    headLabel.setForeground(Color.RED);

    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(headLabel, "North");
    contentPanel.add(areaPane, KnowledgeAttributes.unscramble(""));
    contentPanel.add(buttonPanel, "South");
     
     // Starting with decoded true makes the first click decode.
     decoded = true;

     window = new MainFrame(StageTimer.decodeString(""), contentPanel);
     window.show();
  }

  private JPanel contentPanel;
  private static final long serialVersionUID = 1L;
  private static final int ROWS = 20;
  private static final int COLUMNS = 80;
  private static final String DECODE_LABEL = "Decode";
  private static final String REENTER_LABEL = "Re-enter";

  private JButton decodeButton;
  private JTextArea inputArea;

  /**
   * True in input mode and false while results are shown; flipped on each click that is not
   * ignored.
   */
  private boolean decoded;
  private MainFrame window;
    
  private ReferenceCodeBuilder decoder;
}
