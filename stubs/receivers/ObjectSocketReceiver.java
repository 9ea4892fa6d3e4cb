// Stand-in for the object socket server that ObjectSocketClient (001) and SocketClient2 (002) send reports to
// (transport mode 2), written from those clients: on each connection it first sends a greeting string, which the
// clients wait for, then reads the vectors of lines that they write until they hang up, keeps and prints each.
// It reads nothing but vectors of strings. The greeting's text is not in the clients: it sends a blank hidden string.
package receivers;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.demo.StringDecoder;

public class ObjectSocketReceiver implements Runnable {

    private static final ObjectInputFilter LINES_ONLY =
            ObjectInputFilter.Config.createFilter("java.util.Vector;java.lang.String;java.lang.Object;!*");

    private final ServerSocket server;
    private final List<Socket> connections = Collections.synchronizedList(new ArrayList<>());
    private final List<Vector<?>> received = Collections.synchronizedList(new ArrayList<>());

    private ObjectSocketReceiver(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a receiver on the given port of this machine (0: any free port). */
    public static ObjectSocketReceiver start(int port) throws IOException {
        ObjectSocketReceiver receiver = new ObjectSocketReceiver(port);
        Thread thread = new Thread(receiver, "ObjectSocketReceiver");
        thread.setDaemon(true);
        thread.start();
        return receiver;
    }

    /** Usage: ObjectSocketReceiver [port] (default 10025, the clients' port). */
    public static void main(String[] args) throws IOException {
        ObjectSocketReceiver receiver = new ObjectSocketReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 10025);
        System.out.println("ObjectSocketReceiver listening on port " + receiver.getPort());
        receiver.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The vectors received so far. */
    public List<Vector<?>> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void close() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket socket : connections)
                socket.close();
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                Thread reader = new Thread(() -> serve(socket), "ObjectSocketReceiver connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!server.isClosed())
                    System.out.println("ObjectSocketReceiver: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(StringDecoder.decode(""));
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            in.setObjectInputFilter(LINES_ONLY);
            while (true) {
                Vector<?> lines = (Vector<?>) in.readObject();
                received.add(lines);
                System.out.println("ObjectSocketReceiver received:");
                lines.forEach(System.out::println);
            }
        } catch (EOFException e) {
            // the client hung up
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            if (!socket.isClosed())
                System.out.println("ObjectSocketReceiver: " + e);
        }
    }
}
