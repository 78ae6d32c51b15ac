/*
 * Runs the 4x4 board of a 2048-style game: it spawns tiles on random empty cells, slides and
 * merges them on a move, animates the slide, then rebuilds the tiles and checks for a win or loss.
 * A move computes the final layout at once in the scratch grid array and sends each Son toward its
 * target Joy. update plays the slide for UMUMIY_YURISH_VAQTI, then rebuilds sonlar and the
 * empty-cell list yuqlari from array and adds one tile. Son objects are recycled through buff.
 * save and the String constructor turn the tiles, score and win flag into text and back.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class Stol
{
	public static final int UYNAYAPTI = 0;
	public static final int YUTTI = 1;
	public static final int YUTQAZDI = 2;
	/**
	 * Slide length in update's deltaTime units; update divides elapsed time by it to get each
	 * tile's progress.
	 */
	public static final float UMUMIY_YURISH_VAQTI = 0.2f;

	/**
	 * Empty board: 16 fixed cells, all listed in yuqlari, no tiles, score zero, state UYNAYAPTI.
	 */
	private Stol()
	{
		joylar = new Joy[4][4];
		array = new int[4][4];
		bor = new boolean[4][4];
		kupaydi = new boolean[4][4];
		
		yurishVaqti = 0;

		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 4; k++)
			{
				joylar[i][k] = new Joy(i, k);
			}

		ochko = 0;

		sonlar = new ArrayList<Son>();
		buff = new ArrayList<Son>();

		yuqlari = new ArrayList<Joy>();

		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
			{
				yuqlari.add(joylar[x][y]);
			}

		state = UYNAYAPTI;
	}

	public Stol(int x)
	{
		this();
		quy(2);
	}

	/**
	 * An empty string starts a new game; otherwise the board is loaded and checked for a loss.
	 * state starts as UYNAYAPTI even when the saved yutti is true, so a loaded game past 2048 goes
	 * on and cannot win again.
	 */
	public Stol(String serialized)
	{
		this();

		if (serialized.equals(""))
		{
			quy(2);
		} else
		{
			load(serialized);
			ulishgaTekshir();
		}
	}

	/**
	 * Each KATAK part takes its cell out of yuqlari and gets a pooled or new Son. A part missing X
	 * or Y leaves an index at -1, so the array access throws. Unknown prefixes are ignored.
	 */
	private void load(String s)
	{
		String qismlar[] = s.split(";");

		for (int i = 0; i < qismlar.length; i++)
		{
			String qism = qismlar[i];

			if (qism.startsWith("yutti"))
			{
				String ha = qism.substring(5);

				if (ha.equals("OK"))
					yutti = true;

			} else if (qism.startsWith("KATAK"))
			{
				int x = -1, y = -1;
				int soni = -1;

				String soniq[] = qism.substring(5).split(":");

				for (int k = 0; k < soniq.length; k++)
				{
					String qismcha = soniq[k];

					if (qismcha.startsWith("X"))
					{
						x = Integer.parseInt(qismcha.substring(1));
					} else if (qismcha.startsWith("Y"))
					{
						y = Integer.parseInt(qismcha.substring(1));
					} else if (qismcha.startsWith("SON"))
					{
						soni = Integer.parseInt(qismcha.substring(3));
					}
				}

				Joy joy = joylar[x][y];
				yuqlari.remove(joy);
				Son son = getBuf();

				if (son != null)
					son.init(soni, joy);
				else
					son = new Son(soni, joy);

				son.yangiChiqish();
				sonlar.add(son);

			} else if (qism.startsWith("OCHKO"))
			{
				ochko = Integer.parseInt(qism.substring(5));
			}
		}
	}

	// Format: "yutti<OK|NO>;OCHKO<n>;" followed by "KATAKX<x>:Y<y>:SON<n>;" per tile
	public String save()
	{
		StringBuffer b = new StringBuffer();

		b.append("yutti");
		if (yutti)
			b.append("OK");
		else
			b.append("NO");
		b.append(";");
		b.append("OCHKO");
		b.append(ochko);
		b.append(";");

		for (int i = 0; i < sonlar.size(); i++)
		{
			Son s = sonlar.get(i);

			b.append("KATAK");
			b.append("X");
			b.append(s.joyi.x);
			b.append(":");
			b.append("Y");
			b.append(s.joyi.y);
			b.append(":");
			b.append("SON");
			b.append(s.soni);
			b.append(";");
		}

		return b.toString();
	}

	/**
	 * Each new tile takes a random cell out of yuqlari, so no cell gets two; at least nechta cells
	 * must be empty. MathUtils.random() lies in [0,1), so about 9 tiles in 100 are 4.
	 */
	public void quy(int nechta)
	{
		for (int i = 0; i < nechta; i++)
		{
			Joy joy = yuqlari.remove(MathUtils.random(0, yuqlari.size() - 1));

			float x = MathUtils.random();
			int soni = 2;

			if (x > 0.91f)
				soni = 4;

			Son son = getBuf();

			if (son != null)
				son.init(soni, joy);
			else
				son = new Son(soni, joy);

			son.yangiChiqish();
			sonlar.add(son);
		}
	}

	/**
	 * Oldest pooled Son, or null so the caller allocates one.
	 */
	private Son getBuf()
	{
		return buff.size() > 0 ? buff.remove(0) : null;
	}

	/**
	 * Starts the slide timer at zero and makes update animate, then spawn a tile.
	 */
	private void yurayapti()
	{
		yurayapti = true;
		yurishVaqti = 0;
	}

	/**
	 * Input during a slide is dropped. TEPAGA moves toward y = 3, PASTGA toward y = 0, UNGGA
	 * toward x = 3, CHAPGA toward x = 0; render uses the stored direction.
	 */
	public void yurgaz(Qaerga qaerga)
	{
		if (!yurayapti)
		{
			this.qaergaYurayapti = qaerga;
			switch (qaerga)
			{
				case TEPAGA:

					yurgaz(false, false);
					break;
				case PASTGA:

					yurgaz(false, true);
					break;
				case UNGGA:

					yurgaz(true, false);
					break;
				case CHAPGA:

					yurgaz(true, true);
					break;

				default:
					break;
			}
		}
	}

	// Slides and merges tiles; ungChap picks the axis, kattaKichik the direction along it
	public void yurgaz(boolean ungChap, boolean kattaKichik)
	{
		// A full board with no equal neighbours becomes YUTQAZDI here, and nothing moves.
		ulishgaTekshir();

		if (state == YUTQAZDI || state == YUTTI)
			return;

		for (int i = 0; i < 4; i++)
		{
			for (int k = 0; k < 4; k++)
			{
				array[i][k] = 0;
				bor[i][k] = false;
				kupaydi[i][k] = false;
			}
		}

		for (Son son : sonlar)
			array[son.joyi.x][son.joyi.y] = son.soni;

		// Tiles are taken starting next to the wall they slide toward, so each meets tiles already
		// settled.
		for (int alfa = 0; alfa < 4; alfa++)
		{
			for (int beta = kattaKichik ? 1 : 2; kattaKichik ? beta < 4 : beta >= 0; beta = kattaKichik ? beta + 1
					: beta - 1)
			{
				int x = ungChap ? beta : alfa;
				int y = ungChap ? alfa : beta;

				if (array[x][y] == 0)
					continue;

				// Scans targets from the wall toward the tile. Locked cells are skipped, the first
				// empty cell takes it, an equal value merges. Example toward 0, row [2,2,4,0]: the
				// 2 merges into cell 0 (score +4), the 4 skips locked cell 0 into cell 1, giving
				// [4,4,0,0].
				for (int bet = kattaKichik ? 0 : 3; kattaKichik ? bet < beta : bet > beta; bet = kattaKichik ? bet + 1
						: bet - 1)
				{
					boolean topildi = false;

					if (bor[ungChap ? bet : x][ungChap ? y : bet])
					{
					} else
					{
						if (array[ungChap ? bet : x][ungChap ? y : bet] == 0)
						{
							array[ungChap ? bet : x][ungChap ? y : bet] = array[x][y];
							array[x][y] = 0;

							yurayapti();

							topildi = false;

							// array already holds the result; the Son at the source cell only
							// animates there. Throws if sonlar and array disagree.
							for (Son son : sonlar)
								if (son.joyi.x == x && son.joyi.y == y)
								{
									son.yurgiz(joylar[ungChap ? bet : x][ungChap ? y : bet]);

									topildi = true;
									break;
								}

							if (!topildi)
								throw new RuntimeException("Nimadir buldi");

							break;
						} else if (array[ungChap ? bet : x][ungChap ? y : bet] == array[x][y])
						{
							array[ungChap ? bet : x][ungChap ? y : bet] *= 2;
							kupaydi[ungChap ? bet : x][ungChap ? y : bet] = true;
							ochko += array[ungChap ? bet : x][ungChap ? y : bet];
							array[x][y] = 0;

							yurayapti();

							topildi = false;

							for (Son son : sonlar)
								if (son.joyi.x == x && son.joyi.y == y)
								{
									son.yurgiz(joylar[ungChap ? bet : x][ungChap ? y : bet]);

									topildi = true;
									break;
								}

							if (!topildi)
								throw new RuntimeException("Nimadir buldi");

							// Locking the merged cell stops a second merge in one move, so the
							// example gives [4,4,0,0], not [8,0,0,0].
							bor[ungChap ? bet : x][ungChap ? y : bet] = true;

							break;
						} else
						{
							// A different value blocks this cell for later tiles in the line.
							bor[ungChap ? bet : x][ungChap ? y : bet] = true;

							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Sets YUTQAZDI only while playing, when yuqlari is empty and no adjacent pair is equal;
	 * leaves array holding current values.
	 */
	private void ulishgaTekshir()
	{
		if (state != UYNAYAPTI)
			return;

		boolean yutqazdi = true;

		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 4; k++)
			{
				array[i][k] = 0;
				bor[i][k] = false;
				kupaydi[i][k] = false;
			}

		for (Son son : sonlar)
			array[son.joyi.x][son.joyi.y] = son.soni;

		if (yuqlari.size() == 0)
			yutqazdi = true;
		else
			yutqazdi = false;

		if (yutqazdi)
		{
			for (int x = 0; x < 4; x++)
				for (int y = 0; y < 3; y++)
				{
					if (array[x][y] == array[x][y + 1])
					{
						yutqazdi = false;
						break;
					}
				}
		}

		if (yutqazdi)
		{
			for (int x = 0; x < 3; x++)
				for (int y = 0; y < 4; y++)
				{
					if (array[x][y] == array[x + 1][y])
					{
						yutqazdi = false;
						break;
					}
				}
		}

		if (yutqazdi)
		{
			state = YUTQAZDI;
		}
	}

	/**
	 * The winning move spawned no tile, so one is added before play resumes.
	 */
	public void davomEttir()
	{
		if (yutti)
		{
			quy(1);
			state = UYNAYAPTI;
			ulishgaTekshir();
		}
	}

	public void update(float deltaTime)
	{
		yurishVaqti += deltaTime;
		
		if (yurayapti)
		{
			for (int i = 0; i < sonlar.size(); i++)
			{
				// Progress is elapsed over UMUMIY_YURISH_VAQTI, e.g. 0.05 / 0.2 = 0.25; the last
				// frame may exceed 1.
				sonlar.get(i).update(yurishVaqti / UMUMIY_YURISH_VAQTI);
			}

			// The Sons return to the pool and are rebuilt from array, one per non-zero cell,
			// merged ones flagged kupaydi; empty cells refill yuqlari.
			if (yurishVaqti > UMUMIY_YURISH_VAQTI)
			{
				yurayapti = false;
				yurishVaqti = 0;

				buff.addAll(sonlar);
				sonlar.clear();
				yuqlari.clear();

				for (int i = 0; i < 4; i++)
					for (int k = 0; k < 4; k++)
					{
						if (array[i][k] != 0)
						{
							Son s = getBuf();

							if (s != null)
								s.init(array[i][k], joylar[i][k]);
							else
								s = new Son(array[i][k], joylar[i][k]);

							if (kupaydi[i][k])
								s.kupaydi = true;

							// Only the first 2048 stops play; later ones leave yutti already true.
							if (state == UYNAYAPTI && s.soni == 2048 && !yutti)
							{
								yutti = true;
								state = YUTTI;
							}

							sonlar.add(s);
						} else
							yuqlari.add(joylar[i][k]);
					}

				for (int i = 0; i < 4; i++)
					for (int k = 0; k < 4; k++)
					{
						array[i][k] = 0;
						bor[i][k] = false;
						kupaydi[i][k] = false;
					}

				// Every board-changing move adds a tile except the winning one.
				if (state != YUTTI)
				{
					quy(1);
					ulishgaTekshir();
				}
			}

			return;
		}

		// Outside a slide, tiles get raw deltaTime, not a fraction.
		for (int i = 0; i < sonlar.size(); i++)
		{
			sonlar.get(i).update(deltaTime);
		}
	}

	public void render(SpriteBatch batch)
	{
		batch.draw(Assets.center_bg, 0, 0, 4.1f, 4.1f);

		if (state == UYNAYAPTI)
		{
			if (yurayapti)
			{
				render(batch, qaergaYurayapti);
			} else
			{
				for (int i = 0; i < sonlar.size(); i++)
					sonlar.get(i).render(batch);
			}
		} else if (state == YUTQAZDI || state == YUTTI)
		{
			for (int i = 0; i < sonlar.size(); i++)
				sonlar.get(i).render(batch);
		}
	}

	/**
	 * Tiles are drawn by old cell starting at the destination wall, so tiles from farther back
	 * land on top of those they slide onto. For CHAPGA, column 0 is drawn first.
	 */
	private void render(SpriteBatch batch, Qaerga qaerga)
	{
		switch (qaerga)
		{
			case TEPAGA:
				for (int y = 3; y >= 0; y--)
				{
					for (int x = 0; x < 4; x++)
					{
						for (Son son : sonlar)
						{
							if(son.eskiJoy.x == x && son.eskiJoy.y == y)
								son.render(batch);
						}
					}
				}
				break;
				
			case PASTGA:
				for (int y = 0; y < 4; y++)
				{
					for (int x = 0; x < 4; x++)
					{
						for (Son son : sonlar)
						{
							if(son.eskiJoy.x == x && son.eskiJoy.y == y)
								son.render(batch);
						}
					}
				}
				break;
				
			case CHAPGA:
				for (int x = 0; x < 4; x++)
				{
					for (int y = 0; y < 4; y++)
					{
						for (Son son : sonlar)
						{
							if(son.eskiJoy.x == x && son.eskiJoy.y == y)
								son.render(batch);
						}
					}
				}
				break;
				
			case UNGGA:
				for (int x = 3; x >= 0; x--)
				{
					for (int y = 0; y < 4; y++)
					{
						for (Son son : sonlar)
						{
							if(son.eskiJoy.x == x && son.eskiJoy.y == y)
								son.render(batch);
						}
					}
				}
				break;
				
			default:
				break;
		}
	}

	private Joy[][] joylar;
	public boolean yurayapti = false;
	boolean yutti = false;
	/**
	 * Scratch grids indexed [x][y]: resulting values, cells closed to further tiles, and merge
	 * results; update reads them after the slide, then zeros them.
	 */
	int array[][];
	boolean bor[][];
	boolean kupaydi[][];
	Qaerga qaergaYurayapti;
	float yurishVaqti;
	public int ochko;
	/**
	 * Tiles on the board, spare Sons for reuse, and empty cells that quy draws from.
	 */
	ArrayList<Son> sonlar;
	ArrayList<Son> buff;
	ArrayList<Joy> yuqlari;
	public int state;
}
