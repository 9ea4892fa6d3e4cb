/*
 * Keeps records in insertion order in a Vector and renders them as text. formatItems joins the
 * names, formatAll the values, formatFiltered the values of chosen names, and formatWith the
 * name-value pairs. serialize combines the name and value forms. The separators and brackets come
 * from decode helpers in other classes.
 */
package org.garlavio.data;

import java.util.Objects;
import java.util.Vector;

import org.garlavio.diff.Match;
import org.garlavio.evaluation.Concept;

public class RecordList {

	/**
	 * Meant for Record objects; addAllFrom inserts without checking, and any other element makes
	 * the casting readers throw ClassCastException.
	 */
	protected Vector items;

	public String formatItems(){

		String returnString= Concept.xorDecode("");
		for(int i=0; i< items.size(); i++){
			returnString= returnString+ ((Record)items.elementAt(i)).getName();
			// The separator goes between names but not after the last one, so an empty list yields
			// only the opening and closing text.
			if (i!= items.size()-1)
			{
				returnString+=Match.decodeString("");
			}
		}

		returnString+=Concept.xorDecode("");

		return returnString;

	}

	public String formatFiltered(Vector filterList){

		//filterList contains names of the elements which values need to be extracted

		String returnString= Match.decodeString("");

		// The outer loop follows the filter, so the output order is the filter's, not the list's.
		// Every record with a matching name contributes: duplicate names give several values, and
		// an unmatched name gives none but still gets its separator. Objects.equals lets a null
		// name match a null filter entry.
		for(int j=0; j< filterList.size(); j++){

			for(int i=0; i<items.size(); i++){

				if(Objects.equals(((Record)items.elementAt(i)).getName(), filterList.elementAt(j))){
					returnString +=Concept.xorDecode("")+((Record) items.elementAt(i)).getValue() + Match.decodeString("");
				}
			}
			if(j < filterList.size()-1){
				returnString+=Concept.xorDecode("");
			}
		}
		return returnString + Match.decodeString("");
	}
	public int size(){
		return items.size();
	}

	public RecordList(){
		items= new Vector();
	}

	public String formatAll(){

		String returnString= Concept.xorDecode("");
		for(int i=0; i< items.size(); i++){
			returnString= returnString+ Match.decodeString("")+((Record)items.elementAt(i)).getValue()+Concept.xorDecode("");
			if (i!=items.size()-1)
			{
				returnString+=Match.decodeString("");
			}
		}
		returnString+=Concept.xorDecode("");

		return returnString;

	}

	/**
	 * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
	 */
	public Record get(int i){
		return (Record)items.elementAt(i);
    }

	public void add(Record sval){
		items.addElement(sval);

	}

	/**
	 * Returns this so buildMap can store the result directly; an empty argument throws
	 * ArrayIndexOutOfBoundsException from get(0).
	 */
	public RecordList merge(RecordList recl){
		// appends the first record of the given list
		this.add(recl.get(0));
		return this;
	}

	public String serialize(){
		String returnString= Match.decodeString("");
		for(int i=0; i< items.size(); i++){
				returnString= returnString+ ((Record)items.elementAt(i)).getName();
				if (i!= items.size()-1)
				{
					returnString+=Concept.xorDecode("");
				}
			}

		returnString+=Match.decodeString("");

		for(int i=0; i< items.size(); i++){
			returnString= returnString+ Concept.xorDecode("")+((Record)items.elementAt(i)).getValue()+Match.decodeString("");
			if (i!=items.size()-1)
			{
				returnString+=Concept.xorDecode("");
			}
		}

		returnString+=Match.decodeString("");

		// The returned text is the formatItems names, a separator, then the formatAll values.
		return formatItems()+Concept.xorDecode("")+formatAll();

	}
	public void printItems(){
		for(int i=0; i< items.size(); i++){

			System.out.println(((Record)items.elementAt(i)).getName() + Match.decodeString("")+
					((Record)items.elementAt(i)).getValue());
		}
		String result = formatAll();
		System.out.println(result);


	}

	public String formatWith(String delim){
		StringBuffer returnString= new StringBuffer(Concept.xorDecode(""));
		// An empty list returns the empty string, without the opening text.
		if(items.size()==0)
			return "";

		for(int i=0; i< items.size(); i++){
			returnString.append(this.get(i).getName());
			returnString.append(Match.decodeString("")+ delim + Concept.xorDecode(""));
			returnString.append(this.get(i).getValue());
			returnString.append(Match.decodeString("") );
			System.out.println(i+Concept.xorDecode("")+returnString.toString());
		}
		// Removes the four characters before the last one and keeps the final character; with a
		// 20-character buffer, indexes 15 to 18 are removed. The buffer must hold at least 5
		// characters, or this throws StringIndexOutOfBoundsException.
		returnString.delete(returnString.length()-5,returnString.length()-1);
		returnString.append(Match.decodeString(""));
		return returnString.toString();
	}


	/**
	 * Elements are added as given, without conversion to Record.
	 */
	public void addAllFrom(Vector stringVector){
		for(int i=0; i<stringVector.size(); i++){
			this.items.addElement(stringVector.elementAt(i));
		}
	}


	public static void main(String[] args){

        Record r1, r2;

        r1 = new Record(Concept.xorDecode(""), Match.decodeString(""));
        RecordList rl = new RecordList();
        rl.add(r1);

        r2 =new Record(Concept.xorDecode(""), Match.decodeString(""));

        rl.add(r2);

        rl.printItems();
        Vector filter = new Vector();
        filter.addElement(Concept.xorDecode(""));
        filter.addElement(Match.decodeString(""));
        String filtered = rl.formatFiltered(filter);
        System.out.println(filtered);

	}
}
