/*
 * Shared maths and random helpers, using one Random for the whole program.
 */
package net.sunflat.engine.core;

import java.util.Random;

public final class Utils {
  private static final Random random = new Random();
  
  private Utils() { }
  
  /**
   * The constant acceleration that brings speed v to rest over distance d.
   */
  public static double acceleration(double v, double d) {
    // Follows from v² = 2ad with a final speed of 0; for example v 4 over d 8 gives -1, which
    // opposes a positive v. A d of 0 gives an infinite or NaN result.
    return -v * v / (2.0 * d);
  }
  
  /**
   * What is left of distance after t ticks of an exponential approach with the given rate.
   */
  public static float ease(float distance, float rate, float t) {
    // For example distance 100, rate 10 and t 10 leave about 36.8, since e^-1 is about 0.368.
    return distance * (float)Math.exp(-t / rate);
  }
  
  public static float clamp(float value, float min, float max) {
    // If min is greater than max, the result is min.
    return Math.max(min, Math.min(max, value));
  }
  
  /**
   * In [0, 1).
   */
  public static float randomFloat() {
    return random.nextFloat();
  }
  
  /**
   * In [0, n).
   */
  public static int randomInt(int n) {
    // n must be positive, or nextInt throws.
    return random.nextInt(n);
  }
  
  public static boolean hasBit(int bits, int n) {
    return (bits & Keys.mask(n)) != 0;
  }
}
