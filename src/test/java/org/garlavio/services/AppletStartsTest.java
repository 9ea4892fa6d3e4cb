package org.garlavio.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.garlavio.browser.topics.OptionPanel;
import org.garlavio.parsons.support.ReportInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.AppletHost;

/**
 * The services applets started through the applet host. Their parameter names are blank hidden strings, so the host
 * serves them under the blank name ("=value") and page numbers ("1=value"); each start goes as far as the blank
 * strings let it and stops where the next page or the data it reads depends on one.
 */
class AppletStartsTest {

    @AfterEach
    void closeWindows() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    /** Starts the applet through the host and returns what stops its init. */
    private static Throwable stop(Class<?> applet, String... parameters) {
        return assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> assertThrows(Throwable.class, () -> AppletHost.open(applet.getName(), parameters)));
    }

    /** The project's frames (class.method) of a stop, innermost first. */
    private static List<String> projectFrames(Throwable stop) {
        List<String> frames = new ArrayList<>();
        Arrays.stream(stop.getStackTrace()).filter(f -> f.getClassName().startsWith("org."))
                .forEach(f -> frames.add(f.getClassName() + "." + f.getMethodName()));
        return frames;
    }

    /** The knowledge model is read from a URL whose base (normalizeBase) is a blank hidden string: nothing is read. */
    private static void assertStopsOnEmptyKnowledgeModel(Throwable stop, String start) {
        assertInstanceOf(ArrayIndexOutOfBoundsException.class, stop);
        List<String> frames = projectFrames(stop);
        assertEquals("org.garlavio.nav.Concept.<init>", frames.get(0));
        assertTrue(frames.contains("org.garlavio.nav.NodeLocator.buildTree"), frames.toString());
        assertTrue(frames.contains(start), frames.toString());
    }

    /** Swing refuses a blank BorderLayout constraint (a blank hidden string) in the panel's constructor. */
    private static void assertStopsOnBlankConstraint(Throwable stop, String panelMethod, String start) {
        assertInstanceOf(IllegalArgumentException.class, stop);
        assertTrue(stop.getMessage().startsWith("cannot add to layout: unknown constraint"), stop.getMessage());
        List<String> frames = projectFrames(stop);
        assertEquals(panelMethod, frames.get(0));
        assertTrue(frames.contains(start), frames.toString());
    }

    @Test
    void serviceAppletReadsItsKnowledgeModelBeforeTheFirstPage() {
        assertStopsOnEmptyKnowledgeModel(stop(ServiceApplet.class, "=1", "1="), "org.garlavio.services.ServiceApplet.init");
    }

    @Test
    void evolvletsManagerPutsABlankPageCount() {
        Throwable stop = stop(EvolvletsManager.class, "1");
        assertInstanceOf(NumberFormatException.class, stop);
        assertEquals("For input string: \"\"", stop.getMessage());
        assertEquals("org.garlavio.services.ServiceApplet.init", projectFrames(stop).get(0));
    }

    @Test
    void topicSessionManagerSkipsTheMenuAndReadsTheKnowledgeModel() {
        assertStopsOnEmptyKnowledgeModel(stop(TopicSessionManager.class, "1"), "org.garlavio.services.TopicSessionManager.<init>");
    }

    @Test
    void newSessionManagerShowsTheTopicMenuFirst() {
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            AtomicReference<Throwable> stop = new AtomicReference<>();
            Thread start = new Thread(() -> {
                try {
                    AppletHost.open(NewSessionManager.class.getName(), "1");
                } catch (Throwable e) {
                    stop.set(e);
                }
            });
            start.start();
            TopicListDialog menu = null;
            while (menu == null) {
                Thread.sleep(50);
                for (Window window : Window.getWindows()) {
                    if (window instanceof TopicListDialog && window.isShowing()) {
                        menu = (TopicListDialog) window;
                    }
                }
            }
            assertTrue(menu.isModal());
            List<Component> all = components(menu.getContentPane());
            assertEquals(4, all.stream().filter(c -> c instanceof JLabel && "1".equals(((JLabel) c).getText())).count());
            OptionPanel topics = (OptionPanel) all.stream().filter(c -> c instanceof OptionPanel).findFirst().orElseThrow();
            // the topic index is read from a URL whose base is a blank hidden string: there is no topic to choose
            JScrollPane rows = (JScrollPane) components(topics).stream().filter(c -> c instanceof JScrollPane).findFirst().orElseThrow();
            assertEquals(0, ((Container) rows.getViewport().getView()).getComponentCount());
            TopicListDialog shown = menu;
            // closed without a topic; a hide that comes before the modal loop is entered is lost, so hide until it returns
            while (start.isAlive()) {
                EventQueue.invokeAndWait(() -> shown.setVisible(false));
                start.join(200);
            }
            assertInstanceOf(NullPointerException.class, stop.get());
            assertEquals("org.garlavio.browser.topics.TopicIndex.getNodes", projectFrames(stop.get()).get(0));
        });
    }

    @Test
    void appletLauncherShowsAResponseListForABlankPageType() {
        assertStopsOnBlankConstraint(stop(AppletLauncher.class, "=1", "1="),
                "org.garlavio.messages.ui.QuestionListPanel.<init>", "org.garlavio.messages.ui.ResponseListPanel.<init>");
    }

    @Test
    void appletLauncherHandsOtherPageTypesToTheViewFactory() {
        assertStopsOnBlankConstraint(stop(AppletLauncher.class, "=1", "1=:felderviz"),
                "org.garlavio.browser.topics.QuestionPanel.init", "org.garlavio.field.view.FieldReport.<init>");
        assertStopsOnBlankConstraint(stop(AppletLauncher.class, "=1", "1=:scores"),
                "org.garlavio.browser.topics.QuestionPanel.init", "org.garlavio.field.view.ScoreSheet.<init>");
    }

    @Test
    void newSurveyorTakesItsPairsAndStartsTheLauncher() {
        assertStopsOnBlankConstraint(stop(NewSurveyor.class, "=1", "1="),
                "org.garlavio.messages.ui.QuestionListPanel.<init>", "org.garlavio.services.NewSurveyor.<init>");
    }

    @Test
    void decodeAppletReadsItsKnowledgeModelBeforeTheDecodePanel() {
        assertStopsOnEmptyKnowledgeModel(stop(DecodeApplet.class, "=1"), "org.garlavio.services.DecodeApplet.init");
    }

    @Test
    void newSessionDecoderTakesItsPairsAndStartsTheDecoder() {
        assertStopsOnEmptyKnowledgeModel(stop(NewSessionDecoder.class, "=1"), "org.garlavio.services.NewSessionDecoder.<init>");
    }

    @Test
    void decodeAppletRunAsAProgramTakesItsPairsAsItsLauncherDoes() {
        Throwable stop = assertThrows(Throwable.class, () -> DecodeApplet.main(new String[] {"=1"}));
        assertStopsOnEmptyKnowledgeModel(stop, "org.garlavio.services.DecodeApplet.main");
        assertEquals("1", ReportInfo.tutorName);
    }

    private static List<Component> components(Container container) {
        List<Component> all = new ArrayList<>();
        for (Component component : container.getComponents()) {
            all.add(component);
            if (component instanceof Container) {
                all.addAll(components((Container) component));
            }
        }
        return all;
    }
}
