/*
 * Static helpers that shorten, join, split and capitalize strings; the class cannot be
 * instantiated.
 */
package com.jalsator.utils;

import java.util.ArrayList;

public class StringUtil
{
	private StringUtil () {}
	
	public static String ellipsize (String string, int charMax )
	{
    String output = string;
		if ( string.length() > charMax )
		{		
      output = output.substring( 0, charMax );
			// Cuts back to the last space within the first charMax characters so a word is not
			// split: "hello world" with 8 gives "hello wo", then "hello", then "hello...". With no
			// space the hard cut stays, and the result can exceed charMax by three.
			output = output.substring( 0, output.lastIndexOf( " " ) == -1 ? output.length() : output.lastIndexOf( " " ) );
			output += "...";			
		}	
		
		return output;
	}

  /**
   * An empty array gives an empty string; the separator goes only between pieces, so ["a","b"]
   * with "," gives "a,b".
   */
  public static String join(String[] pieces, String separator)
  {
    int pieceCount = pieces.length;

    String joined;
    if (pieceCount == 0)
    {
      joined = "";
    } else {
      StringBuilder builder = new StringBuilder();
      builder.append(pieces[0]);
      for (int i = 1; i < pieceCount; i++)
      {
        builder.append(separator).append(pieces[i]);
      }
      joined = builder.toString();
    }

    return joined;
  }

  public static String join(ArrayList<String> pieces, String separator)
  {
    int pieceCount = pieces.size();

    String joined;
    if (pieceCount == 0)
    {
      joined = "";
    } else {
      StringBuilder builder = new StringBuilder();
      builder.append(pieces.get(0));
      for (int i = 1; i < pieceCount; i++)
      {
        builder.append(separator).append(pieces.get(i));
      }
      joined = builder.toString();
    }

    return joined;
  }

  public static ArrayList<String> split(String string, String separator)
  {
    // The separator is a regular expression, so characters such as "." or "|" must be escaped;
    // String.split also drops trailing empty pieces.
    String[] pieces = string.split(separator);
    ArrayList<String> data = new ArrayList<String>();
    int pieceCount = pieces.length;
    for (int i = 0; i < pieceCount; i++)
    {
      data.add(pieces[i]);
    }
    return data;
  }

  public static String capitalizeFirstLetterOfWords(String string)
  {
    // Splits on single whitespace characters, so "a  b" gives ["a","","b"]; the empty piece adds
    // nothing but still gets a joining space, giving "A  B". Tabs and newlines become spaces.
    String[] pieces = string.split( "\\s");
    int pieceCount = pieces.length;
    String output = "";
    char currLetter;
    for (int i=0; i<pieceCount; i++)
    {
      if (pieces[i].length() > 0)
      {
        currLetter = pieces[i].charAt(0);
        output += Character.toUpperCase(currLetter) + pieces[i].substring(1, pieces[i].length());
      }

      if (i+1 < pieceCount)
      {
        output += " ";
      }
    }
    return output;
  }
}
