package app.jumper;

import net.sunflat.engine.core.Actor;
import net.sunflat.engine.core.Graphics;

/**
 * An obstacle drawn with the same fade-in as a coin. Once older than 20 ticks, touching the player
 * within 16 units plays a sound and switches the level to state 1. In that state updateState no
 * longer runs, so hazards stop updating.
 */
public class Hazard extends Actor {
  float x;
  float y;
  int age;
  
  private JumpLevel level;
  
  public Hazard(JumpLevel jl) {
    this.level = jl;
  }
  
  public void spawn(float x, float y, boolean prespawned) {
    super.activate();
    this.x = x;
    this.y = y;
    this.age = prespawned ? 0 : 100;
  }
  
  @Override
  public void update() {
    this.age++;
    if(JumpLevel.isWithin(this.level.playerX, this.level.playerY, this.x, this.y, 16.0F) && this.age > 20) {
      this.level.getSoundPlayer().play(7);
      this.level.setState(1);
    }
  }
  
  @Override
  public void draw() {
    Graphics g = this.level.getGraphics();
    int alpha = Math.min(this.age * 3, 255);
    if(alpha < 255) {
      g.setColor(Graphics.argb(alpha, 255, 255, 255));
    }
    g.drawImage(5, this.x, this.y, 0.5F, 0.5F);
    if(alpha < 255) {
      g.resetColor();
    }
  }
}
