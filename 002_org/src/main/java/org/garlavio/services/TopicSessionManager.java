/*
 * Behaves like NewSessionManager, except that `collectEntries` returns an empty vector, so no
 * `TopicSelectionFrame` is opened and parameters come only from arguments and the resource.
 */
package org.garlavio.services;

import java.util.Hashtable;
import java.util.Vector;

public class TopicSessionManager extends NewSessionManager {

  @Override
  protected Vector collectEntries(Hashtable parameters) {
    // An empty vector makes the superclass loop over collected entries run zero times.
    return new Vector(2);
  }

    public TopicSessionManager(String[] args) {
        super(args);
    }

    public static void main(String[] args) {
	new TopicSessionManager(args);
    }
}
