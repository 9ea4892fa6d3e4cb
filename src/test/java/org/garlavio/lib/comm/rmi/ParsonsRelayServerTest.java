/*
 * Starts a PuzzleBroker and the relay server on two free local ports. The relay finds its port in
 * a properties file named by the configfile system property. A ParsonsBrokerProxy then fetches a
 * puzzle and sends an evaluation through the relay. The broker's records and the relay's console
 * output show that the calls went through. The finally block restores System.out, clears the
 * property and closes the broker.
 */
package org.garlavio.lib.comm.rmi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

import receivers.PuzzleBroker;

class ParsonsRelayServerTest {

    /**
     * Binding to port 0 lets the system pick an unused port. The socket is closed on return, so
     * the number is free for the broker or the relay to bind.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The broker proxy, given a relay, makes its three calls through the relay server started from its config file. */
    @Test
    void relayPassesTheProxysCallsOnToTheBroker() throws Exception {
        String[] program = { "int total = 0;", "for (int value : values)", "total += value;" };
        int brokerPort = freePort();
        int relayPort = freePort();
        Path config = Path.of("target", "relay-test.properties");
        Files.writeString(config, "hostname=localhost\nport=" + relayPort + "\n");
        // The relay server reads this file when it starts, so the property must be set before main
        // runs.
        System.setProperty("configfile", "target/relay-test.properties");
        PuzzleBroker broker = PuzzleBroker.start(brokerPort, "sum", program);
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The relay's log lines are captured from here on and checked after the calls.
        System.setOut(new PrintStream(printed, true));
        try {
            ParsonsPuzzle puzzle = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
                ParsonsRelayServer.main(new String[0]);
                ParsonsBrokerProxy proxy = new ParsonsBrokerProxy("localhost", brokerPort, "localhost", relayPort);
                proxy.setStudentID("learner");
                ParsonsPuzzle received = proxy.getParsonsPuzzle();
                // The broker records the third argument, true, as the gave-up flag; the 65000 is
                // not checked.
                proxy.setParsonsEvaluation(4.0, 65000, true);
                return received;
            });
            assertArrayEquals(program, puzzle.getOriginalStrings());
            List<ParsonsEvaluation> evaluations = broker.getEvaluations();
            assertEquals(1, evaluations.size());
            assertEquals(broker.getStudentID("learner"), evaluations.get(0).getStudentID());
            assertEquals(puzzle.getHashValue(), evaluations.get(0).getHashValue());
            assertEquals(4.0, evaluations.get(0).getFitness());
            assertTrue(evaluations.get(0).getGaveUp());
            assertTrue(printed.toString().contains("[ParsonsRelayServer]\tCalling remote method setParsonsEvaluation at localhost"));
        } finally {
            System.setOut(original);
            System.clearProperty("configfile");
            broker.close();
        }
    }
}
