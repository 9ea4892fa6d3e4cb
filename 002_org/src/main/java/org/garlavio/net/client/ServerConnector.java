package org.garlavio.net.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.garlavio.relay.db.DataStore;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.FlaggedText;
import org.garlavio.settings.Metadata;

public class ServerConnector {
    private RecordIndex structureReader;

    private SocketClient2 treeClient;

    private UrlConnector urlClient;

    private SocketClient socketClient = null;

    private DataStore outputWriter;

    public static void main(String args[]) {

    }

    public ServerConnector() {
        treeClient = null;
        outputWriter = null;
        structureReader = null;
        switch (Metadata.blockCount) {
        case -1:
            break;
        case 0:
            break;
        case 1:
            socketClient = new SocketClient();
            break;
        case 2:
            treeClient = new SocketClient2();
            break;
        case 3:
            outputWriter = new DataStore("probletTest");
            structureReader = new RecordIndex("structure.txt");
            break;
        case 4:
            try {
                URL base = new URL(System.getProperty("garlavio.servlet", "http://server.example"));
                URL url = new URL(base, "garlavio/servlet/FactoryServletBin");
                urlClient = new UrlConnector(url);
            } catch (MalformedURLException e) {
                System.out.println(SocketClient.unscramble(""));
            }
            break;
        default:
        }
    }

    public void send(String user, Vector sections) {
        switch (Metadata.blockCount) {
        case -1:
            break;
        case 0:
            StringUtils.printBlock(user, sections);
            break;
        case 1:
            if (!socketClient.submit(user, sections))
                System.out.println(FlaggedText.unscramble(""));
            break;
        case 2:
            sections.insertElementAt(user, 0);
            treeClient.sendRequest(sections);
            break;
        case 3:
            try {
                java.util.HashMap entries = structureReader.buildIndex(sections);
                outputWriter.insertEntries(entries);
            } catch (Exception e) {
                System.out.println(SocketClient.unscramble(""));
            }
            break;
        case 4:
            try {
                urlClient.postObject(sections);
            } catch (IOException e) {
                System.out.println(FlaggedText.unscramble(""));
            }
            break;
        default:
            System.out.println(SocketClient.unscramble(""));
        }
    }

}
