/*
 * Plays a sound by id through the owning Application's log. The package-private constructor lets
 * only code in this package build one.
 */
package net.sunflat.engine.core;

/**
 * Stand-in for the audio device: no sound art exists, so a sound is only logged by its id.
 */
public class SoundPlayer {
  private final Application app;
  
  SoundPlayer(Application app) {
    this.app = app;
  }
  
  public void play(int id) {
    this.app.log("sound " + id);
  }
}
