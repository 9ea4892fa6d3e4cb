/*
 * Image-grid quiz in which a clicked cell's image name is checked against a list of target words.
 * A hit shows a message and strikes the word from a working copy of the targets, and any other
 * pick shows a message and counts a mistake. The quiz is finished once that copy is empty.
 */
package org.garlavio.gui.panels;

import org.demo.StringDecoder;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import org.garlavio.parser.Resolver;

public class WordPickPanel extends ImageGridView
{
	private Vector targetWords;
	private Vector remainingWords;
	private int mistakes;



	public WordPickPanel(JApplet parent, String directory, Vector names, Vector targets)
	{
		super(parent, directory, names);
		targetWords=targets;
		// The clone lets found words be removed without changing targetWords.
		remainingWords=(Vector)targetWords.clone();
		mistakes=0;

	}

	public boolean isFinished()
	{
		if (remainingWords.size()==0)
			return true;
		else
			return false;
	}

    public static void main(String[] args)
    {
    }

	/* (non-Javadoc)
	 * @see org.garlavio.gui.panels.ImageGridView#selectCell(int, int)
	 */
	@Override
	public void selectCell(int r, int c)
	{
		// Converts row and column to an index by assuming three cells per row.
		String picked = (String)imageNames.elementAt(3 * r + c);
		if (targetWords.contains(picked))
		{
			JOptionPane.showMessageDialog(this,StringDecoder.decode(""));
			// Picking an already found target shows the hit message again, but removal then
			// changes nothing.
			remainingWords.removeElement(picked);
		}
		else
		{
			// count a mistake and print a message
			JOptionPane.showMessageDialog(this,Resolver.decrypt(""));
			mistakes++;
			// With 9 names and 3 targets the limit is (9-3)/2 = 3, so the extra message appears
			// from the fourth mistake on.
			if (mistakes>(imageNames.size()-targetWords.size())/2)
				JOptionPane.showMessageDialog(this,StringDecoder.decode(""));
		}
	}
}
