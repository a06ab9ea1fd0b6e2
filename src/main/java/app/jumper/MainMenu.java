/*
 * A menu scene with one item, where selecting any option replaces the scene with a fresh
 * JumpLevel.
 */
package app.jumper;

import java.util.ArrayList;

import net.sunflat.engine.core.Application;
import net.sunflat.engine.core.MenuScene;

public class MainMenu extends MenuScene {
  public MainMenu(Application app) {
    super(app);
  }
  
  @Override
  protected void addItems(ArrayList list) {
    list.add(createItem(1));
  }

  @Override
  public void onSelect(int option) {
    Application app = getApp();
    app.setScene(new JumpLevel(app));
  }
}
