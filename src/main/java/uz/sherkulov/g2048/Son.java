/*
 * Holds one tile's value and cell and animates it. update slides the tile toward its cell or runs
 * a 0.2-second appear or grow effect, and render draws the texture for its value, scaled by that
 * effect.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class Son {
	private static final float UMUMIY_CHIQISH_VAQTI = 0.2f;

	int soni;
	
	Joy joyi;
	Joy eskiJoy;
	public Vector2 eskiPos = new Vector2();
	boolean yurayapti;
	boolean sovsemOldi = false;

	Vector2 origin;
	Vector2 position;
	
	boolean chiqayapti;
	boolean kupaydi;
	float deltaAlfa = 0f;
	
	public Son(int son, Joy joy) {
		soni = son;
		yurayapti = false;
		joyi = joy;
		eskiJoy = joy;
		
		position = new Vector2(joyi.x, joyi.y);
		origin = new Vector2(0.45f, 0.45f);
		
		sovsemOldi = false;
	}
	
	/**
	 * Brings a reused object back to the state a new one starts in, also clearing the animation
	 * flags that a new object already has cleared.
	 */
	public void init(int son, Joy joy) {
		soni = son;
		yurayapti = false;
		joyi = joy;
		eskiJoy = joy;
		
		position = new Vector2(joyi.x, joyi.y);
		origin = new Vector2(0.45f, 0.45f);
		
		sovsemOldi = false;
		
		yurayapti = false;
		chiqayapti = false;
		kupaydi = false;
		deltaAlfa = 0f;
	}

	public void yangiChiqish() {
		chiqayapti = true;
	}
	
	/**
	 * The slide starts from the current drawn position, not the old cell, so a tile caught
	 * mid-slide carries on from where it is drawn.
	 */
	public void yurgiz(Joy newJoy) {
		eskiJoy = joyi;
		yurayapti = true;
		joyi = newJoy;
		
		eskiPos.set(position.x, position.y);
	}
	
	public void update(float delta) {
		if (yurayapti) {
			// Here delta acts as progress, not time. With eskiPos.x 0, joyi.x 3 and delta 0.5, x
			// becomes 1.5, and the tile reaches its cell only at delta 1.
			position.x = eskiPos.x + (joyi.x - eskiPos.x) * delta;
			position.y = eskiPos.y + (joyi.y - eskiPos.y) * delta;
		} else if (chiqayapti) {
			deltaAlfa += delta;
			if (deltaAlfa > UMUMIY_CHIQISH_VAQTI) {
				deltaAlfa = 0f;
				chiqayapti = false;
			}
		} else if (kupaydi) {
			deltaAlfa += delta;
			if (deltaAlfa > UMUMIY_CHIQISH_VAQTI) {
				deltaAlfa = 0f;
				kupaydi = false;
			}
		}
	}
	
	public void render(SpriteBatch batch) {
		TextureRegion reg = Assets.getregion(soni);
		
		if (chiqayapti) {
			// An appearing tile scales from 0 to 1 about its centre over 0.2 seconds.
			float alfa = deltaAlfa / UMUMIY_CHIQISH_VAQTI;
			
			batch.draw(reg, 
					position.x + 0.09f, 0.1f + position.y, 
					origin.x, origin.y, 
					origin.x * 2, origin.y * 2, 
					alfa, alfa, 0f
					);
		} else if (kupaydi) {
			// Interpolation.sine rises from 0 to 1, so the scale grows from 1 to 1.1 (1.05
			// halfway) and drops back to 1 when kupaydi clears.
			float alfa = Interpolation.sine.apply(deltaAlfa / UMUMIY_CHIQISH_VAQTI) * 0.1f + 1f;
			
			batch.draw(reg, 
					position.x + 0.09f, 0.1f + position.y, 
					origin.x, origin.y, 
					origin.x * 2, origin.y * 2, 
					alfa, alfa, 0f
					);
		} else {
			// The 0.09 and 0.1 offsets and the 0.9 size match the scaled branches, so a tile at
			// rest draws where its animations end.
			batch.draw(reg, position.x + 0.09f, 0.1f + position.y, origin.x *2, origin.y*2);
		}
		
	}
	
}
