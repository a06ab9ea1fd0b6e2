/*
 * Turns a key index into its single-bit mask; for example index 4 gives 16.
 */
package net.sunflat.engine.core;

public final class Keys {
  private Keys() { }
  
  public static int mask(int key) {
    return 1 << key;
  }
}
