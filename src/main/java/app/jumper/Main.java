/*
 * Builds the game application and starts it on the main menu scene.
 */
package app.jumper;

public class Main {
  public static void main(String[] args) throws Exception {
    GameApp app = new GameApp();
    app.start(new MainMenu(app));
  }
}
