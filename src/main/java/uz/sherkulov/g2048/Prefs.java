/*
 * Static store for the best score and a saved board string, backed by libGDX Preferences. load
 * must run before these are read, every save flushes both values, and setRecord writes only for a
 * strictly higher score.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {

	public static Preferences pref = Gdx.app.getPreferences("uz.sherkulov.game2048");
	public static int record;
	public static String stol_start;
	
	public static void setRecord(int record) {
		if (record > Prefs.record) {
			Prefs.record = record;
			save();
		}
	}
	
	public static void load() {
		record = pref.getInteger("record", 0);
		stol_start = pref.getString("stol_start", "");
	}
	
	public static void save() {
		pref.putInteger("record", record);
		pref.putString("stol_start", stol_start);
		pref.flush();
	}
	
	public static void save_stol(String save) {
		stol_start = save;
		save();
	}
}
