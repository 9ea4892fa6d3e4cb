package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.answer2.ResponseStack;
import org.garlavio.history.ui.ActivityRecorder;

public class SocketClient {
    private final String domain = "";

    private final int port = 10025;

    private final String label = "";

    private final String emptyToken = "";

    private JLabel statusLabel;

    private PrintWriter writer;

    private String identity;

    private BufferedReader reader;

    /**
     * Check an output stream for the acknowledgement string.
     * 
     * @param input
     *            a line of text read from the input stream.
     * @return true if the input string contains a recognizable acknowledgement.
     */
    private boolean hasAck(String input) {
        int ack = input.indexOf(new String(ResponseStack.decodeText("")));

        if (-1 == ack) // could not find acknowledgement
            return false;

        return true;
    }

    public boolean submit(String setName, Vector records) {
        Socket socket = null;
        boolean status = true, userAck = false,
                dataAck = false, finalAck = false;
        String receive;
        try {

            socket = new Socket(this.domain, Integer.getInteger("garlavio.protocol.port", this.port));
            System.out.println(ActivityRecorder.xorString(""));
            socket.setTcpNoDelay(true);
            writer = new PrintWriter(socket.getOutputStream());
            reader = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));

            // the first reply is read but not checked
            receive = reader.readLine();
            System.out.println(ResponseStack.decodeText(""));

            writer.println(new StringBuilder(ActivityRecorder.xorString(""))
                    .append(this.identity).toString());
            writer.flush();
            receive = reader.readLine();
            userAck = status && hasAck(receive);
            System.out.println(new StringBuilder(ResponseStack.decodeText("")).append(
                    receive).toString());

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();
            receive = reader.readLine();
            dataAck = status && (userAck && hasAck(receive));
            System.out.println(new StringBuilder(ResponseStack.decodeText("")).append(
                    receive).toString());

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();
            receive = reader.readLine();
            finalAck = status && (dataAck && hasAck(receive));
            System.out.println(new StringBuilder(ResponseStack.decodeText("")).append(
                    receive).toString());

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();
            receive = reader.readLine();

            writer.println(ResponseStack.decodeText(""));
            writer.flush();

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();
            writer.println(new StringBuilder(ResponseStack.decodeText("")).append(
                    setName).toString());

            int len = records.size();
            for (int i = 0; i < len; i++) {

                writer.println(records.elementAt(i).toString());
                writer.flush();
            }

            writer.println(emptyToken);
            writer.flush();

            receive = reader.readLine();
            finalAck = status && (finalAck && hasAck(receive));
            writer.flush();

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();
            receive = reader.readLine();
            socket.close();

            System.out.println(ResponseStack.decodeText(""));

            return finalAck;

        } catch (IOException ioError) {

            status = false;
            System.out.println(ActivityRecorder.xorString(""));
            System.out.println(new StringBuilder(ResponseStack.decodeText("")).append(
                    ioError).append(ioError.getMessage()).toString());
            return false;
        }
    }

    public static String unscramble(String cipher) {

        int bits = (2 ^ 5) << 4;
        bits = bits ^ (1 << 1);

        int len = cipher.length();

        char[] stream = new char[len];
        int evenBits = (3 ^ 5) ^ (4 << 3);
        int idx = len - 1;
        int oddBits = 4 ^ (5 << 3);
        // walks backwards, alternating the two masks starting from the last character
        while (idx >= 0) {
            stream[idx] = (char) ((cipher.charAt(idx)) ^ oddBits);
            idx--;
            if (idx < 0)
                break;
            stream[idx] = (char) ((cipher.charAt(idx)) ^ evenBits);
            idx--;
        }

        return (new String(stream));
    }

    public SocketClient() {
        this.identity = "";
    }

    /**
     * Check the validity of a user ID on the server.
     * 
     * @param user
     *            the user id
     * @return true if the server's reply contains the expected marker; otherwise, false.
     */
    public boolean verify(String user) {
        boolean status = true;
        Socket socket = null;
        try {

            socket = new Socket(this.domain, this.port);
            socket.setTcpNoDelay(true);
            writer = new PrintWriter(socket.getOutputStream());
            reader = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));

            reader.readLine();
            writer.println(new StringBuilder(ActivityRecorder.xorString(""))
                    .append(this.identity).toString());
            writer.flush();
            reader.readLine();
            writer.println(ResponseStack.decodeText(""));
            writer.flush();
            reader.readLine();
            writer.println(new StringBuilder(ActivityRecorder.xorString("")).append(
                    user).toString());
            writer.flush();

            String receive = reader.readLine();
            String mark = new String(ResponseStack.decodeText(""));
            if (-1 == receive.indexOf(mark))
                status = false;

            writer.println(ActivityRecorder.xorString(""));
            writer.flush();

            receive = reader.readLine();

            socket.close();
        } catch (IOException ioError) {
            status = false;

        }
        return status;
    }
}
