/*
 * Runs k-fold cross-validation of BktModel predictions, all from the constructor. It reads lines
 * from a file and turns each line accepted by BktConstants.hasEmptyToken into a ConceptRecord. The
 * records may then be shuffled over ten rounds, and consecutive blocks of BktConstants.MAX_HISTORY
 * records are cut out as validation folds. Each fold trains a fresh BktModel on the other usable
 * records, predicts the held-out block and reduces the predictions to a SkillStatistics by status
 * counts. writeReport then writes one line per fold plus averages.
 */
package org.garlavio.bkt;

import org.demo.StringDecoder;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.demo.FieldHolder;
import org.garlavio.console.StringUtils;

public class CrossValidator {
  private String dataset;
  private Vector<ConceptRecord> samples;


  /**
   * Draws records from random positions until the input is empty, so the vector passed in ends up
   * empty and only the returned one holds the records; the seed is the current time, so the order
   * differs from run to run.
   */
  private Vector<ConceptRecord> shuffle(Vector<ConceptRecord> samples) {
    int totalSize = samples.size();
    Vector<ConceptRecord> shuffled = new Vector<ConceptRecord> (totalSize);
    long millis = new Date ().getTime ();
    Random random = new Random (millis);
    for (; samples.size() > 0;) {
      int randomIndex = random.nextInt(samples.size());
      shuffled.add(samples.get(randomIndex));
      samples.removeElementAt(randomIndex);
    }
    return shuffled;
  }


  /**
   * Only status 1 adds to the observation and point totals; statuses 2 and 3 are only counted, and
   * any other status is ignored.
   */
  private SkillStatistics summarize(Vector<PredictionResult> predictions) {
    int correctCount = 0;
    int wrongCount = 0;
    int truncatedObservationCount = 0;
    int actualObservations = 0;
    int truncatedCount = 0;
    int couldNotPredictCount = 0;
    for (PredictionResult result : predictions) {
      switch (result.status()) {
      case 0:
        couldNotPredictCount++;
        break;
      case 1:
        actualObservations += result.getObservations();
        correctCount++;
        truncatedCount += result.getPoints();
        break;
      case 2:
        wrongCount++;
        break;
      case 3:
        truncatedObservationCount++;
        break;
      default:
        break;
      }
    }

    // Status-0 results are left out of the observation count: 10 predictions with 2 at status 0
    // give 8.
    int observationCount = predictions.size() - couldNotPredictCount;
    SkillStatistics summary =
      new SkillStatistics (correctCount, wrongCount, truncatedObservationCount,
          observationCount, actualObservations, truncatedCount);
    return summary;
  }


  /**
   * Writes one line for each fold whose hasTotal is true. The averages are still divided by the
   * number of all folds, skipped ones included, and with no folds each average is 0.0/0, which is
   * NaN for doubles.
   */
  private void writeReport(Vector<SkillStatistics> foldResults, String file, String prefix) {
    int foldCount = foldResults.size();
    Vector<String> reportLines = new Vector<String> (foldCount, 5);
    reportLines.add(SkillStatistics.label());
    double correctTotal = 0.0;
    double wrongTotal = 0.0;
    double missedTotal = 0.0;
    double accuracyTotal = 0.0;
    double clarityTotal = 0.0;
    for (SkillStatistics result : foldResults) {
      if (!result.hasTotal())
        continue;
      reportLines.add(result.describe());

      correctTotal += result.getFirstCount();
      wrongTotal += result.getSecondCount();
      missedTotal += result.getThirdCount();
      accuracyTotal += result.getFourthRatio();
      clarityTotal += result.getFifthRatio();
    }

    reportLines.add(StringDecoder.decode(""));
    reportLines.add(new StringBuilder().append(StringDecoder.decode("")).append(StringUtils.formatDouble(correctTotal / foldCount, 2)).toString());
    reportLines.add(new StringBuilder().append(StringDecoder.decode("")).append(StringUtils.formatDouble(wrongTotal / foldCount, 2)).toString());
    reportLines.add(new StringBuilder().append(StringDecoder.decode("")).append(StringUtils.formatDouble(missedTotal / foldCount, 2)).toString());
    reportLines.add(new StringBuilder().append(StringDecoder.decode("")).append(StringUtils.formatDouble(accuracyTotal / foldCount, 2)).toString());
    reportLines.add(new StringBuilder().append(StringDecoder.decode("")).append(StringUtils.formatDouble(clarityTotal / foldCount, 2)).toString());
    StringUtils.writeLinesToFile(file, prefix, reportLines);
  }


  private Vector<SkillStatistics> splitFolds(Vector<ConceptRecord> samples) {
    // Integer division drops the remainder: with 105 records and a fold size of 10 there are 10
    // folds, usableCount is 100, and the last 5 records are neither validated nor trained on.
    int foldCount = samples.size() / BktConstants.MAX_HISTORY;
    int usableCount = foldCount * BktConstants.MAX_HISTORY;
    Vector<SkillStatistics> foldResults = new Vector<SkillStatistics> (foldCount);
    int foldStart = 0;
    for (int i = 0; i < foldCount; i++) {
      Vector<ConceptRecord> validation = new Vector<ConceptRecord> (BktConstants.MAX_HISTORY);
      Vector<ConceptRecord> training = new Vector<ConceptRecord> (samples.size() - BktConstants.MAX_HISTORY);
      System.out.println(new StringBuilder().append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).append(foldStart).append(StringDecoder.decode("")).append(foldStart + BktConstants.MAX_HISTORY).append(StringDecoder.decode("")).toString());
      // Fold i validates the block that starts at foldStart; for fold 3 in that example this is
      // indices 30 to 39, and the two loops below train on 0 to 29 and 40 to 99.
      for (int index = foldStart; index < foldStart + BktConstants.MAX_HISTORY; index++) {
        validation.add(samples.get(index));
      }

      for (int index = 0; index < foldStart; index++) {
        training.add(samples.get(index));
      }
      for (int index = foldStart + BktConstants.MAX_HISTORY; index < usableCount; index++) {
        training.add(samples.get(index));
      }
      foldStart += BktConstants.MAX_HISTORY;
      // A new model for each fold keeps a fold's validation records out of its own training data.
      BktModel model = new BktModel (dataset, training);
      Vector<PredictionResult> predictions = model.predictAll(validation);
      SkillStatistics foldSummary = summarize(predictions);
      foldResults.add(foldSummary);
    }

    return foldResults;
  }


  /**
   * Each round reshuffles the previous result and empties it in the process; with zero rounds the
   * method returns null, not the input.
   */
  private Vector<ConceptRecord> shuffleRounds(Vector<ConceptRecord> samples, int rounds) {
    Vector<ConceptRecord> current = samples;
    Vector<ConceptRecord> shuffled = null;
    for (int i = 0; i < rounds; i++) {
      shuffled = shuffle(current);
      current = shuffled;
    }
    return shuffled;
  }


  public CrossValidator(String name, String inputName, String outputName) {
    dataset = name;
    Vector<String> lines =
      StringUtils.readLinesSkipping(inputName, outputName, null);
    Vector<ConceptRecord> all = new Vector<ConceptRecord> (lines.size());
    for (String line : lines) {
      // Only lines accepted by hasEmptyToken become samples; all other lines are dropped before
      // shuffling.
      if (!BktConstants.hasEmptyToken(line))
        continue;
      ConceptRecord sample = new ConceptRecord (line);
      all.add(sample);
    }

    // When ENABLED is false the folds follow file order, so repeated runs give the same folds.
    if (BktConstants.ENABLED) {
      samples = shuffleRounds(all, 10);
    } else {
      samples = all;
    }

    Vector<SkillStatistics> foldResults = splitFolds(samples);
    // The report is written to the file named by inputName.
    writeReport(foldResults, inputName, "");
  }


  public static void main(String[] args) {
    new CrossValidator ("", "", StringDecoder.decode(""));
  }
}
