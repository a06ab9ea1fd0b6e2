/*
 * A menu scene laid out as a vertical stack of equal buttons centred on the screen. The subclass
 * fills the option list once in the constructor, which builds a centred label for each option.
 * update turns new key presses and new touches into selection changes or onSelect calls, and draw
 * paints the buttons with the selected one highlighted.
 */
package net.sunflat.engine.core;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Entries drawn as buttons labelled with their option number. A click on an entry, or ENTER for
 * the highlighted one (UP and DOWN move it), calls onSelect.
 */
public abstract class MenuScene extends Scene {
  private static final int ITEM_WIDTH = 160;
  private static final int ITEM_HEIGHT = 40;
  private static final int ITEM_SPACING = 50;
  private final ArrayList<Integer> items = new ArrayList<>();
  private final ArrayList<TextRenderer> labels = new ArrayList<>();
  private int selected = 0;
  /**
   * The keys seen on the previous update, so a key acts only on the frame it is first pressed.
   */
  private int lastKeys = 0;
  /**
   * Whether a touch was down on the previous update, so a held press selects once and not on every
   * frame.
   */
  private boolean touched = false;
  
  public MenuScene(Application app) {
    super(app);
    // This runs inside the superclass constructor, before the subclass's own fields are
    // initialised, so addItems must not depend on them.
    addItems(this.items);
    for(Integer option : this.items) {
      TextRenderer label = app.createText(app.getGraphics());
      label.setStyle(0xff000000, 24.0F, 1, ITEM_WIDTH, ITEM_HEIGHT);
      label.setText(option.toString());
      this.labels.add(label);
    }
  }
  
  protected abstract void addItems(ArrayList list);
  
  protected Integer createItem(int option) {
    return option;
  }
  
  public abstract void onSelect(int option);
  
  private int itemLeft() {
    // Centres the column; for example (480 - 160) / 2 = 160.
    return (getWidth() - ITEM_WIDTH) / 2;
  }
  
  private int itemTop(int i) {
    // Centres the whole stack vertically; for example with 2 items on a 320-high screen the first
    // top is (320 - 100) / 2 = 110 and the second is 160.
    return (getHeight() - this.items.size() * ITEM_SPACING) / 2 + i * ITEM_SPACING;
  }
  
  @Override
  public void update() {
    int keys = getApp().getInput().getKeys();
    // Bits set now that were clear last frame; for example last 0b10001 and now 0b10011 give
    // 0b00010.
    int pressed = ~this.lastKeys & keys;
    this.lastKeys = keys;
    if(Utils.hasBit(pressed, 0)) {
      this.selected = Math.max(0, this.selected - 1);
    }
    if(Utils.hasBit(pressed, 1)) {
      this.selected = Math.min(this.items.size() - 1, this.selected + 1);
    }
    ArrayList<Touch> touches = getApp().getGraphics().getTouches();
    boolean wasTouched = this.touched;
    this.touched = !touches.isEmpty();
    // Only the first frame of a press is handled, and only the first touch is tested against the
    // buttons.
    if(this.touched && !wasTouched) {
      Touch touch = touches.get(0);
      for(int i = 0; i < this.items.size(); ++i) {
        if(touch.getX() >= itemLeft() && touch.getX() < itemLeft() + ITEM_WIDTH
            && touch.getY() >= itemTop(i) && touch.getY() < itemTop(i) + ITEM_HEIGHT) {
          this.selected = i;
          onSelect(this.items.get(i));
          // Returning skips the ENTER check, so a click and an Enter in the same frame select only
          // once.
          return;
        }
      }
    }
    if(Utils.hasBit(pressed, 4)) {
      onSelect(this.items.get(this.selected));
    }
  }
  
  @Override
  public void draw() {
    Graphics g = getApp().getGraphics();
    g.clear(0xff202040);
    for(int i = 0; i < this.items.size(); ++i) {
      // The rectangles are drawn on the canvas directly, with AWT colours, because Graphics offers
      // no rectangle call.
      g.canvas.setColor(i == this.selected ? Color.YELLOW : Color.WHITE);
      g.canvas.fillRect(itemLeft(), itemTop(i), ITEM_WIDTH, ITEM_HEIGHT);
      this.labels.get(i).draw(itemLeft(), itemTop(i), 0.0F, 0.0F);
    }
  }
}
