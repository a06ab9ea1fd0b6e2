/*
 * Renders real level frames with no window and checks single pixels of the screen image. Being in
 * the engine package, it reads the package-private screen image directly.
 */
package net.sunflat.engine.core;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

import app.jumper.GameApp;
import app.jumper.JumpLevel;

public class GraphicsTest {
  @Test
  public void aLevelFrameShowsTheBackgroundAPlatformAndThePressedButton() {
    GameApp app = new GameApp();
    JumpLevel level = new JumpLevel(app);
    app.setScene(level);
    // The press comes before the steps, so the bottom-left button is held during every frame.
    app.getGraphics().mousePressed(new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 40, 285, 1, false));
    for(int i = 0; i < 61; ++i) {
      app.step();
    }
    assertEquals(0xff0084bc, app.getGraphics().screen.getRGB(10, 120));
    assertEquals(0xff00a000, app.getGraphics().screen.getRGB(70, 80));
    assertEquals(0xff00ffff, app.getGraphics().screen.getRGB(40, 285));
    assertEquals(0xffffffff, app.getGraphics().screen.getRGB(120, 285));
  }
  
  @Test
  public void theGameOverImageDropsInAndSettlesAtTheCentre() {
    GameApp app = new GameApp();
    JumpLevel level = new JumpLevel(app);
    app.setScene(level);
    // State 1 is set directly, so the game-over image shows without playing to a loss.
    level.setState(1);
    app.step();
    // After one frame the image is still near the top, and after 100 more frames it must cover the
    // centre.
    assertEquals(0xffff0000, app.getGraphics().screen.getRGB(240, 10));
    assertEquals(0xff0084bc, app.getGraphics().screen.getRGB(240, 175));
    for(int i = 0; i < 100; ++i) {
      app.step();
    }
    assertEquals(0xffff0000, app.getGraphics().screen.getRGB(240, 175));
  }
}
