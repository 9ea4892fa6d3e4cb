package org.garlavio.parser.directive;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Session;

/** What a checkpoint of a program refers to: a statement that adds its lines and evaluates itself. */
public interface Resolver {

    public Outcome evaluate(Session session, DocumentModel model, boolean flag);

    public void collect(Vector lines, Session session);

    public int getChildCount();
}
