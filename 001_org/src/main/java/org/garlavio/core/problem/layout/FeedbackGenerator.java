/*
 * Builds feedback on how a learner ordered a set of operator steps compared with the model's
 * answer list. generate gives each step a code: steps matching the leading literal answers count
 * as in order, the rest are looked up with findMatch, and parenthesized steps take the position of
 * the step before them and are rated by classifyPosition. It then builds EntryBuilder records,
 * first per step and then per pair of later steps, removes records subsumed by earlier ones,
 * passes the rest to the model, and appends count sentences to slist before storing a Score.
 * describe writes text lines for a TemplateParser's levels and reaches into parenthesized operands
 * through expandParentheses and appendParenthesisLines. The constructor must supply the model and
 * recorder before generate is called.
 */
package org.garlavio.core.problem.layout;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.error.CodecException;
import org.garlavio.layout.EntryBuilder;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.calc.operator.BinaryOperator;
import org.garlavio.expression.logic.LogicalCondition;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.checker.rules.AssignmentOperator;
import org.garlavio.checker.rules.IncrementDecrementOperator;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.engine.TutorConstants;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;

/**
 * Keeps no per-call state besides the two collaborators, so one instance can run generate
 * repeatedly against the same model and recorder.
 */
public class FeedbackGenerator implements TutorConstants {
  /**
   * Receives the recorded lines of each generate call: the steps, the answers and the final
   * summary sentences.
   */
  private SessionRecorder recorder;
  /**
   * Supplies the expected answers and receives every surviving feedback entry, the close call and
   * the finished Score.
   */
  private QuizModel model;

  /*
   * Appends the lines of every parenthesized node in tlist; returns
   * whether any was found.
   */
  private boolean expandParentheses(Vector tlist, Vector slist) {
    // The nodes are collected first so their count is known before any is labeled: a lone node
    // gets an empty label and several get numberLabel(1) to numberLabel(n).
    int allen = tlist.size();
    Vector paren = new Vector(2, 1);
    int numen = 0;

    for (int i = 0; i < allen; ++i)
      if (tlist.elementAt(i) instanceof ParenthesisNode) {
        ++numen;
        paren.addElement(tlist.elementAt(i));
      }

    if (0 == numen) return false;

    // The pre-increment inside the call passes 1 for the first node, 2 for the second, and so on,
    // while the loop condition still sees the old index.
    if (1 != numen)
      for (int i = 0; i < numen;)
        appendParenthesisLines((ParenthesisNode) paren.elementAt(i),
                               slist,
                               TextUtil.numberLabel(++i));
    else
      appendParenthesisLines((ParenthesisNode) paren.firstElement(),
                             slist, "");

    return true;
  }

  /*
   * Status codes: 1 in order, 3 out of order, 4 not found (-1 position).
   */
  private int classifyPosition(int[] poslist, int curr) {
    // Position -1 means the step was not found in the answers; a node whose neighbours bracket it
    // correctly keeps code 1.
    int gcode = 1;

    if (-1 == poslist[curr]) return 4;

    int max = -1;

    // notop stays true only while no earlier step is missing; max becomes the largest known
    // earlier position.
    boolean notop = true;

    for (int i = 0; i < curr; ++i)
      if (-1 == poslist[i])
        notop = false;
      else if (max < poslist[i])
        max = poslist[i];

    // Any earlier step placed after this one makes it out of order. For example, poslist {2, 1, 3}
    // at curr 1 gives max 2 > 1, so the result is 3.
    if (max > poslist[curr])
      return 3;

    int min = -1;

    // nobot stays true only if every later step is missing; min becomes the smallest known later
    // position.
    boolean nobot = true;
    int len = Array.getLength(poslist);

    for (int i = curr + 1; i < len; ++i)
      if (-1 != poslist[i]) {
        nobot = false;
        if (-1 == min || min > poslist[i])
          min = poslist[i];
      }

    if ((!nobot) && (min < poslist[curr]))
      return 3;

    // With {0, 1, 2} at curr 1: max 0, min 2, notop and !nobot, max <= min, so the result is 1.
    // With {0, -1, 2} at curr 2: notop is false and nobot is true, so the result is 4 even though
    // the step was found.
    if (notop)
      if (nobot)
        return gcode;
      else if (max <= min)
        return gcode;
      else
        return 3;
    else if (nobot)
      return 4;
    else
      return 3;
  }

  public void summarize(Vector tlist, int moves, int total, Vector vlist) {
    // A single step or an empty list gives no depth-based feedback.
    int steps = tlist.size();

    if (1 >= steps) return;

    String mprefix = StringDecoder.decode("");
    String mpostfix = CodecException.decode("");
    // Counters are indexed by depth minus one, so every node depth must lie from 1 to 18 or the
    // array access throws.
    int[] levels = new int[18];
    int[] precheck = new int[18];
    int i = 0, index;

    while (i < levels.length) {
      precheck[i] = 0;
      levels[i++] = 0;
    }

    // count nodes per depth, overall and among the first moves steps
    for (i = 0; i < steps; ++i) {
      // Each element must be a StepWrapper whose node is an OperatorPattern; precheck counts only
      // the first moves steps, which generate passes as the count of its in-order prefix.
      index = ((OperatorPattern) ((StepWrapper)
        tlist.elementAt(i)).getNode()).getDepth() - 1;
      ++levels[index];
      if (i < moves)
         ++precheck[index];
    }

    // The postfix depends on whether depth 7 (otherwise depth 6) holds nodes, and then on depth 10
    // before depth 9.
    if (levels[6] > 0) {
      if (levels[9] > 0)
        mpostfix = StringDecoder.decode("");
      else if (levels[8] > 0)
        mpostfix = CodecException.decode("");
    } else if (levels[5] > 0) {
      if (levels[9] > 0)
        mpostfix = StringDecoder.decode("");
      else if (levels[8] > 0)
        mpostfix = CodecException.decode("");
    }

    // Records are added only when one of the branches above picked a postfix other than this
    // decoded value.
    if (!mpostfix.equals(StringDecoder.decode(""))) {
      vlist.addElement(new EntryBuilder(mprefix, mpostfix, 0));

      // Without answers the record takes kind 5. Otherwise it takes kind 1 only if every node at
      // depths 6 and 7 lies in the in-order prefix, and kind 3 if not.
      if (0 >= total) {
        EntryBuilder entry = new EntryBuilder(mprefix, mpostfix, 5);

        vlist.addElement(entry);
      } else {
        if ((levels[6] == precheck[6]) &&
            (levels[5] == precheck[5]))
          vlist.addElement(new EntryBuilder(mprefix, mpostfix, 1));
        else
          vlist.addElement(new EntryBuilder(mprefix, mpostfix, 3));
      }
    }
  }

  private void appendParenthesisLines(ParenthesisNode content, Vector slist,
      String mnemonic) {
    // describe fills a fresh vector here, so the operand's lines can be adjusted before they are
    // copied into slist.
    Vector tlist = new Vector(2, 1);

    describe(content.getOperand(), tlist);

    String opening = CodecException.decode("");
    int steps = 0;

    if (0 < (steps = tlist.size())) {
      String topline = (String) tlist.firstElement();

      // Only the first line can carry the mnemonic, and only when it starts with the decoded
      // marker; replaceFirst treats its first argument as a regular expression.
      if (topline.startsWith(StringDecoder.decode("")))
        tlist.setElementAt(topline.replaceFirst(
                             CodecException.decode(""),
                             new StringBuilder(String.valueOf(mnemonic))
                            .append(StringDecoder.decode(""))
                            .toString()),
                           0);

      // describe always ends with an empty line, and stopping at steps - 1 leaves that terminator
      // out of slist.
      for (int i = 0; i < steps - 1; ++i)
        slist.addElement(new StringBuilder(String.valueOf(opening))
                        .append((String) tlist.elementAt(i)).toString());
    }
  }

  private static String joinNames(Vector vlist) {
    // Each name is preceded by two spaces, so a non-empty result begins with two spaces and an
    // empty vector gives "".
    String mnames = "";
    int mlen = vlist.size();

    for (int i = 0; i < mlen; ++i)
      mnames = new StringBuilder(String.valueOf(mnames)).append("  ")
              .append((((LayoutNode) vlist.elementAt(i)).getName())).toString();

    return mnames;
  }

  private void addEntries(Vector vlist, Vector dlist, String symbol, int polarity) {
    // Adds one record per detail string, all with the same symbol and kind; an empty dlist adds
    // nothing.
    int mlen = dlist.size();

    for (int i = 0; i < mlen; ++i)
      vlist.addElement(new EntryBuilder(symbol,
        (String) dlist.elementAt(i), polarity));
  }

  public void generate(Vector tlist, Vector slist) {
    // Each step is worth two points; assignment steps can add one more each further down.
    Score score = new Score();
    Vector hlist = new Vector(2, 1);

    int steps = 0;

    score.setTotal((steps = tlist.size()) * 2);

    Vector alist;
    int moves = 0, total = 0;

    // total is the number of answers and sets the hint count at two per answer; the cloned answers
    // are what the rest of the method indexes.
    score.setHints(2 * (total = ((alist = (Vector)
      model.getAnswers().clone()).size())));
    recorder.addLines(tlist, 13);
    recorder.addLines(alist, 12);

    int i, raw_moves = 0, raw_score = 0;

    // glist codes: 1 in order, 3 found elsewhere, 4 not found
    int[] glist = new int[steps];
    // glist holds each step's code and poslist the matched answer index, with -1 meaning unset.
    int[] poslist = new int[steps];

    for (i = 0; i < steps; ++i)
      glist[i] = poslist[i] = -1;
    // Stops at the first non-literal answer. Each leading literal answer marks the step at the
    // same index as in order at that index, so this run must not exceed steps.
    for (i = 0; (i < total) && (((StepWrapper)
      alist.elementAt(i)).isLiteral()); ++i) {
      glist[i] = 1;
      poslist[i] = i;
    }

    // mineno counts the steps already placed in order; later code treats steps below it as the
    // matched prefix.
    int mineno = i;

    // Inside the prefix each parenthesized step is inserted as an extra in-order slot. The tail
    // shifts right by one and the slot copies its predecessor's position; mineno and total grow,
    // so the loop bound stretches too. For example, with glist {1, 1, -1} and step 1
    // parenthesized, glist becomes {1, 1, 1} and poslist[1] equals poslist[0].
    if (!ParenthesisNode.trace) {
      for (i = 0; i < mineno;)
        if (((StepWrapper) tlist.elementAt(i++))
          .getNode() instanceof ParenthesisNode) {
          // The shift overwrites the last slot, and reading poslist[i - 2] needs the parenthesized
          // step not to be at index 0.
          for (int j = steps - 2; j >= i - 1; --j) {
            glist[j + 1] = glist[j];
            poslist[j + 1] = poslist[j];
          }

          glist[i - 1] = 1;
          poslist[i - 1] = poslist[i - 2];
          ++mineno;
          ++total;
        }

      // Parenthesized steps that directly follow the prefix join it as well, each copying the
      // position of the step before it.
      for (; (i < steps) && (((StepWrapper) tlist.elementAt(i))
          .getNode() instanceof ParenthesisNode); ++i, ++mineno, ++total) {
        glist[i] = 1;
        poslist[i] = poslist[i - 1];
      }

      // The hint count is recomputed because total now includes the absorbed parenthesized steps.
      score.setHints(2 * total);
    }

    // Steps past the prefix are searched in the answers. A match is first marked 3; only
    // parenthesized steps are rated again below.
    if (mineno < steps)
      for (i = mineno; i < steps;) {
        poslist[i] = ((StepWrapper) tlist.elementAt(i)).findMatch(alist);
        if (-1 == poslist[i])
          glist[i++] = 4;
        else
          glist[i++] = 3;
      }

    // Positions spread forward first, so that a run of parenthesized steps all share the position
    // of the step before them; the classification loop then reads those copied positions.
    if (!ParenthesisNode.trace) {
      for (i = mineno; i < steps;)
        if (((StepWrapper) tlist.elementAt(i++)).getNode() instanceof
          ParenthesisNode)
          poslist[i - 1] = poslist[i - 2];

      for (i = mineno; i < steps;)
        if (((StepWrapper) tlist.elementAt(i++)).getNode() instanceof
          ParenthesisNode)
          glist[i - 1] = classifyPosition(poslist, i - 1);
    }

    // Debug output that prints each step's position and the message for its code; MESSAGES must
    // have an entry for every code used.
    if (TutorSettings.defaultOpenStudentModel) {
      for (i = 0; i < steps; ++i)
        System.out.println(new StringBuilder(CodecException.decode(""))
                            .append(i)
                            .append(StringDecoder.decode(""))
                            .append(poslist[i])
                            .append(CodecException.decode(""))
                            .append(MESSAGES[glist[i]])
                            .toString());

      System.out.println(new StringBuilder(StringDecoder.decode(""))
                          .append(total).append(CodecException.decode(""))
                          .append(mineno).toString());
    }

    // formulas counts assignment steps; iscore counts those in order whose answer also reports
    // isMatched.
    int formulas = 0, iscore = 0;

    for (i = 0; i < steps;) {
      StepWrapper wrapper = (StepWrapper) tlist.elementAt(i++);
      OperatorPattern node = (OperatorPattern)
                             wrapper.getNode();
      String symbol = node.getSymbol();

      if (node instanceof ParenthesisNode) {
        // A parenthesized step counts as a move only when answers exist and its code is 1;
        // raw_moves counts such steps so answer indexes can skip them.
        if ((total > 0) && (1 == glist[i - 1]))
          moves++;

        if (!ParenthesisNode.trace)
          raw_moves++;

        continue;
      }

      boolean correct = false, nuance = false;

      if (node instanceof AssignmentOperator)
        formulas++;

      // The step's non-literal details each get a kind-0 record first and then a record carrying
      // the scored kind.
      Vector dlist = new Vector(2, 1);

      node.appendIfNotLiteral(dlist);
      addEntries(hlist, dlist, symbol, 0);

      // Without answers every detail is marked with kind 5 and no scoring takes place.
      if (total <= 0) {
        addEntries(hlist, dlist, symbol, 5);
        continue;
      }

      switch (glist[i - 1]) {
      case 4:
        addEntries(hlist, dlist, symbol, 4);
        break;
      case 3:
        addEntries(hlist, dlist, symbol, 3);
        break;
      case 1:
        // The answer index subtracts the parenthesized steps seen so far, since the answers
        // contain no entries for them.
        correct = ((StepWrapper)
          alist.elementAt(i - 1 - raw_moves)).isComplete();
        nuance = ((StepWrapper)
          alist.elementAt(i - 1 - raw_moves)).isMatched();
        if (correct)
          moves++;
        if ((node instanceof AssignmentOperator) && nuance)
          iscore++;
        // A complete answer earns kind 1, except that an assignment also needs isMatched; any
        // other in-order case gets kind 3.
        if (correct)
          if (node instanceof AssignmentOperator)
            if (nuance)
              addEntries(hlist, dlist,
                symbol, 1);
            else
              addEntries(hlist, dlist,
                symbol, 3);
          else
            addEntries(hlist, dlist,
              symbol, 1);
        else
          addEntries(hlist, dlist,
            symbol, 3);
        break;
      default:
      }
    }

    // prev_id and curr_id are declared outside the loops, so a pair that sets neither reuses the
    // values from the previous pair, starting at 0.
    int prev_id = 0, curr_id = 0;
    int farindex = -1;

    for (i = 0; i < steps;) {
      StepWrapper wrapper = (StepWrapper) tlist.elementAt(i++);
      OperatorPattern lastnode = (OperatorPattern) wrapper.getNode();
      String symbol = lastnode.getSymbol();

      // Parenthesized steps are rated on their own and then against the previous parenthesized
      // step: both missing gives 4, only the earlier missing gives 3, only this one missing gives
      // 4, and otherwise ascending positions give 1 and any other order gives 3.
      if (lastnode instanceof ParenthesisNode) {
        hlist.addElement(new EntryBuilder(symbol,
          StringDecoder.decode(""), 0));
        if (0 >= total)
          hlist.addElement(new EntryBuilder(symbol,
            CodecException.decode(""), 5));
        else
          hlist.addElement(new EntryBuilder(symbol,
            StringDecoder.decode(""), glist[i - 1]));

        // compare with the previous parenthesized node
        if (-1 != farindex) {
          hlist.addElement(new EntryBuilder(symbol,
            CodecException.decode(""), 0));
          if (0 >= total) {
            hlist.addElement(new EntryBuilder(symbol,
              StringDecoder.decode(""), 5));
          } else if (4 == glist[farindex]) {
            if (4 == glist[i - 1])
              hlist.addElement(new EntryBuilder(symbol,
                CodecException.decode(""), 4));
            else
              hlist.addElement(new EntryBuilder(symbol,
                StringDecoder.decode(""), 3));
          } else if (4 == glist[i - 1])
            hlist.addElement(new EntryBuilder(symbol,
              CodecException.decode(""), 4));
          else if (poslist[farindex] < poslist[i - 1])
            hlist.addElement(new EntryBuilder(symbol,
              StringDecoder.decode(""), 1));
          else
            hlist.addElement(new EntryBuilder(symbol,
              CodecException.decode(""), 3));
        }
        // farindex stays -1 until the first parenthesized step, so that step gets no comparison
        // record.
        farindex = i - 1;
        continue;
      }

      // Each non-parenthesized step is paired with every later non-parenthesized step, so the work
      // grows with the square of the step count.
      for (int j = i; j < steps;) {
        StepWrapper wrapnode = (StepWrapper) tlist.elementAt(j++);
        OperatorPattern nextnode = (OperatorPattern) wrapnode.getNode();
        String nextsymbol = nextnode.getSymbol();

        if (nextnode instanceof ParenthesisNode) continue;

        String postfix = "", nextpost = "";

        // Same-depth pairs share one postfix; different depths get a base postfix that is then
        // extended by operator kind, logical conditions first and then binary operators.
        if (lastnode.getDepth() == nextnode.getDepth()) {
          nextpost = postfix = StringDecoder.decode("");
          if (lastnode instanceof IncrementDecrementOperator) {
            symbol = symbol.substring(0, symbol.lastIndexOf(""));
            nextsymbol = nextsymbol.substring(0,
              nextsymbol.lastIndexOf(""));
          }
        } else {
          nextpost = postfix = CodecException.decode("");
          if (lastnode instanceof LogicalCondition) {
            if (nextnode instanceof LogicalCondition) {
              postfix = new StringBuilder(String.valueOf(postfix))
                       .append(StringDecoder.decode("")).toString();
              nextpost = new StringBuilder(String.valueOf(nextpost))
                        .append(CodecException.decode("")).toString();
            } else

              postfix = new StringBuilder(String.valueOf(postfix))
                       .append(StringDecoder.decode("")).toString();
          } else if (lastnode instanceof BinaryOperator) {
            if (nextnode instanceof BinaryOperator) {
              postfix = new StringBuilder(String.valueOf(postfix))
                       .append(CodecException.decode("")).toString();
              nextpost = new StringBuilder(String.valueOf(nextpost))
                        .append(StringDecoder.decode("")).toString();
            } else

              postfix = new StringBuilder(String.valueOf(postfix))
                       .append(CodecException.decode("")).toString();
          } else if (nextnode instanceof LogicalCondition)
            nextpost = new StringBuilder(String.valueOf(nextpost))
                      .append(StringDecoder.decode("")).toString();
          else if (nextnode instanceof BinaryOperator)
            nextpost = new StringBuilder(String.valueOf(nextpost))
                      .append(CodecException.decode("")).toString();
        }

        // When both symbols are equal, only the first node's record is added, which avoids two
        // records with the same symbol.
        boolean isevensum = nextsymbol.equals(symbol);

        hlist.addElement(new EntryBuilder(symbol, postfix, 0));
        if (!isevensum)
          hlist.addElement(new EntryBuilder(nextsymbol,
            nextpost, 0));

        if (0 >= total) {
          hlist.addElement(new EntryBuilder(symbol, postfix, 5));
          if (!isevensum)
            hlist.addElement(new EntryBuilder(nextsymbol,
              nextpost, 5));
        } else {
          // Pair kinds: a missing later step gives prev 1 and curr 4; two steps found elsewhere
          // are 1 when in answer order and 3 when not; a missing earlier step gives prev 4.
          switch (glist[i - 1]) {
          case 1:
            switch (glist[j - 1]) {
            case 1:
            case 3:
              prev_id = curr_id = 1;
              break;

            case 4:
              prev_id = 1;
              curr_id = 4;
              break;
            }
            break;

          case 3:
            switch (glist[j - 1]) {
            case 1:
              // An earlier step not in order followed by a later in-order step only prints a
              // message and keeps the previous pair's kinds.
              System.out.println(StringDecoder.decode(""));
              break;

            case 3:
              if (poslist[i - 1] < poslist[j - 1])
                prev_id = curr_id = 1;
              else
                prev_id = curr_id = 3;
              break;

            case 4:
              prev_id = 1;
              curr_id = 4;
              break;
            }
            break;

          case 4:
            switch (glist[j - 1]) {
            case 1:
              System.out.println(CodecException.decode(""));
              break;

            case 3:
              prev_id = 4;
              curr_id = 3;
              break;

            case 4:
              prev_id = curr_id = 4;
              break;
            }
            break;
          }

          hlist.addElement(new EntryBuilder(symbol, postfix,
            prev_id));
          if (!isevensum)
            hlist.addElement(new EntryBuilder(nextsymbol,
              nextpost, curr_id));
        }
      }
    }

    // The in-order prefix length is passed as the move count, so the depth check counts only
    // prefix steps as already placed.
    summarize(tlist, mineno, total, hlist);

    int hlen;

    if (TutorSettings.defaultOpenStudentModel)
      for (i = 0, hlen = hlist.size(); i < hlen; ++i) {
        EntryBuilder dummy = (EntryBuilder) hlist.elementAt(i);

        System.out.println(new StringBuilder(String.valueOf(dummy.
                           getPrefix())).append(StringDecoder.decode(""))
                                  .append(MESSAGES[dummy.getKind()])
                                  .toString());
      }

    // Walks the records in insertion order and nulls every later record that a surviving record
    // subsumes, so records added earlier take precedence.
    for (i = 0, hlen = hlist.size(); i < hlen; ++i) {
      EntryBuilder bi = (EntryBuilder) hlist.elementAt(i);

      if (null == bi)
        continue;

      for (int j = i + 1; j < hlen; ++j) {
        EntryBuilder oj = (EntryBuilder) hlist.elementAt(j);

        if ((null != oj) && bi.subsumes(oj))
          hlist.setElementAt(null, j);
      }
    }

    for (i = 0, hlen = hlist.size(); i < hlen; ++i) {
      EntryBuilder entry = (EntryBuilder) hlist.elementAt(i);

      if (null == entry)
        continue;

      // Only surviving records reach the model, in the order they were added; closeStore follows
      // once all have been applied.
      model.applyAction(entry.getPrefix(), entry.getKind());

      if (TutorSettings.defaultOpenStudentModel)
        System.out.println(new StringBuilder(CodecException.decode(""))
                .append(entry.getPrefix())
                .append(StringDecoder.decode(""))
                .append(MESSAGES[entry.getKind()])
                .toString());
    }

    model.closeStore();

    // The first sentence reports the prefix count, with separate wording for all steps, none, one
    // and several.
    if (mineno == steps)
      if (1 == mineno)
        slist.addElement(CodecException.decode(""));
      else
        slist.addElement(new StringBuilder(StringDecoder.decode(""))
                       .append(mineno)
                       .append(CodecException.decode("")).toString());
    else if (0 == mineno)
      slist.addElement(StringDecoder.decode(""));
    else if (1 == mineno)
      slist.addElement(CodecException.decode(""));
    else
      slist.addElement(
        new StringBuilder(StringDecoder.decode(""))
       .append(mineno).append(CodecException.decode("")).toString());

    // The second sentence uses the same four cases for the in-order moves.
    if (moves == steps)
      if (1 == moves)
        slist.addElement(StringDecoder.decode(""));
      else
        slist.addElement(new StringBuilder(CodecException.decode(""))
                       .append(moves)
                       .append(StringDecoder.decode("")).toString());
    else if (0 == moves)
      slist.addElement(CodecException.decode(""));
    else if (1 == moves)
      slist.addElement(StringDecoder.decode(""));
    else
      slist.addElement(new StringBuilder(CodecException.decode(""))
                      .append(moves).append(StringDecoder.decode(""))
                      .toString());

    // The assignment sentence appears only when assignments exist; each assignment also adds one
    // point to the score total.
    if (formulas > 0) {
      if (iscore == formulas)
        if (1 == iscore)
          slist.addElement(CodecException.decode(""));
        else
          slist.addElement(new StringBuilder(StringDecoder.decode(""))
                         .append(iscore)
                         .append(CodecException.decode("")).toString());
      else if (0 == iscore)
        slist.addElement(StringDecoder.decode(""));
      else if (1 == iscore)
        slist.addElement(CodecException.decode(""));
      else
        slist.addElement(new StringBuilder(StringDecoder.decode(""))
                       .append(iscore)
                       .append(CodecException.decode("")).toString());

      score.setTotal(2 * steps + formulas);
    }

    // For example, with 4 steps, mineno 2, moves 1 and no assignments, the score is 3 out of 8.
    score.setCorrect(mineno + moves + iscore);

    model.addQuestion(score);

    // slist now holds the sentences from this call, together with any lines the caller put there
    // before.
    recorder.addLines(slist, 3);
  }

  /**
   * Stores the model that supplies the answers and receives the feedback, and the recorder that
   * logs each call's lines; both must be present before generate runs.
   */
  public FeedbackGenerator(QuizModel model, SessionRecorder rec) {
    this.model = model;
    recorder = rec;
  }

  public void describe(TemplateParser instance, Vector todo) {
    boolean load = false;
    // front and rear are two independent flags from the parser, and fsum picks wording for each
    // combination of them.
    boolean front = instance.hasValue("");
    boolean rear = instance.hasValue("");

    String fsum = "";

    if (front)
      if (rear)
        fsum = StringDecoder.decode("");
      else
        fsum = "";
    else if (rear)
      fsum = "";

    // Each level is a vector of OperatorPattern nodes; the first line written is the instance's
    // text behind a decoded prefix.
    Vector rays = instance.getLevels();
    int lines = rays.size();
    String content = new StringBuilder(CodecException.decode(""))
                       .append(instance.toString()).toString();

    if (1 == lines) {
      todo.addElement(content);

      Vector tlist = (Vector) rays.firstElement();

      // A single level with more than one primary adds the escape of its first node, then the
      // front or rear line if either flag is set.
      if (1 < instance.countPrimary()) {
        todo.addElement(new StringBuilder(StringDecoder.decode(""))
                       .append(((OperatorPattern) tlist.firstElement())
                               .getEscape())
                       .toString());
        if (front || rear)
          todo.addElement(new StringBuilder(CodecException.decode(""))
                         .append(fsum).append(StringDecoder.decode(""))
                         .toString());
      } else if (front || rear)
        todo.addElement(new StringBuilder(CodecException.decode(""))
                       .append(fsum).append(StringDecoder.decode(""))
                       .toString());

      // Only the single level's parenthesized nodes are expanded, with their lines appended after
      // the header lines.
      expandParentheses(tlist, todo);
    } else if (1 < lines) {
      todo.addElement(content);
      todo.addElement((front || rear) ? CodecException.decode("") : StringDecoder.decode(""));
      // Each level becomes a line of names plus a knot suffix: the first and last levels get
      // markers, and levels with several nodes add the first node's escape.
      for (int i = 0; i < lines; ++i) {
        Vector node = (Vector) rays.elementAt(i);
        String knot = "";

        if (0 == i)
          knot = new StringBuilder(String.valueOf(knot)).append(CodecException.decode("")).toString();
        else if (lines - 1 == i)
          knot = new StringBuilder(String.valueOf(knot)).append(StringDecoder.decode("")).toString();

        if (node.size() > 1)
          knot = new StringBuilder(String.valueOf(knot))
                 .append(CodecException.decode(""))
                 .append(((OperatorPattern) node.firstElement())
                         .getEscape())
                 .append(StringDecoder.decode(""))
                 .toString();

        todo.addElement(new StringBuilder(String.valueOf(joinNames(node)))
                       .append(knot).toString());

        // Parenthesized lines are expanded only for the first level that contains any; once load
        // is true, later levels are not expanded.
        if (!load)
          load = expandParentheses(node, todo);
      }
      if (front || rear)
        todo.addElement(new StringBuilder(CodecException.decode(""))
                       .append(fsum).append(StringDecoder.decode(""))
                       .toString());
    }
    // The closing empty line is the terminator that appendParenthesisLines relies on dropping.
    todo.addElement("");
  }
}
