/*
 * Owns the shared graphics, sound, settings and input objects and the current scene, and drives
 * the frames. start records the first scene and builds a Swing window whose panel paints the
 * off-screen screen image and passes on key and mouse events. It then loops forever, waiting for
 * the scene's frame interval and running step plus a repaint on the Swing event thread. step can
 * also be called directly, with no window, as the tests do.
 */
package net.sunflat.engine.core;

import java.awt.Dimension;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds the engine's parts and the current scene. The constructor opens no window; start does.
 */
public class Application {
  private final Graphics graphics = new Graphics();
  private final SoundPlayer soundPlayer = new SoundPlayer(this);
  private final Settings settings = new Settings();
  private final Input input = new Input();
  private Scene startScene;
  /**
   * Volatile because the loop thread reads the frame interval from it while step, on the event
   * thread, may replace it.
   */
  private volatile Scene scene;
  private JPanel view;
  
  public Graphics getGraphics() {
    return this.graphics;
  }
  
  public SoundPlayer getSoundPlayer() {
    return this.soundPlayer;
  }
  
  public Settings getSettings() {
    return this.settings;
  }
  
  public Input getInput() {
    return this.input;
  }
  
  public TextRenderer createText(Graphics graphics) {
    return new TextRenderer(graphics);
  }
  
  public Scene getScene() {
    return this.scene;
  }
  
  /**
   * The first scene set is the one the program started with.
   */
  public void setScene(Scene scene) {
    if(this.startScene == null) {
      this.startScene = scene;
    }
    this.scene = scene;
  }
  
  /**
   * Stand-in for the score board: logs the score, then shows the scene the program started with.
   */
  public void submitScore(int score) {
    log("score " + score);
    setScene(this.startScene);
  }
  
  /**
   * Nothing tells what the pair means, so it is only logged.
   */
  public void configure(int a, int b) {
    log("configure " + a + " " + b);
  }
  
  public void log(String message) {
    System.out.println(message);
  }
  
  /**
   * One frame: the scene's update, then its draw while the graphics is active.
   */
  public void step() {
    this.scene.update();
    if(this.graphics.active) {
      this.scene.draw();
    }
  }
  
  /**
   * Opens the window on the scene and runs a frame every frame interval of the current scene.
   * Closing the window ends the program.
   */
  public void start(Scene scene) throws Exception {
    setScene(scene);
    // invokeAndWait makes sure the window and view exist before the loop below uses this.view.
    SwingUtilities.invokeAndWait(() -> {
      this.view = new JPanel() {
        @Override
        protected void paintComponent(java.awt.Graphics g) {
          g.drawImage(Application.this.graphics.screen, 0, 0, null);
        }
      };
      this.view.setPreferredSize(new Dimension(Graphics.WIDTH, Graphics.HEIGHT));
      this.view.setFocusable(true);
      this.view.addKeyListener(this.input);
      this.view.addMouseListener(this.graphics);
      this.view.addMouseMotionListener(this.graphics);
      JFrame frame = new JFrame();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setResizable(false);
      frame.add(this.view);
      frame.pack();
      frame.setVisible(true);
      this.view.requestFocusInWindow();
    });
    // The scene gives its interval in milliseconds, and the loop scales it to nanoseconds, so
    // 16.666667 ms becomes about 16666667 ns per frame.
    long next = System.nanoTime();
    while(true) {
      // A late frame runs at once, with no catching up.
      next = Math.max(next + (long)(this.scene.getFrameInterval() * 1000000.0F), System.nanoTime());
      // parkNanos returns at once when the wait is zero or negative, which is the case when the
      // max picked the current time.
      LockSupport.parkNanos(next - System.nanoTime());
      // Running step on the event thread keeps scene changes and drawing on the same thread as the
      // key and mouse listeners that change the input bits and touches.
      SwingUtilities.invokeAndWait(() -> {
        step();
        this.view.repaint();
      });
    }
  }
}
