package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import org.garlavio.grammar.Match;
import org.garlavio.navigation.Scope;

public class UrlConnector {

    protected boolean connected;

    protected URL url = null;

    public InputStream getStreamWithQuery(Properties args) throws IOException {
        if (!connected)
            return null;

        String queryString = "";
        String urlString = "";

        if (args != null) {
            queryString = new StringBuilder("").append(
                    encodeParams(args)).toString();
        }
        urlString = new StringBuilder(this.url.toExternalForm()).append(
                queryString).toString();

        URL realURL = new URL(urlString);
        URLConnection conn = realURL.openConnection();
        conn.setUseCaches(false);

        return conn.getInputStream();

    }

    private String encodeParams(Properties args) {
        StringBuffer postBuf = new StringBuffer();
        String key, value;
        Enumeration keys, iter;
        for (iter = keys = args.propertyNames(); iter.hasMoreElements(); iter = keys) {
            key = (String) keys.nextElement();
            if ((value = args.getProperty(key)) != null)
                postBuf.append(new StringBuilder(String.valueOf(URLEncoder
                        .encode(key))).append("").append(
                        URLEncoder.encode(value)).toString());
            if (keys.hasMoreElements())
                postBuf.append("");
        }
        return postBuf.toString();
    }

    public static void main(String args[]) {
    }

    public void disconnect() {
        this.connected = false;
    }

    public UrlConnector(URL url) {
        this.url = url;
        connected = true;
    }

    public InputStream getStream() throws IOException {
        if (!connected)
            return null;
        return getStreamWithQuery(null);
    }

    public UrlConnector(String urlText) {
        try {
            this.url = new URL(urlText);
            this.connected = true;
        } catch (MalformedURLException e) {
            System.out.println(new StringBuilder(String.valueOf(urlText)).append(
                    Match.unscramble("")).append(e).toString());
            this.url = null;
            this.connected = false;
        }
    }

    public BufferedReader readLines(String criteria, boolean union) {

        return null;
    }

    public void selectDefaultColumn() {
        if (this.url != null)
            connected = true;
    }

    public InputStream getInput() throws IOException {
        if (!connected)
            return null;
        return postForm(null);
    }

    public BufferedReader readLinesFrom(String criteria, boolean union) {
        return null;
    }

    public InputStream postObject(Serializable args) throws IOException {
        if (!connected)
            return null;

        URLConnection urlConn = this.url.openConnection();
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setUseCaches(false);

        urlConn.setRequestProperty(Scope.xorDecode(""),
                Match.unscramble(""));

        ObjectOutputStream out = new ObjectOutputStream(urlConn
                .getOutputStream());
        out.writeObject(args);
        out.flush();
        out.close();

        return (urlConn.getInputStream());

    }

    public InputStream postForm(Properties args) throws IOException {
        if (!connected)
            return null;

        String postData = "";

        if (args != null)
            postData = encodeParams(args);

        URLConnection urlConn = url.openConnection();
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setUseCaches(false);

        urlConn.setRequestProperty(Scope.xorDecode(""),
                Match.unscramble(""));

        DataOutputStream printout = new DataOutputStream(urlConn
                .getOutputStream());
        printout.writeBytes(postData);
        printout.flush();
        printout.close();

        return (urlConn.getInputStream());
    }

}
