/*
 * Runs one libGDX screen of a 2048 game. It draws the board held in stol, a score and record
 * header, and modal dialogs. It turns arrow keys, touches and drags into board moves or dialog
 * choices. One int, state, picks what render draws and how each input callback reacts; only the
 * input callbacks change it. Two cameras share the work: a 600x800 UI camera for the header,
 * dialogs and most hit boxes, and a board camera in board units for the board and swipes. show
 * must run before render, since it creates the batch and both cameras.
 */
package uz.sherkulov.g2048.screen4ga3;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

/**
 * Registered as its own input processor in show, so every key and touch callback below sees the
 * same state, stol and time fields.
 */
public class GameScreen4ga3 extends InputAdapter implements Screen {

    Stol stol;

    private Game game;
    // 0 - asusiy
    // 1 - info
    // 2 - qaytadan
    // 3 - gameover
    // 4 - win
    // 5 - chiqishga
    private int state;

    /**
     * Index of the tutorial page shown. It picks the caption, the image in Assets.infolar and the
     * highlighted dot. Leaving through the orqaga button keeps its value, so reopening resumes on
     * that page.
     */
    private int tutorial_state = 0;

    /**
     * Seconds since the screen started or since a dialog was last opened by a swipe or arrow; read
     * by the release guard in touchUp.
     */
    private float time = 0.0f;

    Vector3 touchPos = new Vector3();
    /**
     * True between a touch that lands on the board and the first drag that makes a move, so one
     * press yields at most one move.
     */
    boolean urtaBosildi = false;

    // Surish boshlangan nuqta
    float x;
    float y;

    /**
     * In board units and unprojected through gameCam. With gameCam's scale, 0..4.1 maps to UI x
     * 50..550 and y 105..605, the same square the dialogs and tutorial images are drawn in.
     */
    Rectangle rect;
    Rectangle rect_restart;
    Rectangle rect_restart_ha;
    Rectangle rect_restart_yuq;
    Rectangle rect_boshqatdan;
    Rectangle rect_info;
    Rectangle rect_orqaga;
    Rectangle rect_win_dav;
    Rectangle rect_win_bosh;

    // Camera and spritbatch
    OrthographicCamera camera;
    /**
     * Projects the board, which Stol draws in board units rather than UI pixels.
     */
    OrthographicCamera gameCam;
    SpriteBatch batch;

    public GameScreen4ga3(Game game) {
        this.game = game;
        state = GAME;
        // Each button rectangle below is in UI coordinates and matches where its image or text is
        // drawn. For example, rect_info is the 40x40 info icon at 514,611 grown by 5 on each side.
        rect_restart = new Rectangle(40, 610, 130, 50);
        rect_info = new Rectangle(509, 606, 50, 50);
        // The first board comes from the stored Prefs.stol_start, while restarts below build a new
        // Stol("") instead.
        stol = new Stol(Prefs.stol_start);
        rect = new Rectangle(0, 0, 4.1f, 4.1f);
        rect_restart_ha = new Rectangle(180, 310, 54, 33);
        rect_restart_yuq = new Rectangle(330, 301, 90, 42);
        rect_boshqatdan = new Rectangle(199, 276, 200, 34);
        rect_orqaga = new Rectangle(520, 760, 80, 40);
        rect_win_dav = new Rectangle(120, 230, 119.7f, 60.9f);
        rect_win_bosh = new Rectangle(320, 230, 153.3f, 60.9f);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(254 / 255.0f, 247 / 255.0f, 239 / 255.0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Any state outside these and TUTORIAL draws only the cleared background.
        if (state == GAME || state == GAME_OVER || state == GAME_RESTART || state == GAME_WIN || state == GAME_EXIT)
            renderGame(delta);
        else if (state == TUTORIAL) {
            renderInfo();
        }

        // Vaqtni yurgizamiz
        time += delta;
    }

    /**
     * Draws the header with the UI camera, advances and draws the board with gameCam in a second
     * batch pass, then any open dialog in a third pass on top. stol.update runs whenever this
     * method runs, including while a dialog covers the board.
     */
    private void renderGame(float delta) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        batch.draw(Assets.title, 50, 715, 156.5f, 55);
        batch.draw(Assets.bar, 250, 711, 140, 60);
        batch.draw(Assets.bar, 410, 711, 140, 60);

        // Each label is centred on its bar: the bars start at 250 and 410 and are 140 wide, giving
        // centres 320 and 480, and half the text width is taken off.
        BitmapFont.TextBounds bound = Assets.bar_title.getBounds("OCHKO");
        Assets.bar_title.draw(batch, "OCHKO", 320 - bound.width / 2, 756);
        bound = Assets.bar_title.getBounds("REKORD");
        Assets.bar_title.draw(batch, "REKORD", 480 - bound.width / 2, 756);

        bound = Assets.bar_ochko.getBounds("" + stol.ochko);
        Assets.bar_ochko.draw(batch, "" + stol.ochko, 320 - bound.width / 2, 738);
        bound = Assets.bar_ochko.getBounds("" + Prefs.record);
        Assets.bar_ochko.draw(batch, "" + Prefs.record, 480 - bound.width / 2, 738);

        // Holat
        String s = "Yutush uchun: ";
        bound = Assets.status_title.getBounds(s);
        Assets.status_title.draw(batch, s, 50, 696);
        Assets.status_davomi.draw(batch, "sonlarni qo'shib 2048 ga olib boring", 50 + bound.width, 696);

        // Qaytadan Va Info
        Assets.restart.draw(batch, "Qaytadan", 50, 635);
        batch.draw(Assets.info, 514, 611, 40, 40);
        batch.end();
        stol.update(delta);
        batch.setProjectionMatrix(gameCam.combined);
        batch.begin();
        stol.render(batch);
        batch.end();
        // Runs every frame with the current score, so Prefs.setRecord sees each score the board
        // reaches.
        Prefs.setRecord(stol.ochko);

        // Qaytadan
        if (state == GAME_RESTART) {
            // The dialog background is 500x500 at 50,105, so its centre x is 300, which the text
            // below is centred on.
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 50, 105, 500, 500);
            batch.draw(Assets.restart_title, 154, 394, 294, 56);
            batch.draw(Assets.restart_ha, 180, 310, 54, 33);
            batch.draw(Assets.restart_yuq, 330, 301, 90, 42);
            batch.end();
        }
        // Gameover
        else if (state == GAME_OVER) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 50, 105, 500, 500);
            batch.draw(Assets.gameover, 133, 394, 335, 59);
            bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
            BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds("" + stol.ochko);
            // The label and number are centred as a pair on x 300. With a label width of 200 and a
            // number width of 40, the label starts at 180 and the number at 380, ending at 420.
            Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 300 - bound.width / 2 - bound2.width / 2, 364);
            Assets.dialod_gameover_ochko.draw(batch, "" + stol.ochko, 300 + bound.width / 2 - bound2.width / 2, 364);
            batch.draw(Assets.gameover_tryagain, 199, 276, 200, 34);
            batch.end();
        }
        // Win
        else if (state == GAME_WIN) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 50, 105, 500, 500);
            batch.draw(Assets.game_win, 124, 394, 355, 39);
            bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
            BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds("" + stol.ochko);
            Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 300 - bound.width / 2 - bound2.width / 2, 364);
            Assets.dialod_gameover_ochko.draw(batch, "" + stol.ochko, 300 + bound.width / 2 - bound2.width / 2, 364);
            batch.draw(Assets.game_win_dav, 120, 230, 119.7f, 60.9f);
            batch.draw(Assets.game_win_bosh, 320, 230, 153.3f, 60.9f);
            batch.end();
        }
        // Chiqishga
        else if (state == GAME_EXIT) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(Assets.dialog, 50, 105, 500, 500);
            batch.draw(Assets.chiqish, 89, 394, 422, 47);
            batch.draw(Assets.restart_ha, 180, 310, 54, 33);
            batch.draw(Assets.restart_yuq, 330, 301, 90, 42);
            batch.end();
        }
    }

    /**
     * Shows tutorial page tutorial_state with its two caption lines, image and page dots. Captions
     * exist only for pages 0 to 2, while the image is looked up for any index.
     */
    private void renderInfo() {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        Assets.tutorial_orqaga.draw(batch, "orqaga", 520, 780);

        // Text
        if (tutorial_state == 0) {
            BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Sonlar barmog'ingiz yurgizgan");
            Assets.tutorial.draw(batch, "Sonlar barmog'ingiz yurgizgan", 300 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("tomoningizga yuradi!");
            Assets.tutorial.draw(batch, "tomoningizga yuradi!", 300 - bound.width / 2, 660);
        } else if (tutorial_state == 1) {
            BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Ikkita bir xil son urilsa,");
            Assets.tutorial.draw(batch, "Ikkita bir xil son urilsa,", 300 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("ular qo'shiladi!");
            Assets.tutorial.draw(batch, "ular qo'shiladi!", 300 - bound.width / 2, 660);
        } else if (tutorial_state == 2) {
            BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Biron son 2048ga borsa,");
            Assets.tutorial.draw(batch, "Biron son 2048ga borsa,", 300 - bound.width / 2, 690);
            bound = Assets.tutorial.getBounds("siz yutgan bo'lasiz!!!");
            Assets.tutorial.draw(batch, "siz yutgan bo'lasiz!!!", 300 - bound.width / 2, 660);
        }
        // The image fills the same 500x500 square as the game dialogs; touchDown does not test it,
        // since in TUTORIAL any touch outside orqaga turns the page.
        batch.draw(Assets.infolar.get(tutorial_state), 50, 105, 500, 500);
        // Nuqtalar
        int nuqtalar_soni = 3;
        int nuqtalar_eni = 14;
        // 37 is half of the dot row's width, 3 x 14 + 2 x 16 = 74, so the row spans 263 to 337 and
        // is centred on 300.
        int start_x = 300 - 37;
        for (int nuqta = 0; nuqta < nuqtalar_soni; nuqta++) {
            // Dot n is drawn at x = 263 + 30n (14 px wide plus a 16 px gap), giving 263, 293, 323
            // for the three dots.
            batch.draw(nuqta == tutorial_state ? Assets.nuqtalar.get(0) : Assets.nuqtalar.get(1), nuqta
                            * (nuqtalar_eni + 16) + start_x, 75, nuqtalar_eni,
                    nuqtalar_eni);
        }
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
        // Fixed 600x800 viewport with its origin at the bottom left; all UI rectangles and draw
        // positions use these units.
        camera = new OrthographicCamera(600, 800);
        camera.position.set(300, 400, 0);
        camera.update();

        batch = new SpriteBatch();

        // 4.92 x 6.56 is 600x800 times 0.0082, so both cameras keep the same aspect and one UI
        // pixel equals 0.0082 board units.
        gameCam = new OrthographicCamera(4.92f, 6.56f);
        gameCam.position.set(2.05f, 2.419f, 0);
        gameCam.update();

        // Lets the Android back key reach keyUp, where it drives the dialogs instead of leaving
        // the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {
        // The batch made in show is released here, so each show is paired with a hide before
        // render runs again.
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
        // Agar ekranda gameover yoki braxodka bosilsa
        if (state != GAME || stol.yurayapti)
            return false;
        // A lost or won board opens its dialog on an arrow, as a drag does.
        else if (stol.state != Stol.UYNAYAPTI && (keycode == Keys.LEFT || keycode == Keys.RIGHT || keycode == Keys.DOWN
                || keycode == Keys.UP)) {
            // Every finished state other than YUTQAZDI opens the win dialog; time restarts the
            // release guard in touchUp.
            state = stol.state == Stol.YUTQAZDI ? GAME_OVER : GAME_WIN;
            time = 0;
        } else if (keycode == Keys.LEFT) {
            // Chapga
            stol.yurgaz(Qaerga.CHAPGA);
        } else if (keycode == Keys.RIGHT) {
            // ungga
            stol.yurgaz(Qaerga.UNGGA);
        } else if (keycode == Keys.DOWN) {
            // pastga
            stol.yurgaz(Qaerga.PASTGA);
        } else if (keycode == Keys.UP) {
            // tepaga
            stol.yurgaz(Qaerga.TEPAGA);
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back and Escape step outward one level: from play to the exit dialog, from any dialog
        // back to play, and through tutorial pages backwards.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            if (state == GAME) {
                // Dialogni ko'rsatishga
                state = GAME_EXIT;
            } else if (state == GAME_RESTART || state == GAME_OVER || state == GAME_WIN || state == GAME_EXIT) {
                // Orqaga qaytish
                state = GAME;
            } else if (state == TUTORIAL) {
                if (tutorial_state > 0)
                    tutorial_state--;
                else
                    state = GAME;
            }
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Gamescreen
        if (state == GAME) {
            // Buttons are tested in UI coordinates first, so a touch on the restart or info area
            // never starts a swipe.
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            // Qaytadan bosged SHUNCHAKI bosildi qaytadanga
            if (rect_restart.contains(touchPos.x, touchPos.y)) {
                state = GAME_RESTART;
            }
            // Ma'lumotga
            else if (rect_info.contains(touchPos.x, touchPos.y)) {
                state = TUTORIAL;
            }
            else{
                // touchPos was overwritten by the UI unprojection, so it is reset from the raw
                // screen point before going through gameCam.
                touchPos.set(screenX, screenY, 0);
                gameCam.unproject(touchPos);
                if(rect.contains(touchPos.x,touchPos.y)){
                    urtaBosildi = true;
                    x=touchPos.x;
                    y=touchPos.y;
                }
            }
        }
        // Dialo,qaytadan yoki gameover oynalarida bosilsa
        else if (state == GAME_RESTART || state == GAME_OVER || state == GAME_WIN || state == GAME_EXIT) {
            touchPos.set(screenX, screenY, 0);
            gameCam.unproject(touchPos);
            // A touch outside the dialog square closes it at once. A touch inside leaves it open
            // so touchUp can check which button was released on.
            if (!rect.contains(touchPos.x, touchPos.y))
                state = GAME;
        }
        // Info oynasi
        else if (state == TUTORIAL) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_orqaga.contains(touchPos.x, touchPos.y)) {
                state = GAME;
            } else {
                // True only on the last page: with three images, pages 0 and 1 advance and page 2
                // wraps to 0 and returns to play.
                if (tutorial_state > Assets.infolar.size - 2) {
                    tutorial_state = 0;
                    state = GAME;
                } else
                    tutorial_state++;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release ends the press, so only a drag that starts on the board makes a move.
        urtaBosildi = false;
        // Ignores touch releases for half a second after time is reset. A dialog opened by a swipe
        // or an arrow sets time to 0, so the same finger lifting right after can't press a dialog
        // button by accident. time is never reset on other screens, so there the guard only matters at
        // startup.
        if (time < 0.5f)
            return false;
        // Gamescreen
        if (state == GAME) {
        }
        // Qaytadan
        else if (state == GAME_RESTART) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
                // Beraylik
                Prefs.setRecord(stol.ochko);
                // The finished score is passed to Prefs.setRecord before stol is replaced with a
                // new Stol, the same order used by every restart path below.
                stol = new Stol("");
                state = GAME;
            } else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
                // Chiqmaylik
                state = GAME;
            }
        }
        // Gameover
        else if (state == GAME_OVER) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            // Only the try-again strip restarts; a release elsewhere in the dialog keeps it open.
            if (rect_boshqatdan.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                stol = new Stol("");
                state = GAME;
            }
        }
        // Win
        else if (state == GAME_WIN) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_win_dav.contains(touchPos.x, touchPos.y)) {
                // 2048dan keyin davom ettirishga ruxsat
                stol.davomEttir();
                state = GAME;
            } else if (rect_win_bosh.contains(touchPos.x, touchPos.y)) {
                // Boshqatdan boshlashga
                Prefs.setRecord(stol.ochko);
                stol = new Stol("");
                state = GAME;
            }
        }
        // Chiqish
        else if (state == GAME_EXIT) {
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
                Prefs.setRecord(stol.ochko);
                // The score goes to Prefs.setRecord first, since Gdx.app.exit ends the app without
                // any further render calls from this screen.
                Gdx.app.exit();
            } else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
                // Chiqmaylik
                state = GAME;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Win and game over are found here, while the player drags on the board, and in keyDown,
        // not in render. A finished Stol therefore shows its dialog on the next swipe or arrow
        // rather than on the frame it ends.
        if (state == GAME && urtaBosildi) {
            // If gameover
            if (stol.state == Stol.YUTQAZDI) {
                state = GAME_OVER;
                time = 0;
                urtaBosildi = false;
            }
            // IF WON
            else if (stol.state == Stol.YUTTI) {
                state = GAME_WIN;
                time = 0;
                urtaBosildi = false;
            } else {
                touchPos.set(screenX, screenY, 0);
                gameCam.unproject(touchPos);
                // O'ngga
                if (touchPos.x - x > 0.3f) {
                    stol.yurgaz(Qaerga.UNGGA);
                    urtaBosildi = false;
                }
                // Chapga
                else if (touchPos.x - x < -0.3f) {
                    stol.yurgaz(Qaerga.CHAPGA);
                    urtaBosildi = false;
                }
                // Surilganda yuqoriga
                else if (touchPos.y - y > 0.3f) {
                    stol.yurgaz(Qaerga.TEPAGA);
                    urtaBosildi = false;
                }
                // Pastga
                else if (touchPos.y - y < -0.3f) {
                    stol.yurgaz(Qaerga.PASTGA);
                    urtaBosildi = false;
                }
            }
        }

        return false;
    }

}
