/*
 * Declares a public clone method so implementers can be copied through this type.
 */
package com.jalsator.utils;

public interface ICloneable
{
	Object clone ();
}
