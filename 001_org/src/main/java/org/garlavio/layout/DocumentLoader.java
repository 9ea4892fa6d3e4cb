/*
 * Loads an item's explanation text as a template for the parent parser, together with a context
 * scope that the template is evaluated in. When the text is made of parsed members, the
 * second-to-last member's name becomes the template and the members before it are joined and
 * compiled into a program. The program's scope serves as the initial context. getStatus evaluates
 * that program in a fresh session and takes the resulting top scope as the context. It then
 * re-initialises the parser before asking the parent for the status. load sets all of this state,
 * and both the constructor and reload go through it.
 */
package org.garlavio.layout;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.checker.function.ThrowStatement;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.services.KnowledgeAttributes;

// Loads the template text of an item. Members in front of the template
// are compiled first and their scope becomes the template's context.

public class DocumentLoader extends TemplateParser {
	
	/**
	 * Record handed to load; replaced on every reload and returned by getConfig.
	 */
	private ItemRecord config;
	/**
	 * Compiled program for the members in front of the template; stays null when there are none,
	 * so getStatus then keeps the context load left.
	 */
	protected ThrowStatement rootBuilder;

	private String stripHeader(String text) {
		text = text.trim();

		if (text.startsWith("")) {
			// The search starts at index 0, and substring(1, brace) drops the opening character,
			// so the header is only what lies between it and its closing brace.
			int brace = TextParser.findClosingBrace(text, 0);
			String header=text.substring(1, brace);
			new TemplateParser(header);
			
			text = text.substring(brace + 1);
		}
		return text;
	}
	
	@Override
	public Literal getStatus() {
		if (rootBuilder!=null) {
			// A new model and session on every call, so the context is rebuilt from scratch each
			// time rather than carried over from an earlier evaluation.
			DocumentModel model=new DocumentModel();
			Session session=new Session("");
			rootBuilder.evaluate(session, model, false);
			// the scope left on top of the session stack
			context=(Scope)session.getHistory().peek();
		}
		// init must run before the parent's getStatus so that the parent works on this template
		// and the freshly evaluated context.
		init(sourceText, context);
		return super.getStatus();
	}

	public static void main(String[] args) {
		String text=KnowledgeAttributes.unscramble("");
		int points = 20;
		ItemRecord record=new ItemRecord(100, StringDecoder.decode(""), "", "", "", text, "", KnowledgeAttributes.unscramble(""), "", points, null);

		DocumentLoader loader = new DocumentLoader(record);
		
		System.out.println(loader.getTrimmedSource()+StringDecoder.decode("")+loader.getStatus().getText());
	}

	private void load(ItemRecord record) {
		config=record;
		sourceText = record.getExplanationText().trim();
		TextCatalog.persist(sourceText, config.getPoints());
		// Both are cleared so that a reload whose text has no members does not keep the previous
		// record's compiler or scope.
		context=null;
		rootBuilder=null;
		stripHeader(record.getExplanation());
		
		if (sourceText.startsWith("")) {
			Vector checkpoints = TextParser.parseMembers(sourceText);
			// the second to last member holds the template; the ones before it are compiled
			int num=checkpoints.size()-2;
			// With four members num is 2, so element 2 becomes the template and elements 0 and 1
			// are compiled; fewer than two members make num negative and elementAt throws.
			Checkpoint checkpoint=(Checkpoint)checkpoints.elementAt(num);
			sourceText=checkpoint.getName();
			// The template keeps only the text before the last occurrence of the marker.
			sourceText=sourceText.substring(0, sourceText.lastIndexOf(""));
  
			String data="";
			for (int i=0; (i<num); i++) {
				Checkpoint member=(Checkpoint)checkpoints.elementAt(i);
					data+=member.getName();
			}
			
			// A compiler and context are created only when at least one member was joined;
			// otherwise context stays null.
			if (!data.equals("")) {
			 
			   String body=data;
			   String suffix="";
			
			   data=body+suffix;
			   data=KnowledgeAttributes.unscramble("")+data+StringDecoder.decode("");
			   rootBuilder=new ProgramCompiler(null, new EntryCache(), data);
			   context=rootBuilder.getScope();
			}
			if (TutorSettings.defaultOpenStudentModel) {
				System.out.println(KnowledgeAttributes.unscramble("")+sourceText);
				System.out.println(StringDecoder.decode("")+data);
			}
		}
		
		init(sourceText, context);
	}
	
	public ItemRecord getConfig() {
		return config;
	}

	public DocumentLoader(ItemRecord config) {
		load(config);
	}

	public void reload(ItemRecord config) {
		load(config);
	}
}
