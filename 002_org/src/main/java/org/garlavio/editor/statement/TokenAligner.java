/*
 * Static helpers that line up a list of Label input items against a pattern body text and then
 * inspect the result. alignNodes walks the items in order and consumes the pattern text from its
 * front. Items whose tag matches the head keyword are cloned through, and items that meet a
 * delimited placeholder are wrapped in StyledTextRun objects that carry the matched text, the
 * source text and a HelpBlock list. collectNodes runs that alignment for a session and gathers the
 * values of the runs. allResolved, firstUnresolvedIndex, smallestKeyIndex and findPivot scan such
 * lists for runs with a non-blank segment, while applyPrefix rewrites the working model's
 * category.
 */
package org.garlavio.editor.statement;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.cache.Session;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.WordBank;
import org.garlavio.model2.Label;
import org.garlavio.element.ElementParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;
import org.garlavio.template.Match;

/**
 * Holds no fields, and every method other than the empty constructor is static, so calls share
 * only what they pass in.
 */
public class TokenAligner
{

    public TokenAligner()
    {
    }

    /**
     * Tests the item just before the given position: it is accepted if it is
     * not a StyledTextRun, or if all of its segments are blank.
     * @param vctInputModelValues Vector the list of input items
     * @param i int the position at which to test
     * @return boolean true if the item before the given index is accepted
     */
    public static boolean isAcceptedAt(Vector vctInputModelValues, int i)
    {
        // Reads position i - 1, so i must lie between 1 and the vector size; i = 0 makes
        // Vector.elementAt throw ArrayIndexOutOfBoundsException, and a non-Label element makes the
        // cast throw.
        Label nextItm = (Label) vctInputModelValues.elementAt(i - 1);
        if (!(nextItm instanceof StyledTextRun))
        {
            return true;
        }
        return ( (StyledTextRun) nextItm).allSegmentsBlank();
    }

    /**
     * Rewrites the working model's category. An empty category is set only when the label equals a
     * NodeTree.decode constant ignoring case. Otherwise the first occurrence of a marker in the
     * category is replaced and the result goes through HelpBlock.expandReferences.
     */
    public static void applyPrefix( Session session )
    {
        String category = session.getWorkingModel().getCategory();
        // Relies on getCategory returning a non-null string, since equals is called on it
        // directly.
        if( category.equals("") )
        {
            String s = session.getWorkingModel().getLabel();
            if( s.equalsIgnoreCase(NodeTree.decode("")) )
            {
                category = Match.unscramble("") + session.describe();
                session.getWorkingModel().setCategory( category );
            }
            // Returns whether or not the label matched, so an empty category never reaches
            // expandReferences.
            return;
        }
        int i = category.indexOf( NodeTree.decode(""));
        // If the marker is absent, newCat stays empty, so the category is overwritten with the
        // expansion of an empty string rather than left as it was.
        String newCat = "";
        if( i != -1 )
        {
            // Keeps the text before the marker and inserts the prefix, the session description and
            // the marker. It then resumes three characters after the match start, so those three
            // characters of the original are dropped.
            newCat = category.substring( 0, i ) + Match.unscramble("") + session.describe() + NodeTree.decode("") + category.substring( i + 3 );
        }
        String cat = HelpBlock.expandReferences(newCat.trim());
        session.getWorkingModel().setCategory( cat );
    }

    /**
     * Returns true when no StyledTextRun in the list has a non-blank segment; an empty vector, or
     * one with no StyledTextRun at all, yields true.
     */
    public static boolean allResolved( Vector inputItems )
    {
        int n = inputItems.size();
        for( int i = 0; i < n; i++ )
        {
            Label itm = (Label)inputItems.elementAt(i);
            if( itm instanceof StyledTextRun )
            {
                if( !( (StyledTextRun)itm).allSegmentsBlank() )
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Prefers the index from smallestKeyIndex and falls back to firstUnresolvedIndex only when
     * that returns -1; both helpers report an item's own getIndex() rather than its position in
     * the vector.
     */
    public static int findPivot( Vector inputItems )
    {
        int nextInd = TokenAligner.smallestKeyIndex( inputItems );
        if( -1 == nextInd )
        {
            nextInd = firstUnresolvedIndex( inputItems );
        }
        return nextInd;
    }


    /**
     *
     * @param typePatternHead String text whose tokens are matched
     * @param typePatternText String text the tokens are matched against
     * @return String leading part of typePatternHead matched by typePatternText
     */
     private static String matchTokens(String typePatternHead, String typePatternText)
    {

        // Works on trimmed copies; an empty text or head returns an empty string, which callers
        // treat as nothing of the head matched.
        typePatternText = typePatternText.trim();
        if( typePatternText.equals("") )
        {
            return "";
        }
        String typePatternVirginTemp = typePatternHead.trim();
        if( typePatternVirginTemp.equals("") )
        {
            return "";
        }

        // The head is split on a separator from Match.unscramble, and the loop below compacts the
        // non-empty pieces to the front of tkns, with m counting them.
        String[] tokens = typePatternVirginTemp.split( Match.unscramble("") );
        int n = Array.getLength(tokens);
        String[] tkns = new String[ n ];

        int m = 0;
        for( int i = 0; i < n; i++)
        {
            if( !tokens[i].equals("") )
            {
                tkns[m++] = tokens[i];
            }
        }
        // From here n is the number of kept tokens; slots of tkns past n stay null.
        n = m;
        if( n == 0 )
        {
            return "";
        }

        // Each pass consumes one leading piece of the text and the matching part of the head; the
        // loop ends when the text is used up or all tokens have been taken.
        for( int i = 0; typePatternText.length() > 0 && i < n; i++ )
        {
            String tkn = tkns[i];

            // When the text does not begin with the token, a type name is read from the front of
            // the text and compared with the token instead.
            if( !typePatternText.startsWith(tkn) )
            {
                String ntText = SourceScanner.readLeadingTypeName( typePatternText );
                typePatternText = typePatternText.substring( ntText.length() ).trim();

                if( typePatternText.startsWith("") )
                {

                }
                else if( typePatternText.startsWith("") )
                {

                }

                // A type name that starts and ends with the tested delimiters is replaced by
                // WordBank.expandToken before the comparison.
                if( ntText.startsWith("") && ntText.endsWith("") )
                {
                    ntText = WordBank.expandToken( ntText );
                }

                if( tkn.equals(ntText) )
                {

                }
                else if( tkn.startsWith(ntText) )
                {
                    // The type name covers only the front of the token: the token is cut to that
                    // front so only it is located in the head below, and its remainder is written
                    // back at slot i while i steps back, so the next pass retries it. Example:
                    // token "ab" against type name "a" consumes "a" and then retries "b".
                    String head = tkn.substring( ntText.length() );
                    tkn = tkn.substring( 0, ntText.length() );
                    tkns[i--] = head;
                }
                else if( ntText.startsWith(tkn) )
                {
                    // The type name spans this token and more, so the following tokens are taken
                    // while the rest of the type name starts with them. On the first mismatch, i
                    // steps back to the last token taken. Example: type name "a b" with tokens "a"
                    // and "b" leaves tkn as "b", so the cut below passes both.
                    String head = ntText.substring( tkn.length() ).trim();
                    String tempHead = head;
                    while( !head.equals("") )
                    {
                        tkn = tkns[++i];
                        if( tempHead.startsWith(tkn) )
                        {
                            head = tempHead.substring( tkn.length() ).trim();
                            tempHead = head;
                        }
                        else
                        {
                            tkn = tkns[--i];
                            break;
                        }
                    }
                }
                else
                {
                    // Any other mismatch prints a diagnostic and returns an empty string, so the
                    // caller sees no part of the head as matched.
                    System.out.println(NodeTree.decode("") + ntText + Match.unscramble("") + tkn);
                    return "";
                }
            }
            else
            {
                // Token found literally at the front of the text: only it is removed.
                typePatternText = typePatternText.substring( tkn.length() ).trim();
            }

            // Cuts the remaining head just past the first occurrence of the current token, which
            // also discards separators or skipped text before it.
            int ind1 = typePatternVirginTemp.indexOf( tkn );
            int extent = ind1 + tkn.length();
            typePatternVirginTemp = typePatternVirginTemp.substring( extent ).trim();
        }

        // The whole head was consumed, so the original untrimmed head is returned.
        if( typePatternVirginTemp.equals("") )
        {
            return typePatternHead;
        }
        // Otherwise the result is the original head up to where the unconsumed rest begins.
        // Example: with head "int x" and rest "x", indexOf gives 4 and "int " is returned.
        int ind2 = typePatternHead.indexOf( typePatternVirginTemp );
        typePatternHead = typePatternHead.substring( 0, ind2 );

        return typePatternHead;
    }


    /**
     * Demonstration entry point: builds a Rule from eight strings and opens a Session on it. It
     * binds the session's items, aligns them against the input model's pattern body, updates the
     * category and prints each aligned item.
     */
    public static void main(String[] args)
    {
        String tgt = NodeTree.decode("");
        Vector arr = new Vector( 5, 2 );
        arr.addElement( Match.unscramble("") );
        arr.addElement( "" );
        arr.addElement( "" );
        arr.addElement( NodeTree.decode("") );
        arr.addElement( tgt );
        arr.addElement( "" );
        arr.addElement( Match.unscramble("") );
        arr.addElement( NodeTree.decode("") );

        Rule rule = new Rule( arr );
        Session session = new Session( rule );
        Vector inputModels = new Vector(2,2 );
        session.bindItems( inputModels );

        String typePatternText = session.getInputModel().getPatternBody();
        Vector inputVals = TokenAligner.alignNodes( inputModels, typePatternText );
        applyPrefix( session );

        for(int i = 0; i < inputVals.size(); i++ )
        {
            ( ( Label) inputVals.elementAt( i ) ).print();
        }
    }

    /**
     *
     * @param typePatternText String
     * @param tkn String
     * @return String pattern text with the leading token stripped off
     */
    private static String skipToken(String typePatternText, String tkn)
    {
        // When the text starts with the tested marker, everything through the next marker found
        // after position 0 is dropped first. The text is then cut to start where
        // StringUtils.indexOfWord finds the token, and trimCommonPrefix removes the part it shares
        // with the token.
        if( typePatternText.startsWith("") )
        {
            int ind = typePatternText.indexOf("",1);
            typePatternText = typePatternText.substring( ind + 1);
        }
        int head = StringUtils.indexOfWord( typePatternText, tkn );
        typePatternText = typePatternText.substring( head );
        return StringUtils.trimCommonPrefix( typePatternText, tkn );
    }

    /**
     * Returns the getIndex() of the first StyledTextRun in vector order that has a non-blank
     * segment, or -1; that value need not equal k.
     */
    public static int firstUnresolvedIndex( Vector inputModels )
    {
        int m = inputModels.size();
        for( int k = 0; k < m; k++ )
        {
            Label item = (Label)inputModels.elementAt( k );
            if( item instanceof StyledTextRun )
            {
                if( !( (StyledTextRun)item).allSegmentsBlank() )
                {
                    return item.getIndex();
                }
            }
        }
        return -1;
    }


    /**
     * Walks the items once while consuming typePatternText from its front, and returns a new
     * vector with at most one entry per item. An item gets a clone when its tag matches directly
     * or no full placeholder is found, and otherwise a StyledTextRun.
     */
    public static Vector alignNodes( Vector inputModels, String typePatternText )
    {
        Vector inputVals = new Vector( inputModels.size() );

        typePatternText = typePatternText.trim();

        int m = inputModels.size();
        // helpBlock persists across iterations as the fallback HelpBlock for later runs; until a
        // matching keyword item is seen it stays null, so a fallback list may hold null.
        HelpBlock helpBlock = null;
        for( int i = 0; i < m; i++ )
        {
            Label itm = (Label)inputModels.elementAt( i );
            String tgt = itm.getTag().trim();

            // match the item's tag against the head of the pattern text
            int ind1 = 0, ind2 = 0, indLim;
            String assumedText, assumedTextVirgin, text, head, currItem;
            // Direct keyword match: the marker is stripped from the front of the pattern and the
            // item is copied unchanged.
            if( SourceScanner.isKeywordMatch( typePatternText, tgt ) )
            {
                typePatternText = SourceScanner.removeLeadingMarker( typePatternText, tgt );
                inputVals.addElement( itm.clone() );
                if( tgt.startsWith( Match.unscramble("") ) )
                {
                    // The cast requires that owner to be a HelpBlock.
                    helpBlock = (HelpBlock)itm.getOwner();
                }

            }
            else
            {
                System.out.println( NodeTree.decode("") + typePatternText + Match.unscramble("") );
                // Three delimiter positions are looked for in turn: ind1 opens a placeholder,
                // indLim ends its template part and ind2 ends its item part. If any of them is
                // missing, the item is cloned and tgt.length() characters are cut from the front
                // of the text.
                ind1 = typePatternText.indexOf("", 0);

                if ( ind1 == -1 )
                {
                    System.out.println(NodeTree.decode("") + typePatternText);
                    typePatternText = typePatternText.substring( tgt.length() ).trim();
                    inputVals.addElement( itm.clone() );
                }
                else
                {
                    indLim = typePatternText.indexOf("", ind1 + 1);
                    if( -1 == indLim )
                    {
                        System.out.println(Match.unscramble("") + typePatternText);
                        typePatternText = typePatternText.substring( tgt.length() ).trim();
                        inputVals.addElement( itm.clone() );
                    }

                    else
                    {
                        ind2 = typePatternText.indexOf("", indLim + 1);

                        if( -1 == ind2 )
                        {
                            System.out.println(NodeTree.decode("") + typePatternText);
                            typePatternText = typePatternText.substring( tgt.length() ).trim();
                            inputVals.addElement( itm.clone() );
                        }
                        else
                        {
                            // currItem is the item part between indLim and ind2, head is the
                            // item's trimmed text and prefix is its leading whitespace. Example:
                            // text "  x" gives head "x", indexOf 2 and prefix "  ".
                            currItem = typePatternText.substring( indLim + 1, ind2 ).trim();
                            text = itm.getText();
                            head = text.trim();

                            String prefix = text.substring( 0, text.indexOf( head ) );
                            String currPlaceHolder = "";
                            Vector helpBlocks = new Vector(2,1);
                            System.out.println(Match.unscramble(""));
                            System.out.println(NodeTree.decode("") + currItem);

                            System.out.println(Match.unscramble("") + head);
                            // assumedText is the template part from ind1 through indLim inclusive.
                            assumedText = typePatternText.substring(ind1, indLim + 1).trim();

                            assumedTextVirgin = assumedText;
                            System.out.println(NodeTree.decode("") + assumedTextVirgin);

                            if( helpBlock != null )
                            {
                                System.out.println(Match.unscramble("") + helpBlock.getText());
                            }

                            // Unless the template is only the tested delimiters around blank text,
                            // it is parsed into a HelpBlock whose text replaces the raw template;
                            // otherwise the shared helpBlock is used below.
                            if( !(assumedText.startsWith("") && assumedText.endsWith("")) ||
                                !assumedText.substring( 1, assumedText.length() - 1).trim().equals("") )
                            {
                                HelpBlock parsed = ElementParser.create( assumedText );
                                helpBlocks.addElement( parsed );
                                assumedTextVirgin = parsed.getText();
                            }

                            if( helpBlocks.size() == 0 )
                            {
                                helpBlocks.addElement( helpBlock );
                            }

                            // Case 1: the item part equals the tag ignoring spaces. One run covers
                            // this item, its source text is the pattern through ind2, and the
                            // pattern resumes after ind2.
                            if( StringUtils.matchesIgnoringSpaces(currItem, tgt) )
                            {
                                System.out.println( NodeTree.decode("") );
                                String buffer = prefix + assumedTextVirgin + head + "" + currItem + "";

                                String sourceText = typePatternText.substring(0, ind2 + 1);
                                // The boolean flag is false here and in the last branch, and true
                                // in the two branches where the item part and the tag differ.
                                StyledTextRun item = new StyledTextRun( buffer, sourceText, itm, false, helpBlocks );
                                inputVals.addElement( item );
                                typePatternText = typePatternText.substring( ind2 + 1).trim();
                                System.out.println(Match.unscramble("") + typePatternText);
                            }
                            else if( assumedTextVirgin.startsWith(NodeTree.decode("") ) )
                            {
                                System.out.println( Match.unscramble("") );
                                // Case 2: the parsed template text starts with a NodeTree.decode
                                // marker. One run covers the whole item part, which also serves as
                                // its source text.
                                String str = prefix + assumedTextVirgin + currItem.replaceAll("", "") + "" + currItem + "";
                                StyledTextRun item = new StyledTextRun( str, currItem, itm, true, helpBlocks);

                                inputVals.addElement( item );
                                if( itm.getOwner() != null )
                                {
                                    System.out.println(NodeTree.decode("") + itm.getOwner().getClass().getName());
                                }

                                // Strips each matched tag from currItem. While text remains, the
                                // next item is read by advancing the outer index i, and each item
                                // read this way gets no entry of its own. The loop continues only
                                // while that item's tag equals the remainder ignoring spaces.
                                while( true )
                                {
                                    currItem = skipToken( currItem, tgt );
                                    if( !currItem.trim().equals("") )
                                    {
                                        if( ++i < m )
                                        {
                                            itm = (Label)inputModels.elementAt( i );
                                            tgt = itm.getTag().trim();
                                            if( StringUtils.equalsIgnoringSpaces( currItem, tgt ) )
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            System.out.println(Match.unscramble(""));
                                        }
                                    }
                                    break;
                                }

                                if( currItem.trim().equals("")  )
                                {
                                    System.out.println(NodeTree.decode(""));
                                    System.out.println(Match.unscramble("") + currItem + NodeTree.decode(""));
                                }
                                // Here the pattern always resumes after ind2, whatever is left of
                                // currItem.
                                typePatternText = typePatternText.substring( ind2 + 1).trim();
                                System.out.println(Match.unscramble("") + i);

                            }
                            else
                            {
                                // Case 3a: a run is built with the tag as its source. The template
                                // part is then put back in front of the text left after the tag,
                                // so the next item meets the same template again.
                                if( StringUtils.equalsIgnoringSpaces(currItem, tgt) && StringUtils.countNonSpace(currItem) > StringUtils.countNonSpace(tgt) )
                                {
                                    System.out.println(NodeTree.decode(""));
                                    String buffer = prefix + assumedTextVirgin + head + "" + tgt + "";
                                    System.out.println(Match.unscramble("") + typePatternText);
                                    System.out.println(NodeTree.decode("") + currItem);
                                    System.out.println(Match.unscramble("") + tgt);
                                    System.out.println(NodeTree.decode("") + buffer);

                                    System.out.println(Match.unscramble(""));
                                    if( itm.getOwner() != null )
                                    {
                                        System.out.println(NodeTree.decode("") + itm.getOwner().getClass().getName());
                                    }

                                    StyledTextRun item = new StyledTextRun( buffer, tgt, itm, true, helpBlocks );
                                    inputVals.addElement( item );
                                    typePatternText = assumedText + skipToken(typePatternText, tgt);
                                    System.out.println(Match.unscramble("") + typePatternText);

                                }
                                else
                                {
                                    // Case 3b: the tag spans one or more placeholders. Each pass
                                    // matches literal text and the item part against head with
                                    // matchTokens and appends them with the template to prefix. It
                                    // also trims head and tgt by what was consumed and advances
                                    // the pattern past ind2.
                                    while( ind1 < tgt.length() )
                                    {
                                        System.out.println(NodeTree.decode(""));
                                        // Literal text before the placeholder is matched against
                                        // head only when ind1 is above 0, so the first pass of a
                                        // placeholder at the front skips it.
                                        if( ind1 > 0 )
                                        {
                                            String piece = matchTokens( head, typePatternText.substring(0, ind1) );
                                            prefix = prefix + piece;
                                            System.out.println(Match.unscramble("") + typePatternText);
                                            System.out.println(NodeTree.decode("") + piece);
                                            System.out.println(Match.unscramble("") + prefix);
                                            System.out.println(NodeTree.decode("") + head);
                                            head = head.substring( piece.length() );
                                            // tgt loses its first ind1 characters, the part
                                            // standing for that literal text.
                                            tgt = tgt.substring( ind1 ).trim();
                                        }
                                        String templText = typePatternText.substring(ind1, indLim + 1).trim();
                                        String templTextVirgin = templText;
                                        if( !(templText.startsWith("") && templText.endsWith("")) ||
                                            !templText.substring( 1, templText.length() - 1).trim().equals("") )
                                        {
                                            HelpBlock parsed = ElementParser.create( templText );
                                            helpBlocks.addElement( parsed );
                                            templTextVirgin = parsed.getText();
                                        }
                                        String buffer = prefix + templTextVirgin;
                                        String present = matchTokens( head, typePatternText.substring( indLim + 1, ind2 ) );
                                        System.out.println(Match.unscramble("") + templTextVirgin);
                                        System.out.println(NodeTree.decode("") + present + Match.unscramble(""));
                                        System.out.println(NodeTree.decode("") + indLim + Match.unscramble("") + ind2);
                                        System.out.println(NodeTree.decode("") + typePatternText.substring(indLim + 1, ind2) + Match.unscramble(""));
                                        System.out.println(NodeTree.decode("") + tgt + Match.unscramble(""));

                                        buffer = buffer + present + "";
                                        // prefix becomes everything built so far plus the raw item
                                        // part and its closing delimiter, so the next pass appends
                                        // after it.
                                        prefix = buffer + typePatternText.substring(indLim + 1, ind2 + 1);
                                        head = head.substring( present.length() );
                                        // tgt loses as many characters as the item part between
                                        // indLim and ind2 holds. Example: indLim 5 and ind2 9
                                        // remove 3 characters.
                                        tgt = tgt.substring( ind2 - indLim - 1 ).trim();

                                        // currPlaceHolder accumulates every consumed pattern
                                        // slice, and together with the leftover tag it becomes the
                                        // run's source text.
                                        currPlaceHolder = currPlaceHolder + typePatternText.substring(0, ind2 + 1);
                                        typePatternText = typePatternText.substring( ind2 + 1).trim();
                                        // Because || short-circuits, ind1 is updated for the next
                                        // pass only when tgt is not yet empty.
                                        if( tgt.equals("") || (ind1 = typePatternText.indexOf( "", 0 )) == -1 )
                                        {
                                            break;
                                        }
                                        indLim = typePatternText.indexOf( "", ind1 + 1 );
                                        if( -1 == indLim )
                                        {
                                            break;
                                        }
                                        ind2 = typePatternText.indexOf( "", indLim + 1 );
                                        if( -1 == ind2 )
                                        {
                                            break;
                                        }
                                    }
                                    // After the loop, the unmatched rest of head is appended, and
                                    // the pattern is stripped of any prefix it shares with the
                                    // leftover tag.
                                    String buffer = prefix + head;
                                    String sourceText = currPlaceHolder + tgt;
                                    typePatternText = StringUtils.trimCommonPrefix( typePatternText, tgt);

                                    // Falls back to the shared helpBlock only when no template was
                                    // parsed in any pass.
                                    if( helpBlocks.size() == 0 )
                                    {
                                        helpBlocks.addElement( helpBlock );
                                    }
                                    System.out.println(NodeTree.decode("") + typePatternText);
                                    StyledTextRun item = new StyledTextRun( buffer, sourceText, itm, false, helpBlocks );
                                    inputVals.addElement( item );
                                }
                            }
                        }
                    }
                }
            }
        }
        return inputVals;
    }

    /**
     * Among StyledTextRun items with a non-blank segment, returns the getIndex() of the one whose
     * minLabel() is smallest by String.compareTo, or -1 if there is none. The first candidate is
     * always taken because cmp starts at 1, and ties keep the earlier item. Example: labels "b",
     * "a", "a" select the second.
     */
    public static int smallestKeyIndex( Vector inputItems )
    {
        String keyLabel = null;
        int n = inputItems.size();
        int nextInd = -1;
        for( int i = 0; i < n; i++ )
        {
            Label itm = (Label) inputItems.elementAt( i );
            if( itm instanceof StyledTextRun )
            {
                if( !( (StyledTextRun) itm).allSegmentsBlank() )
                {
                    String lbl = ( (StyledTextRun)itm).minLabel();
                    int cmp = keyLabel == null ? 1 : keyLabel.compareTo(lbl);
                    if( cmp > 0 )
                    {
                        keyLabel = lbl;
                        nextInd = itm.getIndex();
                    }
                }
            }
        }
        return nextInd;
    }


    /**
     * Aligns the session's items against its input model's pattern body and flattens the
     * getValues() of every StyledTextRun into one vector in item order; other elements contribute
     * nothing.
     */
    public static Vector collectNodes( Session session )
    {
        Vector nodeVector = new Vector(5,2);
        Vector inputModels = new Vector(5,2);
        // alignNodes sees only what bindItems places in inputModels, so an empty vector yields an
        // empty result.
        session.bindItems( inputModels );

        String typePatternText = session.getInputModel().getPatternBody();
        Vector inputVals = TokenAligner.alignNodes( inputModels, typePatternText );

        for( int i = 0, n=inputVals.size(); i < n; i++)
        {
            if( inputVals.elementAt(i) instanceof StyledTextRun )
            {
                nodeVector.addAll( ( (StyledTextRun) inputVals.elementAt(i) ).getValues() );
            }
        }
        return nodeVector;
    }
}
