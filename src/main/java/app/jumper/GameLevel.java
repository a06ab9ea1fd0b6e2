package app.jumper;

import net.sunflat.engine.core.Application;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.IntValue;
import net.sunflat.engine.core.Scene;
import net.sunflat.engine.core.SoundPlayer;
import net.sunflat.engine.core.TextRenderer;
import net.sunflat.engine.core.TextUtil;
import net.sunflat.engine.core.Utils;

/**
 * A base scene holding a level's tick counter, numbered state, score and on-screen message. Each
 * advance call bumps the tick and then runs the current state: state 0 calls the subclass's
 * updateState, and state 1 waits gameOverTicks and then submits the score. setState runs onExit
 * for the old state and onEnter for the new one, and records the tick so getStateTicks counts from
 * the change. The subclass must create the score and message renderers before drawing them.
 */
public abstract class GameLevel extends Scene {
  private TextRenderer scoreRenderer;
  private TextRenderer messageRenderer;
  private int gameOverTicks;
  /**
   * -1 means no state yet, and setState skips the hooks for it.
   */
  private int state = -1;
  private int tick = 0;
  private int lastTick = 0;
  private IntValue score = new IntValue(0);
  /**
   * Starts true so the first drawScore builds the text.
   */
  private boolean scoreDirty = true;
  private int messageUntil = 0;
  /**
   * Field initializers run after super(app) returns, so getApp() is already usable here.
   */
  private Graphics graphics = getApp().getGraphics();
  private int difficulty;
  
  public final Graphics getGraphics() {
    return this.graphics;
  }
  
  public final SoundPlayer getSoundPlayer() {
    return getApp().getSoundPlayer();
  }
  
  public GameLevel(Application app) {
    super(app);
    this.difficulty = app.getSettings().getDifficulty();
  }
  
  public final int getState() {
    return this.state;
  }
  
  public final int getTick() {
    return this.tick;
  }
  
  /**
   * Counts ticks since the last setState call.
   */
  public final int getStateTicks() {
    return this.tick - this.lastTick;
  }
  
  public void setState(int state) {
    if(this.state != -1) {
      onExit(this.state);
    }
    this.state = state;
    this.lastTick = this.tick;
    if(this.state != -1) {
      onEnter(this.state);
    }
  }
  
  protected final void advance() {
    this.tick++;
    runState(this.state);
  }
  
  protected void onEnter(int nextState) { }
  
  /**
   * Receives the state being left, before the new one is stored.
   */
  protected void onExit(int nextState) { }
  
  protected void runState(int state) {
    switch(state) {
    case 0:
      updateState();
      break;
    case 1:
      checkGoal();
      break;
    }
  }
  
  public final int getScore() {
    return this.score.get();
  }
  
  public final void addScore(int amount) {
    this.score.set(this.score.get() + amount);
    this.scoreDirty = true;
  }
  
  protected final void createScoreRenderer(int size, int color, int shadowColor, int shadowOffset) {
    this.scoreRenderer = getApp().createText(getGraphics());
    this.scoreRenderer.setStyle(color, size, 0, 256.0F, 32.0F);
    if(shadowOffset != 0) {
      this.scoreRenderer.setShadow(shadowColor, shadowOffset, shadowOffset);
    }
  }
  
  protected final void drawScore(int x, int y) {
    // Rebuilds the score text only after addScore has changed it, not every frame.
    if(this.scoreDirty) {
      StringBuilder sb = this.scoreRenderer.edit(true);
      sb.append("Score: ");
      TextUtil.appendInt(sb, this.getScore());
      this.scoreRenderer.commit(sb);
      this.scoreDirty = false;
    }
    this.scoreRenderer.draw(x, y, 0.0F, 0.0F);
  }
  
  protected final void createMessageRenderer(int size, int color, int shadowColor, int shadowOffset) {
    this.messageUntil = 0;
    this.messageRenderer = getApp().createText(getGraphics());
    this.messageRenderer.setStyle(color, size, 1, getWidth(), 32.0F);
    if(shadowOffset != 0) {
      this.messageRenderer.setShadow(shadowColor, shadowOffset, shadowOffset);
    }
  }
  
  protected final void drawMessage(float y) {
    // messageUntil is an absolute tick, and the message shows while the current tick is below it.
    if(this.messageUntil > getTick()) {
      this.messageRenderer.draw(getWidth() / 2, y, 0.5F, 0.5F);
    }
  }
  
  public final void showMessage(String text, int ticks) {
    if(text == null || text.length() == 0 || this.messageRenderer == null) {
      // Send a message with no lifetime
      this.messageUntil = getTick() - 1;
    } else {
      this.messageRenderer.setText(text);
      // Passing -1 keeps the message up indefinitely by using Integer.MAX_VALUE as the end tick.
      if(ticks == -1) {
        this.messageUntil = Integer.MAX_VALUE;
      } else {
        this.messageUntil = getTick() + ticks;
      }
    }
  }
  
  protected void setGameOverDelay(int millis) {
    // Converts milliseconds to ticks, with a minimum of 1. With JumpLevel's 8.333 ms interval,
    // 1500 ms gives 180 ticks.
    this.gameOverTicks = Math.max(1, (int)(millis / getFrameInterval()));
  }
  
  protected void checkGoal() {
    // The test is equality rather than >=, so the score is submitted once, on exactly the tick the
    // delay ends.
    if(this.getStateTicks() == this.gameOverTicks) {
      getApp().submitScore(this.getScore());
    }
  }
  
  protected void drawCountdown(int y) {
    if(this.getState() == 1) {
      int ticks = this.getStateTicks();
      // The last ease argument stops growing at half of gameOverTicks, which is 90 when
      // gameOverTicks is 180.
      this.getGraphics().drawImage(0, getWidth() / 2, y - Utils.ease(
          y,
          this.gameOverTicks / 20.0F,
          Math.min(this.gameOverTicks / 2.0F, ticks)
        ), 0.5F, 0.5F);
    }
  }
  
  protected void setUpLevel() {
    // Graphics stay inactive while a subclass builds its level, and JumpLevel turns them back on
    // after placing everything.
    getGraphics().setActive(false);
  }
  
  @Override
  public int getWidth() {
    return 480;
  }
  
  @Override
  public int getHeight() {
    return 320;
  }
  
  protected abstract void updateState();
}
