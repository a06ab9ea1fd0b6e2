/*
 * An immutable pointer position in screen pixels, which Graphics creates from mouse events.
 */
package net.sunflat.engine.core;

public class Touch {
  private final float x;
  private final float y;
  
  Touch(float x, float y) {
    this.x = x;
    this.y = y;
  }
  
  public float getX() {
    return this.x;
  }
  
  public float getY() {
    return this.y;
  }
}
