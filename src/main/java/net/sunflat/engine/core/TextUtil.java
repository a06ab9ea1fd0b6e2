/*
 * Appends an int's decimal digits to a builder, so text can be built in place.
 */
package net.sunflat.engine.core;

public final class TextUtil {
  private TextUtil() { }
  
  public static void appendInt(StringBuilder sb, int value) {
    sb.append(value);
  }
}
