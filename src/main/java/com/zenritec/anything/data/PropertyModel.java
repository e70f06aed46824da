/*
 * Pair of strings, an image reference and a value, read by FilterList.createShowsList.
 */
package com.zenritec.anything.data;

public class PropertyModel {
    public String image;
    public String value;

}
