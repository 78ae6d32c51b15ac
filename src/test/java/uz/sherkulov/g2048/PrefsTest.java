/*
 * Tests Prefs on a headless libGDX app. After storage is emptied, load gives record 0 and an empty
 * board, a lower score keeps the higher record, and both the record and the saved board survive a
 * reload.
 */
package uz.sherkulov.g2048;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class PrefsTest {

	/** Gdx.app for Prefs, with no natives; the pom points user.home under target/. */
	@BeforeClass
	public static void headless() {
		GdxNativesLoader.disableNativesLoading = true;
		// ScreensTest calls this method too, so a second run must not start another application.
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
	}

	@Test
	public void onlyAHigherScoreReplacesTheRecordAndBothAreKept() {
		Prefs.pref.clear();
		Prefs.pref.flush();
		Prefs.load();
		assertEquals(0, Prefs.record);
		assertEquals("", Prefs.stol_start);

		Prefs.setRecord(120);
		Prefs.setRecord(64);
		assertEquals(120, Prefs.record);

		String saved = new Stol("").save();
		Prefs.save_stol(saved);
		// These fields are wiped so that the asserts can only pass on what load read back.
		Prefs.record = 0;
		Prefs.stol_start = null;
		Prefs.load();
		assertEquals(120, Prefs.record);
		assertEquals(saved, Prefs.stol_start);
	}
}
