package org.garlavio.browser.topics;

import java.awt.Color;

/**
 * A consent panel explaining how the tutor data may be used.
 */
public class DataUseNotice extends ConsentItem {

    private static final long serialVersionUID2 = 1L;

    /*
     * An empty value.
     */
    public static final String EMPTY_VALUE = "";

    /*
     * The explanation of how the data may be used.
     */
    public static final String NOTICE_TEXT =
            "<B>How your data may be used:</b>" + "<BR>"
            + "&nbsp;&nbsp;&nbsp;It may be used to improve the technical features of the tutor,"
            + "<BR>"
            + "&nbsp;&nbsp;&nbsp;evaluate its effectiveness, and improve your learning experience."
            + "<BR>" + "<B>Confidentiality:</B>" + "<BR>"
            + "&nbsp;&nbsp;&nbsp;All the data is securely saved." + "<BR>"
            + "&nbsp;&nbsp;&nbsp;If your data is used, all identifying information will be stripped from it first."
            + "<BR>" + "<B>Your rights:</B>" + "<BR>"
            + "&nbsp;&nbsp;&nbsp;You can decline to have your data used to improve the tutor."
            + "<BR>"
            + "&nbsp;&nbsp;&nbsp;This will <b>not</b> affect the credit your teacher may award you for using the tutor."
            + "<BR>" + "<B>For additional information, please visit:</B>"
            + " http://tutor.example/about/irb.html";

    /*
     * The title of this consent panel.
     */
    public static final String NOTICE_TITLE = 
                       "The data collected during this session may be used "
                                               + "to improve the tutor:";

    /**
     * Instantiates a new consent panel explaining how the tutor data is used.
     * 
     * @param title the title of this consent item.
     * @param background the background color of this consent item.
     */
    public DataUseNotice(String title, Color background) {
        super(NOTICE_TITLE, NOTICE_TEXT, title, background);
    }

}
