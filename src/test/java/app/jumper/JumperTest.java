/*
 * Drives the game with no window shown. It builds GameApp, MainMenu and levels directly, feeds
 * made-up key and mouse events straight into the Input and Graphics listeners, and advances time
 * by calling step. Each test sets positions through level and actor fields and clears hazards,
 * coins or platforms with deactivate and recycle to isolate one behaviour. It then checks scores,
 * states, positions and pool contents.
 */
package app.jumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JPanel;

import org.junit.Test;

import net.sunflat.engine.core.Actor;
import net.sunflat.engine.core.ActorList;

/**
 * The jobs, played headless through GameApp, MainMenu and JumpLevel as the program joins them.
 */
public class JumperTest {
  private final GameApp app = new GameApp();
  /**
   * Serves only as the source component of the made-up events and is never shown.
   */
  private final JPanel window = new JPanel();
  private final MainMenu menu = new MainMenu(this.app);
  
  private void key(int code, boolean down) {
    // Input reads only the key code, so the time, modifiers and character are left zero or
    // undefined.
    KeyEvent e = new KeyEvent(this.window, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    if(down) {
      this.app.getInput().keyPressed(e);
    } else {
      this.app.getInput().keyReleased(e);
    }
  }
  
  private void mouse(int id, int x, int y) {
    // Any id other than a press is delivered as a release; the click count is 1.
    MouseEvent e = new MouseEvent(this.window, id, 0, 0, x, y, 1, false);
    if(id == MouseEvent.MOUSE_PRESSED) {
      this.app.getGraphics().mousePressed(e);
    } else {
      this.app.getGraphics().mouseReleased(e);
    }
  }
  
  private void steps(int n) {
    for(int i = 0; i < n; ++i) {
      this.app.step();
    }
  }
  
  /**
   * The first step records that no keys are held, so Enter on the second step counts as a fresh
   * press of the highlighted first option; the test then expects the scene to be a JumpLevel.
   */
  private JumpLevel newGame() {
    this.app.setScene(this.menu);
    this.app.step();
    key(KeyEvent.VK_ENTER, true);
    this.app.step();
    // Releasing Enter keeps the key from reading as held once the level runs.
    key(KeyEvent.VK_ENTER, false);
    return (JumpLevel) this.app.getScene();
  }
  
  /**
   * Walks the whole chain through next and counts the active actors.
   */
  private static int active(ActorList list) {
    int n = 0;
    for(Actor a = list.first(); a != null; a = a.next()) {
      n += a.isActive() ? 1 : 0;
    }
    return n;
  }
  
  private static void deactivateAll(ActorList list) {
    for(Actor a = list.first(); a != null; a = a.next()) {
      a.deactivate();
    }
    // Recycle marks the deactivated actors free again, so obtain can hand them out later.
    list.recycle();
  }
  
  @Test
  public void enterOnTheMenuStartsALevel() {
    JumpLevel level = newGame();
    assertEquals(18, active(level.platforms));
    assertEquals(7, active(level.coins));
    assertEquals(7, active(level.hazards));
    assertEquals(0, level.getScore());
    assertEquals(0, level.getState());
  }
  
  @Test
  public void rightWalksAndWrapsPastTheEdge() {
    JumpLevel level = newGame();
    deactivateAll(level.hazards);
    deactivateAll(level.coins);
    key(KeyEvent.VK_RIGHT, true);
    float last = level.playerX;
    boolean wrapped = false;
    // Stops on the first frame where x drops by more than 400, which on a 480-wide screen is taken
    // as a wrap from the right edge to the left. The 400 frames cap the wait.
    for(int i = 0; i < 400 && !wrapped; ++i) {
      this.app.step();
      wrapped = level.playerX < last - 400.0F;
      last = level.playerX;
    }
    assertTrue(wrapped);
    assertTrue(level.facingRight);
  }
  
  @Test
  public void heldUpJumpsOnceBouncesOffTheCeilingAndLands() {
    JumpLevel level = newGame();
    deactivateAll(level.hazards);
    deactivateAll(level.coins);
    // Twenty idle frames let the player settle at y 64 before UP is held.
    steps(20);
    assertEquals(64.0F, level.playerY, 0.01F);
    key(KeyEvent.VK_UP, true);
    float top = level.playerY;
    for(int i = 0; i < 100; ++i) {
      this.app.step();
      top = Math.min(top, level.playerY);
    }
    // The highest point must be exactly 0, and after 100 frames the player must be back at 64 and
    // landed, so holding UP gives one jump and not repeated ones.
    assertEquals(0.0F, top, 0.01F);
    assertEquals(64.0F, level.playerY, 0.1F);
    assertTrue(level.landed);
  }
  
  @Test
  public void aClickStartsALevelAndTouchButtonsWalkLeftAndJump() {
    this.app.setScene(this.menu);
    this.app.step();
    // x 240 lies inside the button column, which spans 160 to 320.
    mouse(MouseEvent.MOUSE_PRESSED, 240, 160);
    this.app.step();
    mouse(MouseEvent.MOUSE_RELEASED, 240, 160);
    JumpLevel level = (JumpLevel) this.app.getScene();
    deactivateAll(level.hazards);
    steps(60);
    float x = level.playerX;
    // Holding at (40, 285), near the bottom left, is expected to act as the left control: the
    // player moves left, faces left and the touch hint goes away.
    mouse(MouseEvent.MOUSE_PRESSED, 40, 285);
    steps(10);
    assertTrue(level.playerX < x);
    assertFalse(level.facingRight);
    assertFalse(level.showTouchHint);
    mouse(MouseEvent.MOUSE_RELEASED, 40, 285);
    this.app.step();
    // After the release, no key bits may remain in the level's last keys.
    assertEquals(0, level.lastKeys);
    // A touch at (400, 200), above the bottom row, must set no control bits.
    mouse(MouseEvent.MOUSE_PRESSED, 400, 200);
    steps(5);
    assertEquals(0, level.lastKeys);
    // A touch at (400, 285), in the bottom row, is expected to start a jump, seen as a negative
    // vertical speed.
    mouse(MouseEvent.MOUSE_PRESSED, 400, 285);
    this.app.step();
    assertTrue(level.velocityY < 0.0F);
  }
  
  @Test
  public void thirdBumpFromBelowRemovesThePlatform() {
    JumpLevel level = newGame();
    deactivateAll(level.hazards);
    deactivateAll(level.coins);
    Platform platform = (Platform) level.platforms.first();
    // x 40 puts the player under the first platform. Each bump starts at y 90 moving up 3 per
    // frame, and one step must push the player back to 88 and add 7 to the score.
    level.playerX = 40.0F;
    for(int bump = 1; bump <= 3; ++bump) {
      level.playerY = 90.0F;
      level.velocityY = -3.0F;
      this.app.step();
      assertEquals(7 * bump, level.getScore());
      assertEquals(88.0F, level.playerY, 0.01F);
    }
    assertEquals(0, platform.charge);
    assertFalse(platform.isActive());
    assertEquals(2, active(level.floaters));
  }
  
  @Test
  public void aCoinScoresFiftyAndANewCoinComes() {
    JumpLevel level = newGame();
    // Moving the first coin onto the player forces a pickup on the next step. The count stays 7
    // because the test expects another coin to take its place.
    Coin coin = (Coin) level.coins.first();
    coin.x = level.playerX;
    coin.y = level.playerY;
    this.app.step();
    assertEquals(50, level.getScore());
    assertEquals(7, active(level.coins));
    assertEquals(1, active(level.floaters));
  }
  
  @Test
  public void aHazardOrAFallEndsTheGameAndTheScoreIsSubmitted() {
    // System.out is captured because the submitted score shows only in Application's log output.
    // The finally block restores it even if an assertion fails.
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      JumpLevel level = newGame();
      level.addScore(21);
      Hazard hazard = (Hazard) level.hazards.first();
      hazard.x = level.playerX;
      hazard.y = level.playerY;
      this.app.step();
      assertEquals(1, level.getState());
      // For 179 more frames the level stays. On the next step, the 180th after the hit frame, the
      // score goes to submitScore, which logs it and returns to the first scene ever set, the
      // menu.
      steps(179);
      assertSame(level, this.app.getScene());
      this.app.step();
      assertTrue(log.toString().contains("score 21"));
      assertSame(this.menu, this.app.getScene());
      
      // A second game with no platforms lets the player fall, and after 120 frames the fall must
      // have ended the game.
      level = newGame();
      deactivateAll(level.hazards);
      deactivateAll(level.platforms);
      steps(120);
      assertEquals(1, level.getState());
    } finally {
      System.setOut(out);
    }
  }
  
  @Test
  public void aPoolHandsOutAFreedActorOnlyAfterRecycle() {
    JumpLevel level = newGame();
    // A fresh list keeps the pool rules apart from the level's own lists.
    ActorList list = new ActorList();
    Coin a = new Coin(level);
    Coin b = new Coin(level);
    list.add(a);
    list.add(b);
    assertSame(a, list.obtain());
    assertSame(b, list.obtain());
    assertNull(list.obtain());
    a.activate();
    a.deactivate();
    // A deactivated actor stays unavailable until recycle marks it free.
    assertNull(list.obtain());
    list.recycle();
    assertSame(a, list.obtain());
  }
  
  @Test
  public void aThirdFloaterReusesTheFirstLabel() {
    JumpLevel level = newGame();
    // With three labels shown, the first slot in the chain must carry the third and the second
    // slot the second, so the oldest label is the one reused.
    level.showFloater(10.0F, 10.0F, "1");
    level.showFloater(20.0F, 20.0F, "2");
    level.showFloater(30.0F, 30.0F, "3");
    FloatingText first = (FloatingText) level.floaters.first();
    assertEquals(30.0F, first.x, 0.0F);
    assertEquals(20.0F, ((FloatingText) first.next()).x, 0.0F);
  }
}
