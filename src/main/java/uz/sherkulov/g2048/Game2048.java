/*
 * Starts the game: it loads shared assets and preferences, then installs one of five screen
 * layouts, picked by how close the display's height-to-width ratio is to 4:3, 3:2, 16:10, 5:3 or
 * 16:9.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import uz.sherkulov.g2048.screen16ga10.GameScreen16ga10;
import uz.sherkulov.g2048.screen16ga9.GameScreen16ga9;
import uz.sherkulov.g2048.screen3ga2.GameScreen3ga2;
import uz.sherkulov.g2048.screen4ga3.GameScreen4ga3;

public class Game2048 extends Game {

    @Override
    public void create() {

        // Loading comes before checkAndSet so the assets are ready when the chosen screen is
        // shown.
        Assets.load();
        Prefs.load();

        checkAndSet(Gdx.graphics.getHeight(), Gdx.graphics.getWidth());

    }

    @Override
    public void dispose() {

        // Game.dispose only hides the current screen, so it is disposed here first.
        getScreen().dispose();
        super.dispose();
    }

    private void checkAndSet(int height,int width) {

        // Cast before dividing: integer division would turn 1920/1080 into 1 instead of about
        // 1.778.
        float r = (float) height / width;

        // The checks run in ascending order, so cas ends as the index of the largest threshold not
        // above r, or 0 below 4:3.
        int cas = 0;

        float less_r = 4.0f / 3.0f;
        float main_r = 3.0f / 2.0f;
        float big_r = 8.0f / 5.0f;
        float big2_r = 5.0f / 3.0f;
        float new_r = 16.0f / 9.0f;

        // pick the screen layout whose aspect ratio is closest to the device's
        if (r >= less_r) cas = 1;
        if (r >= main_r) cas = 2;
        if (r >= big_r) cas = 3;
        if (r >= big2_r) cas = 4;
        if (r >= new_r) cas = 5;

        if (cas == 0) {
            setScreen(new GameScreen4ga3(this));

        } else if (cas == 1) {
            // Within each bracket the nearer bound wins and ties go to the lower ratio; e.g. r =
            // 1.4 is 0.067 above 4:3 but 0.1 below 3:2, so the 4:3 screen is chosen.
            if (r - less_r <= main_r - r)
                setScreen(new GameScreen4ga3(this));
            else
                setScreen(new GameScreen3ga2(this));
        } else if (cas == 2) {
            if (r - main_r <= big_r - r)
                setScreen(new GameScreen3ga2(this));
            else
                setScreen(new GameScreen16ga10(this));
        } else if (cas == 3) {
            // E.g. r = 1.65 is 0.05 above 1.6 but only 0.017 below 1.667, so GameScreen is chosen.
            if (r - big_r <= big2_r - r)
                setScreen(new GameScreen16ga10(this));
            else
                setScreen(new GameScreen(this));
        } else if (cas == 4) {
            if (r - big2_r <= new_r - r)
                setScreen(new GameScreen(this));
            else
                setScreen(new GameScreen16ga9(this));
        } else if (cas == 5) {
            setScreen(new GameScreen16ga9(this));
        }
    }

}
