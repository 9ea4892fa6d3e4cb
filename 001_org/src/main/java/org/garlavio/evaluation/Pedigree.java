/*
 * Builds one Topic record per individual, keyed by name, in one of three ways: from a sectioned
 * summary file, from a given list of Templates, or from a file of template lines. In the last two
 * cases populate feeds every Template's items into its Topic. scoreAll and updateForMarker later
 * read those Topics and their Concepts to chain posterior estimates through updatePosterior for
 * each non-type-1 Marker. Populate, scoring and reporting all look Topics up by Template name, so
 * a name with no Topic is reported and skipped.
 */
package org.garlavio.evaluation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.text.TextUtil;

public class Pedigree
{
  private String label;
  /**
   * Keyed by Template name. In the section-file constructor, a later duplicate key replaces the
   * earlier Topic.
   */
  private HashMap<String, Topic> individuals;
  /**
   * The Templates fed through populate. The section-file constructor leaves this empty.
   */
  private Vector<Template> subjects;

  public Pedigree(String parentFolderPath, String fileName)
  {
    individuals = new HashMap<String, Topic>(10);
    subjects = new Vector<Template>(100, 10);

    Vector lines = TextUtil.readFileLines(parentFolderPath, fileName, null);
    int i = 0;
    int linesLen = lines.size();
    // Skips to the first header line. If there is none, the label stays null and no Topics are
    // made.
    for (; (i < linesLen) && (!((String)lines.get(i)).startsWith(""));
         i++);
    if (i >= linesLen) {
      System.out.println(new StringBuilder().append(StringDecoder.decode("")).append(fileName).toString());
      return;
    }
    String line = (String)lines.get(i);
    // The label is the trimmed text after the first occurrence of the marker on the header line.
    int idx = line.indexOf("") + 1;
    i++;
    line = line.substring(idx);
    this.label = line.trim();
    // Finds the first section start, which must come after the header.
    for (; (i < linesLen) && (!((String)lines.get(i)).startsWith("")); 
        i++);
    if (i >= linesLen) {
      System.out.println(new StringBuilder().append(Outcome.decode("")).append(fileName).append(StringDecoder.decode("")).append(this.label).toString());
      return;
    }
    // Each pass consumes one section. The start line's trimmed remainder becomes the key, and the
    // start line plus every line up to the next section start go to the Topic. The loop ends when
    // a section runs to the last line.
    while (true) {
      Vector tmpLines = new Vector(10, 5);
      line = (String)lines.get(i);
      tmpLines.add(line);
      idx = line.indexOf("") + 1;
      i++;
      line = line.substring(idx);
      line = line.trim();
      for (; (i < linesLen) && (!((String)lines.get(i)).startsWith("")); 
          i++) {
        tmpLines.add((String)lines.get(i));
      }

      Topic tmpTop = new Topic(tmpLines);
      this.individuals.put(line, tmpTop);
      if (i >= linesLen)
        break;
    }
    // Reached only when at least one section was read, because both early returns skip the report.
    printReport();
  }

  public Pedigree(String owner, Vector<Template> templates)
  {
    this.label = owner;
    // The caller's vector is stored as is, so later changes to it affect populate and scoring.
    this.subjects = templates;
    this.individuals = new HashMap(10);

    Iterator iter = this.subjects.iterator();
    while (iter.hasNext()) {
      Template tmp = (Template)iter.next();
      String pId = tmp.getName();
      if (this.individuals.get(pId) == null) {
        Topic topic = new Topic(pId);
        this.individuals.put(pId, topic);
      }
    }
    // Passing false keeps this constructor from writing output.
    populate(false);
  }

  private Outcome scoreSubject(Template subj)
  {
    // A missing Topic records locus 9999, so getStatus returns NONE for this subject.
    Outcome outcome = new Outcome();
    String subjID = subj.getName();
    Topic topic = (Topic)this.individuals.get(subjID);
    if (topic == null) {
      StringBuilder buffer = new StringBuilder();
      buffer.append(Outcome.decode("")).append(subj.getName());
      buffer.append(StringDecoder.decode(""));
      System.out.println(buffer.toString());
      outcome.addLocus(9999);
      return outcome;
    }
    // The posterior starts from the Topic's weighted rate. The correct rate stays fixed and is
    // passed as the second argument of every update.
    double posterior = topic.getWeightedRate();
    double correctRate = topic.getCorrectRate();
    Iterator marksIter = subj.getItems().iterator();
    while (marksIter.hasNext()) {
      Marker tmp = null;
      tmp = (Marker)marksIter.next();

      if (tmp.getType() == 1) continue;
      // The posterior changes only in the other branch. So once the starting rate is at or above
      // Constants.DEFAULT_RATE, every non-type-1 marker becomes a step with its count summed, and
      // getStatus returns COUNTED.
      if (posterior >= Constants.DEFAULT_RATE) {
        outcome.incrementSteps();
        outcome.addTotal(tmp.getCount());
        continue;
      }

      int tmpLocus = tmp.getLocus();
      Concept tmpConcept = topic.findConcept(tmpLocus);
      // A missing Concept only records the locus, which turns the whole outcome into NONE, but
      // later markers still extend the chain.
      if (tmpConcept == null) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(Outcome.decode("")).append(tmpLocus);
        System.out.println(buffer.toString());
        outcome.addLocus(tmpLocus);
      }
      else {
        double conceptWR = tmpConcept.getWeightedRate();
        double conceptCR = tmpConcept.getCorrectRate();
        double theta = tmp.getTheta();
        // Each update starts from the previous posterior, so marker order matters and the last
        // appended value decides ABOVE versus BELOW.
        posterior = updatePosterior(posterior, correctRate, conceptWR, conceptCR, theta);
        outcome.addValue(posterior);
      }
    }
    return outcome;
  }

  public static void main(String[] args) {
    demo();
  }

  private static void demo()
  {
    // Reads the five arguments of one updatePosterior call and prints the result. The Pedigree
    // built from a file serves only as the receiver for the instance method.
    double dataPoint = TextUtil.readDouble(StringDecoder.decode(""));
    double wAvg = TextUtil.readDouble(Outcome.decode(""));
    double mcw = TextUtil.readDouble(StringDecoder.decode(""));
    double cr = TextUtil.readDouble(Outcome.decode(""));
    double sampWt = TextUtil.readDouble(StringDecoder.decode(""));

    Pedigree person = new Pedigree("", "");

    double posteriori = person.updatePosterior(dataPoint, wAvg, mcw, cr, sampWt);
    StringBuilder buffer = new StringBuilder();
    buffer.append(Outcome.decode("")).append(posteriori);
    System.out.println(buffer.toString());
  }

  // Blends the two normalized rates by the sample weight, then mixes the result with the prior.
  private double updatePosterior(double theta, double priorPosterior, double confidenceWeightedRate, double weightedRate, double sampleWeight)
  {
    // Callers pass the current posterior as theta, the Topic's correct rate as priorPosterior, the
    // Concept's weighted and correct rates next, and the Marker's theta as sampleWeight.
    double normalizedWR = theta * (1.0D - weightedRate);

    normalizedWR /= (normalizedWR + (1.0D - theta) * confidenceWeightedRate);

    double normalizedCWR = theta * weightedRate;

    normalizedCWR /= (normalizedCWR + (1.0D - theta) * (1.0D - confidenceWeightedRate));

    // Example: theta 0.5, weightedRate 0.8, confidenceWeightedRate 0.6 and sampleWeight 0.5 give
    // normalizedWR 0.1/0.4 = 0.25 and normalizedCWR 0.4/0.6 ≈ 0.667, so combined ≈ 0.458. With
    // priorPosterior 0.2 the result is ≈ 0.458 + 0.542*0.2 ≈ 0.567.
    double combined = sampleWeight * normalizedWR + (1.0D - sampleWeight) * normalizedCWR;

    // This equals priorPosterior + combined*(1 - priorPosterior), so for inputs within [0,1] the
    // result lies between priorPosterior and 1.
    return combined + (1.0D - combined) * priorPosterior;
  }

  public void printReport()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append(StringDecoder.decode("")).append(this.label);
    System.out.println(buffer.toString());
    // Topics come out in HashMap order, which is unspecified.
    Iterator iter = this.individuals.values().iterator();
    while (iter.hasNext()) {
      Topic top = (Topic)iter.next();
      top.printReport(Outcome.decode(""));
    }
  }

  public static String decode(String w)
  {
    int key = (2 ^ 5) << 3 ^ (2 ^ 5);

    int len = w.length();
    char[] arr = new char[len];
    int secondKey = (2 ^ 5) << 4 ^ 1;
    int firstKey = (2 ^ 5) << 3 ^ 2;

    // XOR the characters from the end, alternating between the two keys
    int j = len - 1;
    while (j >= 0) {
      arr[j] = (char)(w.charAt(j) ^ firstKey);
      j--;
      if (j < 0) break;
      arr[j] = (char)(w.charAt(j) ^ secondKey);
      j--;
    }
    return new String(arr);
  }

  public void populate(boolean doIO)
  {
    // For each Template the order is fixed: type-one items are tallied first, then scored items
    // are applied, then concepts are updated from type-one and type-two items.
    Iterator iter = this.subjects.iterator();
    while (iter.hasNext()) {
      Template tmp = (Template)iter.next();
      String pId = tmp.getName();
      Topic topic = (Topic)this.individuals.get(pId);
      if (topic == null) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(StringDecoder.decode("")).append(pId);
        buffer.append(Outcome.decode(""));
        System.out.println(buffer.toString());
      }
      else {
        topic.tallyResponses(tmp.getTypeOneItems());

        topic.applyResponses(tmp.getScoredItems());
        topic.updateConcepts(tmp.getTypeOneAndTwoItems());
      }
    }
    // Of the constructors, only the template-line one passes true, so the Topics are written once
    // every Template has been applied.
    if (doIO)
      writeOutput("", "");
  }

  public Vector<Outcome> scoreAll(Vector<Template> subs)
  {
    Vector scores = new Vector(subs.size());
    Iterator subsIter = subs.iterator();
    while (subsIter.hasNext()) {
      Template tmp = (Template)subsIter.next();
      // Templates reporting isClean are skipped, so the returned vector can be shorter than subs
      // and its positions need not line up with it.
      if (tmp.isClean())
        continue;
      Outcome res = scoreSubject(tmp);
      scores.add(res);
    }
    return scores;
  }

  public Pedigree(String groupID, String parentFolderPath, String fileName)
  {
    this.label = groupID;
    this.individuals = new HashMap(10);
    this.subjects = new Vector(100, 10);

    Vector lines = TextUtil.readFileLines(parentFolderPath, fileName, null);

    Iterator iter = lines.iterator();
    while (iter.hasNext()) {
      String line = (String)iter.next();
      // Lines that fail Constants.allTokensNonEmpty are dropped before any Template is built.
      if (!Constants.allTokensNonEmpty(line)) continue;
      Template tmpl = new Template(line);
      this.subjects.add(tmpl);
      String pId = tmpl.getName();

      if (this.individuals.get(pId) == null) {
        Topic topic = new Topic(pId);
        this.individuals.put(pId, topic);
      }
    }
    populate(true);
  }

  public double updateForMarker(String studentId, double posterior, Marker newMark)
  {
    int marType = newMark.getType();
    // Type-1 markers and unknown student ids return the posterior unchanged, so chained calls
    // simply pass it along.
    if (marType == 1) {
      return posterior;
    }
    Topic studentTop = (Topic)this.individuals.get(studentId);
    if (studentTop == null) {
      StringBuilder buffer = new StringBuilder();
      buffer.append(StringDecoder.decode("")).append(studentId).append(Outcome.decode(""));
      System.out.println(buffer.toString());
      return posterior;
    }
    double wr = studentTop.getCorrectRate();

    int marLocus = newMark.getLocus();
    Concept qureidConc = studentTop.findConcept(marLocus);
    // Unlike scoreSubject, a missing Concept is created and added to the Topic. This call
    // therefore changes stored state, and later lookups for the same locus find the new Concept.
    if (qureidConc == null) {
      qureidConc = new Concept(marLocus);
      studentTop.addConcept(qureidConc);
    }
    double qwr = qureidConc.getWeightedRate();
    double qcr = qureidConc.getCorrectRate();
    // Uses the same argument order as scoreSubject, but starts from whatever posterior the caller
    // supplies.
    return updatePosterior(posterior, wr, qwr, qcr, newMark.getTheta());
  }

  public void writeOutput(String parentFolderPath, String fileName)
  {
    Vector lines = new Vector(100, 20);
    StringBuilder buffer = new StringBuilder();
    buffer.append(StringDecoder.decode("")).append(this.label);
    lines.add(buffer.toString());
    // The output is the label line followed by whatever each Topic appends through exportLines, in
    // HashMap order.
    Iterator iter = this.individuals.values().iterator();
    while (iter.hasNext()) {
      Topic tmp = (Topic)iter.next();
      tmp.exportLines(lines);
    }
    TextUtil.writeLines(parentFolderPath, fileName, lines);
  }
}
