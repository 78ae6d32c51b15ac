/*
 * Runs one screen of a 2048-style game on libGDX. It draws a header, the board held by a Stol and,
 * on top, the dialog or tutorial page that an integer state selects. It also turns keys, taps and
 * drags into moves or state changes. The input callbacks only change state, tutorial_state and the
 * board, and render reads these each frame to choose what to draw. Two cameras share one scale:
 * camera works in 534x800 pixels for the header, buttons and dialogs, and gameCam works in board
 * units, where the board is the square 0..4.1. show must run before render or any touch, because
 * it creates both cameras and the batch.
 */
package uz.sherkulov.g2048.screen3ga2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import static uz.sherkulov.g2048.GameScreen.*;

import uz.sherkulov.g2048.Assets;
import uz.sherkulov.g2048.Prefs;
import uz.sherkulov.g2048.Qaerga;
import uz.sherkulov.g2048.Stol;

public class GameScreen3ga2 extends InputAdapter implements Screen {
    OrthographicCamera camera, gameCam;
    private Game game;
    SpriteBatch batch;
    private int state;//0-running, 1-tutorial, 2-restart, 3-gameover, 4-yutildi, 5-chiqish
    /**
     * Button and dialog hit areas in camera pixels; each one matches where its image or text is
     * drawn, e.g. rect_restart_ha and rect_restart_yuq equal the draw boxes of the yes and no
     * images.
     */
    Rectangle rect_restart, rect_info, rect, rect_restart_ha, rect_restart_yuq, rect_boshqatdan, rect_orqaga;
    Rectangle rect_win_dav, rect_win_bosh;
    Stol stol;
    /**
     * Start point of a press on the board in gameCam units; touchDown records it and touchDragged
     * measures against it.
     */
    float x, y;// bosilgan nuqta
    private int tutorial_state = 0;
    /**
     * Seconds summed by render; keyDown and touchDragged set it to 0 when they open the lose or
     * win dialog, so touchUp can ignore releases in the next half second.
     */
    private float time = 0;
    Vector3 touchPos = new Vector3();
    /**
     * True only while a press that began inside the board has neither made a move nor been
     * released.
     */
    boolean urtaBosildi = false;

    public GameScreen3ga2(Game game) {
        this.game = game;
        state = GAME;
        rect_restart = new Rectangle(27, 581, 140, 55);
        rect_info = new Rectangle(461, 578, 50, 50);
        stol = new Stol(Prefs.stol_start);
        // The board square in gameCam units; at gameCam's scale it covers the same 470-pixel
        // square at (32, 107) where dialogs are drawn, so a tap outside it is also outside any
        // dialog.
        rect = new Rectangle(0, 0, 4.1f, 4.1f);
        rect_restart_ha = new Rectangle(147, 285, 54, 33);
        rect_restart_yuq = new Rectangle(297, 276, 90, 42);
        rect_boshqatdan = new Rectangle(166, 251, 200, 34);
        rect_orqaga = new Rectangle(445, 750, 80, 50);
        rect_win_dav = new Rectangle(80, 210, 119.7f, 60.9f);
        rect_win_bosh = new Rectangle(300, 210, 153.3f, 60.9f);

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.99607843f, 0.96862745f, 0.9372549f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Every state except TUTORIAL shows the board, with the dialog for that state drawn over
        // it.
        if (state == GAME || state == GAME_OVER || state == GAME_RESTART || state == GAME_WIN || state == GAME_EXIT) {
            renderGame(delta);
        } else if (state == TUTORIAL) {
            renderInfo();
        }
        time += delta;
    }

    private void renderGame(float delta) {


        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(Assets.title, 32, 715, 156.5f, 55);
        batch.draw(Assets.bar, 227, 711, 130, 60);
        batch.draw(Assets.bar, 372, 711, 130, 60);
        BitmapFont.TextBounds bound = Assets.bar_title.getBounds("OCHKO");
        // Each bar is 130 wide, so 292 = 227 + 65 and 437 = 372 + 65 are their centres;
        // subtracting half the text width centres each label and number.
        Assets.bar_title.draw(batch, "OCHKO", 292 - bound.width / 2, 756);
        bound = Assets.bar_title.getBounds("REKORD");
        Assets.bar_title.draw(batch, "REKORD", 437 - bound.width / 2, 756);
        bound = Assets.bar_ochko.getBounds(String.valueOf(stol.ochko));
        Assets.bar_ochko.draw(batch, String.valueOf(stol.ochko), 292 - bound.width / 2, 738);
        bound = Assets.bar_ochko.getBounds(String.valueOf(Prefs.record));
        Assets.bar_ochko.draw(batch, String.valueOf(Prefs.record), 437 - bound.width / 2, 738);

        String s = "Yutush uchun: ";
        bound = Assets.status_title.getBounds(s);
        Assets.status_title.draw(batch, s, 32, 696);
        Assets.status_davomi.draw(batch, "sonlarni qo'shib 2048 ga olib boring", 32 + bound.width, 696);

        Assets.restart.draw(batch, "Qaytadan", 32, 611);
        batch.draw(Assets.info, 466, 583, 40, 40);
        batch.end();

        // The board keeps updating and drawing under dialogs, so it stays visible behind the
        // panel.
        stol.update(delta);
        // The projection can only change while the batch is ended, which is why each layer has its
        // own begin and end.
        batch.setProjectionMatrix(gameCam.combined);
        batch.begin();
        stol.render(batch);
        batch.end();

        // Called every frame with the current score; the handlers that replace stol also call it
        // first, since the old score is gone once stol is new.
        Prefs.setRecord(stol.ochko);

        if (state == GAME_RESTART) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 32, 107, 470, 470);
            batch.draw(Assets.restart_title, 121, 369, 294, 56);
            batch.draw(Assets.restart_ha, 147, 285, 54, 33);
            batch.draw(Assets.restart_yuq, 297, 276, 90, 42);
            batch.end();
        } else if (state == GAME_OVER) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 32, 107, 470, 470);
            batch.draw(Assets.gameover, 100, 369, 335, 59);
            bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
            BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds(stol.ochko + "");
            // Label and number are centred as one line on x 267: the label starts at 267 minus
            // half their summed width, and the number at 267 plus half the label width minus half
            // its own. With widths 200 and 40, the label starts at 147 and the number at 347,
            // right where the label ends.
            Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 267 - bound.width / 2 - bound2.width / 2, 339);
            Assets.dialod_gameover_ochko.draw(batch, stol.ochko + "", 267 + bound.width / 2 - bound2.width / 2, 339);
            batch.draw(Assets.gameover_tryagain, 166, 251, 200, 34);
            batch.end();
        } else if (state == GAME_WIN) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 32, 107, 470, 470);
            batch.draw(Assets.game_win, 91, 369, 355, 39);
            bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
            BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds(stol.ochko + "");
            Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 267 - bound.width / 2 - bound2.width / 2, 339);
            Assets.dialod_gameover_ochko.draw(batch, stol.ochko + "", 267 + bound.width / 2 - bound2.width / 2, 339);
            batch.draw(Assets.game_win_dav, 80, 210, 119.7f, 60.9f);
            batch.draw(Assets.game_win_bosh, 300, 210, 153.3f, 60.9f);
            batch.end();
        } else if (state == GAME_EXIT) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 32, 107, 470, 470);
            batch.draw(Assets.chiqish, 56, 369, 422, 47);
            batch.draw(Assets.restart_ha, 147, 285, 54, 33);
            batch.draw(Assets.restart_yuq, 297, 276, 90, 42);
            batch.end();
        }

    }

    private void renderInfo() {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        Assets.tutorial_orqaga.draw(batch, "orqaga", 450, 780);
        BitmapFont.TextBounds bound;
        if (tutorial_state == 0) {
            bound = Assets.tutorial.getBounds("Sonlar barmog'ingiz yurgizgan");
            Assets.tutorial.draw(batch, "Sonlar barmog'ingiz yurgizgan", 267 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("tomoningizga yuradi!");
            Assets.tutorial.draw(batch, "tomoningizga yuradi!", 267 - bound.width / 2, 660);
        } else if (tutorial_state == 1) {
            bound = Assets.tutorial.getBounds("Ikkita bir xil son urilsa,");
            Assets.tutorial.draw(batch, "Ikkita bir xil son urilsa,", 267 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("ular qo'shiladi!");
            Assets.tutorial.draw(batch, "ular qo'shiladi!", 267 - bound.width / 2, 660);
        } else if (tutorial_state == 2) {
            bound = Assets.tutorial.getBounds("Biron son 2048ga borsa,");
            Assets.tutorial.draw(batch, "Biron son 2048ga borsa,", 267 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("siz yutgan bo'lasiz!!!");
            Assets.tutorial.draw(batch, "siz yutgan bo'lasiz!!!", 267 - bound.width / 2, 660);
        }
        // Picks the picture for the current page, so tutorial_state must stay a valid index into
        // Assets.infolar.
        batch.draw(Assets.infolar.get(tutorial_state), 32, 107, 470, 470);
        int nuqtalar_soni = 3;
        int nuqtalar_eni = 14;
        int bosiladigan_nuqtalar_eni = 30;
        // nuqtalar qatorini ekran o'rtasiga joylash
        int start_x = 267 - ((((nuqtalar_soni - 1) * bosiladigan_nuqtalar_eni) + nuqtalar_eni) / 2);
        for (int j = 0; j < nuqtalar_soni; j++) {
            // The dot of the current page uses the first image, and the others use the second.
            if(j==tutorial_state)
            batch.draw(Assets.nuqtalar.get(0), j * bosiladigan_nuqtalar_eni + start_x, 75, nuqtalar_eni, nuqtalar_eni);
            else
                batch.draw(Assets.nuqtalar.get(1), j * bosiladigan_nuqtalar_eni + start_x, 75, nuqtalar_eni, nuqtalar_eni);
        }

        batch.end();
    }


    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
        // A 534x800 view centred at (267, 400) puts the origin at the bottom-left, so all draw and
        // hit coordinates under camera are in these virtual pixels whatever the window size.
        camera = new OrthographicCamera(534, 800);
        camera.position.set(267, 400, 0);
        camera.update();
        batch = new SpriteBatch();
        // 534 / 4.6582975 and 800 / 6.9787235 are both about 114.63, so one board unit is about
        // 114.63 pixels; centring at (2.05, 2.556) maps board x 0 to pixel 32 and y 0 to pixel
        // 107. A 0.3-unit drag is therefore about 34 pixels.
        gameCam = new OrthographicCamera(4.6582975f, 6.9787235f);
        gameCam.position.set(2.05f, 2.5559573f, 0);
        gameCam.update();
        // Lets BACK reach keyUp, where it opens the exit dialog instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {
        // show makes a new batch each time, so each hide disposes the one from the matching show.
        batch.dispose();
    }

    @Override
    public void pause() {
        // A paused app may be ended without dispose, so the board is stored here too.
        Prefs.save_stol(stol.save());
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // The board is saved here and in pause.
        Prefs.save_stol(stol.save());
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys do nothing outside GAME or while the board is still moving.
        if (state == GAME && !stol.yurayapti) {
            // A lost or won board opens its dialog on an arrow, as a drag does.
            if (stol.state != Stol.UYNAYAPTI && (keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT
                    || keycode == Input.Keys.DOWN || keycode == Input.Keys.UP)) {
                // Any non-playing board state other than YUTQAZDI is treated as a win.
                state = stol.state == Stol.YUTQAZDI ? GAME_OVER : GAME_WIN;
                time = 0;
            } else if (keycode == Input.Keys.LEFT) {
                stol.yurgaz(Qaerga.CHAPGA);
            } else if (keycode == Input.Keys.RIGHT) {
                stol.yurgaz(Qaerga.UNGGA);
            } else if (keycode == Input.Keys.DOWN) {
                stol.yurgaz(Qaerga.PASTGA);
            } else if (keycode == Input.Keys.UP) {
                stol.yurgaz(Qaerga.TEPAGA);
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK or ESCAPE steps back one level: from the game to the exit dialog, from any dialog
        // to the game, and in the tutorial one page back, or out of the tutorial from the first
        // page.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (state == GAME) {
                state = GAME_EXIT;
            } else if (state == GAME_RESTART || state == GAME_OVER || state == GAME_WIN || state == GAME_EXIT) {
                state = GAME;
            } else if (state == TUTORIAL) {
                if (tutorial_state > 0) {
                    tutorial_state--;
                } else {
                    state = GAME;
                }
            }
        }

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (state == GAME) {
            touchPos.set(screenX, screenY, 0);
            // Header buttons are tested first in pixels; only a tap that misses both can start a
            // drag on the board.
            camera.unproject(touchPos);
            if (rect_restart.contains(touchPos.x, touchPos.y)) {
                state = GAME_RESTART;
            } else if (rect_info.contains(touchPos.x, touchPos.y)) {
                state = TUTORIAL;
            } else {
                // unproject overwrote touchPos in place, so the screen coordinates are set again
                // before unprojecting with gameCam.
                touchPos.set(screenX, screenY, 0);
                gameCam.unproject(touchPos);
                if (rect.contains(touchPos.x, touchPos.y)) {
                    urtaBosildi = true;
                    x = touchPos.x;
                    y = touchPos.y;
                }
            }
        } else if (state == GAME_RESTART || state == GAME_OVER || state == GAME_WIN || state == GAME_EXIT) {
            touchPos.set(screenX, screenY, 0);
            gameCam.unproject(touchPos);
            // A tap outside the board square, which is also the dialog panel, closes any dialog;
            // taps inside are left to touchUp.
            if (!rect.contains(touchPos.x, touchPos.y)) {
                state = GAME;
            }
        } else if (state == TUTORIAL) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_orqaga.contains(touchPos.x, touchPos.y)) {
                state = GAME;
            } else {
                // On the last page (index size - 1, which is above size - 2) a tap returns to the
                // first page and leaves; with three pages, a tap on page 2 closes. Leaving by
                // orqaga keeps the page, so the tutorial reopens there.
                if (tutorial_state > Assets.infolar.size - 2) {
                    tutorial_state = 0;
                    state = GAME;
                } else {
                    tutorial_state++;
                }
            }
        }
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release ends the press, so only a drag that starts on the board makes a move.
        urtaBosildi = false;
        // Releases within half a second of a dialog opened by a drag or an arrow are dropped, so
        // the lift of the finger that opened it does not also press a button.
        if (time < 0.5f && state != GAME) {
            return false;
        }
        if (state == GAME_RESTART) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                stol = new Stol("");
                state = GAME;
            } else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
                state = GAME;
            }
        } else if (state == GAME_OVER) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_boshqatdan.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                stol = new Stol("");
                state = GAME;
            }
        } else if (state == GAME_WIN) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_win_dav.contains(touchPos.x, touchPos.y)) {
                // Continuing keeps this board and its score, calling davomEttir on it before
                // returning to GAME.
                stol.davomEttir();
                state = GAME;
            } else if (rect_win_bosh.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                stol = new Stol("");
                state = GAME;
            }
        } else if (state == GAME_EXIT) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                // Only the record is stored here; the board is stored in pause and dispose.
                Gdx.app.exit();
            } else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
                state = GAME;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (state == GAME && urtaBosildi) {
            // The game-over and win checks run on the next drag (or arrow) rather than when the
            // board changes, so the dialog opens at the first touch after the deciding move; time
            // is reset so the 0.5 second guard in touchUp covers the release of that same drag.
            if (stol.state == Stol.YUTQAZDI) {
                state = GAME_OVER;
                time = 0;
                urtaBosildi = false;
            } else if (stol.state == Stol.YUTTI) {
                state = GAME_WIN;
                time = 0;
                urtaBosildi = false;
            } else {
                touchPos.set(screenX, screenY, 0);
                gameCam.unproject(touchPos);
                // Horizontal is tested before vertical, so a diagonal drag past 0.3 on both axes
                // moves sideways: from (1, 1) to (1.4, 0.5), dx is 0.4 and the move is UNGGA. Each
                // move clears urtaBosildi, so one drag makes at most one move.
                if (touchPos.x - x > 0.3f) {
                    stol.yurgaz(Qaerga.UNGGA);
                    urtaBosildi = false;
                } else if (touchPos.x - x < -0.3f) {
                    stol.yurgaz(Qaerga.CHAPGA);
                    urtaBosildi = false;
                } else if (touchPos.y - y > 0.3f) {
                    stol.yurgaz(Qaerga.TEPAGA);
                    urtaBosildi = false;
                } else if (touchPos.y - y < -0.3f) {
                    stol.yurgaz(Qaerga.PASTGA);
                    urtaBosildi = false;
                }
            }
        }
        return false;
    }
}
