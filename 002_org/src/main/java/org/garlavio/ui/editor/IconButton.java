/*
 * A white button with no visible frame that shows an image loaded by file name and uses the help
 * text as its tooltip.
 */
package org.garlavio.ui.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import org.demo.FieldHolder;
import org.garlavio.blockfeedback.ValidationMessage;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;

public class IconButton extends JButton {

    private static final long serialVersionUID = 1L;
    
    /**
     * Replaces the look-and-feel border with one pixel of blank space on each side.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder (1, 1, 1, 1);
    
    public IconButton (String icon, String help) {
        this.setIcon (loadIcon (icon));
        this.setToolTipText (help);
        this.setBackground (Color.white);
        this.setEnabled (true);
        this.setBorder (this.emptyBorder);
    }
    
    /**
     * Loads the image from a remote location under the author's directory when
     * TutorSettings.timedFlag is set, or from the class path otherwise. On a malformed URL or a
     * read failure it prints a message with the file name and returns null, because icon is only
     * assigned after a successful read. setIcon then gets null and the button shows no image.
     */
    private ImageIcon loadIcon (String fileName) {
        URL imageURL = null;
        ImageIcon icon = null;
        if (TutorSettings.timedFlag) {
            try {
                imageURL = new URL ("https://tutor.example/user/" + 
                        StringUtils.parseDirective (Metadata.authorName) + 
                        "" + "data/system/images" + 
                        "" + fileName);
                icon = new ImageIcon (ImageIO.read (imageURL));
                return icon;
            } catch (MalformedURLException e) {
                System.out.println (StringDecoder.decode ("") + fileName);
                return icon;
            } catch (IOException e) {
                System.out.println (ValidationMessage.unmask ("") + fileName);
                return icon;
            }
        } else {
            imageURL = getClass ().getResource (StringDecoder.decode ("") + fileName);
            icon = new ImageIcon (imageURL);
            return icon;
        }
    }
}
