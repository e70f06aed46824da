/*
 * Lenient text parsers that return a caller-supplied default, or a fixed one, instead of throwing
 * when the text does not parse.
 */
package tv.freewheel.renderers.vast.util;

public class StringUtils {

    public static int parseInt(String value) {
        // With a default of 0, the input "0" and unparseable text give the same result.
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        int result = def;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as malformed text, so
            // null also yields def.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static Integer parseInteger(String value, Integer def) {
        Integer result = def;
        try {
            result = Integer.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static Integer parseInteger(String value) {
        return parseInteger(value, null);
    }

    public static Double parseDouble(String value, Double def) {
        Double result = def;
        try {
            // Double.valueOf throws NullPointerException on null rather than
            // NumberFormatException, so both are caught; surrounding whitespace is accepted.
            result = Double.valueOf(value);
        } catch (NumberFormatException | NullPointerException e) {
        }
        return result;
    }

    public static Boolean parseBoolean(String value) {
        return parseBoolean(value, null);
    }

    public static Boolean parseBoolean(String value, Boolean def) {
        Boolean result = def;
        try {
            // Only "true" or "false", in any case, change the result; "yes" or "1" keep def
            // instead of becoming false as Boolean.valueOf alone would.
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) result = Boolean.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static Double parseDouble(String value) {
        return parseDouble(value, null);
    }

    public static boolean isBlank(String str) {
        // A whitespace-only string such as " " does not count as blank.
        return (str == null || str.length() == 0);
    }

}
