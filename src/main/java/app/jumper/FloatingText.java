/*
 * A short-lived label shown by JumpLevel.showFloater that drifts up 0.3 per tick for 120 ticks, 36
 * units in all, then deactivates.
 */
package app.jumper;

import net.sunflat.engine.core.Actor;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.TextRenderer;

public class FloatingText extends Actor {
  float x;
  float y;
  int life;
  
  private TextRenderer renderer;
  private JumpLevel level;
  
  public FloatingText(JumpLevel jl) {
    this.level = jl;
    this.renderer = this.level.getApp().createText(jl.getGraphics());
  }
  
  private void updateLabel() {
    // Alpha is life * 4 capped at 255, so the text stays opaque until life drops below 64 and then
    // fades out. Draw reapplies it each frame.
    this.renderer.setStyle(Graphics.argb(Math.min(this.life * 4, 255), 255, 255, 0), 20.0F, 1, 64.0F, 32.0F);
  }
  
  public void show(float x, float y, String text) {
    super.activate();
    this.x = x;
    this.y = y;
    this.life = 120;
    updateLabel();
    this.renderer.setText(text);
  }

  @Override
  public void update() {
    this.life--;
    this.y -= 0.3F;
    if(this.life <= 0) {
      deactivate();
    }
  }
  
  @Override
  public void draw() {
    updateLabel();
    this.renderer.draw(this.x, this.y, 0.5F, 0.5F);
  }
}
