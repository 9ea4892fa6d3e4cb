/*
 * Directed pair from a source node to a target node, fixed at construction and with no setters.
 * Node.createLink makes one per parsed child, with the parent as source.
 */
package org.garlavio.outline;

public class Link {
  private Node source = null;
  private Node target = null;
  public Node getSource() {
    return source;
  }

  public static void main(String[] args) {
  }

  public Node getTarget() {
    return target;
  }

  public Link(Node source, Node target) {
    this.source = source;
    this.target = target;
  }
}
