/*
 * Holds the game settings; the difficulty starts at 0 and nothing shown here sets it.
 */
package net.sunflat.engine.core;

public class Settings {
  private int difficulty = 0;
  
  public int getDifficulty() {
    return this.difficulty;
  }
}
