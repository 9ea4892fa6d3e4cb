/*
 * Edits a proof tree that is shown as a GroupNode shape inside a Piece, and lets that tree be
 * lifted out as a floating copy and dropped back. A hit that returns code 2 builds a CenterBlock
 * copy in root and hides the shape. While root is set, hovering moves the copy. A later
 * containsPoint state of 2 discards the copy, shows the shape again and moves the piece to the
 * drop cell. setBounds must run before that drop, because the drop position is divided by the
 * stored cell size.
 */
package org.garlavio.layout.edit;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.garlavio.layout.HitResult;
import org.garlavio.layout.Piece;
import org.garlavio.layout.TreeNode;
import org.garlavio.tree.Section;
import org.garlavio.proof.model.ProofLink;
import org.garlavio.proof.model.ProofNode;

public class TreePanel extends Piece {

  public static void main(String args[]) {

  }

  public TreePanel(Section s) {
    super(s);
  }

  /**
   * Both values are copied from the last setBounds call and stay 0 until it runs.
   */
  protected int cellWidth,  cellHeight;

  /**
   * Non-null only while the copied tree is lifted out; paintShape, handleHover and containsPoint
   * each branch on it.
   */
  protected CenterBlock root;

  /**
   * Copies the node's ProofNode and centres a cell-sized block on the midpoint of the node's
   * bounds, e.g. x 10 and right 50 give centre 30. Child i is paired with link i of the copy, so
   * the copy needs at least as many links as the node has children.
   */
  private CenterBlock buildTree(GroupNode n) {
    ProofNode p = ((ProofNode) n.getModel()).copy();
    CenterBlock b = new CenterBlock(null, p);
    b.setHighlighted(n.getHighlighted());
    b.setCenteredBounds((n.getX() + n.getRight()) / 2, (n.getY() + n.getBottom()) / 2, cellWidth, cellHeight);
    int k = n.getChildCount();
    for (int i = 0; i < k; i++) {
      GroupNode child = (GroupNode) n.getChild(i);
      LinkLine ll = new LinkLine(b, child, (ProofLink) p.getLink(i));
      b.addLink(ll);
    }
    return b;
  }

  public TreeNode getRoot() {
    return root;
  }

  @Override
  protected TreeNode createShape(Section s) {
    ProofNode p = (ProofNode) s.getRoot();
    return new GroupNode(null, p);
  }

  @Override
  public void paintShape(Graphics g) {
    super.paintShape(g);
    if (root != null) {
      root.paint(g);
    }
  }

  @Override
  public HitResult hitTest(MouseEvent e) {
    HitResult r = shape.hitTest(e);
    if (r.getCode() == 2) {
      root = buildTree((GroupNode) getShape());
      root.setVisible(true);
      root.setEdgesHighlighted(true);
      root.setPressed(true);
      root.setOpen(true);
      shape.setVisible(false);
      shape.setEdgesHighlighted(false);
      shape.setPressed(false);
      shape.setOpen(false);
    }
    return r;
  }

  public boolean handleClick(int x, int y, GroupNode exclude) {
    // The piece is resized only when the child was actually attached.
    boolean r = ((GroupNode) shape).attachChild(x, y, exclude);
    if (r) {
      refreshSize();
    }
    return r;
  }

  @Override
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    cellWidth = w;
    cellHeight = h;
  }

  @Override
  public boolean handleHover(int newX, int newY) {
    if (root != null) {
      // While lifted, the copy follows the pointer and the hover always counts as handled.
      root.setCenteredBounds(newX, newY, cellWidth, cellHeight);
      return true;
    } else {
      return shape.handleHover(newX, newY);
    }
  }

  @Override
  public boolean containsPoint(int x, int y) {
    int r = 0;
    if (root != null) {
      r = root.hitState(x, y);
    } else {
      r = shape.hitState(x, y);
    }
    if (r == 2) {
      root = null;
      shape.setVisible(true);
      shape.setEdgesHighlighted(true);
      shape.setPressed(false);
      // Snaps the drop to cells and centres the piece vertically on its leaves: x 250, y 430,
      // 100-pixel cells and 5 leaves give left 2 and top 4 - 2 = 2.
      setLeft((x / cellWidth));
      setTop((y / cellHeight) - shape.countLeaves() / 2);
    }
    // Any nonzero state counts as containing the point.
    return (r != 0);
  }

  public GroupNode findNode(int x, int y) {
    return ((GroupNode) shape).detachAt(x, y);
  }

  public GroupNode replaceNode(int x, int y, GroupNode n) {
    return ((GroupNode) shape).findContainer(x, y, n);
  }

}
