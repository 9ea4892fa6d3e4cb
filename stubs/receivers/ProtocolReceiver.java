// Stand-in for the receiver that ProtocolClient (001) and SocketClient (002) submit reports to (transport mode 1),
// written from those clients: a line server on this machine (default port 10025) that greets, answers each of the
// four command lines, reads the message (three header lines, then the body up to the client's blank end line),
// answers again, answers the closing line and hangs up. It keeps each message and prints it.
// The commands and the acknowledgement that the clients look for are hidden strings: it answers with the same blank.
package receivers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.demo.StringDecoder;

public class ProtocolReceiver implements Runnable {

    /** The acknowledgement the clients look for in each answer (a hidden string). */
    private static final String ACK = StringDecoder.decode("");
    /** The line that ends a message: the clients' blank line. */
    private static final String END = "";
    private static final int COMMANDS = 4;
    private static final int HEADERS = 3;

    private final ServerSocket server;
    private final List<List<String>> messages = Collections.synchronizedList(new ArrayList<>());

    private ProtocolReceiver(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a receiver on the given port of this machine (0: any free port). */
    public static ProtocolReceiver start(int port) throws IOException {
        ProtocolReceiver receiver = new ProtocolReceiver(port);
        Thread thread = new Thread(receiver, "ProtocolReceiver");
        thread.setDaemon(true);
        thread.start();
        return receiver;
    }

    /** Usage: ProtocolReceiver [port] (default 10025, the clients' port). */
    public static void main(String[] args) throws IOException {
        ProtocolReceiver receiver = new ProtocolReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 10025);
        System.out.println("ProtocolReceiver listening on port " + receiver.getPort());
        receiver.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The messages received so far, each as its lines: the header lines, then the body. */
    public List<List<String>> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                converse(socket);
            } catch (IOException e) {
                if (!server.isClosed())
                    System.out.println("ProtocolReceiver: " + e);
            }
        }
    }

    private void converse(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        out.println(ACK);
        for (int i = 0; i < COMMANDS; i++) {
            if (in.readLine() == null)
                return;
            out.println(ACK);
        }
        List<String> message = new ArrayList<>();
        String line;
        while ((line = in.readLine()) != null && (message.size() < HEADERS || !line.equals(END)))
            message.add(line);
        if (line == null)
            return;
        messages.add(message);
        System.out.println("ProtocolReceiver received:");
        message.forEach(System.out::println);
        out.println(ACK);
        if (in.readLine() != null)
            out.println(ACK);
    }
}
