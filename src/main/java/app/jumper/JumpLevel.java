/*
 * The playable level. It fills pools of platforms, coins, hazards and labels, places them, and on
 * each tick in state 0 reads keys and touches. It then moves the player under friction and
 * gravity, and lets platforms resolve landings and bumps before coins and hazards test for
 * contact. Those actors read and write the player fields directly, so the order of the lastY,
 * landed and playerY updates each tick matters. Falling off the bottom or touching a hazard enters
 * state 1, where GameLevel counts down and submits the score.
 */
package app.jumper;

import java.util.ArrayList;

import net.sunflat.engine.core.ActorList;
import net.sunflat.engine.core.Application;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.Keys;
import net.sunflat.engine.core.Touch;
import net.sunflat.engine.core.Utils;

public final class JumpLevel extends GameLevel {
  private static float gravity = (float) Utils.acceleration(-3.0, -104.0);
  
  int phase = 0;
  float playerX = 50;
  float playerY = 62.0F;
  float velocityY = 0;
  boolean facingRight = true;
  private float velocityX = 0.0F;
  int jumpReleasedTicks = 0;
  boolean showTouchHint = true;
  
  public ActorList platforms;
  public ActorList coins;
  public ActorList hazards;
  public ActorList floaters;
  
  int lastKeys;
  boolean landed;
  float lastY;
  private boolean nearGoal;
  
  public JumpLevel(Application app) {
    super(app);
    platforms = new ActorList();
    coins = new ActorList();
    hazards = new ActorList();
    floaters = new ActorList();
    
    createScoreRenderer(24, 0xffffffff, 0xff000000, 2);
    createMessageRenderer(24, 0xffffff00, 0xff000000, 2);
    
    setGameOverDelay(1500);
    // This must run after the lists are created, because setUpLevel fills them.
    setUpLevel();
  }
  
  @Override
  public void update() {
    advance();
  }
  
  @Override
  public void draw() {
    drawHud();
    drawScore(8, 8);
    drawMessage(280);
    drawCountdown(175);
  }
  
  @Override
  public float getFrameInterval() {
    // This gives about 120 ticks per second, so setGameOverDelay turns 1500 ms into 180 ticks.
    return 8.333333f;
  }
  
  @Override
  protected void setUpLevel() {
    super.setUpLevel();
    
    int x;
    int y;
    
    // Spawn the platform objects (18 of them)
    for(int i = 0; i < 18; ++i) {
      platforms.add(new Platform(this));
    }
    
    // Spawn 10 coin objects
    for(int i = 0; i < 10; ++i) {
      coins.add(new Coin(this));
    }
    
    // Spawn the hazard objects (32 of them)
    for(int i = 0; i < 32; ++i) {
      hazards.add(new Hazard(this));
    }
    
    // Spawn 2 floating text labels
    for(int i = 0; i < 2; ++i) {
      floaters.add(new FloatingText(this));
    }
    
    // Place the platforms
    for(int i = 0; i < 18; ++i) {
      // Lays 18 platforms in 3 rows of 6, spaced 80 apart, with odd rows shifted left by 40. For
      // example, i = 6 lands at x = -40, y = 152 and wraps across the left edge.
      x = i % 6;
      y = i / 6;
      Platform pl = (Platform) platforms.obtain();
      pl.spawn(x * 80 - (y & 0x1) * 80.0F / 2.0F, y * 80 + 72);
    }
    
    // The level starts with 7 of the 10 pooled coins active (this one plus 6) and 7 of the 32
    // hazards.
    placeFirstCoin();
    
    // 7 hazards
    for(int i = 0; i < 7; ++i) {
      spawnHazard(false);
    }
    
    // 6 coins
    for(int i = 0; i < 6; ++i) {
      spawnCoin(false);
    }
    
    Application app = getApp();
    app.configure(-27, 25);
    // State 0 is set only after everything is placed, so the first advance runs updateState on a
    // full level.
    setState(0);
    app.getGraphics().setActive(true);
    if(this.phase == 1) {
      showMessage("use LEFT, RIGHT and UP keys", 60 * 12);
    }
  }
  
  @Override
  protected void updateState() {
    int keys = getApp().getInput().getKeys();
    int ticks = this.getTick();
    if(ticks == 10) {
      this.getSoundPlayer().play(1);
    }
    
    if(this.phase == 0) {
      // Map touches in the lower screen area to keys
      ArrayList touches = this.getGraphics().getTouches();
      int sz = touches.size();
      for(int n = 0; n < sz; ++n) {
        Touch touch = (Touch) touches.get(n);
        // Touches below y = 213 act as buttons: x under 80 sets key 2, 80 to 240 sets key 3, 288
        // and over sets key 0, and 240 to 288 does nothing.
        if(touch.getY() > 213.0F) {
          if(ticks > 60) {
            this.showTouchHint = false;
          }
          float x = touch.getX();
          if(x < 80.0F) {
            keys |= Keys.mask(2);
          } else if(x < 240.0F) {
            keys |= Keys.mask(3);
          } else if(!(x < 288.0F)) {
            keys |= Keys.mask(0);
          }
        }
      }
    }
    
    // These are the bits set now but not on the previous tick, which are the fresh presses.
    int pressed = ~this.lastKeys & keys;
    this.lastKeys = keys;
    
    // Walk left
    int velocitySign = 0;
    if(Utils.hasBit(keys, 2)) {
      this.facingRight = false;
      velocitySign = -1;
    }
    // Walk right
    if(Utils.hasBit(keys, 3)) {
      this.facingRight = true;
      velocitySign++;
    }
    
    // Holding both directions cancels to sign 0. Speed approaches 0.15 / 0.09, about 1.67 per
    // tick, and shrinks by 9% per tick once the keys are released.
    this.velocityX = 0.15F * velocitySign + this.velocityX * 0.91F;
    this.playerX += this.velocityX;
    
    // Used for the looping
    if(this.playerX < -8.0F) {
      // Wrapping moves the player by width + 16 = 496, so x = -8.5 becomes 487.5, just inside the
      // right threshold.
      this.playerX += getWidth() + 16.0F;
    }
    if(this.playerX > 488.0F) {
      this.playerX -= getWidth() + 16.0F;
    }
    
    // Platforms set landed during updateAll, so clearing it first means it holds only when a
    // landing happened this tick.
    this.landed = false;
    
    // lastY keeps the height from before the move so platforms can detect crossing an edge this
    // tick.
    this.lastY = this.playerY;
    this.velocityY += gravity;
    this.playerY += this.velocityY;
    
    platforms.updateAll();
    
    // If the player hits the ceiling
    if(lastY >= 0.0F && this.playerY < 0.0F) {
      this.playerY = 0.0F;
      this.velocityY = Math.abs(this.velocityY);
      this.getSoundPlayer().play(4);
    }
    
    // If the player dies by falling off the screen
    if(this.playerY > getHeight() + 16.0F) {
      this.getSoundPlayer().play(0);
      this.setState(1); // The game over state
    } else {
      // The jump key must be freshly pressed while landed and released for at least 3 ticks
      // before. jumpReleasedTicks is read before it is updated below.
      if(this.landed && Utils.hasBit(pressed, 0) && this.jumpReleasedTicks >= 3) {
        this.velocityY = -3.0F;
        this.getSoundPlayer().play(5);
      }
      
      if(Utils.hasBit(keys, 0)) {
        this.jumpReleasedTicks = 0;
      } else {
        ++this.jumpReleasedTicks;
      }
      
      // Coins, hazards and labels update only while the player is still on screen.
      coins.updateAll();
      hazards.updateAll();
      floaters.updateAll();
      
      // nearGoal turns on inside x < 160, y < 100, but stays on until the player leaves the wider
      // x < 220, y < 160 box.
      if(!this.nearGoal) {
        this.nearGoal = (this.playerX < 160.0F) & (this.playerY < 100.0F);
      } else {
        this.nearGoal = (this.playerX < 220.0F) & (this.playerY < 160.0F);
      }
    }
  }
  
  private void drawHud() {
    Graphics g = this.getGraphics();
    g.clear(0xff0084bc);
    int state = this.getState();
    if(this.phase == 0) {
      // Button labels
      g.setColor(Utils.hasBit(this.lastKeys, 2) ? /* cyan */0xff00ffff : /* white */0xffffffff);
      g.drawImage(7, 40.0F, 285.0F, 0.5f, 0.5f);
      g.setColor(Utils.hasBit(this.lastKeys, 3) ? /* cyan */0xff00ffff : /* white */0xffffffff);
      g.drawImage(8, 120.0F, 285.0F, 0.5f, 0.5f);
      g.setColor(Utils.hasBit(this.lastKeys, 0) ? /* cyan */0xff00ffff : /* white */0xffffffff);
      g.drawImage(9, 400.0F, 285.0F, 0.5f, 0.5f);
      g.resetColor();
    }
    
    int playerImage;
    if(state == 1) {
      playerImage = 3;
    } else {
      playerImage = facingRight ? 2 : 1;
    }
    
    // This alternates between 0 and 1 every 80 ticks, and the touch hint is drawn only on 0.
    int blink = getTick() / 80 % 2;
    // Platforms, coins, hazards, and labels
    platforms.drawAll();
    // The player is drawn after platforms but before coins and hazards, so those appear over the
    // player.
    g.drawImage(playerImage, this.playerX, this.playerY, 0.5F, 0.5F);
    coins.drawAll();
    hazards.drawAll();
    floaters.drawAll();
    
    if(this.phase == 0 && showTouchHint && state == 0 && blink == 0) {
      g.drawImage(10, 0.0F, 321.0F, 0.0f, 1.0f);
    }
  }
  
  public static boolean isWithin(float p1x, float p1y, float p2x, float p2y, float diameter) {
    // Compares squared distances to avoid a square root, and points exactly at the limit do not
    // count.
    float dx = p2x - p1x;
    float dy = p2y - p1y;
    return dx * dx + dy * dy < diameter * diameter;
  }
  
  // check if both near player & other hazards or coins do not exist
  private boolean isFree(float x, float y, boolean skipCheck) {
    // Spots within 80 of the player are always rejected. skipCheck only drops the 36-unit spacing
    // test against active coins and hazards.
    if(isWithin(this.playerX, this.playerY, x, y, 80.0f)) {
      return false;
    }
    if(!skipCheck) {
      for(Coin coin = (Coin) coins.first(); coin != null; coin = (Coin) coin.next()) {
        if(coin.isActive() && isWithin(coin.x, coin.y, x, y, 36.0f)) {
          return false;
        }
      }
      for(Hazard hazard = (Hazard) hazards.first(); hazard != null; hazard = (Hazard) hazard.next()) {
        if(hazard.isActive() && isWithin(hazard.x, hazard.y, x, y, 36.0f)) {
          return false;
        }
      }
      return true;
    }
    return true;
  }
  
  private float randomX() {
    // The result is uniform in [36, 444), keeping items 36 units from either side.
    return Utils.randomFloat() * 408.0F + 36.0F;
  }
  
  private float randomY(float x) {
    // Picks one of the rows at 72, 152 or 232 and lifts the item 15 or 45 above it; in the top row
    // near either side the random bound is 1. For example, p = 1 with offset 1 gives 152 - 45 =
    // 107.
    int p = Utils.randomInt(3);
    return p * 80 + 72 - (Utils.randomInt((p == 0 && (x < 140.0F || x > 380.0F)) ? 1 : 2) * 30 + 15);
  }
  
  void placeFirstCoin() {
    Coin coin = (Coin) coins.obtain();
    if(coin != null) {
      // The first coin is placed 80 to 116 right of the player and 15 above the top platform row.
      coin.spawn(playerX + 80.0F + Utils.randomFloat() * 36.0F, 57.0F, false);
    }
  }
  
  void spawnHazard(boolean prespawned) {
    Hazard hazard = (Hazard) hazards.obtain();
    if(hazard != null) {
      // Find a location to spawn this in
      float x;
      float y;
      // Makes up to 25 tries. From try 20 the spacing check is skipped, and try 24 places the
      // hazard wherever it lands, so an obtained hazard always spawns.
      for(int loc = 0; loc < 25; ++loc) {
        x = randomX(); // [36, 444)
        y = randomY(x);
        if(isFree(x, y, loc >= 20) || loc == 24) {
          this.getApp().log("newToge " + loc);
          hazard.spawn(x, y, prespawned);
          return;
        }
      }
    }
  }
  
  void spawnCoin(boolean prespawned) {
    Coin coin = (Coin) coins.obtain();
    // Uses the same search as spawnHazard, and nothing spawns if the pool gives no coin.
    if(coin != null) {
      // Find a location to spawn this in
      float x;
      float y;
      for(int loc = 0; loc < 25; ++loc) {
        x = randomX();
        y = randomY(x);
        if(isFree(x, y, loc >= 20) || loc == 24) {
          this.getApp().log("newHam " + loc);
          coin.spawn(x, y, prespawned);
          return;
        }
      }
    }
  }

  public void showFloater(float x, float y, String text) {
    FloatingText floater = (FloatingText) this.floaters.obtain();
    // When obtain yields nothing, the first label is deactivated and the list recycled, so the
    // retry can hand out a label.
    if(floater == null) {
      floater = (FloatingText) this.floaters.first();
      if(floater != null) {
        floater.deactivate();
        this.floaters.recycle();
        floater = (FloatingText) this.floaters.obtain();
      }
    }
    if(floater != null) {
      floater.show(x, y, text);
    }      
  }
}
