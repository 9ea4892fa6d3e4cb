/*
 * A panel whose lines can be dragged into other panels under the shared RearrangeController while
 * each line keeps its slot. Pressing starts a drag with the selected line, entering makes this
 * panel the target, and releasing records the drop index and notifies the listener. snapshot keeps
 * the line order as of construction or the last refresh. Because of it, removeLine blanks a slot
 * with null instead of shifting the other lines, and insertLine puts a returned line back at its
 * old position.
 */
package org.garlavio.editor.rearrange;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.page.PageManager;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.feedback.AnswerArea;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.editor.panel.ReorderPanel2;
import org.garlavio.editor.panel.UndoPanel;
import org.garlavio.flowchart.NodeFactory;
import org.garlavio.model.Element;

public class CopyCodePanel extends UndoPanel implements CodeRearrangeListener {
	private RearrangeController controller;
	private Vector snapshot;

	/**
	 * While the target is a ReorderPanel2 whose label equals the text NodeFactory.decryptString
	 * returns, the drag y is shifted into the target's coordinates and passed on to it. The base
	 * handling runs afterwards in every case.
	 */
	public void mouseDragged(MouseEvent event) {

		if (this.controller == null || this.controller.getTarget() == null
				|| !this.controller.getTarget().getLabel()
				.equals(NodeFactory.decryptString(""))) {
			// no controller, no target, or a target of another kind
		} else {
			int y = this.controller.toLocalY(event.getPoint().y);
			((ReorderPanel2) this.controller.getTarget()).dragTo(y);
		}

		super.mouseDragged(event);
	}

	public static void main(String[] args) {

	}

	/**
	 * The gesture is dropped while RearrangeController.isRearrangeAllowed reports true. Otherwise
	 * this panel becomes the target only if none is set yet, and the drop index is computed before
	 * the listener hears of the release.
	 */
	public void mouseReleased(MouseEvent event) {
		if (RearrangeController.isRearrangeAllowed()) {
			this.controller.reset();
			return;
		}
		this.controller.claimTarget(this);
		this.controller.updateTargetIndex(event.getPoint().y);
		this.listener.actionPerformed(new ActionEvent(this,
				1, ""));
	}

	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
		this.controller.begin((LineFeedback) this.selected, this);
	}

	public void mouseEntered(MouseEvent event) {
		this.controller.setTarget(this);
	}

	public CopyCodePanel(DocumentSession document, QuizModel model,
			Solver controller, SessionRecorder recorder,
			ActionListener listener, RearrangeController rearrange) {
		super(document, model, controller, recorder, listener);
		this.controller = rearrange;
		int count = this.items.size();
		this.snapshot = new Vector(count);
		for (int i = 0; i < count; i++) {
			this.snapshot.addElement(this.items.elementAt(i));
		}
	}

	public String getLabel() {
		return PageManager
				.decodeString("");
	}

	/**
	 * Skips the slots that removeLine has blanked with null.
	 */
	protected void paintItem(Graphics g, Element line, int location) {
		if (line != null) {
			super.paintItem(g, line, location);
		}
	}

	/**
	 * Blanks the slot in both items and the answer area instead of removing it, so the other lines
	 * keep their positions.
	 */
	public void removeLine(Element line) {
		int i = this.items.indexOf(line);
		this.items.setElementAt(null, i);
		((AnswerArea) this.session).setItemAt(null, i);
	}

	/**
	 * The index argument is replaced by the line's position in snapshot; a line that is not in
	 * snapshot is appended to items instead.
	 */
	public void insertLine(Element line, int index) {
		((LineFeedback) line).markInvalid();
		index = this.snapshot.indexOf(line);
		if (index != -1) {
			this.items.setElementAt(line, index);
		} else {
			this.items.addElement(line);
		}
		((AnswerArea) this.session).setItemAt(line, index);
	}

	/**
	 * Takes the snapshot again after the base refresh, so that later drops match the current
	 * order.
	 */
	public void refresh() {
		super.refresh();
		int count = this.items.size();
		this.snapshot = new Vector(count);
		for (int i = 0; i < count; i++) {
			this.snapshot.addElement(this.items.elementAt(i));
		}
	}
}
