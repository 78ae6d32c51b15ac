/*
 * A libGDX screen for a 2048-style game. Each frame it draws a header, the score and record bars
 * and the Stol board, and it switches on an int state between play, a tutorial and four dialogs.
 * Key, touch and drag handlers either change that state or call stol.yurgaz with a direction. Two
 * cameras are used: a 500x800 one for the interface and gameCam, in board units, for the board and
 * for swipes. The cameras and the batch are created in show, so render and the input handlers
 * assume show has run first. The board is saved through Prefs on pause and dispose.
 */
package uz.sherkulov.g2048.screen16ga10;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import uz.sherkulov.g2048.Assets;
import uz.sherkulov.g2048.Prefs;
import uz.sherkulov.g2048.Qaerga;
import uz.sherkulov.g2048.Stol;

/**
 * Extends InputAdapter so the screen is its own input processor (set in show); every handler
 * returns false.
 */
public class GameScreen16ga10 extends InputAdapter implements Screen {
	
	// game states
	// 0-game, 1-tutorial, 2-game restart, 3-game over, 4-game win, 5-game exit
	private static final int 
		GAME = 0, TUTORIAL = 1, GAME_RESTART = 2, GAME_OVER = 3, GAME_WIN =4, GAME_EXIT = 5;
	
	/**
	 * Seconds added up in render and reset to 0 when a lost or won dialog opens, so touchUp can
	 * ignore releases in the first 0.5 s, such as the release of the swipe that ended the game.
	 */
	private float time=0;
	/**
	 * Tutorial page index, also used for Assets.infolar and for the highlighted dot; the text
	 * branches cover 0 to 2.
	 */
	private int tutorial_state=0;
	
	/**
	 * Scratch vector reused by every unproject call and overwritten each time.
	 */
	Vector3 touchPos=new Vector3();
	
	private Game game;
	/**
	 * Holds one of the constants above; render and every input handler branch on it.
	 */
	private int state;
	
	OrthographicCamera camera;
	SpriteBatch batch;
	/**
	 * Camera in board units, where the board fills rect (0,0 to 4.1,4.1).
	 */
	OrthographicCamera gameCam;
	
	// game rects
	Rectangle rect_restart, rect_info;
	// board rect
	Rectangle rect;
	// dialog rects
	Rectangle 
		rect_restart_ha,
		rect_restart_yuq,
		rect_boshqatdan,
		rect_orqaga,
		// win rects
		rect_win_dav,
		rect_win_bosh;
	
	/**
	 * Replaced by new Stol("") on each restart.
	 */
	Stol stol;
	
	public GameScreen16ga10(Game game) {
		this.game=game;
		
		state=GAME;
		
		// Button rectangles are in the 500x800 camera space with y pointing up.
		rect_restart=new Rectangle(20,558,140,60);
		rect_info=new Rectangle(435,560,50,50);
		
		stol=new Stol(Prefs.stol_start);
		
		// Stol koordinatalari
		rect=new Rectangle(0,0,4.1f,4.1f);
		
		// Koordinatalar
		// ha, yoq tugmalari
		rect_restart_ha=new Rectangle(130, 270, 54,33);
		rect_restart_yuq=new Rectangle(280, 261, 90,42);
		// GameOver
		rect_boshqatdan=new Rectangle(149, 236,200,34);
		rect_orqaga=new Rectangle(420, 760,80,40);
		// win rect
		rect_win_dav=new Rectangle(75, 190,119.7f, 60.9f);
		rect_win_bosh=new Rectangle(270, 190,153.3f,60.9f);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(254f/255f, 247f/255f, 239f/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Every state except the tutorial draws the game, and the dialogs are painted over it.
		if(state==GAME || state==GAME_OVER || state==GAME_RESTART || state==GAME_WIN || state==GAME_EXIT){
			renderGame(delta);
		}
		else if(state==TUTORIAL){
			renderInfo();
		}
		
		time+=delta;
	}
	
	private void renderGame(float delta){
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		batch.draw(Assets.title, 25, 705, 156.5f, 55);
		
		// bar ochko rekord back
		batch.draw(Assets.bar, 224, 701, 120, 60);
		batch.draw(Assets.bar, 355, 701, 120, 60);
		
		TextBounds bound=Assets.bar_title.getBounds("OCHKO");
		// The first bar spans 224 to 344, so its centre is 284; starting the text at 284 minus
		// half its width centres it. The second bar's centre is 355+60=415.
		Assets.bar_title.draw(batch, "OCHKO", 284-bound.width/2, 746);
		bound=Assets.bar_title.getBounds("REKORD");
		Assets.bar_title.draw(batch, "REKORD", 415-bound.width/2, 746);
		
		bound=Assets.bar_ochko.getBounds(""+stol.ochko);
		Assets.bar_ochko.draw(batch, ""+stol.ochko, 284-bound.width/2, 728);
		bound=Assets.bar_ochko.getBounds(""+Prefs.record);
		Assets.bar_ochko.draw(batch, ""+Prefs.record, 415-bound.width/2, 728);
		
		String s="Yutush uchun: ";
		bound=Assets.status_title.getBounds(s);
		Assets.status_title.draw(batch,s, 25, 686);
		Assets.status_davomi.draw(batch, "sonlarni qo'shib 2048 ga olib boring", 25+bound.width, 686);
		
		Assets.restart.draw(batch, "Qaytadan", 25, 588);
		batch.draw(Assets.info, 439, 560, 40, 40);
		
		batch.end();
		
		// Updated before drawing so the board is drawn in its current state.
		stol.update(delta);
		
		batch.setProjectionMatrix(gameCam.combined);
		batch.begin();
		stol.render(batch);
		batch.end();
		
		// Called every frame with the current score.
		Prefs.setRecord(stol.ochko);
		
		if(state==GAME_RESTART){
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 25, 105, 450, 450);
			batch.draw(Assets.restart_title, 104, 354, 294, 56);
			
			batch.draw(Assets.restart_ha, 130, 270, 54,33);
			batch.draw(Assets.restart_yuq, 280, 261, 90,42);
			
			batch.end();
		}
		else if(state==GAME_OVER){
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 25, 105, 450, 450);
			batch.draw(Assets.gameover, 83, 354, 335, 59);
			
			bound=Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			BitmapFont.TextBounds b_ochko=Assets.dialod_gameover_ochko.getBounds(""+stol.ochko);
			// The label and score are centred together on x=250: the label starts at 250-(L+S)/2
			// and the score at the label's start plus L. With L=200 and S=40 the label starts at
			// 130 and the score at 330.
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 250-bound.width/2-b_ochko.width/2, 324);
			Assets.dialod_gameover_ochko.draw(batch, ""+stol.ochko, 250+bound.width/2-b_ochko.width/2, 324);
		
			batch.draw(Assets.gameover_tryagain, 149, 236,200,34);
			
			batch.end();
		}
		else if(state==GAME_WIN){
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 25, 105, 450, 450);
			batch.draw(Assets.game_win, 74, 354, 355, 39);
			
			bound=Assets.dialod_gameover.getBounds("Siz to'plagan ochko: ");
			BitmapFont.TextBounds b_ochko=Assets.dialod_gameover_ochko.getBounds(""+stol.ochko);
			Assets.dialod_gameover.draw(batch, "Siz to'plagan ochko: ", 250-bound.width/2-b_ochko.width/2, 324);
			Assets.dialod_gameover_ochko.draw(batch, ""+stol.ochko, 250+bound.width/2-b_ochko.width/2, 324);
			
			// Drawn from the hit rectangles so the images and the touch areas match.
			batch.draw(Assets.game_win_dav, rect_win_dav.x, rect_win_dav.y, rect_win_dav.width, rect_win_dav.height);
			batch.draw(Assets.game_win_bosh, rect_win_bosh.x, rect_win_bosh.y, rect_win_bosh.width, rect_win_bosh.height);
			batch.end();
		}
		else if(state==GAME_EXIT){
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.dialog, 25, 105, 450, 450);
			batch.draw(Assets.chiqish, 39, 354, 422, 47);
			
			// Reuses the yes/no images at the positions of rect_restart_ha and rect_restart_yuq,
			// which touchUp also checks in GAME_EXIT.
			batch.draw(Assets.restart_ha, 130, 270, 54,33);
			batch.draw(Assets.restart_yuq, 280, 261, 90,42);
			
			batch.end();
		}
		
	}
	
	private void renderInfo(){
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The text sits inside rect_orqaga (420,760 to 500,800), which touchDown tests.
		Assets.tutorial_orqaga.draw(batch, "orqaga", 420, 780);
		if(tutorial_state==0){
			TextBounds bound=Assets.tutorial.getBounds("Sonlar barmog'ingiz yurgizgan");
			Assets.tutorial.draw(batch, "Sonlar barmog'ingiz yurgizgan", 250-bound.width/2, 690);
			bound=Assets.tutorial.getBounds("tomoningizga yuradi!");
			Assets.tutorial.draw(batch, "tomoningizga yuradi!", 250-bound.width/2, 660);
		}
		else if(tutorial_state==1){
			TextBounds bound=Assets.tutorial.getBounds("Ikkita bir xil son urilsa,");
			Assets.tutorial.draw(batch, "Ikkita bir xil son urilsa,", 250-bound.width/2, 690);
			bound=Assets.tutorial.getBounds("ular qo'shiladi!");
			Assets.tutorial.draw(batch, "ular qo'shiladi!", 250-bound.width/2, 660);
		}
		else if(tutorial_state==2){
			TextBounds bound=Assets.tutorial.getBounds("Biron son 2048ga borsa,");
			Assets.tutorial.draw(batch, "Biron son 2048ga borsa,", 250-bound.width/2, 690);
			bound=Assets.tutorial.getBounds("siz yutgan bo'lasiz!!!");
			Assets.tutorial.draw(batch, "siz yutgan bo'lasiz!!!", 250-bound.width/2, 660);
		}
		
		// The page image is picked by tutorial_state, so infolar needs an entry for each page.
		batch.draw(Assets.infolar.get(tutorial_state), 25, 105, 450, 450);
		
		// 3ta nuqta
		int nuqtalar_soni=3;
		int nuqtalar_eni=14;
		int nuqtalar_orasi_eni=16;
		// Three 14-wide dots with 16 gaps span 14*3+16*2 = 74, so starting at 250-37 centers them.
		int start_x=250-37;
		for(int i=0; i<nuqtalar_soni; i++){
			// The current page uses nuqtalar 0 and the others use 1; the dots are spaced 30 apart,
			// at x 213, 243 and 273.
			if(i==tutorial_state)
				batch.draw(Assets.nuqtalar.get(0), start_x+i*(nuqtalar_orasi_eni+nuqtalar_eni) , 75, nuqtalar_eni, nuqtalar_eni);
			else
				batch.draw(Assets.nuqtalar.get(1), start_x+i*(nuqtalar_orasi_eni+nuqtalar_eni) , 75, nuqtalar_eni, nuqtalar_eni);
		}
		
		batch.end();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		// A fixed 500x800 view centred at (250,400) maps the interface to 0..500 by 0..800
		// whatever the window size; resize is empty.
		camera=new OrthographicCamera(500,800);
		camera.position.set(250,400,0);
		camera.update();
		
		batch=new SpriteBatch();
		
		// 4.5555553/7.288889 is 0.625, the same as 500/800, so both cameras share one aspect
		// ratio; x=2.05 is half the board width, which centres the board horizontally.
		gameCam=new OrthographicCamera(4.5555553f,7.288889f);
		gameCam.position.set(2.05f, 2.6877778f, 0);
		gameCam.update();
		// Catching the back key lets Back reach keyUp instead of closing the app.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {
		// The batch is disposed here and a new one is made in the next show.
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
		// Board state is stored on pause and dispose, so it can be restored through
		// Prefs.stol_start on the next start.
		Prefs.save_stol(stol.save());
	}

	@Override
	public boolean keyDown(int keycode) {
		// Keys act only in play and only while stol.yurayapti is false; other presses are dropped.
		if(state==GAME && stol.yurayapti==false){
			// A lost or won board opens its dialog on an arrow, as a drag does.
			if(stol.state!=Stol.UYNAYAPTI && (keycode==Keys.LEFT || keycode==Keys.RIGHT || keycode==Keys.DOWN || keycode==Keys.UP)){
				// Any state other than UYNAYAPTI or YUTQAZDI opens the win dialog.
				state=stol.state==Stol.YUTQAZDI ? GAME_OVER : GAME_WIN;
				time=0;
			}
			else if(keycode==Keys.LEFT)
				stol.yurgaz(Qaerga.CHAPGA);
			else if(keycode==Keys.RIGHT)
				stol.yurgaz(Qaerga.UNGGA);
			else if(keycode==Keys.DOWN)
				stol.yurgaz(Qaerga.PASTGA);
			else if(keycode==Keys.UP)
				stol.yurgaz(Qaerga.TEPAGA);		
		}
		
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		// Back or Escape opens the exit dialog from play, closes any dialog, and in the tutorial
		// steps back one page or leaves it from page 0.
		if(keycode==Keys.BACK || keycode==Keys.ESCAPE){
			if(state==GAME)
				state=GAME_EXIT;
			else if(state==GAME_RESTART || state==GAME_OVER || state==GAME_WIN || state==GAME_EXIT)
				state=GAME;
			else if(state==TUTORIAL){
				if(tutorial_state>0)
					tutorial_state--;
				else
					state=GAME;
			}
		}
		return false;
	}

	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The buttons are tested in interface space first; only otherwise is the touch unprojected
		// into board units, and a hit there records the swipe start in x and y.
		if(state==GAME){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			if(rect_restart.contains(touchPos.x, touchPos.y)){
				state=GAME_RESTART;
			}
			else if(rect_info.contains(touchPos.x, touchPos.y)){
				state=TUTORIAL;
			}
			else{
				touchPos.set(screenX,screenY,0);
				gameCam.unproject(touchPos);
				if(rect.contains(touchPos.x, touchPos.y)){
					urtaBosildi=true;
					x=touchPos.x;
					y=touchPos.y;
				}
			}
		}
		else if(state==GAME_RESTART || state==GAME_OVER || state==GAME_WIN || state==GAME_EXIT){
			// A touch outside the board closes the dialog at once; the dialog buttons are handled
			// in touchUp.
			touchPos.set(screenX,screenY,0);
			gameCam.unproject(touchPos);
			if(!rect.contains(touchPos.x, touchPos.y)){
				state=GAME;
			}
		}
		else if(state==TUTORIAL){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			// tutorial_state is left unchanged here, so the next visit opens on the same page.
			if(rect_orqaga.contains(touchPos.x, touchPos.y)){
				state=GAME;
			}
			else{
				// With three pages, size-2 is 1, so taps on pages 0 and 1 advance and a tap on
				// page 2 resets to 0 and returns to play.
				if(tutorial_state>Assets.infolar.size-2){
					tutorial_state=0;
					state=GAME;
				}
				else{
					tutorial_state++;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// A release ends the press, so only a drag that starts on the board makes a move.
		urtaBosildi=false;
		// urtaBosildi is cleared before this check, so even ignored releases end the press.
		if(time < .5f)
			return false;
		if(state==GAME){
		}
		else if(state==GAME_RESTART){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			if(rect_restart_ha.contains(touchPos.x, touchPos.y)){
				// The record is stored before the board is replaced by a fresh one.
				Prefs.setRecord(stol.ochko);
				stol=new Stol("");
				state=GAME;
			}
			else if(rect_restart_yuq.contains(touchPos.x, touchPos.y)){
				state=GAME;
			}
			
		}
		else if(state==GAME_OVER){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			if(rect_boshqatdan.contains(touchPos.x, touchPos.y)){
				Prefs.setRecord(stol.ochko);
				stol=new Stol("");
				state=GAME;
			}
			
		}
		else if(state==GAME_WIN){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			if(rect_win_dav.contains(touchPos.x, touchPos.y)){
				// Keeps the won board and lets play go on.
				stol.davomEttir();
				state=GAME;
			}
			else if(rect_win_bosh.contains(touchPos.x, touchPos.y)){
				Prefs.setRecord(stol.ochko);
				stol=new Stol("");
				state=GAME;
			}
			
		}
		else if(state==GAME_EXIT){
			touchPos.set(screenX,screenY,0);
			camera.unproject(touchPos);
			if(rect_restart_ha.contains(touchPos.x, touchPos.y)){
				Prefs.setRecord(stol.ochko);
				// The record is stored before the app exits.
				Gdx.app.exit();
			}
			else if(rect_restart_yuq.contains(touchPos.x, touchPos.y)){
				state=GAME;
			}
			
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(state==GAME){
			// A move needs 0.3 board units of travel; x is checked before y, so diagonal drags
			// count as horizontal. A start at x=1.0 dragged to 1.35 moves UNGGA, and clearing
			// urtaBosildi limits each press to one move.
			if(urtaBosildi){
				// 2 - lost
				if(stol.state==Stol.YUTQAZDI){
					state=GAME_OVER;
					time=0;
					urtaBosildi=false;
					
				}
				// 1 - won
				else if(stol.state==Stol.YUTTI){
					state=GAME_WIN;
					time=0;
					urtaBosildi=false;
				}
				else{
					touchPos.set(screenX, screenY,0);
					gameCam.unproject(touchPos);
					if(touchPos.x-x>.3f){
						stol.yurgaz(Qaerga.UNGGA);
						urtaBosildi=false;
					}
					else if(touchPos.x-x<-.3f){
						stol.yurgaz(Qaerga.CHAPGA);
						urtaBosildi=false;
					}
					else if(touchPos.y-y>.3f){
						stol.yurgaz(Qaerga.TEPAGA);
						urtaBosildi=false;
					}
					else if(touchPos.y-y<-.3f){
						stol.yurgaz(Qaerga.PASTGA);
						urtaBosildi=false;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Press state shared by touchDown, touchDragged and touchUp: whether the press began on the
	 * board and where, in board units.
	 */
	boolean urtaBosildi=false;
	float x,y;

}
