/*
 * Shows a fixed consent title and statement by handing both constants to AgreementPanel, so a
 * caller chooses only the consent object name and the background color.
 */
package org.garlavio.forms;

import java.awt.Color;

public class ConsentPanel extends AgreementPanel
{
    private static final long serialVersion = 1;
	public static final String TITLE =
		"The data collected during this session may be used to improve the tutor:",
	EMPTY = "";
	
	
	/**
	 * The statement is laid out with HTML markup: B tags make the three headings, BR breaks lines,
	 * and three non-breaking spaces indent each sentence under its heading.
	 */
	public static final String CONSENT_TEXT =
		"<B>How your data may be used:</b>" +
		"<BR>" + "&nbsp;&nbsp;&nbsp;"  +
		"It may be used to improve the technical features of the tutor," +
		"<BR>" + "&nbsp;&nbsp;&nbsp;"  +
		"evaluate its effectiveness, and improve your learning experience.<BR>" +
		"<B>Confidentiality:</B><BR>" + 
		"&nbsp;&nbsp;&nbsp;" + "All the data is securely saved.<BR>" +
		"&nbsp;&nbsp;&nbsp;" + "If your data is used, all identifying " +
		"information will be stripped from it first.<BR>" +
		"<B>Your rights:</B>" +
		"<BR>" + "&nbsp;&nbsp;&nbsp;" +
		"You can decline to have your data used to improve the tutor.<BR>" +
		"&nbsp;&nbsp;&nbsp;This will <b>not</b> affect the credit " +
		"your teacher may award you for using the tutor.<BR>" +
		"<B>For additional information, please visit:</B> " 
		+ "http://tutor.example/about/irb.html";

	public ConsentPanel(final String consentObjectName,
	                    final Color  panelBackground)
	{
		// Every instance gets the same TITLE and CONSENT_TEXT.
		super(TITLE, CONSENT_TEXT, consentObjectName, panelBackground);
	}
}
