/*
 * Opens an object-stream socket and reads the server's first String object, then lets callers
 * write Vectors with sendRequest until disconnect closes everything. The constructor connects at
 * once, so creating an instance blocks until that first object arrives or the connection fails.
 */
package org.garlavio.net.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import org.garlavio.relay.db.Parameter;
import org.garlavio.traversal.SiblingGrouper;

public class SocketClient2 implements Serializable {
	private ObjectOutputStream output;
	private static final int PORT = 10025;
	private ObjectInputStream input;
	private static final long serialVersionUID = 1l;
	private Socket socket;

	private static final String HOST = "socket.example";

	private boolean connected;

	// Sends the given values to the server
	public void sendRequest(Vector values) {
		try {

			// The flush pushes the buffered object to the server right away. Any failure is
			// printed, and the caller gets no signal.
			output.writeObject(values);
			output.flush();
		} catch (Exception e) {
			System.out.println(
					SiblingGrouper.xorText(""));

		}
	}

	// Opens the socket and waits until the server sends a string
	public void connect() {
		String str = new String();
		boolean done = true;

		try {

			// The system properties garlavio.socket.host and garlavio.socket.port override HOST
			// and PORT. Integer.getInteger falls back to PORT when the property is absent or not a
			// number.
			socket = new Socket(InetAddress.getByName(System.getProperty("garlavio.socket.host", HOST)), Integer.getInteger("garlavio.socket.port", PORT));

			// The output header is flushed before the input stream is built, because the
			// ObjectInputStream constructor blocks until it reads the peer's header.
			output = new ObjectOutputStream(socket.getOutputStream());
			output.flush();

			input = new ObjectInputStream(socket.getInputStream());

			try {
				// Repeats until one object is read and cast; a ClassNotFoundException is printed
				// and the read retried.
				do {
					try {

						str = (String) input.readObject();

						done = false;

					} catch (ClassNotFoundException e) {
						System.out.println(Parameter.xorDecode(""));

					}
				} while (done);
			} catch (SocketException e) {
				output.close();
				input.close();
				socket.close();
			}

		} catch (EOFException eofException) {
			System.out.println(
					SiblingGrouper.xorText(""));

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public SocketClient2() {

		connect();
		connected = true;

	}

	public static void main(String[] args) {
	}

	/**
	 * The closes run in order, so an IOException from one skips the closes after it.
	 */
	public void disconnect() {
		try {
			input.close();
			output.close();
			socket.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

}
