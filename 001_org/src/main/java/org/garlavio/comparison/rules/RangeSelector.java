/*
 * Maps variable tokens to values taken from the state that init and setCount store: two Vectors of
 * Answer objects (rows and items), a title, an index and the page numbers limit, total and offset.
 * convert tests a token against a chain of decoded names in a fixed order; integers and unmatched
 * tokens come back unchanged. Tokens holding a separator go to resolveToken, which picks rows or
 * items and then one element or the whole list. applyRanges cuts a Vector down through successive
 * range specs with selectRange. init must run before convert, because convert reads rows and items
 * directly.
 */
package org.garlavio.comparison.rules;

import java.util.Vector;
import org.garlavio.answers.Answer;
import org.garlavio.batch.TreeWalker;
import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.quiz2.Converter;
import org.garlavio.quiz2.ResponseUtil;

public class RangeSelector extends Converter {

	private String title;
	private int index;
	private Vector items, rows;
	/**
	 * limit gives the current page as limit + 1; total and offset feed the page-position tokens in
	 * convert.
	 */
	private int total, limit, offset;
	/**
	 * Set only through setCount and returned unchanged by one of convert's tokens; it is separate
	 * from rows.size().
	 */
	private int count;

	/**
	 * Keeps references to the given Vectors, so later changes to them show up in convert.
	 */
	public void init(int index, Vector items,Vector rows, String title,int limit,int total,int offset) {
		this.index = index;
		this.title = title;
		this.items = items;
		this.rows = rows;
		this.limit = limit;
		this.total = total;
		this.offset = offset;
	}

	/**
	 * An empty input comes back as the same object; a bound that is not a number makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private Vector selectRange(Vector values,String rangeData) {
		if (values.isEmpty())	
			return values;
		else
			if (rangeData.indexOf("") != -1) {

			// keeps the elements from the first bound up to the size minus the second bound

			Vector select = new Vector();

			int upSize = values.size();
			int offset = Integer.parseInt(rangeData.substring(rangeData.indexOf("") + 1));
			// Example: 10 values with bounds 2 and 3 give downSize 7, so indices 2 to 6 (five
			// elements) are kept; if the first bound is at least downSize, nothing is kept.
			int downSize = upSize - offset;

			int down = Integer.parseInt(rangeData.substring(0,rangeData.indexOf("")));
			while (down < downSize)
				select.addElement(values.elementAt(down++));

			return select;

		}
		else
			if (rangeData.indexOf("") != -1) {
			// repeatedly takes a number of elements, then skips a number of elements

			Vector select = new Vector();

			int take = Integer.parseInt(rangeData.substring(0,rangeData.indexOf("")));
			int skip = Integer.parseInt(rangeData.substring(rangeData.indexOf("") + 1));
			
			// Example: take 2 and skip 1 over 7 values keep indices 0, 1, 3, 4 and 6; the inner
			// bound stops a last, partial group at the end of the list.
			int then = 0;
			while (then < values.size())  {
				for (int i = 0; i < take && then + i < values.size(); i++)
					select.addElement(values.elementAt(then + i));
				then += take + skip;
				
			}

			return select;

			
		}
		else
			if (rangeData.trim().equalsIgnoreCase(""))
				return values;
			else
					System.out.println(TreeWalker.decode(""));

		// Reached after the message is printed, so an unrecognised range yields an empty list.
		return new Vector();
	}


	public static void main(String[] args) {
	}

	/**
	 * Order matters: exact name matches run before the integer check, and containment checks run
	 * later, so a token matching two tests gets the first one's value.
	 */
	@Override
	public Object convert(String rawStream) {

		// converts variables

		if (rawStream.equalsIgnoreCase(SlotTable.decode("")))
			return rows;	
		else
			if (rawStream.equalsIgnoreCase(TreeWalker.decode("")))
				return items;	
			else
				if (rawStream.equals(SlotTable.decode("")))
					return this.title;
				else
					if (ResponseUtil.isInteger(rawStream))
						return rawStream;
					else
						if (rawStream.equals(TreeWalker.decode("")))
							if (rows.size() == 0)
								return Integer.toString(((Answer)items.elementAt(0)).getDepth());	
							else
								return Integer.toString(((Answer)rows.elementAt(0)).getDepth());	
						else
							if (rawStream.equals(SlotTable.decode("")))
								return Integer.toString(rows.size());	
							else	
								if (rawStream.equals(TreeWalker.decode(""))) {
									// Same fallback as the depth token: rows[0] when rows has
									// elements, else items[0], so items must then be non-empty or
									// elementAt throws ArrayIndexOutOfBoundsException.
									if (rows.isEmpty())
										return ResponseUtil.labelFor(ResponseUtil.kindOf(((Answer) items.elementAt(0)).getText()));
									else
										return ResponseUtil.labelFor(ResponseUtil.kindOf(((Answer) rows.elementAt(0)).getText()));
								}
								else
									if (rawStream.equals(SlotTable.decode("")))
										return Integer.toString(count);	
									else
										if (rawStream.indexOf(TreeWalker.decode("")) != -1)
											if (rawStream.indexOf(SlotTable.decode("")) != -1)
												return Integer.toString(offset);	
											else
												if  (rawStream.indexOf(TreeWalker.decode("")) != -1) 
													return Integer.toString(total);	
												else
													if (rawStream.indexOf(SlotTable.decode("")) != -1)
														return Integer.toString(Math.abs(total - offset));	
													else {
														// Example: limit 2 and total 3 give page 3; with
														// this token, page equal to a total above 1 returns
														// the fixed decoded string instead of the ordinal.
														int page = (limit + 1);

														if (rawStream.equals(TreeWalker.decode(""))) {
															if (page == total && total > 1)
																return SlotTable.decode("");
															return ResponseUtil.formatOrdinal(page);
														}	
														else
													return Integer.toString(page);	
													}
										else
											if (rawStream.equals(TreeWalker.decode("")))
												return Integer.toString(index);	
											else 
												if (rawStream.indexOf("") != -1)
													return resolveToken(rawStream);
												else
													return rawStream;
	}

	public void setCount(int rows) {
		this.count = rows;
	}


	/**
	 * With an index part, the prefix before the first marker picks rows or items, the text between
	 * the markers is the index, and the rest is tested for a suffix choosing depth, text or
	 * toString.
	 */
	private Object resolveToken(String rawStream) {

		// resolves a reference to one element, or to the whole, of the rows or items list

		Vector array;
		String value;
		if (rawStream.indexOf("") != -1) {
			if (rawStream.substring(0,rawStream.indexOf("")).equals(SlotTable.decode("")))
				array = rows;
			else
				array = items;
			value = rawStream.substring(rawStream.indexOf("") + 1,rawStream.indexOf(""));
			rawStream = rawStream.substring(rawStream.indexOf(""));
		}
		else {
			if (rawStream.substring(0,rawStream.indexOf("")).equals(TreeWalker.decode("")))
				array = rows;
			else
				array = items;
			rawStream = rawStream.substring(rawStream.indexOf(""));
			value = "";
		}

		if (!value.equals("")) {

			int index;
			if (value.equals(SlotTable.decode(""))) 
				index = array.size() - 1;
			else
				index = Integer.parseInt(value);
			// Out-of-range indexes return a marker plus the number instead of throwing; for
			// example, index 5 on a 3-element list gives the second marker followed by 5.
			if (index < 0)
				return new StringBuilder(TreeWalker.decode("")).append(index).toString();
			else
				if (index >= array.size())
					return new StringBuilder(SlotTable.decode("")).append(index).toString();
				else
					if (rawStream.indexOf(TreeWalker.decode("")) != -1)
						return Integer.toString(((Answer) array.elementAt(index)).getDepth());
					else
						if (rawStream.indexOf(SlotTable.decode("")) != -1)
							return ((Answer) array.elementAt(index)).getText();
						else
							return ((Answer) array.elementAt(index)).toString();	
		}
		else
			if (rawStream.indexOf(TreeWalker.decode("")) != -1) {
				// With no index, the whole list is either classified into a label or counted.
				return ResponseUtil.labelFor(ResponseUtil.classify(array));
			}
			else
				return Integer.toString(array.size());
	}

	/**
	 * The first range in the spec is applied, then each later one is applied to the previous
	 * result; selectRange returns its input Vector unchanged when it is empty or matches the
	 * whole-list case.
	 */
	public Vector applyRanges(Vector VALUE,String rangeSpecification) {

		Vector values = VALUE;
		String range = rangeSpecification.substring(rangeSpecification.indexOf("") + 1,rangeSpecification.indexOf(""));
		rangeSpecification = rangeSpecification.substring(rangeSpecification.indexOf("") + 1);

		values = selectRange(values, range);
		while (rangeSpecification.indexOf("") != -1) {
			range = rangeSpecification.substring(rangeSpecification.indexOf("") + 1,rangeSpecification.indexOf(""));
			rangeSpecification = rangeSpecification.substring(rangeSpecification.indexOf("") + 1);
			values = selectRange(values, range);


		}

		return values;
	}
}
