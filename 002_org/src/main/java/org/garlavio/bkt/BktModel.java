/*
 * Holds one Learner per skill name and the concept records that feed them, and runs a Bayesian
 * knowledge-tracing update over a learner's attempts. A model is built from a saved file of skill
 * blocks, from comma-separated concept lines (then updated and saved), or from a given list of
 * records (updated but not saved). The two record-based constructors both end in
 * updateFromConcepts, which hands each record's filtered attempts to its Learner. predictAll then
 * walks the records through predictConcept, which chains updateKnowledge from the learner's
 * starting rate and collects the steps in a PredictionResult.
 */
package org.garlavio.bkt;

import org.demo.StringDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;

public class BktModel {

    /**
     * Records the skills are updated from; the file-reading constructor leaves this empty.
     */
    private Vector<ConceptRecord> concepts;
    private String topicName;
    /**
     * Keyed by concept name; each name gets one Learner no matter how many records share it.
     */
    private HashMap<String, Learner> skills;

    /*
    knowledge tracing update: posterior probability of knowing the skill
    given the observed success, followed by the learning transition
     */
    private double updateKnowledge(double prior, double growth, double guess,
             double slip, double success)
        {
        // The first posterior is the chance of knowing given a correct answer, the second given an
        // incorrect one; success blends them, so 1 uses the first and 0 the second. Example with
        // prior 0.5, growth 0.1, guess 0.2, slip 0.1, success 1: 0.45/(0.45+0.1) gives about
        // 0.818, and the learning step adds (1-0.818)*0.1 for about 0.836. If prior and guess are
        // both 0 the first ratio is 0/0 and yields NaN.
        double prodCorrect = prior * (1 - slip);
        double num1 = prodCorrect / (prodCorrect + ((1 - prior) * guess));

        double prodIncorrect = prior * slip;
        double num2 = prodIncorrect / (prodIncorrect + 
                ( (1 - prior) * (1 - guess) ));

        prior = (success * num1) + ((1 - success) * num2);
        prior = prior + (1 - prior) * growth;
        return prior;
        }

    /*
    returns new knowledge state
    */
    public double predict(String category, double prior, Attempt attempt) {
        // Attempts of type 1 leave the state unchanged and skip the lookups below.
        switch (attempt.getType()) {
            case 1:
                return prior;
        }
        double probability = prior;
        Learner learner = skills.get(category);
        int topicId = 0;
        if (learner == null) {
            System.out.println(StringDecoder.decode("") + category
                    + StringDecoder.decode(""));
            return probability;
        } else {
            // The learner's average score is passed below as the growth rate, while the prior
            // stays the caller's value.
            probability = learner.averageScore();
        }

        topicId = attempt.getTopicId();
        Topic topic = learner.findTopic(topicId);
        // Unlike predictConcept, an unknown topic is created and added to the learner, so predict
        // changes the learner's state.
        if (topic == null) {
            topic = new Topic(topicId);
            learner.addTopic(topic);
        }
        // Argument order maps topic.successRate() to guess and topic.averageScore() to slip.
        probability = updateKnowledge(prior, probability, topic.successRate(),
                 topic.averageScore(), attempt.getValue());
        return probability;
    }



    private PredictionResult predictConcept(ConceptRecord concept) {
        PredictionResult result = new PredictionResult();
        String category = concept.getName();
        Learner learner = skills.get(category);
        if (learner == null) {
            System.out.println(StringDecoder.decode("") + category
                    + StringDecoder.decode(""));
            // A missing learner is marked with ERROR_VALUE as an outcome, which makes
            // PredictionResult.status report STATE_NEW.
            result.addOutcome(BktConstants.ERROR_VALUE);
            return result;
        }
        // The chain starts from the learner's success rate and uses its average score as the
        // growth rate for every step of this concept.
        double probability = learner.successRate();
        double successRate = learner.averageScore();
        Iterator<Attempt> iter = concept.getEntries().iterator();
        while (iter.hasNext()) {
            Attempt attempt = iter.next();
            switch (attempt.getType()) {
                case 1: {
                    continue;
                }
            }
            // Once the threshold is reached, later attempts are only counted: each adds one
            // observation and its count to points, with no further update.
            if (probability >= BktConstants.MASTERY_THRESHOLD) {
                result.recordObservation();
                result.addPoints(attempt.getCount());
                continue;
            }
            
            int topicId = attempt.getTopicId();
            Topic topic = learner.findTopic(topicId);
            if (topic == null) {
                System.out.println(StringDecoder.decode("") + topicId);
                // The missing topic id goes in as an outcome and the attempt is skipped, leaving
                // probability unchanged for the next one.
                result.addOutcome(topicId);
                continue;
            }
            double guess = topic.successRate();
            double p = topic.averageScore();
            probability = updateKnowledge(probability, 
                    successRate, guess, 
                    p, attempt.getValue());
            // Every step is kept, and status later reads only the last value.
            result.addProbability(probability);
            }
        return result;
        }

    /*
    for a series of concepts, reports status of each concept
     */
    public Vector<PredictionResult> predictAll(Vector<ConceptRecord> concepts)
    {
        Vector<PredictionResult> results = 
            new Vector<PredictionResult>(concepts.size());
        Iterator<ConceptRecord> iter = concepts.iterator();
        while (iter.hasNext()) {
            ConceptRecord concept = iter.next();
            // Records with no type 2 or 3 attempt are skipped, so the result list can be shorter
            // than the input and its positions need not match it.
            if (concept.allAllowed()) {
                continue;
                }
            results.add(predictConcept(concept));
        }
        return results;
    }

    private static void runDemo() {
        double prior = StringUtils.promptDouble(StringDecoder.decode(""));
        double growth = StringUtils.promptDouble(StringDecoder.decode(""));
        double guess = StringUtils.promptDouble(StringDecoder.decode(""));
        double slip = StringUtils.promptDouble(StringDecoder.decode(""));
        double success = StringUtils.promptDouble(StringDecoder.decode(""));
        // updateKnowledge is an instance method, so a model is built through the file-reading
        // constructor before the call.
        BktModel testModel = new BktModel("", "");
        double probability = testModel.updateKnowledge(prior, growth, guess, 
                slip, success);
        System.out.println(StringDecoder.decode("") + probability);
    }

    public static void main(String[] args) {
        runDemo();
    }

    public void printSkills() {
        System.out.println(StringDecoder.decode("") + topicName);
        // HashMap order is unspecified, so skills are printed here, and written by save, in no
        // fixed order.
        Iterator<Learner> iter = skills.values().iterator();
        while (iter.hasNext()) {
            Learner scanner = iter.next();
            scanner.printReport(StringDecoder.decode(""));
        }
    }

    public void save(String directory, String fileName) {
        // The header line goes first, then each Learner appends its own lines to the same list
        // before the whole list is written.
        Vector<String> out = new Vector<String>(BktConstants.MIN_COUNT * 100,20);
        out.add(StringDecoder.decode("") + topicName);
        Iterator<Learner> iter = skills.values().iterator();
        while (iter.hasNext()) {
            Learner scanner = iter.next();
            scanner.toLines(out);
        }
        StringUtils.writeLinesToFile(directory, fileName, out);
    }

    /*
    reads a saved model: a topic line followed by one block of lines per skill
     */
    public BktModel(String directory, String fileName) {
        skills = new HashMap<String, Learner>(BktConstants.DEFAULT_CAPACITY);
        concepts = new Vector<ConceptRecord>(100, BktConstants.DEFAULT_CAPACITY);
        String line;
        Vector<String> lines = StringUtils.readLinesSkipping(directory, fileName, null);
        int iter = 0;
        int length = lines.size();
        //find the topic line
        while (iter < length) {
            line = lines.get(iter);
            // The first line with the topic prefix names the topic; earlier lines are ignored.
            if ((line.startsWith(BktConstants.TOPIC_PREFIX))){
                break;
            }
            iter++;
        }
        if (iter >= length) {
            //cannot find topic label
            System.out.println(StringDecoder.decode("") + fileName);
            return;
        }
        line = lines.get(iter);
        // indexOf gives -1 when the tag is absent, making start 0 so the whole trimmed line
        // becomes the name.
        int start = line.indexOf(BktConstants.SUFFIX_TAG)+1;
        iter++;
        topicName = line.substring(start).trim();

        while (iter < length) {
            line = lines.get(iter);
            if ((line.startsWith(BktConstants.SUFFIX_TAG))){
                break;
            }
            iter++;
        }
        if (iter >= length) {
            //cannot find skill section
            System.out.println(StringDecoder.decode("") +
                fileName + StringDecoder.decode("") + topicName);
            // Here topicName is set but no skills are loaded.
            return;
        }
        //iter now points at first skill
        while (true) {
            Vector<String> skillLines = new Vector(BktConstants.MIN_SKILLS+8,5);
            line = lines.get(iter);
            skillLines.add(line);
            start = line.indexOf(BktConstants.SUFFIX_TAG)+1;
            iter++;
            String skillName = line.substring(start).trim();
            while (iter < length) {
                //collect lines up to the next skill header
                line = lines.get(iter);
                if ((line.startsWith(BktConstants.SUFFIX_TAG))){
                    break;
                }
                skillLines.add(lines.get(iter));
                iter++;
            }
            // A repeated skill name replaces the earlier Learner with the later block.
            skills.put(skillName, new Learner(skillLines));
            // Stopping only at the end keeps the loop invariant: otherwise the inner loop halted
            // on a header, which the next pass consumes.
            if (iter >= length) {
                break;
            }
        }
        printSkills();
    }

    public void updateFromConcepts(boolean savePath) {
        Iterator<ConceptRecord> iter = concepts.iterator();
        while (iter.hasNext()) {
            ConceptRecord scanner = iter.next();
            String skillName = scanner.getName();
            Learner learner = skills.get(skillName);
            if (learner == null) {
                System.out.println(StringDecoder.decode("") + skillName + 
                        StringDecoder.decode(""));
                continue;
            }
            // Type 1 attempts reach the learner through all three calls, since getTrainItems and
            // getTestItems include them as well.
            learner.recordAnswers(scanner.getCorrectItems());
            learner.recordAttempt(scanner.getTrainItems());
            learner.updateTopics(scanner.getTestItems());
        }
        if (savePath) {
            // Saving passes BLANK for both the directory and the file name.
            save(BktConstants.BLANK, BktConstants.BLANK);
        }
    }

    // XORs the characters from the end with two alternating keys
    public static String decode(String name) {
        int val = 4 << 3 ^ (2 ^ 5);
        int length = name.length();
        char[] out = new char[length];
        int mask = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
        // Characters are handled from the end in pairs: the last one and every second one before
        // it use next, the others mask; for length 4, indices 3 and 1 use next and 2 and 0 use
        // mask.
        int iter = length-1;
        int next = 2 << 3 ^ (2 ^ 5);

        while (iter >= 0) {
            out[iter] = (char) 
                    (name.charAt(iter--)^next);
            if (iter < 0) {
                break;
            }
            out[iter] = (char) 
                    (name.charAt(iter--)^mask);

        }
        return new String(out);
    }

    /*
    builds the skills from concept record lines, skipping lines with empty
    fields, then updates the skills and saves the model
     */
    public BktModel(String topicName, String directory, String fileName) {
        this.topicName = topicName;
        skills = new HashMap<String, Learner>(BktConstants.DEFAULT_CAPACITY); 
        concepts = new Vector<ConceptRecord>(100,
                BktConstants.DEFAULT_CAPACITY);
        String line;
        Vector<String> lines = StringUtils.readLinesSkipping(directory,
                fileName, null);

        Iterator<String> iter = lines.iterator();
        while (iter.hasNext()) {
            line = iter.next();
            // Lines with any empty field are skipped before parsing.
            if (!BktConstants.hasEmptyToken(line)) {
                continue;
            }
            ConceptRecord scanner = new ConceptRecord(line);
            concepts.add(scanner);
            String skillName = scanner.getName();
            // Only the first record for a name creates its Learner; later records with the same
            // name feed the same one.
            if (skills.get(skillName) == null) {
                skills.put(skillName, new Learner(skillName));
            } 
        }
        updateFromConcepts(true);
    }

    public BktModel(String topicName, Vector<ConceptRecord> concepts) {
        this.topicName = topicName;
        // The caller's vector is kept by reference, so later changes to it change this model's
        // records.
        this.concepts = concepts;
        skills = new HashMap<String, Learner>(BktConstants.DEFAULT_CAPACITY);
        Iterator<ConceptRecord> iter = this.concepts.iterator();
        while (iter.hasNext()) {
            String skillName = iter.next().getName();
            if (skills.get(skillName) == null) {
                skills.put(skillName, new Learner(skillName));
            }
        }
        updateFromConcepts(false);
    }

}
