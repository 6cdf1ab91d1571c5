/*
 * Divides rounding up for positive operands, e.g. 7 over 3 gives (7+2)/3 = 3.
 */
package mathutil;

public final class MathUtils {
  private MathUtils() {}

  /** The quotient rounded up. */
  public static int ceilDivide(int numerator, int denominator) {
    return (numerator + denominator - 1) / denominator;
  }
}
