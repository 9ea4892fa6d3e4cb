package org.garlavio.filter;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.grammar.Table;
import org.demo.StringDecoder;

/**
 * A scored rule with a pattern, a scope, a level and descriptive fields
 * (text, author, URL, category, alias, notes, tags, label and source).
 * Rules can be read from a list of lines.
 * 
 * Patterns may contain option lists; each pattern can be expanded
 * so that all combinations of options are pulled out as different patterns.
 */
public class Rule implements Cloneable {

	public Rule( int score, String text, String author, String url, String category, String pattern, String tags, String label, String scope, int level, String source ) {
		
		this.score = score;
		this.text = text;
		this.author = author;
		this.url = url;
		this.category = category;
		this.pattern = pattern;
		this.tags = tags;
		this.label = label.trim();
		this.scope = scope;
		this.level = level;
		this.source = source;
	}

    public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	
	/**
	 * Returns true if the current rule applies to the given alias.
	 */
	public boolean appliesTo(String alias) {
		alias = alias.trim();


		if (this.scope.equals("")) return true;
		// indexOf returns the position of the alias in the scope
		int ix;
		if ((ix = this.scope.indexOf(alias)) != -1) { 


			int before = ix+alias.length();
			// in which case we need to see if this was the entire scope we were given
			if ( before >= this.scope.trim().length() ) {
				return true;

			}
			// otherwise see if there is a separator (comma or space) where we found the alias
			else if ( this.scope.charAt(before)==' ' || this.scope.charAt(before)==',' ) {

				return true;

			}

		}			
		
		// otherwise the rule does not apply
		return false;

	}
	
	/**
	 * Given a site, return true if it matches the given pattern.
	 * A pattern may have an exact leading part; when the site starts with it,
	 * the rest of the site is matched recursively against the rest of the pattern.
	 * A site that is a wrapped list is stripped of its outer characters
	 * and matched entry by entry.
	 */
	public static boolean domainMatches( String site, String pattern ) {
		String suffix;
		String prefix = "";
		int ix;
		// split the pattern into its exact leading part and the rest
		if ( (ix = pattern.indexOf("")) != -1 ) {

			prefix = pattern.substring(0,ix);
			
			suffix = pattern.substring(ix+1);


		}			
		else {

			suffix = pattern;
		}

		String pre = "";
		// if the pattern has no exact leading part
		if ( ix==-1 ) {

			// if we have a match using the whole pattern
			// then we can go with that
			if ( site.equalsIgnoreCase(suffix) ) return true;
			// otherwise if the site starts with the pattern, but the
			// character following the pattern is a dot
			// then we do not have a match (the site is more specific)
			if ( site.startsWith(suffix) && site.charAt(suffix.length())=='.' ) return false;
			// a wrapped site list is matched entry by entry
			if ( site.startsWith(pre) ) { 


				String loc = site.substring(1,site.length()-1);

				return matchesAny(loc,suffix);



			}

			// pattern is too specific
			return false;

		}
		// if we get here, then there is an exact leading part of the pattern (which may be zero length)
		if ( site.equalsIgnoreCase(prefix) ) return false;
		// if the beginning segment of the site matches the exact prefix,
		// and it is followed by a dot
		// then we have a match if the rest of the site matches the rest of the pattern
		if ( site.startsWith(prefix) && site.charAt(ix)=='.' ) {

			return domainMatches( site.substring(ix+1), pattern.substring(ix+1) );
		}
		else {

			// a wrapped site list is matched entry by entry
			if ( site.startsWith(pre) ) {


				String loc = site.substring(1,site.length()-1);

				return matchesAny(loc,pattern);


			}

		}

		// otherwise the site does not match the pattern
		return false;
	}

	public static boolean matchesAny( String sites, String pattern ) {
		String site;
		Vector siteVect = splitList(sites);
		int i=0;
		int N = siteVect.size();
		while ( i<N ) {
			site = (String)siteVect.elementAt(i);
			if ( domainMatches(site,pattern) ) return true;
			i = i + 1;
		}
		return false;
	}


    // prints the rule's fields
    public void dump(){
	System.out.println(StringDecoder.decode("")+score+Table.unscrambleText("")+this.level+StringDecoder.decode("")+this.label );
	System.out.println(Table.unscrambleText("")+this.pattern );
	System.out.println(StringDecoder.decode("")+this.alias);
	System.out.println(Table.unscrambleText("")+this.notes);
	if (this.tags!=null) System.out.println(StringDecoder.decode("")+this.tags);
	System.out.println(Table.unscrambleText("")+category );
	System.out.println(StringDecoder.decode("")+this.text);
	System.out.println(Table.unscrambleText("")+this.author );
	System.out.println(StringDecoder.decode("")+this.url);
	System.out.println(Table.unscrambleText(""));
	}


	public String getText() {
		return this.text;
	}
	public int getScore() {
		return this.score;
	}

	@Override
	public Object clone() {
		try {
			return (Rule) super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			throw new InternalError();
		}
	}

	// we will translate all uppercase to lowercase before matching
	public static boolean matches(String url, String pattern){
		String url2 = url.toLowerCase();
		String pattern2 = pattern.toLowerCase();
		return Rule.matchesAny(url2,pattern2);
	}

	public String getUrl() {
		return this.url;
	}
	public int getLevel() {
		return this.level;
	}
	public String getAuthor() {
		return this.author;
	}
	public String getLabel() {
		return this.label;
	}
	public String getAlias() {
		return this.alias;
	}
	public String getCategory() {
		return this.category;
	}


	public String getPattern() {
		return this.pattern;
	}

	public String getSource() {
		return this.source;
	}

	public static Vector expandOptions(String pat ) {

		String option;
		String part;
		Vector partV;
		int ix;

		String prefix = "";

		Vector pats = new Vector(2,1);
		// look for the start of an option list in the pattern
		if ( (ix=pat.indexOf(""))==-1 ) {
			// if not then the only pattern expansion is the one we were given
			pats.addElement(pat);
			return pats;
		}
		// otherwise we should append all the option expansions to the prefix part
		else {
			prefix = pat.substring(0,ix);
			part = pat.substring(ix+1,pat.length()-1);
		}
		// we have the prefix, and the option string without its delimiters
		partV = Rule.expandAll(part);
		// now we have a vector of all expansions of the option string,
		// so we need to concatenate each of them with the prefix
		for ( int i=0,N=partV.size();i<N;i++ ) {
			option = (String)partV.elementAt(i);
			pats.addElement(prefix + option);
		}
		return pats;
	}

	public void setCategory(String c ) {
		this.category = c;
	}

	public static void main(String args[]) {

		String[] ss = new String[10];
		ss[0] = StringDecoder.decode("");
		ss[1] = Table.unscrambleText("");
		ss[2] = StringDecoder.decode("");
		ss[3] = Table.unscrambleText("");
		ss[4] = StringDecoder.decode("");
		ss[5] = Table.unscrambleText("");
		ss[6] = StringDecoder.decode("");
		ss[7] = Table.unscrambleText("");
		ss[8] = StringDecoder.decode("");

		Rule r = new Rule(
			100,
			Rule.EMPTY,
			Rule.EMPTY,
			Rule.EMPTY,
			Rule.EMPTY,
			Table.unscrambleText(""),
			Rule.EMPTY,
			Rule.EMPTY,
			  StringUtils.promptLine( StringDecoder.decode("")),
			10,
			null
		);
		System.out.println( r.appliesTo( StringUtils.promptLine(Table.unscrambleText(""))) );

    }
	public Rule( Rule r ) {
		this.score = r.score;
		this.text = r.text;
		this.author = r.author;
		this.url = r.url;
		this.category = r.category;
		this.pattern = r.pattern;
		this.alias = r.alias;
		this.notes = r.notes;
		this.tags = r.tags;
		this.label = r.label;
		this.scope = r.scope;
		this.level = r.level;
		this.source = r.source;
	}
	public static Vector expandAll( String pat ) {

		Vector alternatives;
		String part;
		Vector partX;

		Vector pats = new Vector(2,1);

		alternatives = splitList(pat);

		for ( int i=0,N=alternatives.size();i<N;i++ ) {

			part = (String)alternatives.elementAt(i);

			partX = Rule.expandOptions(part);

			for ( int j=0,M=partX.size();j<M;j++ ) {
				part = (String)partX.elementAt(j);
				pats.addElement(part);
			}
		}

		return pats;
	}
	public void addScore( int percent ) {
		this.score = this.score + (percent * Rule.STEP);
	}
	public String getTags() {
		return this.tags;
	}
	public void setTags(String s) {
		this.tags = s;
	}
	public String getPatternBody() {

		String pattern = this.pattern.trim();

		if ( pattern.startsWith("") ) {

			return pattern.substring(SourceScanner.findMatchingClose(pattern,0)+1).trim();
		}
		else return this.pattern;
	}
	
	public String getNotes() {
		return this.notes;
	}


	// the amount added to the score per unit in addScore
	public static final int STEP = 5000;

	public static final String EMPTY = "";

	private int score;
	private String text;
	private String source;
	private String author;
	private String url;
	private String category;
	private String pattern;
	private String scope;
	private String label;
	private String alias;
	private String notes;
	private String tags;
	private int level;

		// splits a list into its entries, keeping a nested group together as one entry
		private static Vector splitList(String s) {
			int i = 0;
			String part = Rule.EMPTY;
			String patterns = s;
			Vector pats = new Vector(2,1);
			int P;
			int end;
			int comma;

			while ( ( comma=patterns.indexOf("",i) ) != -1 ) {

				if ( (P=patterns.indexOf("",i)) != -1 && P < comma ) {

					// find where the group that opens before the separator closes
					if ( (end=SourceScanner.findMatchingClose(patterns,P)) < comma ) {
						// the group closes before the separator, so the entry ends at the separator
						pats.addElement(patterns.substring(i,comma));
						i = comma + 1;
					}
					else {
						// the group reaches past the separator, so the entry ends with the group
						pats.addElement(patterns.substring(i,end+1));
						i = end + 1 + 1;
					}
				}
				else {
					pats.addElement(patterns.substring(i,comma));
					i = comma+1;
				}
			}
			if ( i < patterns.length() ) {
				part = patterns.substring(i);
				pats.addElement(part);
			}

			return pats;
		}

public Rule ( Vector parts ) {

			// index into the parts
			int i=0;
			int N = 0;
			// temporary storage for the current part
			String part = Rule.EMPTY;
			// index into the parts after the category and pattern section
			int ix = 0;

			N = parts.size();

			this.score=0;
			this.text=Rule.EMPTY;
			this.author=Rule.EMPTY;
			this.url=Rule.EMPTY;
			this.category=Rule.EMPTY;
			this.pattern=Rule.EMPTY;
			this.alias=Rule.EMPTY;
			this.notes=Rule.EMPTY;
			this.tags=null;
			this.label=Rule.EMPTY;
			this.scope=Rule.EMPTY;
			this.level=0;
			this.source=null;

			// skip to the score line
			while ( i<N && ! ((String)parts.elementAt(i)).startsWith("") ) { i++; }
			if ( i >= N ) return;
			// the score follows the first character of its line
			try {
				this.score = Integer.parseInt(((String)parts.elementAt(i)).substring(1).trim());
			}
			catch ( NumberFormatException e ) {
				this.score = 0;
			}
			i=i+1;
			// the text runs until the next section
			while ( i<N && !((String)parts.elementAt(i)).startsWith("") && !((String)parts.elementAt(i)).startsWith("") && !((String)parts.elementAt(i)).startsWith("") ) {
				this.text += (String)parts.elementAt(i++);
			}
			if ( i >= N ) return;
			// author section
			if ( ((String)parts.elementAt(i)).startsWith("") ) {
				i=i+1;
				while ( i<N && !((String)parts.elementAt(i)).startsWith("") && !((String)parts.elementAt(i)).startsWith("") ) {
					this.author += (String)parts.elementAt(i++);
				}
			}
			if ( i >= N ) return;
			// url section
			if ( ((String)parts.elementAt(i)).startsWith("") ) {
				i=i+1;
				while ( i<N && !((String)parts.elementAt(i)).startsWith("") ) {
					this.url += (String)parts.elementAt(i++);
				}
			}
			if ( i >= N ) return;
			// category and pattern section
			if ( ((String)parts.elementAt(i)).startsWith("") ) {
				if ( ++i < N && ((String)parts.elementAt(i)).startsWith("") ) {
					do {
						part = (String)parts.elementAt(i);
						this.category += part + StringDecoder.decode("");
						i = i + 1;
					}
					while ( i < N && !part.endsWith("") );
					// keep what lies between the outer delimiters
					this.category = this.category.substring(this.category.indexOf("")+1,this.category.lastIndexOf(""));
				}
				// the remaining parts of the section form the pattern
				while ( i<N && !( ((String)parts.elementAt(i)).startsWith("") && !((String)parts.elementAt(i)).startsWith("") ) ) {
					pattern += (String)parts.elementAt(i++);
				}
			}

			ix = i+1;

			// alias and notes section
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(Table.unscrambleText("")) ) {
				ix = ix + 1;
				if ( ix < N && ((String)parts.elementAt(ix)).startsWith("") ) {
					do {
						part = (String)parts.elementAt(ix);
						this.alias += part + StringDecoder.decode("");
						ix = ix + 1;
					}
					while ( ix < N && !part.endsWith("") );
					// keep what lies between the outer delimiters
					this.alias = this.alias.substring(this.alias.indexOf("")+1,this.alias.lastIndexOf(""));
				}
				// the remaining parts of the section form the notes
				while ( ix<N && !( ((String)parts.elementAt(ix)).startsWith("") && !((String)parts.elementAt(ix)).startsWith("") ) ) {
					notes += (String)parts.elementAt(ix++);
				}
				ix = ix + 1;
			}

			// tags section, possibly continued on further lines
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(Table.unscrambleText("")) ) {
				part = ((String)parts.elementAt(ix));
				ix = ix + 1;
				part = part.substring(6).trim();
				part = part.substring(1,part.length()-1);
				tags = part;
				while ( ix < N && !((String)parts.elementAt(ix)).startsWith("") ) {
					// consume the line
					part = ((String)parts.elementAt(ix));
					ix = ix + 1;
					part = part.trim();
					part = part.substring(1,part.length()-1);
					tags += part;
				}
				ix = ix + 1;
			}
			// label section
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(StringDecoder.decode("")) ) {
				part = ((String)parts.elementAt(ix));
				ix = ix + 1;
				// we skip the first five characters
				label = part.substring(5).trim();
			}
			// scope section, which lists the aliases the rule applies to
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(Table.unscrambleText("")) ) {
				part = ((String)parts.elementAt(ix));
				ix = ix + 1;
				// we skip the first ten characters
				scope = part.substring(10).trim();
			}
			// level section
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(StringDecoder.decode("")) ) {
				try	{
					level = Integer.parseInt( ((String)parts.elementAt(ix)).substring(9).trim() );
				} catch ( NumberFormatException e ) {
					level = 0;
				}
				ix = ix + 1;
			}
			// source section
			if ( ix < N && ((String)parts.elementAt(ix)).startsWith(Table.unscrambleText("")) ) {
				part = ((String)parts.elementAt(ix));
				ix = ix + 1;
				// we skip the first eight characters
				source = part.substring(8).trim();
			}

	}

}
