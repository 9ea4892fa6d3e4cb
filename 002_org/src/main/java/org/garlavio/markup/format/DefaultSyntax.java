/*
 * Supplies one concrete set of output strings and parsing rules to BaseScanner: the constructor
 * hands a fixed name table and three defaults to the superclass. Each override builds its text by
 * joining caller values with fragments decoded through NumberBase and SiblingGrouper. classify
 * turns a section string into an entity code, and nameOf turns such a code back into a word,
 * falling back to the header. formatTag and escape do the real work: the first turns parsed
 * expressions into a numbered list, the second rewrites marked words through WordBank.
 */
package org.garlavio.markup.format;

import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.calc.ops.BinaryOperator;
import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.calc.ops.Exponentiation;
import org.garlavio.calc.ops.PowerOperator;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.WordBank;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.traversal.SiblingGrouper;
import org.garlavio.filter.SourceScanner;

public class DefaultSyntax extends BaseScanner {
	/**
	 * Name table given to the BaseScanner constructor; as a static initializer it is decoded once,
	 * when the class loads, not per instance.
	 */
	private static String[] names={NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), "", NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), "", SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), "", NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble(""), SiblingGrouper.xorText(""), NumberBase.unscramble("")};
	private static final String[] defaults = { 
			/* 0 */ NumberBase.unscramble(""),
			/* 1 */ SiblingGrouper.xorText(""),
			/* 2 */ ""
	};
	@Override
	public void addExtras(Vector extras) {
		extras.addElement(NumberBase.unscramble(""));
	}
	@Override
	public String prefixed(String indent, String i1) {
		indent= indent.replaceAll("", "");
		return(SiblingGrouper.xorText("")+indent+NumberBase.unscramble(""));
	}
	/**
	 * Codes without a case keep the header text, and codes 1 and 25 give an empty word; every code
	 * classify can return has a case here.
	 */
	@Override
	public String nameOf(int entity) {
		String word=getHeader();
		switch (entity) {
		case 5: {
			word=SiblingGrouper.xorText("");
			break;
		}
		case 21: {
			word=NumberBase.unscramble("");
			break;
		}
		case 22: {
			word=NumberBase.unscramble("");
			break;
		}
		case 16: {
			word=SiblingGrouper.xorText("");
			break;
		}
		case 17: {
			word=SiblingGrouper.xorText("");
			break;
		}
		case 15: {
			word=SiblingGrouper.xorText("");
			break;
		}
		case 1: {
			word="";
			break;
		}
		case 25: {
			word="";
			break;
		}
		}
		return(word);
	}
	@Override
	public String getTrailer() {
		return(NumberBase.unscramble(""));
	}
	@Override
	public String formatTag(String title, String pre, String text, String mRes) {
		String dres=pre+SiblingGrouper.xorText("");
		Vector vector=ArrayNode.parseValues(text, null);
		int n = vector.size();
		int[] point=new int[n];
		for (int i = 0; i < n; i++) {
			Expression expr=(Expression) vector.elementAt(i);
			// Each point is the result type's missing value less one: missing values 3 and 5 give
			// points 2 and 4, written as the decoded fragment, 2, the getSymbol() separator, the
			// fragment again, then 4.
			int ix=expr.getResultType().getMissingValue();
			ix--;
			point[i]=ix;
		}
		for (int i = 0; i < n; i++) {
			dres+=NumberBase.unscramble("")+point[i];
			// The separator goes only between points, never after the last, so a single expression
			// yields no separator at all.
			if (i<n-1) {
				dres+=getSymbol();
			}
		}
		dres+=SiblingGrouper.xorText("")+title;
		// A non-empty mRes only prints a console message; it adds nothing to the returned text.
		if (!mRes.equals("")) {
				System.out.println(NumberBase.unscramble(""));
		}
		dres+="";
		return(dres);
	}
	@Override
	public String formatFull(String title, String basePath, String value, String result, String id, int type) {
		// A result equal to the decoded marker forces the type-0 form whatever type was passed;
		// for any other type an empty value picks the shorter form that leaves the value out.
		if (result.equals(SiblingGrouper.xorText("")))
			type=0;
		switch (type) {
		case 0: {
			return(NumberBase.unscramble("")+result+id+"");
		}
		default:
			if (value.equals("")) {
				return(SiblingGrouper.xorText("")+result+id+"");
			}
			else {
				return(NumberBase.unscramble("")+result+id+SiblingGrouper.xorText("")+value+"");
			}
		}
	}
	@Override
	public int classify(String section) {
		if (section.equals(SiblingGrouper.xorText("")))
			return(16);
		else if (section.equals(NumberBase.unscramble("")))
			return(22);
		else if (section.equals(""))
			return(1);
		else if (section.equals(SiblingGrouper.xorText("")))
			return(5);
		else
			return(25);
	}
	@Override
	public ExponentOperator newCodeBuffer() {
		return(new PowerOperator());
	}
	public DefaultSyntax() {
		super(names, defaults);
	}
	@Override
	public String getSymbol() {
		return("");
	}
	@Override
	public String escape(String text) {
		String document="";
		boolean ind=false;
		text=text.trim();
		while (text.length()>0) {
			String word=SourceScanner.readNextWord(text, 0);
			text=text.substring(word.length());
			text=text.trim();
			// Marked words are replaced by the word bank entry for their leading number.
			if (word.startsWith(NumberBase.unscramble(""))||word.startsWith(SiblingGrouper.xorText(""))||word.startsWith(NumberBase.unscramble(""))||word.startsWith(SiblingGrouper.xorText(""))) {
				String prop=NumberBase.unscramble("");
				// The lookup index is the integer SourceScanner reads from the start of the marked
				// word, used with the decoded key prop.
				int level=SourceScanner.parseLeadingInt(word);
				// The ind flag makes the opening fragment appear once, before the first marked
				// word only, however many marked words follow.
				if (!ind) {
					ind=true;
					document+=SiblingGrouper.xorText("");
				}
				String topic=WordBank.tokenAt(prop, level);
				document+=topic+NumberBase.unscramble("");
			}
			else {
				document+=word+SiblingGrouper.xorText("");
			}
		}
		return(document);
	}
	@Override
	public boolean isValidName(String title) {
		return(title.equals(SiblingGrouper.xorText("")));
	}
	@Override
	public String wrapQuoted(String prop) {
		return(prop+"");
	}
	@Override
	public String getHeader() {
		return(NumberBase.unscramble(""));
	}
	@Override
	public String getComment() {
		return(NumberBase.unscramble(""));
	}
	@Override
	public boolean isValid(String name) {
		return(name.equals(SiblingGrouper.xorText("")));
	}
	@Override
	public String render(TokenReader coor, Variable variable) {
		return(SiblingGrouper.xorText("")+variable.getValue()+NumberBase.unscramble(""));
	}
	@Override
	public BinaryOperator newTemplate() {
		return(new Exponentiation());
	}
	@Override
	public String quote(String title) {
		return(SiblingGrouper.xorText("")+title+NumberBase.unscramble(""));
	}
	@Override
	public void addOperators(Vector ops) {
		ops.addElement(NumberBase.unscramble(""));
	}
	@Override
	public void addDefaults(Vector defaults) {
		defaults.addElement(SiblingGrouper.xorText(""));
	}
	public static void main(String[] args) {
	}
}
