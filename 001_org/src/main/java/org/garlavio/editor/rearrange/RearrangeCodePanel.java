package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.garlavio.engine.Solver;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.feedback.AnswerArea;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.editor.panel.ReorderPanel2;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.DistracterSettings;

public class RearrangeCodePanel extends ReorderPanel2 implements
		CodeRearrangeListener {
	private RearrangeController controller;
	public static final Color COMMENT_COLOR = Color.PINK.darker();

	protected boolean hasSelection() {
		return !(controller == null || controller.getTarget() != null
				&& controller.getTarget() != this);
	}

	public RearrangeCodePanel(DocumentSession document, QuizModel model,
			Solver controller, SessionRecorder recorder,
			ActionListener listener, RearrangeController rearrange) {
		super(document, model, controller, recorder, listener);
		this.controller = rearrange;
	}

	public void mouseReleased(MouseEvent event) {
		if (RearrangeController.isRearrangeAllowed()) {
			controller.reset();
			return;
		}
		if (controller.getTarget() == null) {
			super.mouseReleased(event);
			int oldIndex = slotAt(this.pressPoint.y);
			int newIndex = slotAt(this.releasePoint.y);
			if (oldIndex == newIndex) {
				// horizontal drag in steps of 20 pixels indents or outdents
				int x = (this.releasePoint.x - this.pressPoint.x) / 20;
				if (x == 0) {
					controller.reset();
					return;
				}
				CodeChange change = new CodeChange(x > 0, getLabel(), newIndex);
				((LineFeedback) this.selected).addAnswer(change);
				this.display.addEvent(
						change.toString()
								+ StringDecoder.decode("")
								+ this.selected, 12);
				controller.reset();
				this.listener.actionPerformed(new ActionEvent(this,
						1, "Rearrange Code"));
			} else {
				if (controller.moveLine(true)) {
					this.listener.actionPerformed(new ActionEvent(this,
							1, "Rearrange Code"));
					this.repaint();
					return;
				}
				
				
				((AnswerArea) this.session).removeAt(this.selected, oldIndex,
						newIndex);
				super.controller.accepts(this.selected);
				CodeChange change = new CodeChange(getLabel(), oldIndex, newIndex);
				((LineFeedback) this.selected).addAnswer(change);
				this.display.addEvent(
						change.toString()
								+ StringDecoder.decode("")
								+ this.selected, 12);
				controller.reset();
				this.listener.actionPerformed(new ActionEvent(this,
						1, "Rearrange Code"));
			}
		} else {
			controller.updateTargetIndex(event.getPoint().y);
			this.listener.actionPerformed(new ActionEvent(this,
					1, MOVE_LABEL));
		}

		this.repaint();
	}

	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
		this.controller.begin((LineFeedback) this.selected, this);
	}

	public void mouseEntered(MouseEvent event) {
		this.controller.setTarget(this);
	}

	protected boolean isSameSlot() {
		if (!DistracterSettings.disabledFlag
				&& !this.controller.getDocument().isEnabled()) {
			return true;
		}
		return false;
	}

	public void insertLine(Element line, int index) {
		((AnswerArea) this.session).addItemAt(line, index);

		if (this.items.size() == 0 || index > this.items.size()) {
			this.items.addElement(line);
		} else {
			this.items.insertElementAt(line, index - 1);
		}
		super.controller.accepts(line);
	}

	protected void paintItem(Graphics g, Element line, int location) {
		if (line.getText().trim().startsWith("//")) {
			g.setColor(COMMENT_COLOR);
			line.drawText(g, 0, 20, location);
		} else {
			super.paintItem(g, line, location);
		}
	}

	public String getLabel() {
		return DialogFactory.decodeString("");
	}

	public static void main(String[] args) {
	}

	public void removeLine(Element line) {
		((AnswerArea) this.session).removeLine(line);
		this.items.removeElement(line);
	}

}
