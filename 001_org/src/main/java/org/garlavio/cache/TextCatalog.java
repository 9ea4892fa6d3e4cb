/*
 * Keeps one shared, static catalog of slot tables. The tables are shuffledKeys, values, pools,
 * tags, labels, sets, options and the AnswerSpec entries, plus the Statement2 tables defaults and
 * extras. The static initializer loads a tokenizer for the default language and fills shuffledKeys
 * with a random ordering of its names. persist uses TutorSettings.counter to choose what to do. It
 * can snapshot the tables into saveBuffer and rebuild them from text. It can restore them from
 * saveBuffer. It can leave them alone, or rebuild them from text. recordState writes saveBuffer
 * out and restoreFrom reads it back. expand, expandAll and suggestCandidates read the tables to
 * turn slot references into text or into lists of Option choices.
 */
package org.garlavio.cache;

import java.util.Random;
import java.util.Vector;

import org.garlavio.editor.Feedback;
import org.garlavio.page.Option;
import org.garlavio.text.TextUtil;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.arrayaccess.member.ClassMemberError;
import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.TextParser;

/**
 * All state lives in static fields, so every caller shares one catalog. setSlot, getSlot and
 * indexOrAppend come from SlotList or one of its ancestors and operate on these Vectors.
 */
public class TextCatalog
    extends SlotList
{
    private static final String UNKNOWN_LABEL = "";
    private static final String EMPTY_TYPE = "";
    /**
     * Set once in the static initializer from TutorSettings.defaultProgrammingLanguage. It
     * supplies the names, literals, symbols, keywords and type names used when filling slots.
     */
    private static AbstractTokenizer config;
    /**
     * Only the first config.getNameCount() entries are ever read.
     */
    private static String[] baseKeys;
    /**
     * Element 0 is always a "" placeholder, so real slot numbers start at 1. The list is rebuilt
     * by buildShuffled and parseKeys, and replaced by restoreState.
     */
    private static Vector shuffledKeys;
    private static Vector labels;
    private static Vector pools;
    /**
     * A flat list of strings, starting at capacity 50 and growing by 50. Sections are written as a
     * header line, a count line, then index and value lines. seekSection and readVector consume
     * them destructively from the front.
     */
    private static Vector saveBuffer;
    /**
     * Both defaults and extras are selected through tableFor. initState never resets them, so they
     * survive a reinitialisation.
     */
    protected static Vector defaults;
    private static Vector tags;
    private static Vector values;
    private static Vector entries;
    protected static Vector extras;
    private static Vector sets;
    private static Vector options = new Vector(5);

    /**
     * The order matters here: config must exist before baseKeys is read and before buildShuffled
     * runs. tags and labels each receive one preset element at index 0 before anything else is
     * added to them.
     */
    static
    {
        labels = new Vector(5);
        sets = new Vector(5);
        pools = new Vector(5);
        values = new Vector(5);
        tags = new Vector(5);
        entries = new Vector(5);
        extras = new Vector(5);
        defaults = new Vector(5);
        saveBuffer = new Vector(50, 50);
        config = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage);
        baseKeys = config.getNames();
        tags.addElement(Feedback.unscramble(""));
        labels.addElement(StatementFactory.xorDecode(""));
        buildShuffled();
    }

    /**
     * The index must already exist in tags; otherwise setElementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setTag(int index, String tag)
    {
        tags.setElementAt(tag, index);
    }

    /**
     * Parses a slot descriptor into a leading blank id and a label that sits between two markers.
     * The label picks a candidate list from config. When seen is false, values already present in
     * target are removed. One remaining value is chosen uniformly at random and stored at the
     * blank id through setSlot.
     */
    private static void fillCandidates(Vector target, String name, boolean seen)
    {
        int isShown = 0;
        if (seen)
        {
            isShown = 1;
        }
        int count = config.getNameCount();
        // A zero id returns at once, so slot 0, the placeholder, is never filled here.
        int blankId = TextParser.parseLeadingInt(name);
        if (blankId == 0)
        {
            return;
        }
        int start = name.indexOf("", 0) + 1;
        // The label is the text between the first marker and the next marker found after it.
        String label = name.substring(start, name.indexOf("", start + 1));
        Vector proposed = new Vector(3, 1);
        Vector candidates;
        // Each label recognised in this chain selects its own source from config. A label equal to
        // a base key (after lowercasing) offers only that key. Any other label prints a notice and
        // offers every base key.
        if (label.equalsIgnoreCase(Feedback.unscramble("")))
        {
            config.addLiterals(proposed);
            candidates = proposed;
        }
        else
        {
            if (label.equalsIgnoreCase(StatementFactory.xorDecode("")))
            {
                config.addSymbols(proposed);
                candidates = proposed;
            }
            else
            {
                if (label.equalsIgnoreCase(Feedback.unscramble("")))
                {
                    // The tokenizer decides which list applies: fillEmpty when it allows empty
                    // values, otherwise its symbols.
                    if (config.allowsEmpty())
                    {
                        config.fillEmpty(proposed);
                        candidates = proposed;
                    }
                    else
                    {
                        config.addSymbols(proposed);
                        candidates = proposed;
                    }
                }
                else
                {
                    if (label.equalsIgnoreCase(StatementFactory.xorDecode("")))
                    {
                        config.addKeywords(proposed);
                        candidates = proposed;
                    }
                    else
                    {
                        if (label.equalsIgnoreCase(Feedback.unscramble("")))
                        {
                            // This branch and the next two each offer exactly one type name taken
                            // from config.
                            proposed.addElement(config.typeName(1));
                            candidates = proposed;
                        }
                        else
                        {
                            if (label.equalsIgnoreCase(StatementFactory.xorDecode("")))
                            {
                                proposed.addElement(config.typeName(5));
                                candidates = proposed;
                            }
                            else
                            {
                                if (label.equalsIgnoreCase(""))
                                {
                                    proposed.addElement(config.typeName(7));
                                    candidates = proposed;
                                }
                                else
                                {
                                    if (label.equalsIgnoreCase(Feedback.unscramble("")))
                                    {
                                        int idx = 0;
                                        while (idx < count)
                                        {
                                            proposed.addElement(baseKeys[idx++]);
                                        }
                                        candidates = proposed;
                                    }
                                    else
                                    {
                                        // The lowercased label is compared exactly against the
                                        // first count base keys; the loop stops at the first hit.
                                        String keyword = label.toLowerCase();
                                        boolean known = false;
                                        int idx = 0;
                                        while (idx < count)
                                        {
                                            if (baseKeys[idx].equals(keyword))
                                            {
                                                known = true;
                                                break;
                                            }
                                            idx++;
                                        }
                                        if (known)
                                        {
                                            candidates = proposed;
                                            candidates.addElement(keyword);
                                        }
                                        else
                                        {
                                            System.out.println(new StringBuilder(StatementFactory.xorDecode("")).append(keyword).append(Feedback.unscramble("")).append(StatementFactory.xorDecode("")).toString());
                                            int pos = 0;
                                            while (pos < count)
                                            {
                                                proposed.addElement(baseKeys[pos++]);
                                            }
                                            candidates = proposed;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // In every branch candidates and proposed are the same Vector. This clone is therefore the
        // only copy that keeps the unfiltered list.
        Vector backup = (Vector) candidates.clone();
        if (0 == isShown)
        {
            // drop candidates that the target list already holds
            int total = proposed.size();
            int idx = 0;
            // total shrinks along with the list and idx stays put after a removal, so the shifted
            // element is still tested. Example: proposed [a,b,c] with a already in target becomes
            // [b,c], total becomes 2 and idx stays 0.
            while (idx < total)
            {
                if (target.contains(proposed.elementAt(idx)))
                {
                    total--;
                    proposed.removeElementAt(idx);
                }
                else
                {
                    idx++;
                }
            }
        }
        // If filtering removed every candidate, the full list comes back, so a value is still
        // chosen even though it repeats one already in target.
        if (proposed.size() == 0)
        {
            System.out.println(Feedback.unscramble(""));
            proposed = backup;
        }
        // Math.random() is in [0,1), so the product truncates to an index from 0 to size-1.
        // Example: size 3 and 0.7 give 2.1, which becomes index 2.
        String chosen = (String) proposed.elementAt((int) (Math.random() * proposed.size()));
        setSlot(target, chosen, blankId, false);
    }

    /**
     * Trims the directive and returns unless it starts with the marker. The text between position
     * 1 and the closing brace found by TextParser is passed to a TemplateParser. The parser object
     * is not kept, so any effect comes from its constructor.
     */
    private static void handleDirective(String directive)
    {
        directive = directive.trim();
        if (!directive.startsWith(""))
        {
            return;
        }
        int end = TextParser.findClosingBrace(directive, 0);
        String inner = directive.substring(1, end).trim();
        new TemplateParser(inner);
    }

    /**
     * Returns null when index is at or beyond the table's size; a negative index throws.
     */
    public static AnswerSpec getEntry(int index)
    {
        AnswerSpec result = null;
        if (index < entries.size())
        {
            result = (AnswerSpec) entries.elementAt(index);
        }
        return result;
    }

    /**
     * Writes one section to saveBuffer: the header, the element count, then an index line and a
     * value line for each element that is neither null nor the "" placeholder. Example: a
     * 3-element Vector whose slot 0 is the placeholder produces header, 3, 1, v1, 2, v2.
     */
    private static void saveVector(Vector source, String header)
    {
        saveBuffer.addElement(new StringBuilder("").append(header).toString());
        int count = source.size();
        saveBuffer.addElement(Integer.toString(count));
        int idx = 0;
        while (idx < count)
        {
            if (source.elementAt(idx) != null && source.elementAt(idx) != "")
            {
                saveBuffer.addElement(Integer.toString(idx));
                saveBuffer.addElement((String) source.elementAt(idx));
            }
            idx++;
        }
    }

    /**
     * Drops lines from the front until one equals section. It returns false only once the buffer
     * is empty. Sections must therefore be sought in the order they were written, because anything
     * already passed is gone.
     */
    private static boolean seekSection(String section)
    {
        while (saveBuffer.size() > 0 && !((String) saveBuffer.firstElement()).equals(section))
        {
            saveBuffer.removeElementAt(0);
        }

        if (saveBuffer.size() == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Replaces seven of the tables with fresh Vectors. defaults, extras and saveBuffer are kept.
     * shuffledKeys is kept too unless parseKeys finds at least one key descriptor in content.
     */
    private static void initState(String content)
    {
        options = new Vector(5);
        sets = new Vector(5);
        labels = new Vector(5);
        tags = new Vector(5);
        values = new Vector(5);
        pools = new Vector(5);
        entries = new Vector(5);
        // The same index-0 seeding as the static initializer, so later slot numbers line up again.
        tags.addElement(Feedback.unscramble(""));
        labels.addElement(StatementFactory.xorDecode(""));
        parseKeys(content);
        handleDirective(content);
    }

    /**
     * Acts only in counter mode 1. It writes the whole of saveBuffer through TextUtil.writeLines
     * under a name built from scope.
     */
    public static void recordState(String scope)
    {
        if (TutorSettings.counter == 1)
        {
            // Each insert goes to position 0, so these three lines end up in the reverse of the
            // order written here.
            saveBuffer.insertElementAt(Feedback.unscramble(""), 0);
            saveBuffer.insertElementAt(StatementFactory.xorDecode(""), 0);
            saveBuffer.insertElementAt(Feedback.unscramble(""), 0);
            TextUtil.writeLines("", (new StringBuilder(String.valueOf(scope))).append("").append("").toString(), saveBuffer);
        }
    }

    /**
     * Builds a random permutation of the first total base keys after the placeholder. It draws a
     * random position from the keys still remaining and removes it, so each key appears exactly
     * once. Example: [a,b,c] with a first draw of 1 yields b and leaves [a,c].
     */
    private static void buildShuffled()
    {
        int total = config.getNameCount();
        shuffledKeys = new Vector(total + 1);
        shuffledKeys.addElement("");
        Vector remaining = new Vector(total);
        int idx = 0;
        while (idx < total)
        {
            remaining.addElement(baseKeys[idx++]);
        }
        idx = 0;
        while (idx < total)
        {
            int pick = (int) (Math.random() * remaining.size());
            shuffledKeys.addElement(remaining.elementAt(pick));
            idx++;
            remaining.removeElementAt(pick);
        }
        // Prints the shuffled list only when the open-student-model flag is set.
        if (TutorSettings.defaultOpenStudentModel)
        {
            TextUtil.printHeaderList(StatementFactory.xorDecode(""), shuffledKeys);
        }
    }

    /**
     * Matches the tag after trimming and lowercasing. It returns defaults or extras, and null for
     * any other tag. setEntry and entryAt use the result directly, so the tag they are given must
     * name one of these two tables.
     */
    private static Vector tableFor(String tag)
    {
        Vector result = null;
        tag = tag.toLowerCase().trim();
        if (tag.equals(Feedback.unscramble("")))
        {
            result = defaults;
        }
        else
        {
            if (tag.equals(StatementFactory.xorDecode("")))
            {
                result = extras;
            }
        }
        return result;
    }

    /**
     * Prints each shared table under its own heading as "index, separator, element" lines, in a
     * fixed order. entries, defaults and extras are not printed.
     */
    public static void dumpAll()
    {
        System.out.println(Feedback.unscramble(""));
        int limit = values.size();
        int idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(values.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = pools.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(pools.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = tags.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(tags.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = shuffledKeys.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(shuffledKeys.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = labels.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(labels.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = sets.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(sets.elementAt(idx++)).toString());
        }
        System.out.println(Feedback.unscramble(""));
        limit = options.size();
        idx = 0;
        while (idx < limit)
        {
            System.out.println((new StringBuilder(String.valueOf(idx))).append(StatementFactory.xorDecode("")).append(options.elementAt(idx++)).toString());
        }
    }

    /**
     * Collects every defaults entry whose resolve(true, keyword) returns something other than
     * null. Null and placeholder slots are skipped before the cast, and the result may be empty.
     */
    public static final Vector findMatches(String keyword)
    {
        Vector matches = new Vector(1, 1);
        int limit = defaults.size();
        int idx = 0;
        while (idx < limit)
        {
            if (defaults.elementAt(idx) != ""
                    && defaults.elementAt(idx) != null
                    && (((Statement2) defaults.elementAt(idx)).resolve(true, keyword) != null))
            {
                matches.addElement(defaults.elementAt(idx));
            }
            idx++;
        }
        return matches;
    }

    /**
     * counter selects the mode. Mode 1 snapshots the current tables under keepLevel and then
     * rebuilds them from scope, which is parsed as content text. Mode 2 restores keepLevel and
     * falls back to rebuilding if that fails. Mode 3 changes nothing, and any other value just
     * rebuilds.
     */
    public static void persist(String scope, int keepLevel)
    {
        switch (TutorSettings.counter)
        {
        case 1:
            snapshotState(keepLevel);
            initState(scope);
            break;
        case 2:
            if (!restoreState(keepLevel))
            {
                initState(scope);
            }
            break;
        case 3:
            break;
        default:
            initState(scope);
        }
    }

    /**
     * Appends sections in this fixed order: shuffledKeys, entries, values, pools, tags, sets,
     * labels, options. restoreState reads them in the same order. Each entries record takes three
     * lines: index, key and part text.
     */
    private static void snapshotState(int level)
    {
        System.out.println(new StringBuilder(StatementFactory.xorDecode("")).append(level).toString());
        saveVector(shuffledKeys, Feedback.unscramble(""));
        saveBuffer.addElement(StatementFactory.xorDecode(""));
        int count = entries.size();
        saveBuffer.addElement(Integer.toString(count));
        int idx = 0;
        while (idx < count)
        {
            if (entries.elementAt(idx) != null && entries.elementAt(idx) != "")
            {
                saveBuffer.addElement(Integer.toString(idx));
                saveBuffer.addElement(((AnswerSpec) entries.elementAt(idx)).getKey());
                saveBuffer.addElement(((AnswerSpec) entries.elementAt(idx)).getPart().toString());
            }
            idx++;
        }
        saveVector(values, Feedback.unscramble(""));
        saveVector(pools, StatementFactory.xorDecode(""));
        saveVector(tags, Feedback.unscramble(""));
        saveVector(sets, StatementFactory.xorDecode(""));
        saveVector(labels, Feedback.unscramble(""));
        saveVector(options, StatementFactory.xorDecode(""));
        // The level line is written after the sections it follows. restoreState first seeks this
        // line and then reads the sections that come after it.
        saveBuffer.addElement(new StringBuilder("").append(level).toString());
    }

    /**
     * Expects the section header at the front of the buffer. It drops the header, reads the count
     * and pre-fills that many "" placeholders. It then consumes index and value pairs until the
     * buffer empties or the front line starts with the prefix tested below. An index at or beyond
     * count throws.
     */
    private static Vector readVector()
    {
        saveBuffer.removeElementAt(0);
        int count = Integer.parseInt((String) saveBuffer.firstElement());
        saveBuffer.removeElementAt(0);
        Vector result = new Vector(count);
        int idx = 0;
        while (idx < count)
        {
            result.addElement("");
            idx++;
        }
        // Example: H, 3, 1, x, 2, y followed by the next header gives ["", x, y] and leaves that
        // next header at the front.
        while (saveBuffer.size() > 0 && !((String) saveBuffer.firstElement()).startsWith(""))
        {
            int pos = Integer.parseInt((String) saveBuffer.firstElement());
            saveBuffer.removeElementAt(0);
            String item = (String) saveBuffer.firstElement();
            saveBuffer.removeElementAt(0);
            result.setElementAt(item, pos);
        }
        return result;
    }

    /**
     * Pads the chosen table with "" placeholders until index fits, then stores spec there.
     * Example: size 2 and index 4 add three placeholders, making size 5, and spec goes into slot
     * 4.
     */
    public static void setEntry(String tag, Statement2 spec, int index)
    {
        Vector bucket = tableFor(tag);
        for (; index >= bucket.size(); bucket.add(""))
        {
        }

        bucket.setElementAt(spec, index);
    }

    /**
     * Returns false when tag names no table, and also when the key is absent.
     */
    public static boolean isListed(String tag, String key)
    {
        Vector bucket = tableByName(tag);
        boolean found = false;
        if (bucket != null)
        {
            found = bucket.contains(key);
        }
        return found;
    }

    /**
     * The leading number of link is the slot. The link's prefix decides which of the two entry
     * tables is read.
     */
    public static Statement2 findEntryForKey(String link)
    {
        int idx = TextParser.parseLeadingInt(link);
        Statement2 cell;

        if (link.startsWith(Feedback.unscramble("")) || link.startsWith(StatementFactory.xorDecode("")))
        {
            cell = entryAt(Feedback.unscramble(""), idx);
        }
        else
        {
            cell = entryAt(StatementFactory.xorDecode(""), idx);
        }

        return cell;
    }

    /**
     * indexIn returns -1 only when tag names none of the seven tables. The same tag is then passed
     * to entryAt, which resolves it through tableFor, so it must be valid for both lookups.
     */
    public static Statement2 findEntry(String tag, String token)
    {
        int idx = indexIn(tag, token);
        if (idx == -1)
        {
            return null;
        }
        return entryAt(tag, idx);
    }

    /**
     * Returns null past the end of the table; a negative idx throws.
     */
    public static Statement2 entryAt(String tag, int idx)
    {
        Vector bucket = tableFor(tag);
        if (idx >= bucket.size())
        {
            return null;
        }
        return (Statement2) bucket.get(idx);
    }

    /**
     * Maps a trimmed, lowercased name to one of the seven slot tables. Unmatched names return
     * null, and callers test for that.
     */
    private static Vector tableByName(String tag)
    {
        Vector result = null;
        tag = tag.toLowerCase().trim();
        if (tag.equals(Feedback.unscramble("")))
        {
            result = pools;
        }
        else
        {
            if (tag.equals(""))
            {
                result = values;
            }
            else
            {
                if (tag.equals(""))
                {
                    result = tags;
                }
                else
                {
                    if (tag.equals(StatementFactory.xorDecode("")))
                    {
                        result = shuffledKeys;
                    }
                    else
                    {
                        if (tag.equals(Feedback.unscramble("")))
                        {
                            result = labels;
                        }
                        else
                        {
                            if (tag.equals(StatementFactory.xorDecode("")))
                            {
                                result = sets;
                            }
                            else
                            {
                                if (tag.equals(Feedback.unscramble("")))
                                {
                                    result = options;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prints the buffer, then seeks the level line, then seeks each section in snapshot order. Any
     * missing section makes it return false. Tables read before that point keep their restored
     * contents, and the caller then rebuilds everything through initState.
     */
    private static boolean restoreState(int keepLevel)
    {
        TextUtil.printBlock(StatementFactory.xorDecode(""), saveBuffer);
        if (!seekSection((new StringBuilder("")).append(keepLevel).toString()))
        {
            System.out.println((new StringBuilder(Feedback.unscramble(""))).append(keepLevel).toString());
            return false;
        }
        if (seekSection(StatementFactory.xorDecode("")))
        {
            shuffledKeys = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(Feedback.unscramble("")))
        {
            saveBuffer.removeElementAt(0);
            int count = Integer.parseInt((String) saveBuffer.firstElement());
            saveBuffer.removeElementAt(0);
            // Rebuilt with "" placeholders so records can be set at their saved positions. Each
            // record becomes a new AnswerSpec in the default language.
            entries = new Vector(count);
            int idx = 0;
            while (idx < count)
            {
                entries.addElement("");
                idx++;
            }
            while (saveBuffer.size() > 0 && !((String) saveBuffer.firstElement()).startsWith(""))
            {
                int pos = Integer.parseInt((String) saveBuffer.firstElement());
                saveBuffer.removeElementAt(0);
                String lhs = (String) saveBuffer.firstElement();
                saveBuffer.removeElementAt(0);
                String rhs = (String) saveBuffer.firstElement();
                saveBuffer.removeElementAt(0);
                entries.setElementAt(new AnswerSpec(lhs, rhs, TutorSettings.defaultProgrammingLanguage), pos);
            }
        }
        else
        {
            return false;
        }
        if (seekSection(StatementFactory.xorDecode("")))
        {
            values = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(Feedback.unscramble("")))
        {
            pools = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(StatementFactory.xorDecode("")))
        {
            tags = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(Feedback.unscramble("")))
        {
            sets = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(StatementFactory.xorDecode("")))
        {
            labels = readVector();
        }
        else
        {
            return false;
        }
        if (seekSection(Feedback.unscramble("")))
        {
            options = readVector();
            return true;
        }
        return false;
    }

    /**
     * Scans body for key descriptors and records at most one descriptor per slot number. It then
     * rebuilds shuffledKeys and fills each recorded slot with fillCandidates.
     */
    private static void parseKeys(String body)
    {
        Vector pending = new Vector(2, 1);
        int total = config.getNameCount();
        // slots[n-1] holds the position in pending of the descriptor for slot n. A value of -1
        // means slot n has none yet.
        short[] slots = new short[total];
        int idx = 0;
        while (idx < total)
        {
            slots[idx++] = -1;
        }
        String marker = Feedback.unscramble("");
        int from = 0;
        int target = body.indexOf(marker, 0);
        while (target != -1)
        {
            String chunk = TextParser.readTypeToken(body, target);
            int number = TextParser.parseLeadingInt(chunk);
            // Only numbers from 1 to total-1 are used. With total 10, for example, slots 1 to 9
            // are accepted.
            if (number != 0 && number < total)
            {
                if (slots[number - 1] == -1)
                {
                    slots[number - 1] = (short) pending.size();
                    pending.addElement(chunk);
                }
                else
                {
                    // A later descriptor replaces an earlier one only if the later one contains
                    // the sub-marker and the earlier one does not. If both contain it, two
                    // messages are printed and the first descriptor is kept.
                    if (chunk.indexOf("", 0) != -1)
                    {
                        String prior = (String) pending.elementAt(slots[number - 1]);
                        if (prior.indexOf("", 0) != -1)
                        {
                            System.out.println(StatementFactory.xorDecode(""));
                            System.out.println(Feedback.unscramble(""));
                        }
                        else
                        {
                            pending.setElementAt(chunk, slots[number - 1]);
                        }
                    }
                }
            }
            from = target;
            // The search restarts one character after the previous hit, so the same occurrence is
            // not found twice.
            target = body.indexOf(StatementFactory.xorDecode(""), from + 1);
        }
        int dense = pending.size();
        if (dense == 0)
        {
            return;
        }
        boolean seen = false;
        if (dense > total)
        {
            System.out.println(Feedback.unscramble(""));
            seen = true;
        }
        // Rebuilt with only the placeholder, so the slots are chosen afresh, and fillCandidates
        // avoids values already placed.
        shuffledKeys = new Vector(total + 1);
        shuffledKeys.addElement("");
        int pos = 0;
        // Descriptors with the sub-marker are filled first and removed from pending as they are
        // handled. Their choices are therefore in shuffledKeys before the second pass picks values
        // for the rest.
        while (pos < dense)
        {
            String desc = (String) pending.elementAt(pos);
            if (desc.indexOf("", 0) != -1)
            {
                fillCandidates(shuffledKeys, desc, seen);
                dense--;
                pending.removeElementAt(pos);
            }
            else
            {
                pos++;
            }
        }
        pos = 0;
        while (pos < dense)
        {
            String desc = (String) pending.elementAt(pos);
            // The second pass keeps the text before the marker and appends a fixed suffix before
            // handing the descriptor to fillCandidates.
            int tail = desc.indexOf("");
            String cutter = desc.substring(0, tail);
            fillCandidates(shuffledKeys, cutter + StatementFactory.xorDecode(""), seen);
            pos++;
        }
    }

    /**
     * The slot is the leading number of name. A placeholder string in that slot is replaced by a
     * new AnswerSpec. An existing AnswerSpec is returned unchanged, and description is ignored in
     * that case.
     */
    public static AnswerSpec getOrCreateEntry(String name, String description)
    {
        int length = entries.size();
        int index = TextParser.parseLeadingInt(name);
        if (TutorSettings.defaultOpenStudentModel)
        {
            System.out.println((new StringBuilder(Feedback.unscramble(""))).append(index).append(StatementFactory.xorDecode("")).append(description).append(Feedback.unscramble("")).append(length).toString());
        }
        // grow the table with placeholders until the index fits
        while (index >= length)
        {
            entries.addElement("");
            length = entries.size();
        }
        // Example: with size 2 and index 3, the loop above adds two placeholders, making size 4,
        // and the new AnswerSpec goes into slot 3.
        if (entries.elementAt(index) instanceof String)
        {
            entries.setElementAt(new AnswerSpec(name, description), index);
            if (TutorSettings.defaultOpenStudentModel)
            {
                System.out.println((new StringBuilder(StatementFactory.xorDecode(""))).append(((AnswerSpec) entries.elementAt(index)).getPart().toString()).append(Feedback.unscramble("")).append(index).toString());
            }
        }
        return (AnswerSpec) entries.elementAt(index);
    }

    /**
     * Finds the first table containing name, checking pools, values, tags, shuffledKeys, options,
     * labels, sets in that order. Each table is paired with a related word list and a suffix. If
     * none matches, a copy of values with the token table is used. From these it builds exactly
     * capacity Option choices.
     */
    public static Vector suggestCandidates(String name, int capacity)
    {
        Vector sourcePool = null;
        String[] extraPool = null;
        String suffix = "";
        if (pools.contains(name))
        {
            sourcePool = pools;
            extraPool = CommandNode.getKeywords();
            suffix = Feedback.unscramble("");
        }
        else
        {
            if (values.contains(name))
            {
                sourcePool = values;
                extraPool = ExpressionParser.getTokenTable();
            }
            else
            {
                if (tags.contains(name))
                {
                    sourcePool = tags;
                    extraPool = FunctionDefinition.getCandidateNames();
                }
                else
                {
                    if (shuffledKeys.contains(name))
                    {
                        sourcePool = shuffledKeys;
                        extraPool = baseKeys;
                        suffix = StatementFactory.xorDecode("");
                    }
                    else
                    {
                        if (options.contains(name))
                        {
                            sourcePool = options;
                            extraPool = FrameNode.getTypeNames();
                            suffix = Feedback.unscramble("");
                        }
                        else
                        {
                            if (labels.contains(name))
                            {
                                sourcePool = labels;
                                extraPool = ClassMemberError.defaultLabels();
                                suffix = StatementFactory.xorDecode("");
                            }
                            else
                            {
                                if (sets.contains(name))
                                {
                                    sourcePool = sets;
                                    extraPool = Statement2.defaultLabels();
                                    suffix = Feedback.unscramble("");
                                }
                                else
                                {
                                    sourcePool = (Vector) values.clone();
                                    extraPool = ExpressionParser.getTokenTable();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both sources are copied, so the shared tables are not altered. remove drops only the
        // first occurrence of name.
        Vector picks = (Vector) sourcePool.clone();
        Vector extras = TextUtil.toVector(extraPool);
        picks.remove(name);
        extras.remove(name);
        int marker = 0;
        while (marker < picks.size())
        {
            if (((String) picks.elementAt(marker)).equals(""))
            {
                picks.removeElementAt(marker);
            }
            else
            {
                marker++;
            }
        }
        Random rng = new Random();
        int pivot;
        // Too many picks are randomly thinned down to capacity. Too few are topped up with random
        // extras not already among the picks. The extra words must then number at least capacity
        // minus pivot, otherwise nextInt or elementAt throws.
        if ((pivot = picks.size()) > capacity)
        {
            int steps = 0;
            while (steps < pivot - capacity)
            {
                steps++;
                int rand = rng.nextInt(picks.size());
                picks.removeElementAt(rand);
            }
            // pivot marks where table values end and drawn extras begin. Example: with capacity 5
            // and 3 picks, positions 0 to 2 come from the table and 3 to 4 are drawn.
            pivot = capacity;
        }
        else
        {
            if (pivot < capacity)
            {
                int cursor = 0;
                while (cursor < pivot)
                {
                    extras.remove(picks.elementAt(cursor++));
                }
                cursor = 0;
                while (cursor < capacity - pivot)
                {
                    cursor++;
                    int sample = rng.nextInt(extras.size());
                    Object token = extras.elementAt(sample);
                    picks.addElement(token);
                    extras.removeElementAt(sample);
                }
            }
        }
        // This local shadows the static options table, which stays untouched here.
        Vector options = new Vector(capacity);
        int cursor = 0;
        while (cursor < capacity)
        {
            String candidate = (String) picks.elementAt(cursor);
            // Options from the table and drawn options get different text built after the
            // candidate. Every Option is created with false.
            if (cursor < pivot)
            {
                options.addElement(new Option(candidate, candidate + StatementFactory.xorDecode("") + suffix, false));
            }
            else
            {
                options.addElement(new Option(candidate, candidate + Feedback.unscramble("") + suffix + StatementFactory.xorDecode(""), false));
            }
            cursor++;
        }
        return options;
    }

    /**
     * Prints a message and stores nothing when the tag names no table.
     */
    public static void assign(String tag, String literal, int target)
    {
        Vector bucket = tableByName(tag);
        if (bucket == null)
        {
            System.out.println(new StringBuilder(StatementFactory.xorDecode("")).append(tag).toString());
            return;
        }
        setSlot(bucket, literal, target, false);
    }

    /**
     * Returns -1 only for an unknown tag. Otherwise the position comes from indexOrAppend on that
     * table.
     */
    public static int indexIn(String tag, String name)
    {
        Vector bucket = tableByName(tag);
        int result = -1;
        if (bucket != null)
        {
            result = indexOrAppend(bucket, name);
        }
        return result;
    }

    /**
     * Looks up the token in two name tables in turn. The first hit picks the entry at that
     * position in its paired entry table, so the first table takes priority.
     */
    public static Statement2 findAnyEntry(String token)
    {
        int location = indexIn(Feedback.unscramble(""), token);
        if (location != -1)
        {
            return entryAt(StatementFactory.xorDecode(""), location);
        }

        location = indexIn(Feedback.unscramble(""), token);
        if (location != -1)
        {
            return entryAt(StatementFactory.xorDecode(""), location);
        }

        return null;
    }

    /**
     * Being listed in either of the first two tables makes the name known. Being listed in the
     * third table overrides that and makes the result false.
     */
    public static boolean isKnown(String name)
    {
        boolean result = false;
        if (isListed(Feedback.unscramble(""), name)
            || isListed(StatementFactory.xorDecode(""), name))
        {
            result = true;
        }

        if (isListed("", name))
        {
            result = false;
        }

        return result;
    }

    /**
     * Counts the parent steps from the entry for from up to a node whose resolved name equals to.
     * It returns -1 when from has no entry or when the root is passed without a match. Equal names
     * give 0, but only after from has been found.
     */
    public static int distanceTo(String from, String to)
    {
        ContainerNode cursor = findAnyEntry(from);
        if (cursor == null)
        {
            System.out.println(new StringBuilder(StatementFactory.xorDecode("")).append(from).toString());
            return -1;
        }

        int depth = 0;
        if (from.equals(to))
        {
            return 0;
        }
        else
        {
            cursor = cursor.getParent();
            while (cursor != null)
            {
                // Example: with the chain from, A, B and to equal to B, the walk finds A at depth
                // 1 and B at depth 2, so it returns 2.
                depth++;
                if (cursor.getResolvedName().equals(to))
                {
                    return depth;
                }
                cursor = cursor.getParent();
            }
        }

        return -1;
    }

    /**
     * Appends three fixed values to tags, then prints five suggestions built by suggestCandidates.
     */
    public static void populateDefaults()
    {
        String[] boolValues =
        {
            StatementFactory.xorDecode(""), "", Feedback.unscramble("")
        };

        int limit = 3;
        int idx = 0;
        while (idx < limit)
        {
            tags.addElement(boolValues[idx++]);
        }

        TextUtil.printBlock(StatementFactory.xorDecode(""), suggestCandidates("", 5));
    }

    public static boolean matchesToken(String keyword)
    {
        // Language 2 accepts exactly one fixed token. Every other language drops the first
        // character and asks isKnown.
        switch (TutorSettings.defaultProgrammingLanguage)
        {
        case 2:
            return keyword.equals(Feedback.unscramble(""));

        default:
            if (keyword.startsWith(""))
            {
                if (isKnown(keyword.substring(1)))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Acts only in counter mode 2, the mode in which persist restores. It replaces saveBuffer with
     * the lines of a resource named from scope, the counterpart of what recordState writes in mode
     * 1.
     */
    public static void restoreFrom(String scope)
    {
        if (TutorSettings.counter == 2)
        {
            saveBuffer = TextUtil.readResourceLines("", (new StringBuilder(String.valueOf(scope))).append("").append("").toString(), "");
        }
    }

    /**
     * Returns "" unless name is wrapped in the expected delimiters and yields a usable number. The
     * character after the opening delimiter selects the table: 'r' reads the text of an entries
     * part, and the other letters read a slot table through getSlot. An unrecognised selector
     * leaves chosen as an empty Vector.
     */
    public static String expand(String name)
    {
        name = name.trim();
        if (!name.startsWith("") || !name.endsWith(""))
        {
            return "";
        }

        int idx = TextParser.parseLeadingInt(name);
        if (-1 == idx)
        {
            return "";
        }

        char selector = Character.toLowerCase(name.charAt(1));

        Vector chosen = new Vector(1);

        if ('r' == selector)
        {
            return getEntry(idx).getPart().getText();
        }

        switch (selector)
        {
        case 'p':
            chosen = pools;
            break;

        case 'v':
            chosen = values;
            break;

        case 'f':
            chosen = tags;
            break;

        case 't':
            chosen = shuffledKeys;
            break;

        case 'c':
            chosen = labels;
            break;

        case 's':
            chosen = sets;
            break;

        case 'o':
            chosen = options;
            break;
        }

        String answer = getSlot(chosen, idx);
        return answer;
    }

    /**
     * Reads one slot from the table tableByName returns for name.
     */
    public static String lookupAt(String name, int index)
    {
        return getSlot(tableByName(name), index);
    }

    /**
     * Relies on the static initializer having already set up config, tags and shuffledKeys.
     */
    public static void main(String[] args)
    {
        populateDefaults();
    }

    /**
     * Works in two passes. The first replaces each word starting with the reference prefix by its
     * non-empty expansion. The second finds each marker, parses the digits in front of it, and
     * replaces those digits and the 8 characters starting at the marker with
     * TextUtil.ordinalSuffix of that number.
     */
    public static String expandAll(String name)
    {
        int pass = 0;
        while (pass < name.length())
        {
            String word = TextParser.readWord(name, pass);
            String sought = word;
            int length = word.length();
            // Re-anchors pass at the word's actual position, which can lie beyond pass if readWord
            // skipped leading characters.
            pass = name.indexOf(sought, pass);
            if (sought.startsWith(""))
            {
                String translation = expand(sought);
                if (translation.equals("") || translation.equals(""))
                {
                    pass += length;
                    continue;
                }

                // The expansion is spliced in and pass jumps past it, so inserted text is never
                // scanned again.
                name = name.substring(0, pass) + translation + name.substring(pass + length);
                pass += translation.length();
                continue;
            }

            pass += length;
        }

        String before = Feedback.unscramble("");
        int start = 0;
        int spot = name.indexOf(before);
        while (spot != -1 && spot < name.length())
        {
            // walk back over the digits in front of the marker
            start = spot - 1;
            // Walks left over the digits. Example: for text ending "…x12" plus the marker, start
            // stops on 'x', and the substring "12" is parsed.
            while (start >= 0
                    && Character.isDigit(name.charAt(start)))
            {
                start--;
            }

            int ordinal = TextUtil.parseIntOrMinusOne(name.substring(start + 1,
                    spot));
            String marker = TextUtil.ordinalSuffix(ordinal);
            name = name.substring(0, start + 1) + marker
                    + name.substring(spot + 8);
            // The search resumes 8 characters past the old marker position, which falls inside the
            // text just spliced in.
            spot = name.indexOf(StatementFactory.xorDecode(""),
                    spot + 8);
        }

        return name;
    }
}
