/*
 * A collectible coin taken from the level's coin pool. Each tick it ages, and once it is old
 * enough and within 20 units of the player it scores 50, shows a floater, spawns a replacement and
 * deactivates itself.
 */
package app.jumper;

import net.sunflat.engine.core.Actor;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.Utils;

public class Coin extends Actor {
  float x;
  float y;
  int age;
  
  private JumpLevel level;
  
  public Coin(JumpLevel jl) {
    this.level = jl;
  }
  
  public void spawn(float x, float y, boolean prespawned) {
    super.activate();
    this.x = x;
    this.y = y;
    // When prespawned is true, age starts at 0, so the coin fades in and cannot be taken for 21
    // ticks. When false, age starts at 100, so the coin is opaque and collectible at once.
    this.age = prespawned ? 0 : 100;
  }

  @Override
  public void update() {
    this.age++;
    // Check to see if the player has collected the coin
    if(JumpLevel.isWithin(level.playerX, level.playerY, x, y, 20) && this.age > 20) {
      level.addScore(50);
      level.showFloater(this.x, this.y, Integer.toString(50));
      level.getSoundPlayer().play(3);
      // The replacement spawns while this coin is still active, so isFree keeps it away from this
      // spot.
      level.spawnCoin(true);
      if(Utils.randomInt(10) == 0) {
        level.spawnHazard(true);
      }
      deactivate();
    }
  }
  
  @Override
  public void draw() {
    Graphics g = level.getGraphics();
    // Alpha is age * 3 capped at 255, and the tint is set and reset only while the coin is still
    // fading.
    int alpha = Math.min(this.age * 3, 255);
    if(alpha < 255) {
      g.setColor(Graphics.argb(alpha, 255, 255, 255));
    }
    g.drawImage(4, this.x, this.y, 0.5F, 0.5F);
    if(alpha < 255) {
      g.resetColor();
    }
  }
}
