/*
 * Immutable pair of integer coordinates; Son starts its drawn position from one.
 */
package uz.sherkulov.g2048;

public class Joy {
	public final int x;
	public final int y;
	
	public Joy(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
