package org.garlavio.c.a.c.a.a.layout;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garlavio.cache.TextCatalog;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.DeclNode;
import org.garlavio.model.LinkEntry;
import org.junit.jupiter.api.Test;

// A member access (left.member) whose left operand is no structure gives the error entry that names the left
// operand.
class ChainedValueTest {

    private static ChainedValue access(LayoutNode left, String member) {
        ChainedValue access = new ChainedValue();
        access.setLeftOperand(left);
        access.setRightOperand(new TemplateParser(member).getRootNode());
        return access;
    }

    @Test
    void aCallWhoseResultIsNoStructure() {
        // the called name is listed, as a class name is; its result is no source value
        TextCatalog.indexIn("", "makeShape");
        DeclNode call = new DeclNode("0;makeShape(x)", "makeShape", null);
        LinkEntry error = access(call, "y").createIndexedError(3);
        assertNotNull(error);
        assertTrue(error.joinEntries().contains(call.getName()));
    }

    @Test
    void aChainedValueThatNamesNoStructure() {
        // shape.origin(x), a call whose result type is no known class
        ChainedValue left = new ChainedValue();
        left.setLeftOperand(new TemplateParser("shape").getRootNode());
        DeclNode call = new DeclNode("0;origin(x)", "origin", null);
        left.setRightOperand(call);
        LinkEntry error = access(left, "y").createIndexedError(3);
        assertNotNull(error);
        assertTrue(error.joinEntries().contains(call.getName()));
    }
}
