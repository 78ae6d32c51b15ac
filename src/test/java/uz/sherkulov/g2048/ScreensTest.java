/*
 * Runs each of the five screen classes through the same key events and checks the board and dialog
 * state they leave. Each screen is built by reflection with a Game2048 after Prefs.stol_start is
 * set to the board it starts from. Its private stol and state fields are read the same way.
 */
package uz.sherkulov.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;

import uz.sherkulov.g2048.screen16ga10.GameScreen16ga10;
import uz.sherkulov.g2048.screen16ga9.GameScreen16ga9;
import uz.sherkulov.g2048.screen3ga2.GameScreen3ga2;
import uz.sherkulov.g2048.screen4ga3.GameScreen4ga3;

public class ScreensTest {

	static final Class<?>[] SCREENS = {GameScreen4ga3.class, GameScreen3ga2.class, GameScreen16ga10.class,
			GameScreen.class, GameScreen16ga9.class};

	static InputAdapter screen(Class<?> cls, String stol_start) throws Exception {
		Prefs.stol_start = stol_start;
		return (InputAdapter) cls.getConstructor(Game.class).newInstance(new Game2048());
	}

	/**
	 * getDeclaredField looks only at the concrete class, so every screen in SCREENS must declare
	 * stol and state itself.
	 */
	static Object field(InputAdapter screen, String name) throws Exception {
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	@BeforeClass
	public static void headless() {
		PrefsTest.headless();
	}

	@Test
	public void arrowsMoveInPlayAndEscapeOpensAndClosesTheExitDialog() throws Exception {
		for (Class<?> cls : SCREENS) {
			InputAdapter screen = screen(cls, "yuttiNO;OCHKO0;KATAKX3:Y0:SON2;");
			Stol stol = (Stol) field(screen, "stol");

			// The first ESCAPE opens the exit dialog, so the LEFT that follows must not start a
			// slide. The second ESCAPE closes the dialog, and the lone 2 at x=3 then slides.
			screen.keyUp(Keys.ESCAPE);
			screen.keyDown(Keys.LEFT);
			assertFalse(cls.getSimpleName(), stol.yurayapti);

			screen.keyUp(Keys.ESCAPE);
			screen.keyDown(Keys.LEFT);
			assertTrue(cls.getSimpleName(), stol.yurayapti);
		}
	}

	@Test
	public void anArrowOnAWonOrLostBoardOpensItsDialog() throws Exception {
		String full = StolTest.stol("NO", 0, StolTest.chessboard(2, 4)).save();
		for (Class<?> cls : SCREENS) {
			InputAdapter screen = screen(cls, "yuttiNO;OCHKO0;KATAKX0:Y0:SON1024;KATAKX1:Y0:SON1024;");
			// The two 1024s merge into 2048 before any key is pressed, so the next arrow finds a
			// won board.
			StolTest.move((Stol) field(screen, "stol"), Qaerga.CHAPGA);
			screen.keyDown(Keys.UP);
			assertEquals(cls.getSimpleName(), GameScreen.GAME_WIN, field(screen, "state"));

			screen = screen(cls, full);
			screen.keyDown(Keys.LEFT);
			assertEquals(cls.getSimpleName(), GameScreen.GAME_OVER, field(screen, "state"));
		}
	}

	@Test
	public void pauseSavesTheBoard() throws Exception {
		for (Class<?> cls : SCREENS) {
			InputAdapter screen = screen(cls, "yuttiNO;OCHKO0;KATAKX3:Y0:SON2;");
			Stol stol = (Stol) field(screen, "stol");
			screen.keyDown(Keys.LEFT);
			// A whole second ends the slide, so pause saves the settled board.
			stol.update(1f);
			// The key is removed so the assert can only pass if pause wrote it.
			Prefs.pref.remove("stol_start");
			((Screen) screen).pause();
			assertEquals(cls.getSimpleName(), stol.save(), Prefs.pref.getString("stol_start"));
		}
	}
}
