/*
 * A mutable holder for one int, so a value can be shared and changed through a reference.
 */
package net.sunflat.engine.core;

public class IntValue {
  private int value;
  
  public IntValue(int value) {
    this.value = value;
  }
  
  public int get() {
    return this.value;
  }
  
  public void set(int value) {
    this.value = value;
  }
}
