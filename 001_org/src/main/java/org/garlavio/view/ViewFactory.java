/*
 * Chooses which MainFrame subclass to build from the problem category in ReportInfo, compared
 * ignoring case, and for Analysis problems from the lower-cased heading. It also sets the trace
 * flag: on for Analysis and unknown categories, off for Parsons, Problem-Solving and Refactoring.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;

import org.garlavio.net.client.DataTransport;
import org.garlavio.quiz2.Converter;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Creates the tutor's main panel for the current problem category.
*/
public class ViewFactory
{
  /**
   * True only when the command matches one decoded value and ReportInfo.subtitle is non-empty and
   * matches another, ignoring case.
   */
  private static boolean isBlankMode( String command )
  {
    if ( !command.equals( StringDecoder.decode("") ) )
    {
      return false;
    }
    
    String mode = ReportInfo.subtitle;
    // The null test comes before equals, so a missing subtitle returns false instead of throwing.
    if ( null == mode || mode.equals("") )
    {
      return false;
    }
    
    if ( mode.equalsIgnoreCase( Converter.decode("") ) )
    {
      return true;
    }
    
    return false;
  }
  
  public static void main( String[] argv )
  {
  }
  
  public static MainFrame createView(
    NodeLocator stats,QuizModel session,
    DataTransport server,ActionListener listener
  )
   {
    // Tracing starts on and is turned off again only by the branches that set it to false.
    TutorSettings.traceEnabled = true;
    if ( ReportInfo.category.equalsIgnoreCase( "Analysis" ) )
    {
      String command = ReportInfo.heading.toLowerCase();
      if (
	command.equals( StringDecoder.decode("") ) ||
	command.equals( Converter.decode("") ) ||
	command.equals( StringDecoder.decode("") ) ||
	command.equals( Converter.decode("") ) ||
	command.equals( StringDecoder.decode("") ) ||
	isBlankMode( command )
      )
      {
	// The listed headings, or the blank-mode case, get SessionController; every other Analysis
	// heading gets ProblemController.
	return new SessionController(stats,session,server,listener);
      }
      else
      {
	return new ProblemController(stats,session,server,listener);
      }
    }
    else if ( ReportInfo.category.equalsIgnoreCase( "Parsons" ) )
    {
      TutorSettings.traceEnabled = false;
      return new ProblemPanel3(stats,session,server,listener);
    }
    else if ( ReportInfo.category.equalsIgnoreCase( "Problem-Solving" ) )
    {
      TutorSettings.traceEnabled = false;
      return new ProblemMenuController(stats,session,server,listener);
    }
    else if ( ReportInfo.category.equalsIgnoreCase( "Refactoring" ) )
    {
      TutorSettings.traceEnabled = false;
      return new SimpleProblemController(stats,session,server,listener);
    }
    
    // Any category not matched above falls back to ProblemController with tracing left on.
    return new ProblemController(stats,session,server,listener);
  }
}
