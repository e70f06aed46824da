/*
 * Pairs a list of items with a separate integer total; the no-argument constructor starts with an
 * empty list and total 0.
 */
package com.jalsator.data;

import java.util.ArrayList;

public class ListResult<T> {

	/*
	 * Public Properties
	 */

	public ArrayList<T> items;
	public int total;

	/*
	 * Constructor
	 */

	public ListResult() {
		super();

		items = new ArrayList<>();
	}

	public ListResult(ArrayList<T> p_items, int p_total) {
		super();

		items = p_items;
		total = p_total;
	}
}
