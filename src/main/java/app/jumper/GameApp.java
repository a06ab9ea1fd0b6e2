/*
 * An Application subclass that adds no behavior of its own.
 */
package app.jumper;

import net.sunflat.engine.core.Application;

public class GameApp extends Application {}
