/*
 * A loop statement that runs the ForLoop evaluation, then compares loopCode with stepCode. When
 * the comparison yields a two-part report, it adds a kind-51 text item to the current frame and a
 * "for loop" mark to the document, using the same depth for both.
 */
package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;

public class ForLoopStatement
extends ForLoop {
    @Override
    public void collect(Vector vector, Session session) {
        super.collect(vector, session);
    }

    public ForLoopStatement(Scope scope, EntryCache entryCache, String string, int n) {
        super(scope, entryCache, string, n);
        // Overrides the base default of 0.
        this.maxLoops = 3;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    public static void main(String[] stringArray) {
    }

    @Override
    public Outcome evaluate(Session session, DocumentModel documentModel, boolean bl) {
        super.evaluate(session, documentModel, bl);
        // The report is used only when it has exactly two entries: the first goes into the frame,
        // the last into the marks.
        Vector vector = SequenceComparator.buildDifferenceReport(this.loopCode, this.stepCode, this.keyword, this.condition, this);
        if (vector.size() == 2) {
            documentModel.currentFrame().addElement(new TextItem(this, 51, (String)vector.firstElement(), this.depthLevel));
            documentModel.getMarks().addElement(new Element(this.getTitle(), "for loop", (String)vector.lastElement(), this.depthLevel));
        }
        // Returns this fixed outcome whatever super.evaluate produced.
        return new Outcome(-10, this.depthLevel);
    }
}
