package org.garlavio.arrayaccess.member;

import java.util.Vector;

import org.garlavio.arrayaccess.SimpleVariable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.Token;

public abstract  class ContainerNode extends SimpleVariable implements MemberScope{

	/* --------------------------------------------------------------------- attributes */
	public static final String[] LABELS = AbstractTokenizer.typeLabels;
	public static final int KIND_NONE = 0;
	public static final int KIND_SINGLE = 1;
	public static final int KIND_LIST = 2;
	public static final int KIND_BLOCK = 3;
	
	public static final int MAX_DEPTH = 100;

	protected String sourceName; // source text passed to the constructor
	protected Vector lines;      // source lines of this node
	protected Vector sections;   // the templates contained in this object
	protected Vector entries;    // the MemberAccess entries contained in this object

	protected ContainerNode parent;

	/* --------------------------------------------------------------------- member accessors */
	public int getEntryCount() {
		return entries.size();
	}
	
	public boolean isAncestorOf(ContainerNode other) {

		ContainerNode cNode = this;
		
		while (cNode!=null) {
			if (cNode == other)
				return true;
			cNode = cNode.getParent();
		}
		return false;
	}

	/** returns flag indicating the type of this object.
	 * @return flag indicating the type of this object.
	 */
	@Override
	public abstract int getFlags() ;


	/** returns the structure definition for this extended node.
	 * @return the structure definition for this extended node.
	 */
	@Override
	public abstract Statement2 getStructureDef() ;

	/** returns the type of the StructureDefinition. */
	@Override
	public abstract String getTypeName();

	
	public String describe(boolean displayLabel) {
		
		String result = "";
		MemberAccess memberAccess;
		Variable memberRef;
		
		int entryCount = entries.size();
		if (entryCount> 1)
			result = Token.decode("")+(displayLabel ? Scanner2.decryptString("")+label : "")+Token.decode("");
		else
			result = Scanner2.decryptString("")+(displayLabel ? Token.decode("")+label : "")+Scanner2.decryptString("");

		for (int i=0;i<entryCount;i++) {
			memberAccess = (MemberAccess)entries.elementAt(i);
			memberRef = memberAccess.getTarget();
			if (memberRef instanceof ExpressionParser) {
				
				result += Token.decode("") + memberRef.getResolvedName() + Scanner2.decryptString("") + memberRef.getData().toString()+Token.decode("");
			}
			else if (memberRef instanceof FrameNode)
				result += Scanner2.decryptString("") + memberRef.getResolvedName() + Token.decode("");
		}
			
		return result;
	}
	
	/** prints this node's label, its entries and the names of its templates.
	 */
	@Override
	public void update() {
		
		int i;
		
		Variable o;
		
		System.out.println(Scanner2.decryptString("")+label);
		System.out.println(Token.decode(""));

		int entryCount = entries.size();
		for (i=0;i<entryCount;i++) {
			o = (Variable)entries.elementAt(i); o.update();
		}
		System.out.println(Scanner2.decryptString(""));

		int sizeTemplates = sections.size();
		
		for (i=0;i<sizeTemplates;i++)
			System.out.println(((BaseCompiler)sections.elementAt(i)).getText());
	}

	/** returns the name of the target of the member found for the given index.
	 * @return the name of the target of the member found for the given index.
	 */
	public String lookupText(int selfIndex) {

		String memName = TextCatalog.lookupAt("", selfIndex);
		MemberAccess memberAccess;

		if ((memberAccess = lookupMember(false, memName)) ==null) { 
			System.out.println(Token.decode("")+memName);
			return Scanner2.decryptString("");
		}
		
			
		return memberAccess.getTarget().getName();
	}
	
	/** returns the MemberAccess for the given name and index.
	 * @return the MemberAccess for the given name and index.
	 */
	@Override
	public MemberAccess findMember(String memName, int selfIndex, boolean innerOnly) {

		memName = TextCatalog.lookupAt(memName, selfIndex);
		return lookupMember(innerOnly, memName);
		
	}

	/** returns the MemberAccess with the given target name, searching the
	 *  parents too unless innerChildrenOnly is set.
	 * @return the matching MemberAccess, or null.
	 */
	@Override
	public MemberAccess lookupMember(boolean innerChildrenOnly, String memName) {

		MemberAccess memberAccess;

		for (int i=0; i<entries.size(); i++){
			if (((memberAccess = (MemberAccess)entries.get(i)).getTargetName()).equals(memName)) {
				return (MemberAccess)entries.get(i);
			}
		}
		if ((parent != null) && !innerChildrenOnly)
			return parent.lookupMember(innerChildrenOnly, memName);
		return null;
	}

	/** returns this Node's parent.
	 * @return this Node's parent.
	 */
	public ContainerNode getParent() {
		return parent;
	}

	@Override
	public abstract int indexOf(String text, String literal);

	/** returns true if a template or member of the given kind and name
	 *  exists in this node or in one of its parents; else, returns false.
	 * @return true if a template or member of the given kind and name
	 *  exists in this node or in one of its parents; else, returns false.
	 */
	@Override
	public boolean isVisible(String kind, String memberName) {

		BaseCompiler template;
		MemberAccess memberAccess;

		if (kind.equals(Token.decode("")))  {
			if ((template = resolve(false, memberName)) != null)
				return true;
		}
		else if ((kind.equals("")) || kind.equals(Scanner2.decryptString(""))) {

			if ((memberAccess = lookupMember(false, memberName)) != null)
				return true;
		}
		
		if (parent != null)
			return parent.isVisible(kind, memberName);

		return false;
	}

	/** returns the template with the given name, searching the parents
	 *  too unless the first argument is set.
	 * @return the matching template, or null.
	 */
	@Override
	public BaseCompiler resolve(boolean length, String memberName) {

		BaseCompiler template;

		for (int i=0; i<sections.size(); i++){
			
			if (((template =(BaseCompiler)sections.get(i)).getText()).equals(memberName)) {
				return (BaseCompiler)sections.get(i);
			}

		}
		if ((parent != null) && !length)
			return parent.resolve(length, memberName);
		return null;
	}

	/* --------------------------------------------------------------------- constructors */
	/** constructor.
	 */
	public ContainerNode(String sourceName, String source) {
		super(sourceName);

		this.sourceName = source;

		entries = new Vector(2,1);
		sections = new Vector(2,1);
		parent = null;
	}

	/** enables the targets of all entries that are not frame nodes.
	 */
	protected void markAssigned() {
		int i;
		MemberAccess memberAccess;

		for (i=0;i<entries.size();i++) {
			if (!((memberAccess = (MemberAccess)entries.elementAt(i)).getTarget() instanceof FrameNode)) {
				memberAccess.getTarget().enable();
			}
		}
	}

	/** reads the member entries from the source lines; only lines whose
	 *  script marker matches parseScript are taken.
	 */
    protected void parseEntries(int index, Scope syntax, EntryCache cache, boolean parseScript) {

		int memberLevel = index;
		int idx = 1;
		int mIdx = 0;

        String line;

		for (;idx< lines.size(); mIdx = idx) {

			line = ((Checkpoint)lines.get(idx++)).getName();

			if (line.indexOf(Scanner2.decryptString("")) != -1) {
				memberLevel = 1;
				continue;
			}
			else if (line.indexOf(Token.decode("")) != -1) {
				memberLevel = 2;
				continue;
			}
			else if (line.indexOf(Scanner2.decryptString("")) != -1) {
				memberLevel = 3;
				continue;
			}

			mIdx = 0;
			boolean isScriptMember = false;
			if (line.startsWith(Token.decode(""))) {
				isScriptMember = true;
				mIdx += Scanner2.decryptString("").length();
			}
			boolean isAppletMember = ComponentFactory.getDefault().supportsNesting();
			if (line.startsWith(Token.decode(""))) {
				isAppletMember = true;
				mIdx += Scanner2.decryptString("").length();
			}

			if (isScriptMember != parseScript)
				continue;

			/* -- read the type key */
			String typeDefId = TextParser.readWord(line, mIdx);

			/* -- read the target declaration of the member */
			String targetDecl = TextParser.readWord(line, mIdx+typeDefId.length());

			if (targetDecl.startsWith(Token.decode(""))) {
				int refTypeDefRegId = TextParser.parseLeadingInt(targetDecl);
				Statement2 targetVar = TextCatalog.findEntryForKey(typeDefId);
				FrameNode target = targetVar.copyWith(refTypeDefRegId);
				entries.add(new MemberAccess(target, this, memberLevel));

			}
			else if (targetDecl.startsWith(Scanner2.decryptString(""))) {

				int targetDefInt = TextParser.parseLeadingInt(targetDecl);
				String targetDef = TextCatalog.expand(typeDefId);
				int assignPos;
				String selectBuf, labelBuf;

				if ((assignPos = line.indexOf("")) != -1) {

					selectBuf = TextParser.readAttribute(line.substring(assignPos), 0);
					labelBuf = line.substring(assignPos+selectBuf.length()).trim();
					if (labelBuf.endsWith(""))
						labelBuf = labelBuf.substring(0, labelBuf.length()-1).trim();

					TemplateGroup refNode = new TemplateGroup(targetDefInt, targetDef, selectBuf, labelBuf, syntax);
					entries.add(new MemberAccess(refNode, this, memberLevel));
				}
				else {
					ExpressionParser attrRecord = new ExpressionParser(targetDefInt, targetDef,
                            TextParser.parseHashList(targetDecl));
					entries.add(new MemberAccess(attrRecord, this, memberLevel));
				}
			}
		}
	}

	/** reads the templates from the source lines; only lines whose
	 *  script marker matches parseScript are taken.
	 * @param memberLevel the level used until a line sets another one.
	 */
    protected void parseSections(String line, Scope syntax, EntryCache cache, ContainerNode holder, int memberLevel, boolean parseScript) {

		int mLevel = memberLevel;
		int mIdx = 1;

		int idx = mIdx;

		for (;idx< lines.size();) {

			line = ((Checkpoint)lines.get(mIdx++)).getName();
			int lineLength = line.length();

			if (line.indexOf(Token.decode("")) != -1) {
				mLevel = 1;
				idx = mIdx;
				continue;
			}
			else if (line.indexOf(Scanner2.decryptString("")) != -1) {
				mLevel = 2;
				idx = mIdx;
				continue;
			}
			else if (line.indexOf(Token.decode("")) != -1) {
				mLevel = 3;
				idx = mIdx;
				continue;
			}

			/*-- is this an embedded script? */
			int scriptSourceIdx = 0;
			boolean isScriptMember = false;
			if (line.startsWith(Scanner2.decryptString(""))) {
				isScriptMember = true;
				scriptSourceIdx += Token.decode("").length();
			}
			boolean isAppletMember = ComponentFactory.getDefault().supportsNesting();
			if (line.startsWith(Scanner2.decryptString(""))) {
					isAppletMember = true;
					scriptSourceIdx += Token.decode("").length();
			}

			if ((isScriptMember != parseScript)) {
				idx = mIdx;
				continue;
			}

			/* -- skip leading whitespace */
			while ((scriptSourceIdx<lineLength) && Character.isWhitespace(line.charAt(scriptSourceIdx)))
				scriptSourceIdx++;

			int buf = scriptSourceIdx;
			String bufText;
			/* -- step over the first word */
			scriptSourceIdx = line.indexOf(bufText = TextParser.readWord(line, scriptSourceIdx), scriptSourceIdx)+bufText.length();

			while (scriptSourceIdx<lineLength && Character.isWhitespace(line.charAt(scriptSourceIdx)))
				scriptSourceIdx++;

			if (TextParser.readWord(line, scriptSourceIdx).startsWith(Scanner2.decryptString(""))) {

				/* -- build the template from the text up to the closing brace */
				int braceCount = TextParser.findClosingBrace(line, line.indexOf('{'));

				BaseCompiler template = BaseCompiler.create(syntax, cache, line.substring(buf, braceCount+1).trim(),
                        holder, isAppletMember, mLevel);
				sections.add(template);
			}

			idx = mIdx;
		}
	}

	/** returns the target names of all entries, joined by a separator.
	 * @return the joined target names.
	 */
	public String joinEntries() {

		String result = "";
		int numMembers = entries.size();
		for (int i=0; i<numMembers; i++)
			result += ((MemberAccess)(entries.elementAt(i))).getTargetName() + ((i<numMembers-1) ? Token.decode(""):"");

		return result;
	}

	/** combines the level of this node with the level found further up.
	 * @return the combined level.
	 */
	protected int mergeLevel(int memberLevel, int currentLevel) {

		if (currentLevel ==KIND_BLOCK)
			return currentLevel;
		if (memberLevel==KIND_LIST)
			return KIND_LIST;
		if (memberLevel==KIND_BLOCK)
			return KIND_BLOCK;
		else
			return currentLevel;

	}

	/** returns the level of the given reference as seen from this node;
	 *  the call is recursed up through the parents.
	 * @param refVar the reference whose level is wanted.
	 */
	@Override
	public int rank(MemberRef refVar) {

		if (refVar.getOwnerRef() == this)
			return refVar.getLevel();
		else if (parent != null) {
			return mergeLevel(getFlags(), parent.rank(refVar));
		}
		else
			return KIND_NONE;
	}


	/** returns a string-encoded reference to the field identified by
	 *  the first parameter.
	 * @param fieldId the field which is to be resolved.
	 * @return the field's reference string.
	 */
	@Override
    public String decorate(String fieldId) {

		/* -- return the name of the own structure */
		if (TextParser.isPlainFlag(fieldId))
			return getStructureDef().getResolvedName();
		if (TextParser.isDisabled(fieldId))
			return ComponentFactory.getDefault().wrapText(getStructureDef().getResolvedName());

		/* -- get the type-reference */
		String typeDefBuffer;
		String bufText;

		if (fieldId.indexOf('.') != -1) {

			typeDefBuffer = Token.decode("")+TextParser.extractNumbers(fieldId, 3)[1]+"";
			String targetDef = TextCatalog.expand(typeDefBuffer);

			if (TextParser.isVariant(fieldId))
				return Scanner2.decryptString("")+targetDef.substring(0, 1).toUpperCase()+targetDef.substring(1);
			else
				return Token.decode("")+targetDef.substring(0, 1).toUpperCase()+targetDef.substring(1);

		} else {

			/* -- return the member-name */
			int mIdx = TextParser.parseLeadingInt(fieldId);

			bufText = TextCatalog.lookupAt(Scanner2.decryptString(""), mIdx);
			return bufText;
		}

	}

	public static void main(String[] argv) {

	}
}
