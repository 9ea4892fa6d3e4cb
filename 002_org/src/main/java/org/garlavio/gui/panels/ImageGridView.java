/*
 * Maps a mouse release on the image grid to a row and a column, with three images per row and
 * 2-pixel gaps, and passes any hit to selectCell. rowOffsets and images come from the ImageGrid
 * superclass.
 */
package org.garlavio.gui.panels;

import org.demo.StringDecoder;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JApplet;

import org.garlavio.grammar.Grammar;
import org.garlavio.history.ui.ActivityRecorder;

public class ImageGridView extends ImageGrid implements MouseListener {
	public void selectCell(int row, int col){
	}

	public static void main(String[] args){
	}

	public ImageGridView(JApplet applet, String path, Vector images) {
		super(applet, path, images);
		this.addMouseListener(this);
	}

	@Override
	public void mouseExited(MouseEvent e) {};

	@Override
	public void mouseEntered(MouseEvent e) {};

	@Override
	public void mouseClicked(MouseEvent e) {
	};

	@Override
	public void mouseReleased(MouseEvent e) {
		int eX = e.getX();
		int eY = e.getY();
		int cellRow = -1, cellCol = -1;

		/* find the location of the clicked row, rows are 2 pixels apart */
		int rowCount = Array.getLength(rowOffsets);
		int i;

		// Row i-1 is chosen when y lies above rowOffsets[i] plus 2*i pixels of gaps. With offsets
		// {0, 50, 100}, y=40 is below 52, giving row 0; y=60 passes 52 but is below 104, giving
		// row 1.
		for (i = 1; i < rowCount; i++) {
			if (eY < (rowOffsets[i] + 2 * i)) {
				cellRow = i - 1;
				break;
			}
		}

		if (cellRow == -1) {
			// A click below every boundary falls into the last row.
			cellRow = rowCount - 1;
		}

		/* find the correct column for the cell: three images per row, 2 pixels apart */
		cellCol = -1;
		int cellX = 0;

		int imgCount = images.size();
		int cellIndex = 0;
		for (i = 0; i < 3; i++) {
			cellIndex = cellRow * 3 + i;
			if (cellIndex < imgCount) {
				// Image widths add up left to right, with 2 pixels added after each image. Cells
				// past the end of the list are skipped, so a click to the right of the last image
				// leaves cellCol at -1 and selects nothing.
				cellX += ((Image) images.elementAt(cellIndex)).getWidth(this);

				if (eX < cellX) {
					cellCol = i;
					break;
				}
				cellX += 2;
			}
		}

		System.out.println(ActivityRecorder.xorString("") + cellRow + StringDecoder.decode("") + cellCol );

		if (cellRow != -1 && cellCol != -1) {
			this.selectCell(cellRow, cellCol);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	};

	public void handleClick(MouseEvent e) {
	};
}
