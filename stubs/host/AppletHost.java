// Stand-in for the browser that hosted the applets (JDK 17 has no applet viewer): it takes the applet's class
// name and its parameters (name=value) from the command line, puts the applet in a window, answers getParameter,
// getDocumentBase and getCodeBase from them, and calls init and start, as a browser does. Nothing more.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost implements AppletStub, AppletContext {

    private final Map<String, String> parameters = new HashMap<>();
    private final Applet applet;
    private final JFrame frame;

    /** Usage: AppletHost className [name=value ...]; documentBase= and codeBase= set the two URLs (default: the working folder). */
    public static void main(String[] args) throws Exception {
        String[] parameters = new String[args.length - 1];
        System.arraycopy(args, 1, parameters, 0, parameters.length);
        open(args[0], parameters).frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static AppletHost open(String className, String... parameters) throws Exception {
        Class<?> type = Class.forName(className);
        try {
            return new AppletHost((Applet) type.getDeclaredConstructor().newInstance(), parameters, true);
        } catch (NoSuchMethodException noDefault) {
            // an applet that is its own launcher (main: new X(args)) reads the name=value pairs and calls init in its constructor
            try {
                return new AppletHost((Applet) type.getDeclaredConstructor(String[].class).newInstance((Object) parameters), parameters, false);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : e;
            }
        }
    }

    private AppletHost(Applet applet, String[] parameters, boolean init) {
        for (String parameter : parameters) {
            int equals = parameter.indexOf('=');
            if (equals >= 0) {
                this.parameters.put(parameter.substring(0, equals).toLowerCase(), parameter.substring(equals + 1));
            }
        }
        this.applet = applet;
        applet.setStub(this);
        frame = new JFrame(applet.getClass().getName());
        frame.add(applet);
        frame.setSize(Integer.parseInt(this.parameters.getOrDefault("width", "800")),
                Integer.parseInt(this.parameters.getOrDefault("height", "600")));
        if (init) {
            applet.init();
        }
        frame.setVisible(true);
        applet.start();
        frame.validate();
    }

    public Applet getApplet() {
        return applet;
    }

    public JFrame getFrame() {
        return frame;
    }

    /** Stops and destroys the applet and closes its window, as a browser does when the page is left. */
    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    private URL url(String name) {
        try {
            String value = parameters.get(name);
            return value != null ? new URL(value) : new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
        }
    }

    @Override public boolean isActive() { return frame.isVisible(); }
    @Override public URL getDocumentBase() { return url("documentbase"); }
    @Override public URL getCodeBase() { return url("codebase"); }
    @Override public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
    @Override public AppletContext getAppletContext() { return this; }
    @Override public void appletResize(int width, int height) { frame.setSize(width, height); }

    @Override public AudioClip getAudioClip(URL url) { return null; }
    @Override public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    @Override public Applet getApplet(String name) { return null; }
    @Override public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    @Override public void showDocument(URL url) { System.out.println("showDocument " + url); }
    @Override public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    @Override public void showStatus(String status) { System.out.println(status); }
    @Override public void setStream(String key, InputStream stream) { }
    @Override public InputStream getStream(String key) { return null; }
    @Override public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
