package uz.sherkulov.g2048.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import uz.sherkulov.g2048.Game2048;

/**
 * Desktop start: opens a 480x800 window, or the width and height given as the two arguments, so
 * that Game2048 picks the layout for that ratio.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "2048";
		// Both sizes come from the arguments only when exactly two are given; a non-numeric
		// argument throws NumberFormatException before any window opens.
		config.width = args.length == 2 ? Integer.parseInt(args[0]) : 480;
		config.height = args.length == 2 ? Integer.parseInt(args[1]) : 800;
		// Let the program end normally when the window closes, not through System.exit(-1).
		config.forceExit = false;
		new LwjglApplication(new Game2048(), config);
	}
}
