/*
 * Suffix test with optional case folding: a suffix longer than the value fails, and an empty
 * suffix always matches.
 */
package text;

public final class StringChecks {
  private StringChecks() {}

  public static boolean endsWith(String value, String suffix, boolean ignoreCase) {
    int start = value.length() - suffix.length();
    return start >= 0 && value.regionMatches(ignoreCase, start, suffix, 0, suffix.length());
  }
}
