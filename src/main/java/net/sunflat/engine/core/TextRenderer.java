/*
 * Holds one string with its colour, bold sans-serif font, alignment box and optional shadow, and
 * draws it onto the canvas of its Graphics. Text can be set directly or built in a reusable
 * StringBuilder that edit hands out and commit applies, so no new builder is needed for each
 * change. setStyle supplies the font and box that draw measures with.
 */
package net.sunflat.engine.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Text in a width by height box, aligned left (0) or centred (1), drawn through a Graphics.
 */
public class TextRenderer {
  private final Graphics graphics;
  private final StringBuilder builder = new StringBuilder();
  private String text = "";
  private Color color = Color.WHITE;
  private Font font;
  private int align;
  private float width;
  private float height;
  private Color shadowColor;
  private float shadowX;
  private float shadowY;
  
  TextRenderer(Graphics graphics) {
    this.graphics = graphics;
  }
  
  public void setStyle(int color, float size, int align, float width, float height) {
    this.color = new Color(color, true);
    // The size is rounded to whole points; for example 24.4 becomes 24.
    this.font = new Font(Font.SANS_SERIF, Font.BOLD, Math.round(size));
    this.align = align;
    this.width = width;
    this.height = height;
  }
  
  public void setShadow(int color, float dx, float dy) {
    this.shadowColor = new Color(color, true);
    this.shadowX = dx;
    this.shadowY = dy;
  }
  
  public void setText(String text) {
    this.text = text;
  }
  
  public StringBuilder edit(boolean clear) {
    // Without clear, new text is appended to what the builder already holds.
    if(clear) {
      this.builder.setLength(0);
    }
    return this.builder;
  }
  
  public void commit(StringBuilder sb) {
    // The text changes only on commit, so edits to the builder are not drawn until then.
    this.text = sb.toString();
  }
  
  /**
   * Puts the box's anchor (ax, ay), as fractions of its size, at (x, y); the shadow goes first.
   */
  public void draw(float x, float y, float ax, float ay) {
    Graphics2D g = this.graphics.canvas;
    g.setFont(this.font);
    FontMetrics metrics = g.getFontMetrics();
    float left = x - ax * this.width;
    // Centres the font's line height in the box; for example y 100, ay 0, height 40, font height
    // 28 and ascent 22 give a baseline of 100 + 6 + 22 = 128.
    float baseline = y - ay * this.height + (this.height - metrics.getHeight()) / 2.0F + metrics.getAscent();
    if(this.align == 1) {
      // Centring uses the measured width of the current text; any align other than 1 stays left.
      left += (this.width - metrics.stringWidth(this.text)) / 2.0F;
    }
    // The shadow is drawn first so that the main text covers it where they overlap.
    if(this.shadowColor != null) {
      g.setColor(this.shadowColor);
      g.drawString(this.text, left + this.shadowX, baseline + this.shadowY);
    }
    g.setColor(this.color);
    g.drawString(this.text, left, baseline);
  }
}
