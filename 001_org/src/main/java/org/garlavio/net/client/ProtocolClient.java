/*
 * Speaks a line-based text protocol over a plain socket. Each method opens a new connection, reads
 * and discards the server's greeting, then alternates between writing one command line and reading
 * one reply line. authenticate sends the user name and the password and reports whether the reply
 * to the password contains an expected marker. submit runs a fixed command sequence, then sends
 * the subject and every line, followed by a blank terminator line. It returns true only if each
 * checked reply contains the marker. Both methods return false on an IOException, and both replace
 * the reader and writer fields, so calls on one instance must not overlap.
 */
package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.text.TextUtil;
import org.garlavio.input.view.Token;

public class ProtocolClient {

  private String userName;
  
  /**
   * Sent after the last body line to mark the end of the body.
   */
  private final String blank = "";
  
  private final String separator;
  
  private BufferedReader reader;
  
  private PrintWriter writer;
  
  private final String greeting;
  
  private JLabel statusLabel;
  
  /**
   * Default port; submit lets the garlavio.protocol.port system property override it, and
   * authenticate always uses this value.
   */
  private final int port = 10025;
  
  public ProtocolClient() {
    this.greeting = "";
    this.separator = "";
    this.userName = "";
  }
  
  public boolean authenticate(String password) { 
    try {
      Socket socket = new Socket("", port);
      
      // Turns off Nagle's algorithm so each short command line goes out without waiting to be
      // batched.
      socket.setTcpNoDelay(true);
      this.writer = new PrintWriter(socket.getOutputStream());
      this.reader = new BufferedReader(
        new InputStreamReader(socket.getInputStream())
      );
      // The greeting is read and dropped so that each later read matches the reply to the command
      // just sent.
      reader.readLine();
      
      StringBuilder userNameBuilder = new StringBuilder(
        Token.decode("")
      ).append(this.userName);
      
      writer.println(userNameBuilder.toString());
      writer.flush();
      
      String line = reader.readLine();
      writer.println(TextUtil.swapXorChars(""));
      writer.flush();
      line = reader.readLine();
      
      StringBuilder passwordBuilder = new StringBuilder(
        Token.decode("")
      ).append(password);
      
      writer.println(passwordBuilder.toString());
      writer.flush();
      line = reader.readLine();
      String response = new String(TextUtil.swapXorChars(""));
      
      // The result is true when the marker appears anywhere in the reply to the password line.
      boolean status = !(-1 == line.indexOf(response));
     
      // A closing command is sent and its reply is read before the socket closes; the result was
      // already fixed above.
      writer.println(Token.decode(""));
      writer.flush();
      line = reader.readLine();
      socket.close();
     
      return status;
    } catch (IOException ex) {      
      boolean status = false;

      return status;
    }   
  }
  
  public boolean submit(String subject, Vector lines) {
    try {
      Socket socket = new Socket("", Integer.getInteger("garlavio.protocol.port", this.port));
      System.out.println(TextUtil.swapXorChars(""));
      socket.setTcpNoDelay(true);
      
      this.writer = new PrintWriter(socket.getOutputStream());
      this.reader = new BufferedReader(
        new InputStreamReader(socket.getInputStream())
      );
      
      reader.readLine();
      
      System.out.println(Token.decode(""));
      
      StringBuilder userNameBuilder = new StringBuilder(
        TextUtil.swapXorChars("")
      ).append(this.userName);
      
      this.writer.println(userNameBuilder.toString());
      this.writer.flush();
      
      String response = reader.readLine();
      // status starts true and is ANDed with each checked reply. One reply without the token makes
      // the result false, but every remaining step still runs.
      boolean status = true;
      
      status = status && containsToken(response);
      
      System.out.println(new StringBuilder(
        Token.decode(""))
        .append(response)
        .toString()
      );
      
      this.writer.println(TextUtil.swapXorChars(""));
      this.writer.flush();
      
      response = reader.readLine();
      
      status = status && containsToken(response);
      
      System.out.println(new StringBuilder(
        Token.decode(""))
        .append(response)
        .toString()
      );
      
      this.writer.println(TextUtil.swapXorChars(""));
      this.writer.flush();
      
      response = reader.readLine();
      status = status && containsToken(response);
      
      System.out.println(new StringBuilder(
        Token.decode(""))
        .append(response)
        .toString()
      );
      
      this.writer.println(TextUtil.swapXorChars(""));
      this.writer.flush();
      
      // This reply is read to keep the exchange in step, but it is not checked.
      response = reader.readLine();
            
      this.writer.println(Token.decode(""));
      this.writer.flush();
      this.writer.println(TextUtil.swapXorChars(""));
      this.writer.flush();
      this.writer.println(new StringBuilder(
        Token.decode(""))
        .append(subject)
        .toString());
      
      int size = lines.size();
      
      for (int i = 0; i < size; i++) {
        // Each element is sent as its own line through toString and flushed one at a time, so
        // elements must not be null.
        this.writer.println((String)(lines.elementAt(i)).toString());
        this.writer.flush();
      }
      
      this.writer.println(this.blank);
      this.writer.flush();    
      
      // The reply to the whole body is the last reply that is checked.
      response = reader.readLine();
      status = status && containsToken(response);
      this.writer.flush();
      
      this.writer.println(TextUtil.swapXorChars(""));
      this.writer.flush();
      
      response = reader.readLine();
      socket.close();
     
      System.out.println(Token.decode(""));
        
      return status;
    } catch (IOException ex) {
      System.out.println(TextUtil.swapXorChars(""));
      System.out.println(new StringBuilder(Token.decode(""))
        .append(ex)
        .append(ex.getMessage())
        .toString()
      );
     
      boolean status = false;
      return status;      
    }
  }
      
  /**
   * Returns whether the line contains the marker; the line must not be null, which readLine
   * returns once the server closes the stream.
   */
  private boolean containsToken(String line) {
    return !(
      -1 == line.indexOf(new String(TextUtil.swapXorChars("")))
    );
  }
  
  // XORs the characters from the end backwards, alternating between two keys.
  public static String decode(String input) {
    int keyL = 40;
    int keyS = 22;
    
    char[] output = new char[input.length()];
    
    int index = input.length() - 1;
    int index2 = input.length() - 1;
    
    // Walking back from the last character, positions alternate between the keys. For a
    // 3-character input, index 2 uses keyL, index 1 uses keyS and index 0 uses keyL. Because XOR
    // with the same key undoes itself, applying decode twice returns the input.
    while (index >= 0) {
      output[index2--] = (char)(input.charAt(index--) ^ keyL);
      
      // With an odd length the walk ends after a keyL step, and this check stops the keyS step
      // from reading index -1.
      if (index < 0) {
        break;
      }
      
      output[index2--] = (char)(input.charAt(index--) ^ keyS);     
    }
    return new String(output);
  }
}
