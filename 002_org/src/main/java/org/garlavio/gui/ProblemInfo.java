package org.garlavio.gui;

import java.util.Vector;

/* useful common methods for display */
public interface ProblemInfo
{
    /* get all items to be rendered */
    public Vector getItems();

    /* get overall score */
    public double getScore();

    public String getTitle();

}
