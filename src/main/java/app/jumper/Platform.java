/*
 * A platform the player can land on or bump from below. Its charge starts at 240 and shrinks with
 * use until the platform deactivates. Its update runs inside JumpLevel's tick after the player has
 * moved, correcting playerY, velocityY and landed directly. A platform with negative x also covers
 * the matching span at the right edge, matching the player's screen wrap.
 */
package app.jumper;

import net.sunflat.engine.core.Actor;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.Utils;

public class Platform extends Actor {
  float x;
  float y;
  int charge;
  private JumpLevel level;
  
  public Platform(JumpLevel jl) {
    this.level = jl;
  }
  
  public void spawn(float x, float y) {
    super.activate();
    this.x = x;
    this.y = y;
    this.charge = 240;
  }

  @Override
  public void update() {
    float panelHeight = 16.0F;
    // The collision band runs from 8 above y to 16 below it.
    float top = this.y - panelHeight / 2.0F;
    float bottom = this.y + panelHeight / 2.0F + 8.0F;
    
    float playerX = Utils.clamp(this.level.playerX, 1.0F, 479.0F);
    
    // The second test checks the wrapped copy. For x = -40 it covers 440 to 520, so a player at
    // 450 still matches.
    if(playerX >= this.x && playerX < this.x + 80.0F || this.isWrapped() && playerX >= this.x + this.level.getWidth() && playerX < this.x + 80.0F + this.level.getWidth()) {
      float prevPlayerY = this.level.lastY;
      float currentPlayerY = this.level.playerY;
      
      // Both crossing tests compare last and current heights, so a fast move cannot pass through
      // the band unseen.
      if(prevPlayerY >= bottom && currentPlayerY < bottom) {
        // Player hits the bottom of the platform.  Bounce the player downward and wear down the platform.
        this.level.playerY = bottom;
        this.level.velocityY = Math.abs(this.level.velocityY);
        // A bump costs 81, so a full charge of 240 falls to 159, 78 and then 0, and three bumps
        // remove a platform.
        this.charge = Math.max(this.charge - 80 - 1, 0);
        this.level.addScore(7);
        this.level.showFloater(playerX, bottom, Integer.toString(7));
        this.level.getSoundPlayer().play(2);
      } else if(prevPlayerY <= top && currentPlayerY > top) {
        // Player lands on the top of the platform.  Stop the player's fall.
        this.level.playerY = top;
        this.level.landed = true;
        
        this.level.velocityY = 0;
        // currentPlayerY was read before playerY was snapped, so this is the fall distance for
        // this tick.
        float vY = currentPlayerY - prevPlayerY;
        if(vY > 0.6f) {
          // A hard landing wears the platform down faster
          this.level.getSoundPlayer().play(4);
          this.charge = this.charge - 15;
        } else {
          this.charge--;
        }
        
        if(this.charge <= 0) {
          this.level.getSoundPlayer().play(6);
        }
      }
      
      if(this.charge <= 0) {
        deactivate();
      }
    }
  }
  
  private boolean isWrapped() {
    return this.x < 0.0f;
  }
  
  @Override
  public void draw() {
    Graphics g = this.level.getGraphics();
    this.drawSegment(g, 0);
    if(this.isWrapped()) {
      this.drawSegment(g, 1);
    }
  }
  
  private void drawSegment(Graphics g, int offs) {
    // Height scales with charge, from 264/264 = 1.0 at full charge down to 24/264 at zero. An offs
    // of 1 shifts the copy one screen width to the right.
    g.drawImageScaled(6, offs * this.level.getWidth() + this.x, this.y, 0.0f, 0.0F, 1.0F, (this.charge + 24.0F) / 264.0F);
  }
}
