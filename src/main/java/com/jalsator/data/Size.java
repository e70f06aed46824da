/*
 * A mutable width and height pair; set changes both in place and returns the same object so calls
 * can be chained.
 */
package com.jalsator.data;

public class Size {

	/*
	 * Public Properties
	 */

	public int width, height;

	/*
	 * Constructor
	 */

	public Size() {
		super();
	}

	public Size(int p_width, int p_height) {
		super();

		this.width = p_width;
		this.height = p_height;
	}

	/*
	 * Public Methods
	 */

	public Size set(int p_width, int p_height) {
		this.width = p_width;
		this.height = p_height;

		return this;
	}
}
