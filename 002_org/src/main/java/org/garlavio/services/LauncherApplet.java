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
import org.garlavio.client.settings.QuizSettings;
import org.garlavio.core.config.Config;
import org.garlavio.core.config.ParameterLoader;
import org.garlavio.gui.ActivityFactory;
import org.garlavio.core.gui.ActivityPanel;
import org.garlavio.gui.HelpPanel;
import org.garlavio.core.resources.ResourceLoader;
import org.garlavio.history.ActivityMonitor;

public class LauncherApplet extends JApplet implements ActionListener {
  private ActivityMonitor    history;
  private String          currentMode;
  private QuizSettings      settings;

  private static final long serialVersionUID = 1L;
  private JPanel          activePanel;
  private static HelpPanel        pageHost = null;
  private int             numberOfTemplates;
  public static Session          appState = null;

  private ParameterLoader   parameterLoader;
  private ResourceLoader    confResource;
  private int             currentViewId;
  private MainFrame           mainWindow;

  protected String getLocalHostAddress() {
    String    localAddress = "";

    try {
      URL         dbURL = getDocumentBase();
      String      dbTargetHost = dbURL.getHost();
      final int   defPort = 80;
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
    loadParameters();
    numberOfTemplates =
                     Integer.parseInt(getParameter(StringDecoder.decode("")));

    settings   = new QuizSettings();
    confResource = new ResourceLoader("", Config.defaultName, Config.stageName);

    history = new ActivityMonitor(confResource);
    currentViewId = 1;
    pageHost = new HelpPanel(this, true);

    appState = new Session(Config.versionTag);

    // the mode of the current view selects the panel to show
    currentMode = getParameter(StringDecoder.decode("") + currentViewId);
    if (currentMode.equalsIgnoreCase(StringDecoder.decode("")))
    {
      int       length = Array.getLength(ParameterLoader.parameterNames);
      String[]  fetchedValues = new String[length];
      for (int index = 0; index < length; ++index)
        fetchedValues[index] = getParameter(ParameterLoader.parameterNames[index] + currentViewId);
      parameterLoader = new ParameterLoader(false);
      parameterLoader.parseArguments(fetchedValues);
      parameterLoader.applyToStatics();

        history.updateStatistics();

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
        int       length = Array.getLength(ParameterLoader.parameterNames);
        String[]  fetchedValues = new String[length];
        for (int index = 0; index < length; ++index)
            fetchedValues[index] = getParameter(ParameterLoader.parameterNames[index] + currentViewId);
        parameterLoader = new ParameterLoader(true);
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
        if (findParameter("", numberOfTemplates).
                                            equalsIgnoreCase(StringDecoder.decode("")))
            ParameterLoader.bailoutFlag = true;
        else
            ParameterLoader.bailoutFlag = false;

        activePanel = pageHost;
        ((HelpPanel)activePanel).showPageOrReload(
                    (getParameter(
                    StringDecoder.decode("") + currentViewId)).toLowerCase(),
            ParameterLoader.parseIndexOrDefault(getParameter("" + currentViewId)),
            true);
    }

    else if(currentMode.equalsIgnoreCase(StringDecoder.decode("")))
      activePanel = new TopicChooser(this);

    Config.tutorName = getParameter(StringDecoder.decode("") + currentViewId);

    mainWindow = new MainFrame(
            (Config.defaultName)
      + "" + Config.tutorName, activePanel);
    mainWindow.show();
  }

  protected void loadParameters() {
    Config.defaultName      = getParameter(StringDecoder.decode(""));
    Config.stageName     = getParameter(StringDecoder.decode(""));
    Config.courseName   = getParameter(StringDecoder.decode(""));

    String analysisEntry;
    if ((analysisEntry = getParameter(StringDecoder.decode(""))) == null)
        Config.analysisType = "";
    else
        Config.analysisType = analysisEntry;

    String stageEntry;
    if ((stageEntry = getParameter(StringDecoder.decode(""))) != null)
        Config.stageCount = ParameterLoader.parseIndexOrDefault(stageEntry);
    Config.blockCount = Config.indexFor(getParameter(StringDecoder.decode("")));

    Config.instructorName    = getParameter(StringDecoder.decode(""));
    Config.institution = getParameter(StringDecoder.decode(""));

    Config.authorName    = getParameter(StringDecoder.decode(""));
    Config.sectionName  = getParameter("");

    if (Config.blockCount != 0)
        Config.problemName  = getLocalHostAddress();

    Config.versionTag = getParameter(StringDecoder.decode(""));

    String sn;
    if ((sn = getParameter(StringDecoder.decode(""))) != null)
        Config.topicName = sn;
    if ((sn = getParameter(StringDecoder.decode(""))) != null)
        Config.analysisName = sn;
  }

  // Returns the first value set among baseName1 .. baseNameN, or an empty string.
  private String      findParameter(String baseName, int numberOfTemplates) {
    String  foundValue;

    for (int index = 0; index < numberOfTemplates; ++index)
      if ((foundValue = getParameter(baseName + (index + 1))) != null)
        return foundValue;

    return "";
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    Object    source = event.getSource();
    String    command = event.getActionCommand();

    // moves on to the next view, or closes the window after the last one
    if (command.equals("")) {
      if (++currentViewId <= numberOfTemplates) {
        currentMode = getParameter(StringDecoder.decode("")
                                                                + currentViewId);

        if (currentMode.equalsIgnoreCase(StringDecoder.decode(""))) {
            int       length = Array.getLength(ParameterLoader.parameterNames);
            String[]  fetchedValues = new String[length];
            for (int index = 0; index < length; ++index)
                fetchedValues[index] = getParameter(ParameterLoader.parameterNames
                                                 [index] + currentViewId);
            parameterLoader = new ParameterLoader(false);
            parameterLoader.parseArguments(fetchedValues);
            parameterLoader.applyToStatics();

            history.updateStatistics();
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
          int       length = Array.getLength(ParameterLoader.parameterNames);
          String[]  fetchedValues = new String[length];
          for (int index = 0; index < length; ++index)
            fetchedValues[index] = getParameter(ParameterLoader.parameterNames
                                                 [index] + currentViewId);
          parameterLoader = new ParameterLoader(true);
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
                ParameterLoader.bailoutFlag = true;
            else
                ParameterLoader.bailoutFlag = false;

            activePanel = pageHost;
            ((HelpPanel)activePanel).showPageOrReload(
                        (getParameter(
                        StringDecoder.decode("") + currentViewId)).toLowerCase(),
                ParameterLoader.parseIndexOrDefault(getParameter("" + currentViewId)),
                true);
        }

        Config.tutorName = getParameter(StringDecoder.decode("") + currentViewId);
        mainWindow.showPanel(
                (Config.defaultName)
                 + "" + Config.tutorName, activePanel);
        return;
      }
      else {
          mainWindow.dispose();
          return;
      }
    }

    if (command.equals("")) {
        if (source instanceof ServerCheckedPanel)
            System.out.println(StringDecoder.decode(""));
        else if (source instanceof ActivityPanel)
            System.out.println(StringDecoder.decode(""));

        mainWindow.dispose();
    }
  }
}
