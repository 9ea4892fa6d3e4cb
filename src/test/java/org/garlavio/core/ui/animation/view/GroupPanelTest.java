package org.garlavio.core.ui.animation.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.garlavio.graph.label.StackNode;
import org.garlavio.graph.link.ChangeEvent2;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.navigation.Scope;
import org.junit.jupiter.api.Test;

// A value item adds the link to the variable it names through its group panel, and removes it there when the value
// changes; the root view keeps the links it draws in its handler list (made by initialize, set here directly).
class GroupPanelTest {

    @Test
    void aLinkAddedThroughTheGroupIsDrawnUntilItIsRemoved() throws Exception {
        RootView root = new RootView(null);
        HandlerList drawn = new HandlerList();
        Field handlers = RootView.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        handlers.set(root, drawn);
        GroupPanel group = new GroupPanel(new Scope(null, null), new StackNode(new Scope(null, null), root));
        ChangeEvent2 link = new ChangeEvent2(null, null);

        group.addHandler(link);
        assertEquals(List.of(link), drawn.getItems());
        group.removeHandler(link);
        assertEquals(List.of(), drawn.getItems());
    }
}
