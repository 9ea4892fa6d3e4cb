/*
 * Holds one answer's text with a submitted flag that starts false and is only ever set true, by
 * markSubmitted.
 */
package org.garlavio.gui;

class AttemptRecord
{
    private String text;

    private boolean submitted;

    public boolean isSubmitted()
    {
        return submitted;
    }

    public void markSubmitted()
    {
        submitted = true;
    }

    public AttemptRecord(String answerText)
    {
        text = answerText;

        submitted = false;
    }

    public String getText()
    {
        return text;
    }
}
