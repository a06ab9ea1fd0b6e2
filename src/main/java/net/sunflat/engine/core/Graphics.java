/*
 * Draws into a fixed 480 by 320 ARGB image that the window panel paints. Images are loaded from
 * the classpath on first use and cached by id. A drawn image is scaled and placed by an anchor,
 * and can pass through a colour tint that stays in force until it is reset. The class is also the
 * panel's mouse listener and keeps at most one touch, which follows the pointer while a button is
 * held.
 */
package net.sunflat.engine.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Draws into the off-screen screen image that the window shows. Image N is the resource
 * images/N.png. It takes the window's mouse events: the mouse is a touch while pressed.
 */
public class Graphics extends MouseAdapter {
  static final int WIDTH = 480;
  static final int HEIGHT = 320;
  /**
   * Package-private so that Application can paint it and tests can read its pixels.
   */
  final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
  final Graphics2D canvas = this.screen.createGraphics();
  /**
   * Application.step reads this to decide whether to draw.
   */
  boolean active = true;
  private final HashMap<Integer, BufferedImage> images = new HashMap<>();
  private final ArrayList<Touch> touches = new ArrayList<>();
  private RescaleOp tint;
  
  public static int argb(int a, int r, int g, int b) {
    // Each component is expected in 0 to 255, and larger values spill into the neighbouring bits;
    // for example argb(255, 0, 132, 188) gives 0xff0084bc.
    return a << 24 | r << 16 | g << 8 | b;
  }
  
  public void clear(int color) {
    this.canvas.setColor(new Color(color, true));
    this.canvas.fillRect(0, 0, WIDTH, HEIGHT);
  }
  
  public void drawImage(int id, float x, float y, float ax, float ay) {
    drawImageScaled(id, x, y, ax, ay, 1.0F, 1.0F);
  }
  
  /**
   * The anchor (ax, ay), as fractions of the scaled image, lands on (x, y).
   */
  public void drawImageScaled(int id, float x, float y, float ax, float ay, float sx, float sy) {
    BufferedImage image = image(id);
    // The size comes from the untinted image; for example a 32-pixel-wide image with sx 2, ax 0.5
    // and x 100 spans 68 to 132.
    float w = image.getWidth() * sx;
    float h = image.getHeight() * sy;
    if(this.tint != null) {
      // With a null destination, filter builds a new tinted copy on every draw and leaves the
      // cached image unchanged.
      image = this.tint.filter(image, null);
    }
    this.canvas.drawImage(image, Math.round(x - ax * w), Math.round(y - ay * h), Math.round(w), Math.round(h), null);
  }
  
  private BufferedImage image(int id) {
    // Loads on first use and then caches. A read failure is rethrown unchecked, and
    // computeIfAbsent then stores nothing, so a later call tries again.
    return this.images.computeIfAbsent(id, n -> {
      try {
        BufferedImage read = ImageIO.read(Graphics.class.getResource("/images/" + n + ".png"));
        // Copying into a TYPE_INT_ARGB image gives every image the same four-band layout, which
        // matches the four scale factors that setColor builds.
        BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.createGraphics().drawImage(read, 0, 0, null);
        return image;
      } catch(IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }
  
  /**
   * Tints the images drawn after it, alpha and colour, until resetColor.
   */
  public void setColor(int color) {
    Color c = new Color(color, true);
    // The order red, green, blue, alpha follows the bands of the ARGB copies; for example
    // 0x80ffffff keeps the colours and scales alpha by about 0.5.
    float[] scales = { c.getRed() / 255.0F, c.getGreen() / 255.0F, c.getBlue() / 255.0F, c.getAlpha() / 255.0F };
    this.tint = new RescaleOp(scales, new float[4], null);
  }
  
  public void resetColor() {
    this.tint = null;
  }
  
  /**
   * The touches now down.
   */
  public ArrayList<Touch> getTouches() {
    // Returns the live list, which the mouse handlers change in place.
    return this.touches;
  }
  
  /**
   * While inactive no frame is drawn.
   */
  public void setActive(boolean active) {
    this.active = active;
  }
  
  @Override
  public void mousePressed(MouseEvent e) {
    // There is only one pointer, so a press replaces any earlier touch instead of adding another.
    this.touches.clear();
    this.touches.add(new Touch(e.getX(), e.getY()));
  }
  
  @Override
  public void mouseDragged(MouseEvent e) {
    // Dragging moves the single touch by replacing it with the new position.
    mousePressed(e);
  }
  
  @Override
  public void mouseReleased(MouseEvent e) {
    this.touches.clear();
  }
}
