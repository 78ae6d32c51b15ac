package uz.sherkulov.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StolTest {

	/** A saved board with the given tiles, each {x, y, value}. */
	static Stol stol(String yutti, int ochko, int[]... tiles) {
		// For ("NO", 10, {3, 1, 2}) this builds "yuttiNO;OCHKO10;KATAKX3:Y1:SON2;".
		StringBuilder b = new StringBuilder("yutti" + yutti + ";OCHKO" + ochko + ";");
		for (int[] t : tiles)
			b.append("KATAKX").append(t[0]).append(":Y").append(t[1]).append(":SON").append(t[2]).append(";");
		return new Stol(b.toString());
	}

	static int[][] grid(Stol stol) {
		// Indexed [x][y]. An empty cell reads 0.
		int[][] g = new int[4][4];
		for (Son son : stol.sonlar)
			g[son.joyi.x][son.joyi.y] = son.soni;
		return g;
	}

	/** One move as a screen makes it: the key, then frames until the slide has ended. */
	static void move(Stol stol, Qaerga qaerga) {
		stol.yurgaz(qaerga);
		// The two frames add up to 0.25 s, which covers the slide.
		stol.update(0.1f);
		stol.update(0.15f);
	}

	@Test
	public void slidesAndMergesInEachDirectionAndAddsOneTile() {
		// A line 2 2 _ 4 laid out along the move's axis, from the edge it moves to.
		Qaerga[] qaerga = {Qaerga.CHAPGA, Qaerga.UNGGA, Qaerga.PASTGA, Qaerga.TEPAGA};
		for (Qaerga q : qaerga) {
			int[][] cells = new int[4][];
			for (int i = 0; i < 4; i++) {
				// For UNGGA the tiles land at x 3, 2 and 0 on row 1, so the line starts at the
				// edge the move goes to.
				int along = (q == Qaerga.CHAPGA || q == Qaerga.PASTGA) ? i : 3 - i;
				cells[i] = (q == Qaerga.CHAPGA || q == Qaerga.UNGGA) ? new int[] {along, 1} : new int[] {1, along};
			}
			Stol stol = stol("NO", 10, new int[] {cells[0][0], cells[0][1], 2}, new int[] {cells[1][0], cells[1][1], 2},
					new int[] {cells[3][0], cells[3][1], 4});
			move(stol, q);
			int[][] g = grid(stol);
			// The two 2s merge into 4 at the edge and the 4 slides next to it. The score is 10 + 4
			// = 14, and the three tiles are two 4s plus the new one.
			assertEquals(q.name(), 4, g[cells[0][0]][cells[0][1]]);
			assertEquals(q.name(), 4, g[cells[1][0]][cells[1][1]]);
			assertEquals(q.name(), 14, stol.ochko);
			assertEquals(q.name(), 3, stol.sonlar.size());
		}
	}

	@Test
	public void aTileMergesOncePerMove() {
		Stol stol = stol("NO", 0, new int[] {0, 0, 2}, new int[] {1, 0, 2}, new int[] {2, 0, 2}, new int[] {3, 0, 2});
		move(stol, Qaerga.CHAPGA);
		int[][] g = grid(stol);
		assertEquals(4, g[0][0]);
		assertEquals(4, g[1][0]);
		assertEquals(8, stol.ochko);
		assertEquals(3, stol.sonlar.size());
	}

	@Test
	public void aMoveThatChangesNothingAddsNoTile() {
		Stol stol = stol("NO", 0, new int[] {0, 0, 2}, new int[] {1, 0, 4}, new int[] {0, 1, 8});
		String before = stol.save();
		move(stol, Qaerga.CHAPGA);
		// Every tile already touches the edge of both moves with no equal neighbour in line, so
		// neither move adds a tile.
		move(stol, Qaerga.PASTGA);
		assertEquals(before, stol.save());
	}

	@Test
	public void movesAreIgnoredWhileTilesSlide() {
		Stol stol = stol("NO", 0, new int[] {3, 0, 2});
		stol.yurgaz(Qaerga.CHAPGA);
		stol.update(0.1f);
		// This move arrives mid-slide and is dropped. Only the first slide and its one new tile
		// remain.
		stol.yurgaz(Qaerga.UNGGA);
		stol.update(0.15f);
		assertFalse(stol.yurayapti);
		assertEquals(2, grid(stol)[0][0]);
		assertEquals(2, stol.sonlar.size());
	}

	/** Every cell filled, a and b alternating like a chessboard, so no two neighbours are equal. */
	static int[][] chessboard(int a, int b) {
		int[][] tiles = new int[16][];
		for (int i = 0; i < 16; i++)
			tiles[i] = new int[] {i / 4, i % 4, (i / 4 + i % 4) % 2 == 0 ? a : b};
		return tiles;
	}

	@Test
	public void aFullBoardWithNoEqualNeighboursIsLostAndTakesNoMoves() {
		Stol stol = stol("NO", 0, chessboard(2, 4));
		assertEquals(Stol.YUTQAZDI, stol.state);
		String before = stol.save();
		move(stol, Qaerga.CHAPGA);
		assertEquals(before, stol.save());

		// One pair of equal neighbours at the far edge, side by side (2,0 and 3,0) or one above the
		// other (0,2 and 0,3), keeps the game going.
		for (int[] pair : new int[][] {{8, 12}, {2, 3}}) {
			int[][] tiles = chessboard(2, 4);
			tiles[pair[0]][2] = 8;
			tiles[pair[1]][2] = 8;
			assertEquals(Stol.UYNAYAPTI, stol("NO", 0, tiles).state);
		}

		// The move that fills the board loses it, whatever the new tile is: 16 8 16 _ slides
		// right and leaves the empty corner between two 16s.
		int[][] tiles = chessboard(8, 16);
		tiles[0][2] = 16;
		tiles[4][2] = 8;
		tiles[8][2] = 16;
		// Index 12, cell (3,0), is left out, so row 0 reads 16 8 16 _ and every other cell is
		// filled.
		int[][] without30 = new int[15][];
		System.arraycopy(tiles, 0, without30, 0, 12);
		System.arraycopy(tiles, 13, without30, 12, 3);
		stol = stol("NO", 0, without30);
		assertEquals(Stol.UYNAYAPTI, stol.state);
		// The slide empties (0,0). Its neighbours (1,0) and (0,1) are both 16, so a new 2 or 4
		// cannot merge.
		move(stol, Qaerga.UNGGA);
		assertEquals(Stol.YUTQAZDI, stol.state);
	}

	@Test
	public void theFirst2048WinsAndALaterOneDoesNot() {
		Stol stol = stol("NO", 0, new int[] {0, 0, 1024}, new int[] {1, 0, 1024});
		move(stol, Qaerga.CHAPGA);
		assertEquals(Stol.YUTTI, stol.state);
		// The winning move adds no tile.
		assertEquals(1, stol.sonlar.size());
		move(stol, Qaerga.UNGGA);
		// While the board stands at won, moves are ignored.
		assertEquals(2048, grid(stol)[0][0]);

		stol.davomEttir();
		assertEquals(Stol.UYNAYAPTI, stol.state);
		// Continuing returns to play and adds one tile.
		assertEquals(2, stol.sonlar.size());

		// The board is loaded from its own save, so the earlier win ("OK") carries over and a new
		// 2048 no longer stops play.
		stol = new Stol(stol("OK", 0, new int[] {0, 0, 1024}, new int[] {1, 0, 1024}).save());
		move(stol, Qaerga.CHAPGA);
		assertEquals(Stol.UYNAYAPTI, stol.state);
		assertEquals(2, stol.sonlar.size());
	}

	@Test
	public void aSavedBoardIsRestoredAndAnEmptyOneStartsNew() {
		Stol stol = stol("OK", 36, new int[] {0, 0, 2}, new int[] {3, 2, 16}, new int[] {1, 3, 4096});
		move(stol, Qaerga.TEPAGA);
		String saved = stol.save();
		Stol back = new Stol(saved);
		// Saving the loaded board gives the same string, so loading keeps everything save writes.
		assertEquals(saved, back.save());
		assertEquals(stol.ochko, back.ochko);
		assertTrue(back.yutti);

		Stol yangi = new Stol("");
		assertEquals(2, yangi.sonlar.size());
		assertEquals(0, yangi.ochko);
		assertFalse(yangi.yutti);
		for (Son son : yangi.sonlar)
			assertTrue(son.soni == 2 || son.soni == 4);
	}
}
