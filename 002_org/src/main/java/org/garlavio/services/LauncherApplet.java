/*
 * Runs a series of numbered views, each picked by a per-view mode parameter, inside one MainFrame
 * window. `init` copies page-wide parameters into `Metadata` statics and builds the panel for view
 * 1. A matching action command advances `currentViewId`, builds the next panel and swaps it into
 * the same frame, and the frame is disposed once the count read into `numberOfTemplates` is
 * passed. Per-view parameter names are a base name with the view index appended. `history`,
 * `settings` and `pageHost` persist across views, while the `TutorSettings` statics are rewritten
 * by every tutor or quiz view.
 */
package org.garlavio.services;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.gui.panels.AnswerListPanel;
import org.garlavio.quiz.TopicChooser;
import org.garlavio.forms.SurveyPanel;
import org.garlavio.forms.QuestionSequence;
import org.garlavio.forms.ServerCheckedPanel;
import org.garlavio.quiz.ui.QuizPanel;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.gui.ActivityFactory;
import org.garlavio.gui.TutorPanel;
import org.garlavio.gui.HelpPanel;
import org.garlavio.tree2.PathResolver;
import org.garlavio.answer2.AttemptTracker;

public class LauncherApplet extends JApplet implements ActionListener {
  /**
   * One tracker lives for the whole run; its entries are reset each time a tutor view is set up,
   * while answer-list views read it as it stands.
   */
  private AttemptTracker    history;
  private String          currentMode;
  /**
   * A single connector, created in `init`, is handed to every panel that takes one, so all views
   * share it.
   */
  private ServerConnector      settings;

  private static final long serialVersionUID = 1L;
  private JPanel          activePanel;
  /**
   * Created once in `init` and reused for every help view, which asks it to show a page instead of
   * building a new panel.
   */
  private static HelpPanel        pageHost = null;
  /**
   * Number of views, read in `init`; `actionPerformed` closes the window once `currentViewId`
   * passes it, and `findParameter` scans indexes 1 up to it.
   */
  private int             numberOfTemplates;
  /**
   * Set once in `init` from `Metadata.versionTag`, so it depends on `loadParameters` having run
   * first.
   */
  public static Session          appState = null;

  private TutorSettings   parameterLoader;
  private PathResolver    confResource;
  /**
   * 1-based index of the view on screen, appended to every per-view parameter name read by `init`
   * and `actionPerformed`.
   */
  private int             currentViewId;
  private MainFrame           mainWindow;

  /**
   * Learns the local interface address by opening a TCP connection to port 80 on the host the
   * document came from and reading the socket's local end; an unknown host or any I/O failure
   * returns a decoded fallback string instead.
   */
  protected String getLocalHostAddress() {
    String    localAddress = "";

    try {
      URL         dbURL = getDocumentBase();
      String      dbTargetHost = dbURL.getHost();
      final int   defPort = 80;
      // The constructor connects at once, and the local address is only fixed after the system has
      // picked a route to that host, so the connect must succeed first.
      Socket      testSocket = new Socket(dbTargetHost, defPort);
      localAddress = testSocket.getLocalAddress().getHostAddress();
    }
    catch (UnknownHostException unknownHost) {
      return StringDecoder.decode("");
    }
    catch (IOException ie) {
      return StringDecoder.decode("");
    }

    return localAddress;
  }

    public static void main(String[] args) {}

  @Override
  public void init() {
    setSize(MainFrame.frameWidth, MainFrame.frameHeight);
    // Must come first, because `PathResolver` and `Session` below are built from `Metadata` fields
    // that this call fills in.
    loadParameters();
    // `parseInt` throws `NumberFormatException` if this parameter is absent or not a whole number,
    // which stops `init`.
    numberOfTemplates =
                     Integer.parseInt(getParameter(StringDecoder.decode("")));

    settings   = new ServerConnector();
    confResource = new PathResolver("", Metadata.defaultName, Metadata.stageName);

    history = new AttemptTracker(confResource);
    currentViewId = 1;
    pageHost = new HelpPanel(this, true);

    appState = new Session(Metadata.versionTag);

    // the mode of the current view selects the panel to show
    currentMode = getParameter(StringDecoder.decode("") + currentViewId);
    // Branches are tried in order and the first mode that matches, ignoring case, wins; if none
    // matches, `activePanel` is left as it was.
    if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
    {
      // Reads one value for each `TutorSettings.parameterNames` entry with the view index
      // appended, so for view 1 a name `x` is looked up as `x1`, and an unset name yields null.
      int       length = Array.getLength(TutorSettings.parameterNames);
      String[]  fetchedValues = new String[length];
      for (int index = 0; index < length; ++index)
        fetchedValues[index] = getParameter(TutorSettings.parameterNames[index] + currentViewId);
      // The `false` flag separates this setup from the quiz branch, which passes `true`;
      // `applyToStatics` overwrites shared static settings, so it must run before the panel that
      // uses them is built.
      parameterLoader = new TutorSettings(false);
      parameterLoader.parseArguments(fetchedValues);
      parameterLoader.applyToStatics();

        // Resets the shared history before `ActivityFactory` builds the panel around it.
        history.initEntries();

      activePanel = ActivityFactory.create(confResource,
                                          history,
                                          settings,
                                          this);
    }
    else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new AnswerListPanel(this,
                                        history,
                                        getParameter(StringDecoder.decode("")
                                        + currentViewId));

    else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new SurveyPanel(this,
                                    getParameter(StringDecoder.decode("")
                                    + currentViewId),
                                    settings);

    else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new QuestionSequence(this,
                                         getParameter(StringDecoder.decode("")
                                         + currentViewId),
                                         (new Integer(getParameter(StringDecoder.decode("") + currentViewId))).intValue(),
                                         settings);

    else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
    {
        // Same gathering of per-view values as the tutor branch, but `TutorSettings` gets `true`,
        // and `history` is not reset.
        int       length = Array.getLength(TutorSettings.parameterNames);
        String[]  fetchedValues = new String[length];
        for (int index = 0; index < length; ++index)
            fetchedValues[index] = getParameter(TutorSettings.parameterNames[index] + currentViewId);
        parameterLoader = new TutorSettings(true);
        parameterLoader.parseArguments(fetchedValues);
        parameterLoader.applyToStatics();

        activePanel = new QuizPanel(this,
                                    StringDecoder.decode(""),
                                    getParameter(StringDecoder.decode("") + currentViewId),
                                    getParameter(StringDecoder.decode("") + currentViewId),
                                    settings);
    }
    else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new ServerCheckedPanel(this,
                                 getParameter(
                                    StringDecoder.decode("") + currentViewId),
                                 settings);

    else if (currentMode.equalsIgnoreCase(""))
    {
        // Uses the first value found among all numbered views, not only the current one, so every
        // help view gets the same `bailoutFlag`.
        if (findParameter("", numberOfTemplates).
                                            equalsIgnoreCase(StringDecoder.decode("")))
            TutorSettings.bailoutFlag = true;
        else
            TutorSettings.bailoutFlag = false;

        // Reuses the one `HelpPanel`; the page name is lowercased before `showPageOrReload` gets
        // it.
        activePanel = pageHost;
        ((HelpPanel)activePanel).showPageOrReload(
                    (getParameter(
                    StringDecoder.decode("") + currentViewId)).toLowerCase(),
            TutorSettings.parseIndexOrDefault(getParameter("" + currentViewId)),
            true);
    }

    else if(currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new TopicChooser(this);

    // Read per view; the window title is `Metadata.defaultName` followed by this value.
    Metadata.tutorName = getParameter(StringDecoder.decode("") + currentViewId);

    mainWindow = new MainFrame(
            (Metadata.defaultName)
      + "" + Metadata.tutorName, activePanel);
    // The window is built once here; later views only replace its content.
    mainWindow.show();
  }

  /**
   * Copies the unnumbered, page-wide parameters into `Metadata` statics, reading each only once,
   * before any view is built.
   */
  protected void loadParameters() {
    Metadata.defaultName      = getParameter(StringDecoder.decode(""));
    Metadata.stageName     = getParameter(StringDecoder.decode(""));
    Metadata.courseName   = getParameter(StringDecoder.decode(""));

    String analysisEntry;
    // A missing analysis parameter is stored as an empty string instead of null.
    if ((analysisEntry = getParameter(StringDecoder.decode(""))) == null)
        Metadata.analysisType = "";
    else
        Metadata.analysisType = analysisEntry;

    String stageEntry;
    // When this parameter is absent, `stageCount` keeps whatever value it already had.
    if ((stageEntry = getParameter(StringDecoder.decode(""))) != null)
        Metadata.stageCount = TutorSettings.parseIndexOrDefault(stageEntry);
    Metadata.blockCount = Metadata.indexFor(getParameter(StringDecoder.decode("")));

    Metadata.instructorName    = getParameter(StringDecoder.decode(""));
    Metadata.institution = getParameter(StringDecoder.decode(""));

    Metadata.authorName    = getParameter(StringDecoder.decode(""));
    Metadata.sectionName  = getParameter("");

    // `getLocalHostAddress`, which subclasses may override, is called only when `blockCount` is
    // nonzero; otherwise `problemName` is left untouched.
    if (Metadata.blockCount != 0)
        Metadata.problemName  = getLocalHostAddress();

    // Read here so that `init` can build `Session` from it afterwards.
    Metadata.versionTag = getParameter(StringDecoder.decode(""));

    String sn;
    // `topicName` and `analysisName` are replaced only when their parameters are present;
    // otherwise they keep their prior values.
    if ((sn = getParameter(StringDecoder.decode(""))) != null)
        Metadata.topicName = sn;
    if ((sn = getParameter(StringDecoder.decode(""))) != null)
        Metadata.analysisName = sn;
  }

  // Returns the first value set among baseName1 .. baseNameN, or an empty string.
  private String      findParameter(String baseName, int numberOfTemplates) {
    String  foundValue;

    // Scans indexes 1 to `numberOfTemplates`; with 3 views where only `name2` and `name3` are set,
    // it returns `name2`'s value, and a count of 0 returns the empty string at once.
    for (int index = 0; index < numberOfTemplates; ++index)
      if ((foundValue = getParameter(baseName + (index + 1))) != null)
        return foundValue;

    return "";
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Handles two commands: one moves to the following view, the other logs a message that depends
    // on the source panel type and closes the window.
    Object    source = event.getSource();
    String    command = event.getActionCommand();

    // moves on to the next view, or closes the window after the last one
    if (command.equals("")) {
      // Pre-increment: with 3 views and `currentViewId` at 3 it becomes 4, fails the test, and the
      // window is disposed.
      if (++currentViewId <= numberOfTemplates) {
        // Repeats `init`'s mode dispatch for the new index, except that there is no `TopicChooser`
        // branch here.
        currentMode = getParameter(StringDecoder.decode("")
                                                                + currentViewId);

        if (currentMode.equalsIgnoreCase(StringDecoder.decode(""))) {
            int       length = Array.getLength(TutorSettings.parameterNames);
            String[]  fetchedValues = new String[length];
            for (int index = 0; index < length; ++index)
                fetchedValues[index] = getParameter(TutorSettings.parameterNames
                                                 [index] + currentViewId);
            parameterLoader = new TutorSettings(false);
            parameterLoader.parseArguments(fetchedValues);
            parameterLoader.applyToStatics();

            history.initEntries();
            activePanel = ActivityFactory.create(confResource,
                                                history,
                                                settings,
                                                this);
        }
        else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
          activePanel = new AnswerListPanel(this,
                                            history,
                                            getParameter(StringDecoder.decode("")
                                            + currentViewId));

        else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
          activePanel = new SurveyPanel(this,
                                        getParameter(StringDecoder.decode("")
                                        + currentViewId),
                                        settings);

        else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
          activePanel = new QuestionSequence(this,
                                             getParameter(StringDecoder.decode("")
                                             + currentViewId),
                                             (new Integer(getParameter(StringDecoder.decode("") + currentViewId))).intValue(),
                                             settings);
        else if (currentMode.equalsIgnoreCase(StringDecoder.decode(""))) {
          int       length = Array.getLength(TutorSettings.parameterNames);
          String[]  fetchedValues = new String[length];
          for (int index = 0; index < length; ++index)
            fetchedValues[index] = getParameter(TutorSettings.parameterNames
                                                 [index] + currentViewId);
          parameterLoader = new TutorSettings(true);
          parameterLoader.parseArguments(fetchedValues);
          parameterLoader.applyToStatics();

          activePanel = new QuizPanel(this,
                                      StringDecoder.decode(""),
                                      getParameter(StringDecoder.decode("") + currentViewId),
                                      getParameter(StringDecoder.decode("")
                                      + currentViewId),
                                      settings);
        }
        else if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
          activePanel = new ServerCheckedPanel(this,
                                     getParameter(
                                        StringDecoder.decode("") + currentViewId),
                                     settings);

        else if (currentMode.equalsIgnoreCase(""))
        {
            if (findParameter("", numberOfTemplates).
                                                equalsIgnoreCase(StringDecoder.decode("")))
                TutorSettings.bailoutFlag = true;
            else
                TutorSettings.bailoutFlag = false;

            activePanel = pageHost;
            ((HelpPanel)activePanel).showPageOrReload(
                        (getParameter(
                        StringDecoder.decode("") + currentViewId)).toLowerCase(),
                TutorSettings.parseIndexOrDefault(getParameter("" + currentViewId)),
                true);
        }

        // Must be read after the mode dispatch so the new title matches the view just built.
        Metadata.tutorName = getParameter(StringDecoder.decode("") + currentViewId);
        // Swaps the new panel into the existing frame rather than opening a window; the `return`
        // keeps the closing command below from also being checked.
        mainWindow.replaceContent(
                (Metadata.defaultName)
                 + "" + Metadata.tutorName, activePanel);
        return;
      }
      else {
          mainWindow.dispose();
          return;
      }
    }

    if (command.equals("")) {
        // Which message is printed depends on the kind of panel that fired the event; in every
        // case the window is closed.
        if (source instanceof ServerCheckedPanel)
            System.out.println(StringDecoder.decode(""));
        else if (source instanceof TutorPanel)
            System.out.println(StringDecoder.decode(""));

        mainWindow.dispose();
    }
  }
}
