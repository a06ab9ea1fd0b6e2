/*
 * Keeps actors in a singly linked chain in the order they were added and never removes any. obtain
 * hands out free actors, updateAll runs the active ones and then recycles, and drawAll draws the
 * active ones in the same chain order.
 */
package net.sunflat.engine.core;

/**
 * A pool of actors. A deactivated actor is handed out again only after recycle().
 */
public class ActorList {
  private Actor first;
  private Actor last;
  
  public void add(Actor actor) {
    if(this.last == null) {
      this.first = actor;
    } else {
      this.last.next = actor;
    }
    this.last = actor;
  }
  
  /**
   * A free actor, or null when none is.
   */
  public Actor obtain() {
    // Scans from the head, so actors added earlier are handed out before later ones.
    for(Actor a = this.first; a != null; a = a.next) {
      if(a.free) {
        a.free = false;
        return a;
      }
    }
    return null;
  }
  
  public Actor first() {
    return this.first;
  }
  
  public void recycle() {
    for(Actor a = this.first; a != null; a = a.next) {
      if(!a.active) {
        a.free = true;
      }
    }
  }
  
  public void updateAll() {
    for(Actor a = this.first; a != null; a = a.next) {
      if(a.active) {
        a.update();
      }
    }
    // Recycling after the updates frees actors that deactivated themselves during this frame, so
    // obtain can hand them out from then on.
    recycle();
  }
  
  public void drawAll() {
    for(Actor a = this.first; a != null; a = a.next) {
      if(a.active) {
        a.draw();
      }
    }
  }
}
