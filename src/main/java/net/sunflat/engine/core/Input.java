/*
 * Turns arrow-key and Enter events into a bitmask of the keys held, using each key's index in
 * CODES as its bit, so scenes can poll the state each frame.
 */
package net.sunflat.engine.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Takes the window's key events and keeps the bits of the keys held: UP 0, DOWN 1, LEFT 2,
 * RIGHT 3, ENTER 4.
 */
public class Input extends KeyAdapter {
  private static final int[] CODES = { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER };
  private int keys = 0;
  
  public int getKeys() {
    return this.keys;
  }
  
  private static int bit(KeyEvent e) {
    for(int i = 0; i < CODES.length; ++i) {
      if(CODES[i] == e.getKeyCode()) {
        return Keys.mask(i);
      }
    }
    // Any other key gives 0, so both handlers leave the mask unchanged for it.
    return 0;
  }
  
  @Override
  public void keyPressed(KeyEvent e) {
    this.keys |= bit(e);
  }
  
  @Override
  public void keyReleased(KeyEvent e) {
    this.keys &= ~bit(e);
  }
}
