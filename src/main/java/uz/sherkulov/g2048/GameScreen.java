/*
 * Runs one 2048-style game screen on libGDX. Each frame draws a header with the score, the record
 * and hint text using a 480 by 800 camera. It then advances and draws the Stol board with a second
 * camera in board units. Over that it lays a dialog for the restart, game-over, win or exit
 * states, or it shows tutorial pages instead. The input handlers switch state: key and drag input
 * move the board in GAME, while touches open, answer or close dialogs. The record is offered to
 * Prefs every frame, and the board string is stored on pause and dispose.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class GameScreen extends InputAdapter implements Screen {

	private Game game;
	
	/**
	 * These are the screen modes held in state. Every mode except TUTORIAL draws the board, and
	 * the last four also draw a dialog on top of it.
	 */
	public static final int GAME = 0;
	public static final int TUTORIAL = 1;
	public static final int GAME_RESTART = 2;
	public static final int GAME_OVER = 3;
	public static final int GAME_WIN = 4;
	public static final int GAME_EXIT = 5;
	/**
	 * Index of the tutorial page shown, starting at 0; it also picks the image from Assets.infolar
	 * and which dot is highlighted.
	 */
	private int tutorial_state = 0;
	
	private int state;
	/**
	 * Seconds accumulated by render in every mode. It is reset to zero only when the game-over or
	 * win dialog opens, so touchUp ignores releases during the first half second of those two
	 * dialogs.
	 */
	private float time = 0f;
	
	/**
	 * camera maps header drawing and most touches to 480 by 800 units; gameCam maps the board and
	 * swipes to the smaller board units.
	 */
	OrthographicCamera camera;
	OrthographicCamera gameCam;
	SpriteBatch batch;

	Rectangle rect_restart;
	Rectangle rect_info;
	/**
	 * Board area in gameCam units. A drag counts only if it starts inside it, and in a dialog a
	 * press outside it closes the dialog.
	 */
	Rectangle rect;
	Vector3 touchPos = new Vector3();
	/**
	 * True from a press inside the board until its release or the first move it triggers, so each
	 * press yields at most one move. x and y keep where the press started.
	 */
	boolean urtaBosildi = false;
	float x, y;
	
	Stol stol;

	/**
	 * These and the dialog rectangles below, except rect_orqaga, use the same x, y, width and
	 * height as the button images renderGame draws. Moving a drawing needs its rectangle moved
	 * too.
	 */
	Rectangle rect_restart_ha;
	Rectangle rect_restart_yuq;
	
	Rectangle rect_boshqatdan;
	Rectangle rect_orqaga;
	
	Rectangle rect_win_dav, rect_win_bosh;

	public GameScreen(Game game) {
		this.game = game;
		state = GAME;
		rect_restart = new Rectangle(20f, 550f, 130f, 50f);
		rect_info = new Rectangle(415f, 540f, 50f, 50f);
		// The board is rebuilt from Prefs.stol_start, so that field must already hold the string
		// Prefs.load reads.
		stol = new Stol(Prefs.stol_start);
		
		rect = new Rectangle(0f, 0f, 4.1f, 4.1f);
		
		rect_restart_ha = new Rectangle(120f, 270f, 54f, 33f);
		rect_restart_yuq = new Rectangle(270f, 261f, 90f, 42f);
		
		rect_boshqatdan = new Rectangle(139f, 236f, 200f, 34f);
		rect_orqaga = new Rectangle(400f, 760f, 80f, 40f);
		
		rect_win_dav = new Rectangle(80f, 190f, 119.7f, 60.9f);
		rect_win_bosh = new Rectangle(260f, 190f, 153.3f, 60.9f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(254f/255f, 247f/255f, 239f/255f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (state == GAME || state == GAME_OVER || state == GAME_RESTART || state == GAME_WIN || state == GAME_EXIT) {
			renderGame(delta);
		} else if (state == TUTORIAL) {
			renderInfo();
		}
		
		time += delta;
	}
	
	private void renderGame(float delta) {
		float x;
		
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		batch.draw(Assets.title, 29, 695, 156.5f, 55);
		// 2048 yozuvi
		
		//	OCHKO
		batch.draw(Assets.bar, 207, 691, 120, 60);
		//	REKORD
		batch.draw(Assets.bar, 333, 691, 120, 60);
		
		// Each label is centred on its bar: 267 and 393 are the bar middles (207 + 60 and 333 +
		// 60), and subtracting half the text width puts the text's centre there.
		TextBounds bound = Assets.bar_title.getBounds("OCHKO");
		Assets.bar_title.draw(batch, "OCHKO", 267 - bound.width/2, 736);
		bound = Assets.bar_title.getBounds("REKORD");
		Assets.bar_title.draw(batch, "REKORD", 393 - bound.width/2, 736);
		bound = Assets.bar_ochko.getBounds(stol.ochko+"");
		Assets.bar_ochko.draw(batch, stol.ochko+"", 267 - bound.width/2, 718);
		
		bound = Assets.bar_ochko.getBounds(Prefs.record+"");
		Assets.bar_ochko.draw(batch, Prefs.record+"", 393 - bound.width/2, 718);

		String s;
		s = "Yutush uchun: ";
		bound = Assets.status_title.getBounds(s);
		x = 24;
		Assets.status_title.draw(batch, s, x, 676);
		// The second part starts where the first one ends, so the two fonts read as one line.
		x += bound.width;
		s = "sonlarni qo'shib 2048 ga olib boring";
		Assets.status_davomi.draw(batch, s, x, 676);
		
		Assets.restart.draw(batch, "Qaytadan", 25, 571);
		
		batch.draw(Assets.info, 420, 545, 40, 40);
		
		batch.end();
		
		//STOL
		stol.update(delta);
		
		// The board was advanced just before, and it draws with gameCam, whose units differ from
		// the header's. So the batch is ended and restarted with the new projection.
		batch.setProjectionMatrix(gameCam.combined);
		batch.begin();

		stol.render(batch);
		
		batch.end();
		
		
		// The record is offered every frame; Prefs.setRecord writes only when the score beats it.
		Prefs.setRecord(stol.ochko);
		
		// Dialogs are drawn after the board so they cover it. The GAME_EXIT dialog reuses the same
		// two button images and hit areas as GAME_RESTART.
		if (state == GAME_RESTART) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 112, 432, 432);
			
			batch.draw(Assets.restart_title, 94, 354, 294, 56);
			batch.draw(Assets.restart_ha, 120, 270, 54, 33);
			batch.draw(Assets.restart_yuq, 270, 261, 90, 42);
			
			batch.end();
		} else if (state == GAME_OVER) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 112, 432, 432);
			
			batch.draw(Assets.gameover, 73, 354, 335f, 59f);
			
			bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds(stol.ochko+"");
			// The two texts are centred together on x = 240. The label starts at 240 - (w1 +
			// w2)/2, and the score starts right after it at 240 + w1/2 - w2/2. For w1 = 200 and w2
			// = 40 they start at 120 and 320.
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 240 - bound.width/2 - bound2.width/2, 324);
			Assets.dialod_gameover_ochko.draw(batch, stol.ochko+"", 240 + bound.width/2 - bound2.width/2, 324);
			
			batch.draw(Assets.gameover_tryagain, 139, 236, 200f, 34f);
			
			batch.end();
		} else if (state == GAME_WIN) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 112, 432, 432);
			
			batch.draw(Assets.game_win, 64, 354, 355f, 39f);
			
			bound = Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			TextBounds bound2 = Assets.dialod_gameover_ochko.getBounds(stol.ochko+"");
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 240 - bound.width/2 - bound2.width/2, 324);
			Assets.dialod_gameover_ochko.draw(batch, stol.ochko+"", 240 + bound.width/2 - bound2.width/2, 324);
			
			batch.draw(Assets.game_win_dav, 80f, 190f, 119.7f, 60.9f);
			batch.draw(Assets.game_win_bosh, 260f, 190f, 153.3f, 60.9f);
			
			batch.end();
		} else if (state == GAME_EXIT) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 24, 112, 432, 432);
			
			batch.draw(Assets.chiqish, 29, 354, 422f, 47f);
			batch.draw(Assets.restart_ha, 120, 270, 54, 33);
			batch.draw(Assets.restart_yuq, 270, 261, 90, 42);
			
			batch.end();
		}
	}
	
	private void renderInfo() {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		Assets.tutorial_orqaga.draw(batch, "orqaga", 400, 780);
		
		if (tutorial_state == 0) {
			TextBounds bound = Assets.tutorial.getBounds("Sonlar barmog'ingiz yurgizgan");
			Assets.tutorial.draw(batch, "Sonlar barmog'ingiz yurgizgan", 240 - bound.width/2, 690);
			
			bound = Assets.tutorial.getBounds("tomoningizga yuradi!");
			Assets.tutorial.draw(batch, "tomoningizga yuradi!", 240 - bound.width/2, 660);
			
		} else if (tutorial_state == 1) {
			TextBounds bound = Assets.tutorial.getBounds("Ikkita bir xil son urilsa,");
			Assets.tutorial.draw(batch, "Ikkita bir xil son urilsa,", 240 - bound.width/2, 690);
			
			bound = Assets.tutorial.getBounds("ular qo'shiladi!");
			Assets.tutorial.draw(batch, "ular qo'shiladi!", 240 - bound.width/2, 660);
		} else if (tutorial_state == 2) {
			TextBounds bound = Assets.tutorial.getBounds("Biron son 2048ga borsa,");
			Assets.tutorial.draw(batch, "Biron son 2048ga borsa,", 240 - bound.width/2, 690);
			
			bound = Assets.tutorial.getBounds("siz yutgan bo'lasiz!!!");
			Assets.tutorial.draw(batch, "siz yutgan bo'lasiz!!!", 240 - bound.width/2, 660);
		}
		
		// The page image fills the same 432-unit square the dialogs use.
		batch.draw(Assets.infolar.get(tutorial_state), 24, 112, 432, 432);
		
		
		
		// The dots are 14 wide and 30 apart (14 + 16), starting at 203. So they sit at 203, 233
		// and 263 and span 203 to 277, which centres them on 240. The current page's dot uses
		// image 0.
		int nuqtalar_soni = 3;
		int nuqtalar_eni = 14;
		int start_x = 240 - 37;
		TextureRegion nuqta;
		for (int i = 0; i < nuqtalar_soni; i++) {
			nuqta = (i == tutorial_state ? Assets.nuqtalar.get(0) : Assets.nuqtalar.get(1));
			batch.draw(nuqta, start_x + i * (nuqtalar_eni + 16), 75, nuqtalar_eni, nuqtalar_eni);
		}
		
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Input, the cameras and the batch are set up here, and hide disposes the batch, so render
		// must only run after show.
		Gdx.input.setInputProcessor(this);
		// A 480 by 800 viewport centred on (240, 400) makes world coordinates run from 0 to 480
		// and from 0 to 800. All header and dialog numbers use this space.
		camera = new OrthographicCamera(480, 800);
		camera.position.set(240, 400, 0);
		camera.update();
		
		batch = new SpriteBatch();
		
		// gameCam keeps the same 0.6 width-to-height ratio as 480 by 800, and its x centre of 2.05
		// is the middle of the 4.1-wide area in rect.
		gameCam = new OrthographicCamera(4.5555553f, 7.5925927f);
		gameCam.position.set(2.05f, 2.733333f, 0);
		gameCam.update();
		
		// Catching BACK keeps the system from handling it, so keyUp can open the exit dialog
		// instead.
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
		// The board is saved as a string when the screen is paused or disposed.
		Prefs.save_stol(stol.save());
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Keys act only in GAME and only while stol.yurayapti is false. The handler always returns
		// false, so no key is marked handled.
		if (state == GAME && !stol.yurayapti) {
			// A lost or won board opens its dialog on an arrow, as a drag does.
			if (stol.state != Stol.UYNAYAPTI && (keycode == Keys.LEFT || keycode == Keys.RIGHT || keycode == Keys.DOWN || keycode == Keys.UP)) {
				state = stol.state == Stol.YUTQAZDI ? GAME_OVER : GAME_WIN;
				time = 0f;
			} else if (keycode == Keys.LEFT) {
				stol.yurgaz(Qaerga.CHAPGA);
			} else if (keycode == Keys.RIGHT) {
				stol.yurgaz(Qaerga.UNGGA);
			} else if (keycode == Keys.DOWN) {
				stol.yurgaz(Qaerga.PASTGA);
			} else if (keycode == Keys.UP) {
				stol.yurgaz(Qaerga.TEPAGA);
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Escape is handled the same as BACK.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			// BACK walks out one level: from the board to the exit dialog, from any dialog to the
			// board, and in the tutorial back one page or, on the first page, to the board.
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
		// The header hit areas are tested in camera units first. Only a press that misses both is
		// converted to gameCam units and may start a drag.
		if (state == GAME) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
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
			// A press outside the board area closes the dialog at once. Presses inside it wait for
			// touchUp to hit a button.
			touchPos.set(screenX, screenY, 0);
			gameCam.unproject(touchPos);

			if (!rect.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			}
		} else if (state == TUTORIAL) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			
			// The corner area leaves without resetting tutorial_state, so the next visit reopens
			// the same page. A tap elsewhere advances, and a tap on the last page (index size - 1,
			// such as 2 of 3) resets to page 0 and leaves.
			if (rect_orqaga.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			} else if (tutorial_state > Assets.infolar.size - 2) {
				tutorial_state = 0;
				state = GAME;
			} else {
				tutorial_state++;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// In GAME state, touchUp only ends the press; swipes are finished in touchDragged.
		urtaBosildi = false;
		// A release always cancels a pending drag first. Dialog buttons then answer only on
		// release, and only once time reaches 0.5 seconds.
		if (time < 0.5f || state == GAME) return false;
		
		if (state == GAME_RESTART) {
			touchPos.set(screenX, screenY, 0);
			camera.unproject(touchPos);
			
			if (rect_restart_ha.contains(touchPos.x, touchPos.y)) {
				// The score is offered to the record before the board is replaced, because the old
				// score is gone afterwards.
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
				// This button keeps the current board object, while the other button replaces it.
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
				// Only the record is written in this branch before the app exits; the board is not
				// stored here.
				Gdx.app.exit();
			} else if (rect_restart_yuq.contains(touchPos.x, touchPos.y)) {
				state = GAME;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// x and y were set by touchDown in the same gameCam units.
		if (state == GAME && urtaBosildi) {
			// Win and loss are only noticed at the next drag on the board or arrow, not at the
			// moment the board reaches them.
			if (stol.state == Stol.YUTQAZDI) {
				state = GAME_OVER;
				time = 0f;
				urtaBosildi = false;
				return false;
			} else if (stol.state == Stol.YUTTI) {
				state = GAME_WIN;
				time = 0f;
				urtaBosildi = false;
				return false;
			}
			touchPos.set(screenX, screenY, 0);
			gameCam.unproject(touchPos);
			
			// A move fires once the offset passes 0.3 board units. x is tested before y, so a drag
			// from (1.0, 1.0) to (1.4, 0.5) moves UNGGA even though its vertical offset is larger.
			// Smaller drags leave urtaBosildi set and are tested again on the next event.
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
		return false;
	}
	
}
