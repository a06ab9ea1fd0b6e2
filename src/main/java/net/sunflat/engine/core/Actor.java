/*
 * Base for pooled game objects that are linked in one chain. ActorList reads and writes the
 * package-private flags and link, and subclasses supply each frame's update and draw.
 */
package net.sunflat.engine.core;

/**
 * An actor in an ActorList. It is free for obtain() while inactive, once the list has recycled it.
 */
public abstract class Actor {
  boolean active = false;
  /**
   * ActorList.obtain clears this, and recycle sets it again only while the actor is inactive.
   */
  boolean free = true;
  Actor next;
  
  public void activate() {
    this.active = true;
  }
  
  public void deactivate() {
    this.active = false;
  }
  
  public boolean isActive() {
    return this.active;
  }
  
  /**
   * The following actor of its list, active or not.
   */
  public Actor next() {
    return this.next;
  }
  
  public abstract void update();
  
  public abstract void draw();
}
