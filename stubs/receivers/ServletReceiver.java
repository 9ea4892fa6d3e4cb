// Stand-in for the servlet FactoryServletBin that DataTransport (001, through UrlPoster) and ServerConnector
// (002, through UrlConnector) post reports to (transport mode 4), written from those clients: an HTTP receiver on
// this machine that reads the serialized vector of lines in each POST body, keeps it with the request path, prints
// it and answers 200 with an empty body. It reads nothing but vectors of strings.
// The clients set a request header whose name and value are hidden (blank) strings, which the JDK's own HTTP server
// refuses (400), so this receiver reads the requests itself and passes over header lines that it does not use.
package receivers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ServletReceiver implements Runnable {

    private static final ObjectInputFilter LINES_ONLY =
            ObjectInputFilter.Config.createFilter("java.util.Vector;java.lang.String;java.lang.Object;!*");

    /** One POST: the path it went to and the vector in its body. */
    public static final class Post {
        public final String path;
        public final Vector<?> lines;

        Post(String path, Vector<?> lines) {
            this.path = path;
            this.lines = lines;
        }
    }

    private final ServerSocket server;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<>());

    private ServletReceiver(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a receiver on the given port of this machine (0: any free port). */
    public static ServletReceiver start(int port) throws IOException {
        ServletReceiver receiver = new ServletReceiver(port);
        Thread thread = new Thread(receiver, "ServletReceiver");
        thread.setDaemon(true);
        thread.start();
        return receiver;
    }

    /** Usage: ServletReceiver [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        ServletReceiver receiver = new ServletReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ServletReceiver listening on http://localhost:" + receiver.getPort());
        receiver.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The posts received so far. */
    public List<Post> getPosts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (IOException e) {
                if (!server.isClosed())
                    System.out.println("ServletReceiver: " + e);
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] request = readLine(in).split(" ");
        int length = 0;
        String header;
        while (!(header = readLine(in)).isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("content-length"))
                length = Integer.parseInt(header.substring(colon + 1).trim());
        }
        byte[] body = in.readNBytes(length);
        String status = "200 OK";
        if (!request[0].equals("POST") || request.length < 2) {
            status = "405 Method Not Allowed";
        } else {
            try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(body))) {
                objects.setObjectInputFilter(LINES_ONLY);
                Vector<?> lines = (Vector<?>) objects.readObject();
                posts.add(new Post(request[1], lines));
                System.out.println("ServletReceiver received at " + request[1] + ":");
                lines.forEach(System.out::println);
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                System.out.println("ServletReceiver: " + e);
                status = "400 Bad Request";
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** One header line, without its line end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
            if (c != '\r')
                line.write(c);
        if (c == -1 && line.size() == 0)
            throw new IOException("connection closed before the request ended");
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
