/*
 * Command-line driver that builds one problem from a named in-order sequence and prints what
 * running it produced. main sets a feedback level, reads the sequence name and an instance count
 * from the arguments, and hands both, with a shared log Vector and NodeTree, to dispatchRun, which
 * picks the arithmetic or the selection path. Afterwards the log, the tree from its current level,
 * its leaves and its options are printed in turn.
 */
package org.garlavio.services;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.navigation.NodeTree;
import org.garlavio.filter.Rule;
import org.garlavio.quiz.sequence.InOrderSequence;
import org.garlavio.quiz.sequence.Node;

public class ConsoleRunner {

	/**
	 * Trims and lower-cases the name, then compares it with each decoded level name in turn. The
	 * first match sets TutorSettings.feedbackAmountLevel and returns true; a name that matches
	 * none leaves the level unchanged and returns false.
	 */
	public static boolean setLevel(String name) {
		name = name.trim().toLowerCase();
		if (name.equals(org.garlavio.bkt.PredictionResult.decode(""))) {
			TutorSettings.feedbackAmountLevel = 0;
			return true;
		}
		if (name.equals(org.garlavio.grid.ScanResult.unmaskText(""))) {
			TutorSettings.feedbackAmountLevel = 1;
			return true;
		}
		if (name.equals(org.garlavio.bkt.PredictionResult.decode(""))) {
			TutorSettings.feedbackAmountLevel = 3;
			return true;
		}
		if (name.equals(org.garlavio.grid.ScanResult.unmaskText(""))) {
			TutorSettings.feedbackAmountLevel = 2;
			return true;
		}
		if (name.equals(org.garlavio.bkt.PredictionResult.decode(""))) {
			TutorSettings.feedbackAmountLevel = 4;
			return true;
		}
		return false;
	}

	public static void main(final String[] args) {
		final Vector log = new Vector(2, 1);
		final NodeTree statusTree = new NodeTree();
		setLevel(org.garlavio.grid.ScanResult.unmaskText(""));
		// Both arguments are required. With fewer than two, ArrayIndexOutOfBoundsException is
		// thrown, and a non-numeric second one throws NumberFormatException before anything runs.
		final String wordProblemFlag = args[0];
		final int count = Integer.parseInt(args[1]);
		// dispatchRun fills log and statusTree in place, and the printing below reads only what it
		// left there.
		dispatchRun(wordProblemFlag, count, log, statusTree);
		System.out.println(org.garlavio.bkt.PredictionResult.decode(""));
		StringUtils.printNumbered(log);
		System.out.println(org.garlavio.grid.ScanResult.unmaskText(""));
		StringUtils.printTreeFromRoot(statusTree.currentLevel());
		System.out.println(org.garlavio.bkt.PredictionResult.decode(""));
		StringUtils.printNumbered(statusTree.getLeaves());
		System.out.println(org.garlavio.grid.ScanResult.unmaskText(""));
		StringUtils.printNumbered(statusTree.getOptions());
	}

	/**
	 * Names match case-insensitively, and Arithmetic and Relational both take the arithmetic path.
	 * A name that matches no branch returns with log and statusTree untouched.
	 */
	public static void dispatchRun(final String name, final int count, final Vector log, final NodeTree statusTree) {
		if (name.equalsIgnoreCase("Arithmetic")) {
			runArithmetic(name, count, log, statusTree);
			return;
		}
		if (name.equalsIgnoreCase("Relational")) {
			runArithmetic(name, count, log, statusTree);
			return;
		}
		if (name.equalsIgnoreCase("Selection") || name.equalsIgnoreCase("Pretest")
						|| name.equalsIgnoreCase(org.garlavio.bkt.PredictionResult.decode(""))
						|| name.equalsIgnoreCase("Pointer")) {
			runSelection(name, count, log, statusTree);
			return;
		}
	}

	public static void runSelection(final String sequenceName, int count, final Vector log, final NodeTree statusTree) {
		Metadata.defaultName = sequenceName;
		TutorSettings.languageName = "Auto";
		final Node rootNode = new InOrderSequence(sequenceName, null, 0);
		// The loop draws count more instances and keeps only the last. For count 3, four instances
		// are made and the fourth is run; for count zero or less, the instance drawn here is the
		// one used.
		Rule currentProblem = rootNode.newInstance();
		int i = 0;
		while (i < count) {
			++i;
			currentProblem = rootNode.newInstance();
		}
		// Session here is org.garlavio.cache.Session, not the Session class of this package. The
		// log is bound before execute runs against statusTree.
		final org.garlavio.cache.Session session = new org.garlavio.cache.Session(currentProblem);
		session.bindItems(log);
		session.execute(statusTree);
	}

	public static void runArithmetic(final String sequenceName, int count, final Vector log, final NodeTree statusTree) {
		Metadata.defaultName = sequenceName;
		TutorSettings.languageName = "Auto";
		final Node rootNode = new InOrderSequence(sequenceName, null, 0);
		Rule currentProblem = rootNode.newInstance();
		int i = 0;
		while (i < count) {
			++i;
			currentProblem = rootNode.newInstance();
		}
		// Builds a text node from the problem. Its lines, if any, are appended to log first and
		// its source after them.
		final org.garlavio.format.text.TextNode session = new org.garlavio.format.text.TextNode(currentProblem);
		final Vector outputs = session.getLines();
		if (outputs.size() > 0) {
			log.addAll(outputs);
		}
		log.addElement(session.getSource());
		// The result value is read before emitTo so that its text can be appended as a leaf
		// afterwards.
		final org.garlavio.c.a.values.Value correctResultValue = session.getResultType();
		session.emitTo(statusTree, 0);
		final Vector currentLevel = statusTree.currentLevel();
		// Drops the first entry of the tree's current level after emitting. This needs emitTo to
		// have left at least one entry there; otherwise Vector throws
		// ArrayIndexOutOfBoundsException.
		currentLevel.removeElementAt(0);
		statusTree.getLeaves().addElement(correctResultValue.getText());
	}
}
