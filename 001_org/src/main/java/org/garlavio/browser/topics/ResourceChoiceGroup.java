/*
 * A radio choice field whose options are the lines read from a named resource.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.util.Vector;

import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.evaluation.Outcome;
import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.ReportInfo;

public class ResourceChoiceGroup extends RadioChoiceField {
    
    // reads the options for the given resource
    public static String[] loadOptions(final String resource){
        // The folder is built from decoded text around the lowercased ReportInfo.heading, and each
        // line read becomes one option, in order.
        String path = Outcome.decode("")+ReportInfo.heading.toLowerCase()+SuffixFileFilter.decode("");
        String fileName = resource+"";
        Vector resourceChoices = TextUtil.readResourceLines(path, fileName, ""); 
        String[] choices = TextUtil.toStringArray(resourceChoices);
        return choices;
    }
    
    /**
     * loadOptions is static, so it can run inside the super call before the object exists.
     */
    public ResourceChoiceGroup(String aLabel, String resource){
        super(aLabel, loadOptions(resource), Color.white, true);
    }
    
    public ResourceChoiceGroup(String aLabel, String resource, Color selectionColor){
        super(aLabel, loadOptions(resource), selectionColor, true);
    }
}
