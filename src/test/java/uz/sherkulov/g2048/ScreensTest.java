package uz.sherkulov.g2048;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

import uz.sherkulov.g2048.screen16ga10.GameScreen16ga10;
import uz.sherkulov.g2048.screen16ga9.GameScreen16ga9;
import uz.sherkulov.g2048.screen3ga2.GameScreen3ga2;
import uz.sherkulov.g2048.screen4ga3.GameScreen4ga3;

public class ScreensTest {

	@BeforeClass
	public static void headless() {
		PrefsTest.headless();
	}

	@Test
	public void arrowsMoveInPlayAndEscapeOpensAndClosesTheExitDialog() throws Exception {
		Class<?>[] screens = {GameScreen4ga3.class, GameScreen3ga2.class, GameScreen16ga10.class, GameScreen.class,
				GameScreen16ga9.class};
		for (Class<?> cls : screens) {
			Prefs.stol_start = "yuttiNO;OCHKO0;KATAKX3:Y0:SON2;";
			InputAdapter screen = (InputAdapter) cls.getConstructor(Game.class).newInstance(new Game2048());
			Field field = cls.getDeclaredField("stol");
			field.setAccessible(true);
			Stol stol = (Stol) field.get(screen);

			screen.keyUp(Keys.ESCAPE);
			screen.keyDown(Keys.LEFT);
			assertFalse(cls.getSimpleName(), stol.yurayapti);

			screen.keyUp(Keys.ESCAPE);
			screen.keyDown(Keys.LEFT);
			assertTrue(cls.getSimpleName(), stol.yurayapti);
		}
	}
}
