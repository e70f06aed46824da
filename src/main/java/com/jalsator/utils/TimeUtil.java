/*
 * Parses a duration string into whole seconds.
 */
package com.jalsator.utils;

public class TimeUtil
{
  private TimeUtil() {}

  public static int convertStringToSeconds ( String time )
  {
    int seconds;

    // Empty input yields 0 without any parsing.
    if ( time.length() < 1 )
    {
      seconds = 0;
    }
    else
    {
      try
      {
        String s = time.replace(",", ".");
        String[] split = s.split( ":" );
        // A trailing s, m or h unit takes precedence over colon parsing: 90s gives 90 and 5m gives
        // 300.
        String unit = s.substring( s.length()-1, s.length() );
        if ( unit.equals( "s" ) )
          seconds = Integer.parseInt( s.substring( 0, s.length()-1) );
        else if ( unit.equals( "m" ) )
          seconds = Integer.parseInt( s.substring( 0, s.length()-1) ) * 60;
        else if ( unit.equals( "h" ) )
          seconds = Integer.parseInt( s.substring( 0, s.length()-1) ) * 3600;
        else if ( split.length > 1 )
        {
          // The colon form is read from the right, so 1:02:03 gives 3 + 2*60 + 1*3600 = 3723 and
          // 2:30 gives 150.
          seconds = Integer.parseInt( split[split.length-1] );
          seconds += Integer.parseInt( split[split.length-2] ) * 60;
          if ( split.length == 3 ) seconds += Integer.parseInt( split[split.length-3] ) * 3600;
        }
        else
          seconds = Integer.parseInt( s );

      } catch ( Exception ex ) {
        // Any parse error, such as a non-numeric part, yields 0.
        seconds = 0;
      }

    }

    return seconds;
  }

}
