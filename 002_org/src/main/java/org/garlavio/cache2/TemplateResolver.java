package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.Section;
import org.garlavio.messages.TreeNode;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.config.Options;
import org.garlavio.traversal.Walker;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;

public class TemplateResolver extends PropertyAccess {

  public TemplateResolver(Scope _target, HistoryList _collection, String _ref, RuleNode _parent, boolean _c, int _feedback) {
    super(_target,_collection,_ref,_parent,_c,_feedback);
  }

  @Override
  public String getKind() {
    return "";
  }

  @Override
  public boolean isOptional() {
    return true;
  }

  public static void main(String[] args) {

  }

  /**
   * Takes the function name from the given section, replacing any earlier value.
   */
  protected void assignName(Section conf) {
    this.functionName = conf.getName();
  }

  @Override
  protected int emitNested(Item _one, int _idx, Vector _table, Session _chart) {
    // The child labels are added only when Options.mode is not 1, and only after the superclass
    // has emitted, so collectMatches continues numbering from the index the superclass returned.
    if (_one.getName().equals("") && Options.mode != 1) {
      return collectMatches(_table, super.emitNested(_one,_idx,_table,_chart));
    }
    return super.emitNested(_one,_idx,_table,_chart);
  }

  @Override
  protected SourceLocation evaluateNested(Item _one, Session _src, NodeTree _seg, boolean _stat) {

    SourceLocation result = super.evaluateNested(_one,_src,_seg,_stat);

    if (result.getLine()==5) {
      String label = _one.getName();
      if (label.equals("")) {
        // With exactly one child the child names come before the target description, and with more
        // the description comes first; no Text is added when the target has no children.
        int n = this.target.childCount();
        if (n>0) {
          Vector bucket = _seg.currentLevel();
          String base = Walker.xorText("");
          String auxstr = "";
          if (n==1) {
            auxstr = base+StringDecoder.decode("")+this.target.joinChildNames()+Walker.xorText("")+this.target.describe();
          }
          else {
            auxstr = base+StringDecoder.decode("")+this.target.describe()+Walker.xorText("")+this.target.joinChildNames()+StringDecoder.decode("");
          }
          bucket.addElement(new Text(this,45,auxstr,_one.getIndex()));
        }
        // The column of the superclass result becomes the index of every Item that lookupEntry
        // builds.
        result = lookupEntry(result.getColumn(),_src,_seg,_stat);
      }
    }
    return result;
  }

  protected SourceLocation lookupEntry(int _span, Session _chart, NodeTree _table, boolean _path) {

    // if there is a parent node make initial attemp using a reference to it
	if (this.target.getParent()!=null&&((TreeNode)this.target.getParent()).hasSubNodes()) {
      // Every search starts at the first '{'; if there is none, left is -1, and indexOf treats a
      // negative start as 0, so the whole name is searched.
      int left = this.name.indexOf('{');
      int right = this.name.indexOf(StringDecoder.decode(""),left);
	    int alt = this.name.indexOf(Walker.xorText(""),left);
	    int span = this.name.indexOf("",alt);
	    boolean show = true;
      // The parent attempt is skipped when the closing marker directly follows '.', or when the
      // third position lies exactly two characters before it.
      if (right != -1 && this.name.charAt(right-1)=='.') {
        show = false;
      }
      if (span==right-2) {
        show = false;
      }
      if (show) {
	        Item keep = new Item(StringDecoder.decode(""));
	        keep.setIndex(_span);
	        SourceLocation _pos = super.evaluateNested(keep,_chart,_table,false);
	        if (_pos.getLine()!=5) {
	          return _pos;
	        }
      }
    }

    // Gather the entries already named in the text so they are skipped below.
    Vector terms = new Vector(2,1);
    int _one = this.name.indexOf('{');
    String word = "";
    while (true) {
      // Each search resumes just past the last word read, so each marker is handled once, and the
      // loop ends when indexOf returns -1.
      _one = this.name.indexOf(Walker.xorText(""),_one+word.length());
      if (_one!=-1) {
        word = SourceScanner.readNextWord(this.name,_one);
        String _a = SourceScanner.readNextWord(this.name,_one+word.length());
        if (_a.equals("")) {
          String _b = SourceScanner.readNextWord(this.name,_one+word.length()+_a.length());
          int _c = 1;
          while (_b.equals("")) {
            _b = SourceScanner.readNextWord(this.name,_one+word.length()+_a.length()+_c);
          }
          if (_b.startsWith(StringDecoder.decode("")) || _b.startsWith(Walker.xorText(""))) {
            // The number at the start of the word picks which WordBank token is recorded as
            // already named.
            terms.add(WordBank.tokenAt(StringDecoder.decode(""),SourceScanner.parseLeadingInt(word)));
          }
        }
      }
      else {
        break;
      }
    }
    // Try each remaining child of the target node in turn.
    TreeNode head = (TreeNode)this.getTargetRef();
    Vector _out = head.getChildNodes();
    _table.currentLevel();
    for (int i=0; i<_out.size(); i++) {
      TreeNode partition = (TreeNode)_out.elementAt(i);
      if (!terms.contains(partition.describe())) {
        Section _link = partition.getContext();
        String pattern = partition.describe2()+"";
        // The pattern joins the child's description with its context's description and ends with a
        // fixed suffix.
        pattern = pattern+_link.describe3()+Walker.xorText("");
        Item item = new Item(pattern);
        item.setIndex(_span);
        SourceLocation _i = super.evaluateNested(item,_chart,_table,true);
        if (_i.getLine()!=5) {
          return _i;
        }
      }
    }
    return new SourceLocation(5,_span);
  }

  /**
   * Returns the next free index: one index is used per child not in terms, so with three children,
   * one of them named, and _idx 10, it returns 12.
   */
  protected int collectMatches(Vector _table, int _idx) {
    // Gather the entries already named in the text so they are skipped below.
    Vector terms = new Vector(2,1);
    int _one = this.name.indexOf('{');
    String word = "";
    while (true) {
      _one = this.name.indexOf(Walker.xorText(""),_one+word.length());
      if (_one!=-1) {
        word = SourceScanner.readNextWord(this.name,_one);
        String _a = SourceScanner.readNextWord(this.name,_one+word.length());
        if (_a.equals("")) {
          String _b = SourceScanner.readNextWord(this.name,_one+word.length()+_a.length());
          // Unlike lookupEntry, this checks only the single following word and applies only one
          // prefix test.
          if (_b.startsWith(StringDecoder.decode(""))) {
            terms.add(WordBank.tokenAt(Walker.xorText(""),SourceScanner.parseLeadingInt(word)));
          }
        }
      }
      else {
        break;
      }
    }
    // Add a label for each remaining child of the target node.
    TreeNode head = (TreeNode)this.getTargetRef();
    Vector _out = head.getChildNodes();
    for (int i=0; i<_out.size(); i++) {
      TreeNode iterator = (TreeNode)_out.elementAt(i);
      if (!terms.contains(iterator.describe())) {
        String contained = iterator.describe();
        contained = contained+StringDecoder.decode("");
        // Then retrieve the member label.
        Section _func = iterator.getContext();
        contained = contained+_func.getName()+Walker.xorText("");
        // The label text joins the child's description with its context's name, and the label
        // takes the current index.
        Label _l = new Label(contained,"",_idx,this);
        _idx = _idx+1;
        _table.add(_l);
      }
    }
    return _idx;
  }

  @Override
  protected String getQualifier() {
    return "";
  }
}
