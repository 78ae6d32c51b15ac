/*
 * Runs the main play screen on libGDX. It draws a score header, the Stol board and a modal dialog
 * on top, and it turns arrow keys, taps and drags into board moves and screen-state changes. The
 * int state field, using constants from GameScreen, decides what render draws and how each input
 * handler reacts, while TUTORIAL mode pages through Assets.infolar. Two cameras share one
 * SpriteBatch: camera uses a 480 by 854 layout and gameCam uses board units, so each touch is
 * unprojected with the camera that matches what it might hit. show must run before render, because
 * it creates the batch and cameras, and hide disposes the batch.
 */
package uz.sherkulov.g2048.screen16ga9;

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

public class GameScreen16ga9 extends InputAdapter implements Screen {
	private Game game;
	OrthographicCamera camera, gameCam;
	SpriteBatch batch;
	/**
	 * state holds one GameScreen constant. tutorial_state is the current page index into
	 * Assets.infolar, and it is kept when the tutorial is left by the orqaga button.
	 */
	private int state, tutorial_state = 0;
	Rectangle rect_restart, rect_info, rect_orqaga;
	Stol stol;
	Rectangle rect, rect_restart_ha, rect_restart_yuq, rect_boshqatdan;
	Vector3 touchPos = new Vector3();
	/**
	 * Counts seconds in every state. It is reset only when keyDown or touchDragged opens a dialog,
	 * and touchUp ignores releases until it reaches 0.5.
	 */
	private float time = 0;
	/**
	 * Board-unit point where the current press began. touchDown sets it and touchDragged measures
	 * the swipe from it.
	 */
	float x, y;
	/**
	 * True from a press inside the board until a move is made, a dialog opens or the finger lifts.
	 */
	boolean urtaBosildi = false;
	Rectangle rect_win_dav, rect_win_bosh;
	
	public GameScreen16ga9(Game game) {
		this.game = game;
		state = GAME;
		rect_restart = new Rectangle(20, 593, 140, 60);
		rect_info = new Rectangle(415, 587, 50, 50);
		stol = new Stol(Prefs.stol_start);
		// The board area in gameCam units. With show's gameCam, board x 0 maps to layout x 24 and
		// board y 0 maps to layout y 155, at about 0.009491 units per layout unit, so this square
		// covers layout (24, 155, 432, 432), the same box as the dialog image.
		rect = new Rectangle(0, 0, 4.1f, 4.1f);
		rect_restart_ha = new Rectangle(120, 310, 54, 33);
		rect_restart_yuq = new Rectangle(270, 301, 90, 42);
		rect_boshqatdan = new Rectangle(139, 276, 200, 34);
		rect_orqaga = new Rectangle(400, 810, 80, 40);
		rect_win_dav = new Rectangle(80, 230, 119.7f, 60.9f); 
		rect_win_bosh = new Rectangle(260, 230, 153.3f, 60.9f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(254f/255f, 247f/255f, 239f/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The dialog states share renderGame because each dialog is drawn over the live board, not
		// in place of it.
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
		
		batch.draw(Assets.title, 29, 755, 156.5f, 55);
		batch.draw(Assets.bar, 207, 750, 120, 60);
		batch.draw(Assets.bar, 333, 750, 120, 60);
		// Each label is centred on a fixed x by starting it half its measured width to the left.
		// For example, a 60-wide label centred on 267 starts at 237.
		BitmapFont.TextBounds bound = Assets.bar_title.getBounds("OCHKO");
		Assets.bar_title.draw(batch, "OCHKO", 267 - bound.width / 2, 795);
		bound = Assets.bar_title.getBounds("REKORD");
		Assets.bar_title.draw(batch, "REKORD", 393 - bound.width / 2, 795);
		bound = Assets.bar_ochko.getBounds("" + stol.ochko);
		Assets.bar_ochko.draw(batch, "" + stol.ochko, 267 - bound.width / 2, 777);
		bound = Assets.bar_ochko.getBounds("" + Prefs.record);
		Assets.bar_ochko.draw(batch, "" + Prefs.record, 393 - bound.width / 2, 777);
		String s = "Yutush uchun: ";
		bound = Assets.status_title.getBounds(s);
		Assets.status_title.draw(batch, s, 24, 730);
		Assets.status_davomi.draw(batch, "sonlarni qo'shib 2048 ga olib boring", 24 + bound.width, 730);
		
		Assets.restart.draw(batch, "Qaytadan", 25, 618);
		batch.draw(Assets.info, 420, 592, 40, 40);
		
		batch.end();
		
		// The board is updated before it is drawn, so the frame shows this delta's state.
		stol.update(delta);
		
		// The board draws in its own units, so the batch switches to gameCam between two begin/end
		// pairs.
		batch.setProjectionMatrix(gameCam.combined);
		batch.begin();
		
		stol.render(batch);
		
		batch.end();
		
		// Passes the current score to Prefs on every frame, including while a dialog is open.
		Prefs.setRecord(stol.ochko);
		
		// Dialogs switch back to the layout camera and draw last, so they cover the board inside
		// the same box that touchDown uses to tell inside from outside.
		if (state == GAME_RESTART) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 155, 432, 432);
			batch.draw(Assets.restart_title, 94, 394, 294, 56);
			batch.draw(Assets.restart_ha, 120, 310, 54, 33);
			batch.draw(Assets.restart_yuq, 270, 301, 90, 42);
			batch.end();
		} else if (state == GAME_OVER) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 155, 432, 432);
			batch.draw(Assets.gameover, 73, 394, 335, 59);
			bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds("" + stol.ochko);
			// The label and the score are centred together as one line on x 240. For example, with
			// a label width of 200 and a score width of 40, the label starts at 120 and the score
			// starts at 320, so the pair spans 120 to 360.
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 240 - bound.width / 2 - bound2.width / 2, 364);
			Assets.dialod_gameover_ochko.draw(batch, "" + stol.ochko, 240 + bound.width / 2 - bound2.width / 2, 364);
			batch.draw(Assets.gameover_tryagain, 139, 276, 200, 34);
			batch.end();
		} else if (state == GAME_WIN) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 155, 432, 432);
			batch.draw(Assets.game_win, 64, 394, 355, 39);
			bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			BitmapFont.TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds("" + stol.ochko);
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 240 - bound.width / 2 - bound2.width / 2, 364);
			Assets.dialod_gameover_ochko.draw(batch, "" + stol.ochko, 240 + bound.width / 2 - bound2.width / 2, 364);
			batch.draw(Assets.game_win_dav, 80, 230, 119.7f, 60.9f);
			batch.draw(Assets.game_win_bosh, 260, 230, 153.3f, 60.9f);
			batch.end();
		} else if (state == GAME_EXIT) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 155, 432, 432);
			batch.draw(Assets.chiqish, 29, 394, 422, 47);
			batch.draw(Assets.restart_ha, 120, 310, 54, 33);
			batch.draw(Assets.restart_yuq, 270, 301, 90, 42);
			batch.end();
		}
	}

	private void renderInfo() {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		Assets.tutorial_orqaga.draw(batch, "orqaga", 400, 830);
		if (tutorial_state == 0) {
			BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Sonlar barmog'ingiz yurgizgan");
			Assets.tutorial.draw(batch, "Sonlar barmog'ingiz yurgizgan", 240 - bound.width / 2, 720);
			bound = Assets.tutorial.getBounds("tomoningizga yuradi!");
			Assets.tutorial.draw(batch, "tomoningizga yuradi!", 240 - bound.width / 2, 690);
		} else if (tutorial_state == 1) {
			BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Ikkita bir xil son urilsa,");
			Assets.tutorial.draw(batch, "Ikkita bir xil son urilsa,", 240 - bound.width / 2, 720);
			bound = Assets.tutorial.getBounds("ular qo'shiladi!");
			Assets.tutorial.draw(batch, "ular qo'shiladi!", 240 - bound.width / 2, 690);
		} else if (tutorial_state == 2) {
			BitmapFont.TextBounds bound = Assets.tutorial.getBounds("Biron son 2048ga borsa,");
			Assets.tutorial.draw(batch, "Biron son 2048ga borsa,", 240 - bound.width / 2, 720);
			bound = Assets.tutorial.getBounds("siz yutgan bo'lasiz!!!");
			Assets.tutorial.draw(batch, "siz yutgan bo'lasiz!!!", 240 - bound.width / 2, 690);
		}
		// The page picture fills the same 432 box that the board and dialogs use.
		batch.draw(Assets.infolar.get(tutorial_state), 24, 155, 432, 432);
		
		int nuqtalar_soni, nuqtalar_eni, start_x;
		nuqtalar_soni = 3;
		nuqtalar_eni = 14;
		// With three dots 30 apart, they start at 203, 233 and 263. The middle dot spans 233 to
		// 247, so the row is centred on 240. The dot matching tutorial_state uses the first image.
		start_x = 240 - 37;
		for (int i = 0; i < nuqtalar_soni; i++) {
			batch.draw(i == tutorial_state ? Assets.nuqtalar.get(0) : Assets.nuqtalar.get(1), i * 30 + start_x, 115, nuqtalar_eni, nuqtalar_eni);
		}
		
		batch.end();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		// The camera is centred on half its size, so layout coordinates start at the bottom-left
		// corner with y pointing up.
		camera = new OrthographicCamera(480, 854);
		camera.position.set(240, 427, 0);
		camera.update();
		batch = new SpriteBatch();
		// The ratio 4.5555555 / 8.105092 matches 480 / 854, so board units scale evenly in x and
		// y. Centring x on 2.05 centres the 4.1-wide board.
		gameCam = new OrthographicCamera(4.5555555f, 8.105092f);
		gameCam.position.set(2.05f, 2.5814815f, 0);
		gameCam.update();
		// The Android back key is delivered to keyUp instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public void hide() {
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
		// The board is saved on pause and dispose, so it can be restored later from
		// Prefs.stol_start.
		Prefs.save_stol(stol.save());
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Arrow keys act only in play and only while stol.yurayapti is false. Keys pressed at
		// other times are dropped, not queued.
		if (state == GAME && !stol.yurayapti) {
			// A lost or won board opens its dialog on an arrow, as a drag does.
			if (stol.state != Stol.UYNAYAPTI && (keycode == Keys.LEFT || keycode == Keys.RIGHT || keycode == Keys.DOWN || keycode == Keys.UP)) {
				state = stol.state == Stol.YUTQAZDI ? GAME_OVER : GAME_WIN;
				time = 0;
			}
			else if (keycode == Keys.LEFT) {
				stol.yurgaz(Qaerga.CHAPGA);
			}
			else if (keycode == Keys.RIGHT) {
				stol.yurgaz(Qaerga.UNGGA);
			}
			else if (keycode == Keys.DOWN) {
				stol.yurgaz(Qaerga.PASTGA);
			}
			else if (keycode == Keys.UP) {
				stol.yurgaz(Qaerga.TEPAGA);
			}
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if (state == GAME) {
				state = GAME_EXIT;
			} else if (state == GAME_RESTART || state == GAME_OVER || state == GAME_WIN || state == GAME_EXIT) {
				state = GAME;
			} else if (state == TUTORIAL) {
				// In the tutorial, back steps back one page, and on the first page it returns to
				// play. Escape is also accepted as a back key.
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
			camera.unproject(touchPos);
			// Header buttons are tested in layout units first. Only a press outside both buttons
			// is converted to board units as a possible swipe start.
			if (rect_restart.contains(touchPos.x, touchPos.y)) {
				state = GAME_RESTART;
			} else if (rect_info.contains(touchPos.x, touchPos.y)) {
				state = TUTORIAL;
			} else {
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
			// A tap outside the dialog box dismisses the dialog. Taps inside it are left for
			// touchUp, which checks the dialog buttons.
			if (!rect.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			}
		} else if (state == TUTORIAL) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			// Leaving through orqaga keeps tutorial_state, so the next visit opens on the same
			// page.
			if (rect_orqaga.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			} else {
				// Only the last page wraps around. For example, with 3 pages, taps on pages 0 and
				// 1 advance, and a tap on page 2 (greater than 1) resets to page 0 and returns to
				// play.
				if (tutorial_state > Assets.infolar.size - 2) {
					tutorial_state = 0;
					state = GAME;
				}
				else {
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
		// Blocks the release of the finger that opened a dialog from pressing one of its buttons.
		if (time < 0.5f) {
			return false;
		}
		if (state == GAME_RESTART) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
				// The score is stored before the board is replaced, and new Stol("") starts a
				// fresh board instead of restoring Prefs.stol_start.
				Prefs.setRecord(stol.ochko);
				stol = new Stol("");
				state = GAME;
			} else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			}
			return false;
		} else if (state == GAME_OVER) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			if (rect_boshqatdan.contains(touchPos.x, touchPos.y)) {
				Prefs.setRecord(stol.ochko);
				stol = new Stol("");
				state = GAME;
			}
			return false;
		} else if (state == GAME_WIN) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			if (rect_win_dav.contains(touchPos.x, touchPos.y)) {
				// Continue keeps the same board and score after a win.
				stol.davomEttir();
				state = GAME;
			} else if (rect_win_bosh.contains(touchPos.x, touchPos.y)) {
				Prefs.setRecord(stol.ochko);
				stol = new Stol("");
				state = GAME;
			}
			return false;
		} else if (state == GAME_EXIT) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
				// The record is stored before the app exits.
				Prefs.setRecord(stol.ochko);
				Gdx.app.exit();
			} else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			}
			return false;
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Game over (stol.state 2) and win (stol.state 1) are only noticed here, during a drag
		// that began on the board, and on an arrow in keyDown. Until then the screen stays in
		// play state.
		// Resetting time arms the 0.5 second guard in touchUp, so the lift of that same finger
		// cannot hit a dialog button.
		if (state == GAME) {
			if (!urtaBosildi) {
				return false;
			}
			if (stol.state == Stol.YUTQAZDI) {
				state = GAME_OVER;
				time = 0;
				urtaBosildi = false;
				return false;
			} else if (stol.state == Stol.YUTTI) {
				state = GAME_WIN;
				time = 0;
				urtaBosildi = false;
				return false;
			}
			touchPos.set(screenX, screenY, 0);
			gameCam.unproject(touchPos);
			// Horizontal movement is tested first, so a diagonal swipe past 0.3 on both axes moves
			// sideways. For example, a start x of 1.0 and a current x of 1.35 give 0.35, which
			// moves UNGGA. 0.3 board units is about 32 layout units.
			if (touchPos.x - x > 0.3f) {
				stol.yurgaz(Qaerga.UNGGA);
				// Clearing the flag limits each press to one move, however far the finger keeps
				// dragging.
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
		return false;
	}
}
