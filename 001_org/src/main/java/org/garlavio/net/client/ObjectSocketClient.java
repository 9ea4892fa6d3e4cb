/*
 * Opens an object-stream connection to a host and port taken from system properties, which default
 * to the constants, waits for a String greeting, then writes vectors of lines as serialized
 * objects. The input stream resolves only the String class and rejects proxy classes, so any other
 * object from the server fails to read. The constructor connects at once, and send and close use
 * the streams that connect set up.
 */
package org.garlavio.net.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import org.garlavio.quiz2.Converter;
import org.garlavio.layout.node.LayoutBox;

public class ObjectSocketClient implements Serializable {
    
  private static final long serialVersionUID = 1L; 

  /**
   * Default port, used unless the garlavio.socket.port system property gives an integer.
   */
  private static final int PORT = 10025;
  
  private static final String HOST = "data.example";
  
  private Socket socket;
  private boolean connected;
  
  private ObjectInputStream input;
  private ObjectOutputStream output;
  
  public ObjectSocketClient() {
    connect();
    this.connected = true;
  }
  
  public void connect () {
    String greeting = new String();
    boolean ready = true;
    
    try {
      this.socket = new Socket(InetAddress.getByName(System.getProperty("garlavio.socket.host", HOST)), Integer.getInteger("garlavio.socket.port", PORT));
      // The output header is written and flushed before the input stream is made, because the
      // ObjectInputStream constructor blocks until it reads the peer's header; if both ends built
      // their input first, each would wait on the other.
      this.output = new ObjectOutputStream(socket.getOutputStream());
      this.output.flush();
      this.input = new ObjectInputStream(socket.getInputStream()) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          // Any class name other than String raises InvalidClassException before the class is
          // loaded, so a Vector or any other type sent by the server cannot be read.
          if (!String.class.getName().equals(desc.getName())) {
            throw new InvalidClassException(desc.getName(),
              "Unexpected class in stream");
          }
          return super.resolveClass(desc);
        }

        @Override
        protected Class<?> resolveProxyClass(String[] interfaces)
            throws IOException, ClassNotFoundException {
          throw new InvalidClassException("Unexpected proxy class in stream");
        }
      };
      
      try {
        // wait for the server's greeting object
        do {
          try {
            // The loop ends once a String is read; a ClassNotFoundException prints a message and
            // reads again.
            greeting = (String)this.input.readObject();
            ready = false;
          } catch (ClassNotFoundException e) {
            System.out.println(Converter.decode(""));
          }
        } while (ready);
      } catch (SocketException ex) {
        // A socket error while waiting for the greeting closes both streams and the socket.
        this.output.close();
        this.input.close();
        this.socket.close();
      }
     
    } catch (EOFException ex) {
      // Reached when the stream ends before the header or greeting is read; only a message is
      // printed.
      System.out.println(LayoutBox.decode(""));
    } catch (IOException ex) {
      ex.printStackTrace();
    }  
  }
  
  public void close() {
    try {
      this.input.close();
      this.output.close();
      this.socket.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }  
  }
  
  public void send(Vector lines) {
    try {
      // Writing the same Vector instance again sends only a back-reference to the earlier copy, so
      // later changes to it would not reach the peer without a reset.
      this.output.writeObject(lines);
      this.output.flush();
    } catch (Exception ex) {
      System.out.println(LayoutBox.decode(""));
    }
  }
  
  public static void main(String args[]) {
  }
}
