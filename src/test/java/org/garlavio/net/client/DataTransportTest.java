/*
 * Runs the result transport of DataTransport and ServerConnector through each send mode:
 * ReportInfo.status picks the mode for the first and Metadata.blockCount for the second, with 0
 * printing to the console, 1 going to a protocol receiver, 2 to an object socket, 3 to the table
 * mode and 4 to an HTTP post. Receivers from the test package listen on ports picked by the
 * system, and system properties point the senders at them. Each test captures System.out or what
 * the receiver collected and checks that the subject and both report lines arrive unchanged. The
 * reset after each test returns both mode fields to 0 and clears the properties, so no setup
 * carries over.
 */
package org.garlavio.net.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.settings.Metadata;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import receivers.ObjectSocketReceiver;
import receivers.ProtocolReceiver;
import receivers.ServletReceiver;

/** The result transport of both trees, DataTransport (001) and ServerConnector (002), in each mode. */
class DataTransportTest {

    /**
     * The two report lines every test sends and compares the received content against.
     */
    private static final List<String> LINES = List.of("Problem No. 1", "Time spent on this problem: 12");

    /**
     * Both mode fields are static and shared by every test, so without this a later test would
     * start in the previous test's mode.
     */
    @AfterEach
    void reset() {
        ReportInfo.status = 0;
        Metadata.blockCount = 0;
        System.clearProperty("garlavio.protocol.port");
        System.clearProperty("garlavio.socket.host");
        System.clearProperty("garlavio.socket.port");
        System.clearProperty("garlavio.servlet");
    }

    /**
     * Each call copies LINES into a new Vector, so the two senders never share the vector they are
     * given.
     */
    private static Vector<String> lines() {
        return new Vector<>(LINES);
    }

    /**
     * Each tree's mode field is set just before its sender is built and used. DataTransport sends
     * first, which is why the protocol and HTTP tests expect learner one at index 0.
     */
    private static void sendThroughBoth(int mode) {
        ReportInfo.status = mode;
        new DataTransport().send("learner one", lines());
        Metadata.blockCount = mode;
        new ServerConnector().send("learner two", lines());
    }

    /** What the action printed on System.out. */
    private static String printed(Executable action) throws Throwable {
        // System.out is swapped for an autoflushing buffer and restored in finally, so a failing
        // action cannot leave later tests printing into the buffer.
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.execute();
        } finally {
            System.setOut(original);
        }
        return buffer.toString();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, then returns whether or
        // not the condition holds; a late arrival then shows up as a wrong count in the caller's
        // assertions.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
    }

    @Test
    void consoleModePrintsTheReportBetweenTwoTitleLines() throws Throwable {
        ReportInfo.status = 0;
        Metadata.blockCount = 0;
        // Expected output is the subject, each report line, then the subject again, each ended by
        // the platform separator.
        String n = System.lineSeparator();
        String block = LINES.get(0) + n + LINES.get(1) + n;
        assertEquals("learner one" + n + block + "learner one" + n, printed(() -> new DataTransport().send("learner one", lines())));
        assertEquals("learner two" + n + block + "learner two" + n, printed(() -> new ServerConnector().send("learner two", lines())));
    }

    @Test
    void protocolModeDeliversTheSubjectAndLinesToTheReceiver() throws Exception {
        // Port 0 lets the system choose a free port; getPort returns it for the property the
        // sender reads.
        ProtocolReceiver receiver = ProtocolReceiver.start(0);
        try {
            System.setProperty("garlavio.protocol.port", String.valueOf(receiver.getPort()));
            // The sends run on another thread and are aborted after 20 seconds, so a sender
            // blocking on the network fails the test instead of hanging it.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> sendThroughBoth(1));
            List<List<String>> messages = receiver.getMessages();
            assertEquals(2, messages.size());
            // In each received message index 2 ends with the learner name, so something may come
            // before it, and the report lines start at index 3.
            assertTrue(messages.get(0).get(2).endsWith("learner one"));
            assertTrue(messages.get(1).get(2).endsWith("learner two"));
            assertEquals(LINES, messages.get(0).subList(3, messages.get(0).size()));
            assertEquals(LINES, messages.get(1).subList(3, messages.get(1).size()));
        } finally {
            receiver.close();
        }
    }

    @Test
    void socketModeSendsTheSubjectAndLinesAsOneVector() throws Exception {
        ObjectSocketReceiver receiver = ObjectSocketReceiver.start(0);
        try {
            System.setProperty("garlavio.socket.host", "localhost");
            System.setProperty("garlavio.socket.port", String.valueOf(receiver.getPort()));
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
                sendThroughBoth(2);
                // Delivery may finish after send returns, so the test waits for both vectors
                // before reading them; contains is used because the two connections may arrive in
                // either order.
                await(() -> receiver.getReceived().size() == 2);
            });
            List<Vector<?>> received = receiver.getReceived();
            assertEquals(2, received.size());
            // Each sender delivers a single Vector holding the subject first, then the lines.
            assertTrue(received.contains(new Vector<>(List.of("learner one", LINES.get(0), LINES.get(1)))));
            assertTrue(received.contains(new Vector<>(List.of("learner two", LINES.get(0), LINES.get(1)))));
        } finally {
            receiver.close();
        }
    }

    /** The driver, the connection address and the SQL are hidden strings: no table is reached. */
    @Test
    void tableModeEndsInItsCatchWithoutWritingARow() throws Throwable {
        // In mode 3 each sender prints nothing but one line separator.
        ReportInfo.status = 3;
        DataTransport transport = new DataTransport();
        Metadata.blockCount = 3;
        ServerConnector connector = new ServerConnector();
        String n = System.lineSeparator();
        assertEquals(n, printed(() -> transport.send("learner one", lines())));
        assertEquals(n, printed(() -> connector.send("learner two", lines())));
    }

    @Test
    void httpModePostsTheLinesToTheServlet() throws Exception {
        ServletReceiver receiver = ServletReceiver.start(0);
        try {
            System.setProperty("garlavio.servlet", "http://localhost:" + receiver.getPort());
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> sendThroughBoth(4));
            List<ServletReceiver.Post> posts = receiver.getPosts();
            assertEquals(2, posts.size());
            // The two trees post to different servlet paths, but both request bodies carry the
            // same lines.
            assertEquals("/app/servlet/FactoryServletBin", posts.get(0).path);
            assertEquals("/garlavio/servlet/FactoryServletBin", posts.get(1).path);
            assertEquals(lines(), posts.get(0).lines);
            assertEquals(lines(), posts.get(1).lines);
        } finally {
            receiver.close();
        }
    }

    /** With no receiver listening, every mode reports the failure with a blank (hidden) line and goes on. */
    @Test
    void aMissingReceiverStopsNoMode() throws Exception {
        // A server socket is opened and closed to get a port that was just released, so nothing is
        // listening on it.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("garlavio.protocol.port", String.valueOf(port));
        System.setProperty("garlavio.socket.host", "localhost");
        System.setProperty("garlavio.socket.port", String.valueOf(port));
        System.setProperty("garlavio.servlet", "http://localhost:" + port);
        // The test passes if the three network modes all return within 20 seconds without
        // throwing; their output is not checked.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            // Mode 0 needs no receiver and mode 3 is left out.
            for (int mode : new int[] { 1, 2, 4 })
                sendThroughBoth(mode);
        });
    }
}
