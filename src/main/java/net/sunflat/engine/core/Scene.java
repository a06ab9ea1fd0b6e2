/*
 * Base for a screen that the Application runs each frame. It keeps the owning application and
 * reports the fixed screen size and the default frame interval.
 */
package net.sunflat.engine.core;

public abstract class Scene {
  private final Application app;
  
  public Scene(Application app) {
    this.app = app;
  }
  
  public Application getApp() {
    return this.app;
  }
  
  public int getWidth() {
    return Graphics.WIDTH;
  }
  
  public int getHeight() {
    return Graphics.HEIGHT;
  }
  
  /**
   * Milliseconds between two updates.
   */
  public float getFrameInterval() {
    // About 60 frames a second; a subclass can override this to change the loop's pace.
    return 16.666667F;
  }
  
  public abstract void update();
  
  public abstract void draw();
}
