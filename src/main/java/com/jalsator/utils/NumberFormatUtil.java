/*
 * Formats numbers as text with comma grouping, short k or m forms, and zero padding.
 */
package com.jalsator.utils;

public class NumberFormatUtil {

  public static String addCommas (long num) {
    String val = "0";
    // The regex puts a comma before each inner digit that is followed by a multiple of three
    // digits, so 1234567 becomes 1,234,567.
    if ( num > 0 ) val = ("" + num).replaceAll( "\\B(?=(\\d{3})+(?!\\d))", "," );
    return val;
  }

  public static String abbreviate (long num) {

    String val;

    if ( num > 999999 ) {
      float floatVal = (float) num / 1000000f;
      val = ( Math.round( floatVal ) != floatVal ) ? String.format( "+%.1f", floatVal ) : "" + Math.round( floatVal );
      val += "m";
    } else if ( num > 999 ) {
      float floatVal = (float) num / 1000f;
      // A whole result drops the decimal and any other keeps one digit with a sign: 2000 gives 2k
      // and 1500 gives +1.5k.
      val = ( Math.round( floatVal ) != floatVal ) ? String.format( "+%.1f", floatVal ) : "" + Math.round( floatVal );
      val += "k";
    } else {
      val = "" + num;
    }

    return val;
  }

  public static String prefixWithZeros (int num, int numDigits ) {
    String val = "" + num;
    int len = numDigits - val.length();
    if ( len > 0 ) {
      // Adds one zero for each missing digit, so prefixWithZeros(7, 3) gives 007.
      for ( int i=0; i<len; i++ ) val = "0" + val;
    }

    return val;
  }
}
