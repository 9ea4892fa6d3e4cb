/*
 * Paints four sample lines of text, each in a different font, and loads those fonts lazily on the
 * first paint. Two TrueType fonts are read from class resources and registered with the local
 * graphics environment. If reading or parsing fails, one plain 14-point font replaces both. The
 * other two fonts are plain 14-point fonts created by name.
 */
package org.demo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.JPanel;

import org.garlavio.codegen.stmt.RouteTextBuilder;
import org.garlavio.settings.TutorSettings;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.services.Messages;

class FontPanel extends JPanel
{
   private Font          customFont;
   private Font          plainFont;
   private Font          fallbackFont;   
   private Font          smallCustomFont;

   protected FontMetrics metrics;
   
   public FontPanel()
   {
   }
    
   public void paintComponent(Graphics g)
   {
     // Loading has to come before drawing, because all four font fields stay null until the first
     // call completes.
     loadFonts(g);
     super.paintComponent(g);

     // Show w/ plainFont
     g.setFont(plainFont);
     g.drawString(Messages.unscramble(RegexTester.unscramble("")), 10, 10);
      
     // Show w/ customFont (small)
     g.setFont(smallCustomFont.deriveFont(12.0F));
     // Fonts returned by Font.createFont have a size of 1 point, which is why each custom font is
     // derived to a 12-point copy before drawing. The y positions 10, 50, 100 and 150 keep the
     // lines apart.
     g.drawString(Messages.unscramble(RouteTextBuilder.unmaskString("")), 10, 50);

      // Show w/ fallbackFont
     g.setFont(fallbackFont);
     g.drawString(Messages.unscramble(RegexTester.unscramble("")), 10, 100);
      
     // Show w/ customFont
     g.setFont(customFont.deriveFont(12.0F));
     g.drawString(Messages.unscramble(RouteTextBuilder.unmaskString("")), 10, 150);

   }

   // Load the fonts used in this panel
   public void loadFonts(Graphics g)
   {
     // Both catch blocks assign customFont, so after this block has run once the check fails.
     // Fonts, background and drawing colour are therefore set only on the first paint.
     if (customFont == null)
     {
       /*
       * Options:
       *    Font.PLAIN = 0; Font.BOLD = 1; Font.ITALIC = 2;
       */      

       try 
       {
         customFont = Font.createFont(Font.TRUETYPE_FONT, 
           getClass().getResourceAsStream(
             RegexTester.unscramble("")
           ));
         smallCustomFont = Font.createFont(Font.TRUETYPE_FONT, 
           getClass().getResourceAsStream(
             RouteTextBuilder.unmaskString("")
           ));
         
         GraphicsEnvironment ge = 
           GraphicsEnvironment.getLocalGraphicsEnvironment();
         ge.registerFont(customFont);
         ge.registerFont(smallCustomFont);
         
       }
       catch (IOException e)
       { 
         System.out.println(RegexTester.unscramble("")); 
         customFont = new Font(TutorSettings.fontName, 
                  Font.PLAIN, 14);
         // Both custom-font fields now refer to the same fallback, so the two custom-font lines
         // are drawn identically.
         smallCustomFont = customFont;
       }
       catch (FontFormatException e)
       { 
         System.out.println(RouteTextBuilder.unmaskString("")); 
         customFont = new Font("", Font.PLAIN, 14);
         smallCustomFont = customFont;
       }
       
       plainFont = new Font(
          RegexTester.unscramble(""), 
          Font.PLAIN, 14);
       fallbackFont = new Font(
          RouteTextBuilder.unmaskString(""), 
          Font.PLAIN, 14);

         // Set the background color
      setBackground(Color.white);
         
         // Set the initial color for drawing
         g.setColor(Color.black);      
      }
   }
}
