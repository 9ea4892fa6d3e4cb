/*
 * Finds tagged regions in a list of TextItem documents and turns each into a PageCache. It keeps
 * an edited copy of the documents in which each enabled page's answer is replaced by PLACEHOLDER.
 * loadDocuments must run first, since it fills pages and documents for every other method. The
 * first enabled page is the active one. applyReplacement writes into its text, disables it,
 * prepares the next page, and reports whether one remains.
 */
package org.garlavio.page;

import java.util.Vector;

import org.garlavio.evaluation.Concept;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

public class PageManager {
private Vector sourceDocuments;
private Vector pages;
private Vector documents;
 /**
  * Five question marks marking where an answer was cut out; replaceInEnabledPage searches relative
  * to its first occurrence.
  */
 public static final String PLACEHOLDER = "?"+"????";
 public static final String EMPTY_PREFIX = "";
 public static final String EMPTY_SUFFIX = "";
public boolean hasEnabledPage() {
    int top = pages.size();
    int i=0;
    while(i<top){
        PageCache page =  ((PageCache)pages.elementAt(i));
        if(page.isEnabled()){
            return true;
        }
        i++;
    }
    return false;
}

/**
 * Edits only the first enabled page's document. It finds the first PLACEHOLDER, takes the last
 * case-insensitive match of placeholder before it (going back) or the first match from it onward,
 * and splices replacement over that match.
 */
private void replaceInEnabledPage(String placeholder, String replacement, boolean goingBack) {
int top = pages.size();
int i=0;
while(i<top){
    PageCache page =  ((PageCache)pages.elementAt(i));
    if(page.isEnabled()){
        int pageNumber = page.getIndex();
        TextItem textItem =(TextItem)documents.elementAt(pageNumber);
        String text = textItem.getText();
        int from = text.indexOf(PLACEHOLDER);
        int lastIndex = -1;
        if(goingBack){
             lastIndex = text.substring(0, from).toLowerCase().lastIndexOf(placeholder.toLowerCase());
        }
        else{
             // indexOf on the tail gives an offset, so from is added back to index the whole text.
             lastIndex = from+ text.substring(from).toLowerCase().indexOf(placeholder.toLowerCase());
        }
        // For "x ????? y" with placeholder "y" going forward, from is 2 and the tail offset is 6,
        // so index 8 is replaced.
        textItem.setText(text.substring(0, lastIndex)+replacement+text.substring(lastIndex+placeholder.length()));
       return;
    }
    i++;
}




    
}

public void loadDocuments(Vector documents) {
	sourceDocuments = documents;
	pages=new Vector(3, 2);
    String pagePrefix = Concept.xorDecode("");
    String pageSuffix = Concept.xorDecode("");
    int top = sourceDocuments.size();
    int documentIndex=0;
 
    while(documentIndex<top){
        TextItem sourceDocument = (TextItem)sourceDocuments.elementAt(documentIndex);
        // Tags are matched on the lowercased text, while the answer is later cut from the
        // original-case text.
        String sourceText = sourceDocument.getText().toLowerCase();
        int begin = sourceText.indexOf(pagePrefix);
        int end = begin;
         while((-1!=begin)){
            // A prefix counts as a tag only when followed by '>' or a space; otherwise this
            // document's scan stops.
            if((sourceText.length()>begin+pagePrefix.length())&&((sourceText.charAt(begin+pagePrefix.length())=='>')||(sourceText.charAt(begin+pagePrefix.length())==' '))){
                end = sourceText.indexOf("", begin+pagePrefix.length());
            }
            else break;
            if(-1==end) break;
            String name=null;
            // A space after the prefix means the tag has a name, read up to end; after '>' the
            // name stays null.
            if( sourceText.charAt(begin+pagePrefix.length())==' '){
                name = sourceText.substring(begin+pagePrefix.length(), end).trim();
            }
            int closePos = sourceText.indexOf(pageSuffix, end+1);
            if (-1 == closePos) break;
            // The trimmed text between the tag and its closing suffix becomes the page's query,
            // the answer PageCache builds options around.
            String options = sourceDocument.getText().substring(end + 1, closePos).trim();
            pages.addElement(new PageCache(documentIndex, begin , name, options));
            end = closePos;
            // Resumes after the closing suffix, so several regions in one document are each read
            // once.
            begin  = sourceText.indexOf(pagePrefix, end+pageSuffix.length());
        }
        documentIndex++;
    }
    int pagesTotal = pages.size();
    // Only the last defaultSelfExplnQuestions pages stay enabled; with 5 pages and a setting of 2,
    // pages 0 to 2 are disabled.
    if(TutorSettings.defaultSelfExplnQuestions<pagesTotal){
     int pageNumber=0;
    while(pageNumber< pagesTotal-TutorSettings.defaultSelfExplnQuestions){
        ((PageCache)pages.elementAt(pageNumber++)).disable();
    }
    
    }
   // A shallow clone, so setElementAt below changes this vector and not sourceDocuments.
   this.documents =(Vector) sourceDocuments.clone();
   int documentCount=0;
    while(documentCount<pagesTotal){
        PageCache currentPage = (PageCache)pages.elementAt(documentCount);
       if(currentPage.isEnabled()){
            int originalPos = currentPage.getIndex();
            int charPos = currentPage.getCount();
        String pageTarget = currentPage.getQuery();
        TextItem pageTextItem = (TextItem)((TextItem)this.documents.elementAt(originalPos)).clone();
        String pageTextItemString = pageTextItem.getText();
        String text = pageTextItemString;
        int startReplace =charPos;
        int endInract=-1;
        int endReplace = pageTextItemString.indexOf(pageTarget, startReplace);
        // When the document already holds a placeholder, the search restarts after the marker that
        // follows the last one.
        int placeHolderPos = text.lastIndexOf(PLACEHOLDER);
        if((placeHolderPos !=-1)){
            endInract = text.indexOf(Concept.xorDecode(""),placeHolderPos+PLACEHOLDER.length());
            startReplace=endInract;
            endReplace = text.indexOf(pageTarget, startReplace);
        }
        int endOption = endReplace + pageTarget.length();
        // Cuts the answer out and puts PLACEHOLDER in its place, so "a b c" with query "b" becomes
        // "a ????? c".
        String pageText = text.substring(0, endReplace)+ PLACEHOLDER+text.substring(endOption);
        pageTextItem.setText(pageText);
        this.documents.setElementAt(pageTextItem, originalPos);
        }
        documentCount++;
    }
    // Prepares the first enabled page's text around its placeholder, first backward and then
    // forward.
    replaceInEnabledPage(Concept.xorDecode(""),Concept.xorDecode(""),true);
    replaceInEnabledPage(Concept.xorDecode(""),Concept.xorDecode(""),false);
    
}

public static void main(String[] args) {

}

public static String decodeString(String encodedString) {
    char[] output = new char[encodedString.length()];
    int key1 = ((3^5)<<4)^(1<<1);
    int key2 = ((2^5)<<4)^(1<<1);
    int count=  encodedString.length()-1;
    // Walks from the end, XOR-ing characters alternately with key2 and key1 in place
    while(count>=0){
       int pos = count;
       char ch= encodedString.charAt(count--);
       ch ^= key2;
       output[pos] = ch;
       // With an odd length the final pass handles one character, so the loop stops here.
       if(count<0) break;
       pos = count;
      char ch2 =  encodedString.charAt(count--);
       ch2 ^=key1;
       output[pos] = ch2;
    }

    return new String(output);
}

/**
 * Returns the first enabled page, the one replaceInEnabledPage edits, or null when all pages are
 * disabled.
 */
public PageCache getActivePage() {
    int top = pages.size();
    int i=0;
    
    while(i<top){
        PageCache page =  ((PageCache)pages.elementAt(i));
        if(page.isEnabled()){
            return page;
        }
        i++;
    }
    return null;
}

/**
 * Expects an enabled page. With the empty search string the forward match falls at the first
 * PLACEHOLDER, so replacement is inserted right before it.
 */
public boolean applyReplacement(String replacement) {
    replaceInEnabledPage(Concept.xorDecode(""),Concept.xorDecode(""),true);
    replaceInEnabledPage(EMPTY_PREFIX, replacement,false);
    PageCache activePage = getActivePage();
    // Disabling the active page makes the next enabled page, if any, the active one.
    activePage.disable();
    // The next page gets the same preparation that loadDocuments gives the first; true means
    // another page is waiting.
    if(hasEnabledPage()){
        replaceInEnabledPage(Concept.xorDecode(""),Concept.xorDecode(""),true);
        replaceInEnabledPage(Concept.xorDecode(""),Concept.xorDecode(""),false);
        return true;
    }
    return false;
}
public Vector getDocuments() {
    return documents;
}
}
