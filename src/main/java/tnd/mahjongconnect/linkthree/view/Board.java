/*
 * Holds the grid of Mahjong tiles for one level and does the board-side work on it: it builds and
 * places tiles from the level's values, draws them with an optional highlight filter, makes sure a
 * connectable pair exists, marks hints, draws bonus numbers and rearranges tiles after a match.
 * Every rearrangement goes through swapTwo, which exchanges value, bonus, flip and visibility
 * between two tile objects without moving the objects, so each tile keeps its screen position and
 * grid coordinate. Whether two tiles connect is decided by GamePlay.TwoPoints. The private find*
 * scans pair with swapTwo to slide visible tiles over hidden cells, and the public corner and half
 * methods combine those slides in a chosen order.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.game.GameLevel;
import tnd.mahjongconnect.linkthree.game.GamePlay;
import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.object.Segment;

public class Board {
	private Vector2 position;
	private Vector2 size;
	/**
	 * Holds the batch alpha seen on entry to render(batch, alpha) so that it can be put back
	 * afterwards.
	 */
	private float lastAlpha;
	/**
	 * Indexed [row][column]; row 0 is placed at the top of the board area, because y is measured
	 * down from position.y + size.y.
	 */
	private Mahjong[][] tiles;

	private LinkThree game;
	private Random random;

	private GameLevel level;
	/**
	 * Tile value used as the filter when view is SAME or DIFF; it is ignored under NONE.
	 */
	private int value;

	public enum VIEW {SAME, DIFF, NONE}
	private VIEW view;

	/**
	 * Builds every cell, puts bonus numbers on a few random visible tiles, then calls checkBoard,
	 * so a new board always ends up with a connectable pair or already finished.
	 */
	public Board(LinkThree game, Vector2 position, Vector2 size, GameLevel level) {
		this.game = game;
		this.size = size;
		this.level = level;
		this.position = position;
		random = new Random();
		tiles = new Mahjong[level.getRow()][level.getColumn()];
		int k = 0;
		for (int i = 0; i < level.getRow(); i++) {
			for (int j = 0; j < level.getColumn(); j++) {
				// Example: with hoff 10 and height 40, row 0 has its lower edge 50 below the top
				// edge of the board area, and row 1 has it 90 below.
				Vector2 pos = new Vector2(position.x + level.getWoff() + j
						* level.getWidth(), position.y + size.y
						- (level.getHoff() + (i + 1) * level.getHeight()));
				Vector2 aSize = new Vector2(level.getWidth(), level.getHeight());
				// In classic mode the values list is read row-major, so cell (i, j) takes index i
				// * column + j.
				if (game.mode == Config.MODE.CLASSIC) {
					tiles[i][j] = new Mahjong(game.asset, pos, aSize, new Vector2(
							i, j), level.getValues().get(i * level.getColumn() + j),
							0, game.prefs.getAllTheme(game.mode), true);
				} else {
					// A maze value of 1 makes a hidden tile with value 0 that takes no entry from
					// the values list.
					if (level.getMaze().getArr()[i][j] == 1) {
						tiles[i][j] = new Mahjong(game.asset,
								pos, aSize, new Vector2(i, j), 0, 0, game.prefs
								.getAllTheme(game.mode), false);
						tiles[i][j].setVisible(false);
					} else {
						tiles[i][j] = new Mahjong(game.asset, pos,
								aSize, new Vector2(i, j), level.getValues().get(k), 0,
								game.prefs.getAllTheme(game.mode), true);
						// k advances only on playable cells, so the values list needs exactly one
						// entry per non-maze cell.
						k++;
					}
				}
			}
		}

		// The bonus count grows with grid area: up to 90 cells gives one bonus tile, up to 119
		// gives two, up to 153 gives three, and larger grids get none. Example: a 9x10 grid has 90
		// cells and gets one.
		if (level.getRow() * level.getColumn() <= 90) {
			Mahjong R1;
			do {R1 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
			} while (!R1.isVisible());
			R1.setBonus(genBoost());
		} else if (level.getRow() * level.getColumn() <= 119) {
			Mahjong R1;
			Mahjong R3;
			do {
				R1 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
				R3 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
			} while (!R1.isVisible() || (!R3.isVisible() || R1.getValue() == R3.getValue()));
			R1.setBonus(genBoost());
			R3.setBonus(genBoost());
		} else if (level.getRow() * level.getColumn() <= 153) {
			Mahjong R1;
			Mahjong R2;
			Mahjong R3;
			do {
				R1 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
				R2 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
				R3 = tiles[random.nextInt(level.getRow())][random.nextInt(level.getColumn())];
			} while (!R1.isVisible() || (!R2.isVisible() || R1.getValue() == R2.getValue()) || !R3.isVisible());
			R1.setBonus(genBoost());
			R2.setBonus(genBoost());
			R3.setBonus(genBoost());
		}
		value = 0;
		checkBoard();
		view = VIEW.NONE;
	}
	
	/**
	 * Tints the batch white with the given alpha for this draw, then sets it back to white with
	 * the alpha it had on entry.
	 */
	public void render(SpriteBatch batch, float alpha) {
		lastAlpha = batch.getColor().a;
		batch.setColor(1.f, 1.f, 1.f, alpha);
		render(batch);
		batch.setColor(1.f, 1.f, 1.f, lastAlpha);
	}
	
	public void update(float deltaTime) {
		for (int i = 0; i < level.getRow(); i++) {
			for (int j = 0; j < level.getColumn(); j++) {
				tiles[i][j].update(deltaTime);
			}
		}
	}

	/**
	 * Under SAME, tiles whose value equals the filter draw normally and the rest go through the
	 * two-argument render with 0.6; DIFF does the reverse; NONE draws every tile normally.
	 */
	public void render(SpriteBatch batch) {
		for (int i = 0; i < level.getRow(); i++) {
			for (int j = 0; j < level.getColumn(); j++) {
				if (view == VIEW.SAME) {
					if (tiles[i][j].getValue() == value) {
						tiles[i][j].render(batch);
					} else {
						tiles[i][j].render(batch, 0.6f);
					}
				} else if (view == VIEW.DIFF) {
					if (tiles[i][j].getValue() != value) {
						tiles[i][j].render(batch);
					} else {
						tiles[i][j].render(batch, 0.6f);
					}
				} else {
						tiles[i][j].render(batch);
				}
			}
		}
	}

	public VIEW getView() {
		return view;
	}

	public void setView(VIEW view, int value) {
		this.view = view;
		this.value = value;
	}

	public Mahjong[][] getTiles() {
		return tiles;
	}

	/**
	 * The board counts as finished once no tile is both visible and above zero in value; hidden
	 * cells and value-0 tiles are ignored.
	 */
	public boolean isFinished() {
		for (int i = 0; i < level.getRow(); i++) {
			for (int j = 0; j < level.getColumn(); j++) {
				if (tiles[i][j].isVisible() && tiles[i][j].getValue() > 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Repeats until done: it scans every ordered pair of visible tiles with equal values and
	 * returns at the first pair for which TwoPoints finds a path. If no pair connects and the
	 * board is not finished, it runs one random swap pass and scans again. Swaps only exchange
	 * contents, so the number of tiles holding each value stays the same.
	 */
	public void checkBoard() {
		while (true) {
			for (int u = 0; u < level.getRow(); u++) {
				for (int v = 0; v < level.getColumn(); v++) {

					for (int i = 0; i < level.getRow(); i++) {
						for (int j = 0; j < level.getColumn(); j++) {
							if (tiles[u][v].isVisible()) {
								if (tiles[i][j].isVisible()) {
									// A pair counts only when equals reports the two tiles as
									// different.
									if (tiles[u][v].equals(tiles[i][j])) {

									} else {
										if (tiles[u][v].getValue() == tiles[i][j]
												.getValue()) {
											Segment[] path = GamePlay.TwoPoints(
													new Vector2(u, v), new Vector2(
															i, j), tiles, level);
											if (path != null) {
												return;
											}
										}
									}

								}
							}

						}
					}
					// The finished test runs once the scan has passed its last cell with no
					// connecting pair found.
					if (u == level.getRow() - 1 && v == level.getColumn() - 1) {
						if (isFinished()) {
							return;
						}
					}
				}
			}

			// Same random pass as shuffleBoard: each visible cell is offered one swap with a
			// random visible cell holding a different value.
			for (int u = 0; u < level.getRow(); u++) {
				for (int v = 0; v < level.getColumn(); v++) {
					int r1 = random.nextInt(level.getRow());
					int r2 = random.nextInt(level.getColumn());
					if (tiles[u][v].isVisible()) {
						if (tiles[r1][r2].isVisible()) {
							if (tiles[u][v].getValue() != tiles[r1][r2]
									.getValue()) {
								swapTwo(u, v, r1, r2);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Marks the first connectable pair in row-major scan order and stops there; unlike checkBoard,
	 * tiles with value 0 or below are never chosen as the first tile of a pair. If no pair
	 * connects, no tile is marked.
	 */
	public void showHint() {
		if (isFinished()) {
			return;
		}
		for (int u = 0; u < level.getRow(); u++) {
			for (int v = 0; v < level.getColumn(); v++) {

				for (int i = 0; i < level.getRow(); i++) {
					for (int j = 0; j < level.getColumn(); j++) {
						if (tiles[u][v].isVisible()) {
							if (tiles[i][j].isVisible()) {
								if (tiles[u][v].getValue() > 0) {
									if (tiles[u][v].equals(tiles[i][j])) {

									} else {
										if (tiles[u][v].getValue() == tiles[i][j]
												.getValue()) {
											Segment[] path = GamePlay.TwoPoints(
													new Vector2(u, v), new Vector2(
															i, j), tiles, level);
											if (path != null) {
												tiles[u][v].setHint(true);
												tiles[i][j].setHint(true);
												return;
											}
										}
									}
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a uniform value in 1..range other than oldRandom; range must be at least 2 or the
	 * loop never ends.
	 */
	private int findNext(int oldRandom, int range) {
		int rand;
		do {
			rand = random.nextInt(range) + 1;
		} while (rand == oldRandom);
		return rand;
	}

	/**
	 * Maps a roll of 1..20 onto bonus 1..10 with falling odds: 1 through 4 each have 3 of 20
	 * outcomes, 5 and 6 have 2, and 7 through 10 have 1 each. Example: a roll of 14 gives 5.
	 */
	private int genBoost() {
		int bonus = random.nextInt(20)+1;
		switch (bonus) {
			case 4: case 5: case 6: bonus = 2; break;
			case 7: case 8: case 9: bonus = 3; break;
			case 10: case 11: case 12: bonus = 4; break;
			case 13: case 14: bonus = 5; break;
			case 15: case 16: bonus = 6; break;
			case 17: bonus = 7; break;
			case 18: bonus = 8; break;
			case 19: bonus = 9; break;
			case 20: bonus = 10; break;
			default: bonus = 1; break;
		}
		// In untimed mode a 1 is redrawn uniformly from 2..10.
		if (bonus == 1 && game.mode == Config.MODE.UNTIMED) {
			bonus = findNext(1, 10);
		}
		// A 4 is redrawn from 1..10 minus 4 when the maze type is 1 or the level direction is 10
		// or more. This check runs after the untimed one, so it can still give 1 in untimed mode.
		if (bonus == 4 && (level.getMaze().getType() == 1 || (level.getDirection() >= 10))) {
			bonus = findNext(4, 10);
		}
		return bonus;
	}

	/**
	 * Counts how many of the 20 donut slots are above zero, then chooses how wide a roll to make
	 * by comparing that count with the level number divided by 250, 120 and 60 (integer division).
	 * A roll below 20 returns 20..39, and any other roll returns -1. Example: at level 600 with 2
	 * donuts, 2 < 600/250 = 2 is false but 2 < 600/120 = 5 is true, so the roll is nextInt(50) and
	 * gives a gem 20 times out of 50. Below level 60 all three thresholds are 0, so the roll
	 * always uses GEM_NUMBER.
	 */
	public int genBonus() {
		int rand;
		int genCount = 0;
		for (int i = 1; i <= 20; i++) {
			if (game.prefs.getDonut(i) > 0) {
				genCount++;
			}
		}
		if (genCount < (level.getLevel()/250)) {
			rand = random.nextInt(5);
		} else if (genCount < (level.getLevel()/120)) {
			rand = random.nextInt(50);
		} else if (genCount < (level.getLevel()/60)) {
			rand = random.nextInt(500);
		} else {
			rand = random.nextInt(Config.GEM_NUMBER);
		}
		if (rand < 20) {
			return  rand + 20;
		}
		return -1;
	}

	/**
	 * Midpoint of the two tiles' screen positions, not of their grid cells.
	 */
	public Vector2 getMiddle(Mahjong m1, Mahjong m2) {
		float xMid = (m1.getPosition().x + m2.getPosition().x) / 2;
		float yMid = (m1.getPosition().y + m2.getPosition().y) / 2;
		return new Vector2(xMid, yMid);
	}

	/**
	 * The vector's x is the row and y is the column, matching the grid coordinate each tile gets
	 * in the constructor.
	 */
	public void swapTwo(Vector2 v1, Vector2 v2) {
		swapTwo((int) v1.x, (int) v1.y, (int) v2.x, (int) v2.y);
	}

	/**
	 * Does nothing for the same cell or when either tile reports isSwap false. Otherwise it
	 * exchanges flip, value, bonus and visibility, clears both hints, and leaves the tile objects,
	 * their positions and their isSwap flags where they were.
	 */
	private void swapTwo(int u1, int v1, int u2, int v2) {
		if (u1 == u2 && v1 == v2) {
		} else {
			if (tiles[u1][v1].isSwap() && tiles[u2][v2].isSwap()) {
				int tempValue;
				tempValue = tiles[u1][v1].getValue();
				int tempBonus;
				tempBonus = tiles[u1][v1].getBonus();
				boolean tempBool;
				tempBool = tiles[u1][v1].isFlip();
				boolean tempVisible;
				tempVisible = tiles[u1][v1].isVisible();
				tiles[u1][v1].setHint(false);
				tiles[u1][v1].setFlip(tiles[u2][v2].isFlip());
				tiles[u1][v1].setValue(tiles[u2][v2].getValue());

				tiles[u1][v1].setBonus(tiles[u2][v2].getBonus());
				tiles[u1][v1].setVisible(tiles[u2][v2].isVisible());

				tiles[u2][v2].setFlip(tempBool);
				tiles[u2][v2].setHint(false);
				tiles[u2][v2].setValue(tempValue);
				tiles[u2][v2].setBonus(tempBonus);
				tiles[u2][v2].setVisible(tempVisible);
			}
		}
	}

	/**
	 * Returns the first column after v and below vRight whose tile is both swappable and visible,
	 * or -1.
	 */
	private int findRight(int u, int v, int vRight) {
		for (int j = v + 1; j < vRight; j++) {
			if (tiles[u][j].isSwap() && tiles[u][j].isVisible()) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Scans from v - 1 down to vLeft inclusive; returns -1 when no swappable visible tile is
	 * found.
	 */
	private int findLeft(int u, int v, int vLeft) {
		for (int j = v - 1; j >= vLeft; j--) {
			if (tiles[u][j].isSwap() && tiles[u][j].isVisible()) {
				return j;
			}
		}
		return -1;
	}
	
	/**
	 * The column comes first here; scans rows u + 1 up to uBot exclusive.
	 */
	private int findBottom(int v, int u, int uBot) {
		for (int i = u + 1; i < uBot; i++) {
			if (tiles[i][v].isSwap() && tiles[i][v].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans rows from u - 1 down to uTop inclusive.
	 */
	private int findTop(int v, int u, int uTop) {
		for (int i = u - 1; i >= uTop; i--) {
			if (tiles[i][v].isSwap() && tiles[i][v].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	public void shuffleBoard() {
		for (int u = 0; u < level.getRow(); u++) {
			for (int v = 0; v < level.getColumn(); v++) {
				int r1, r2;
				r1 = random.nextInt(level.getRow());
				r2 = random.nextInt(level.getColumn());
				if (tiles[u][v].isVisible()) {
					if (tiles[r1][r2].isVisible()) {
						if (tiles[u][v].getValue() != tiles[r1][r2].getValue()) {
							swapTwo(u, v, r1, r2);
						}
					}
				}
			}
		}
	}

	public void shuffleColumn(int v) {
		for (int u = 0; u < level.getRow(); u++) {
			int r = random.nextInt(level.getRow());
			if (tiles[u][v].isVisible()) {
				if (tiles[r][v].isVisible()) {
					if (tiles[u][v].getValue() != tiles[r][v].getValue()) {
						swapTwo(u, v, r, v);
					}
				}
			}
		}
	}

	public void shuffleRow(int u) {
		for (int v = 0; v < level.getColumn(); v++) {
			int r = random.nextInt(level.getColumn());
			if (tiles[u][v].isVisible()) {
				if (tiles[u][r].isVisible()) {
					if (tiles[u][v].getValue() != tiles[u][r].getValue()) {
						swapTwo(u, v, u, r);
					}
				}
			}
		}
	}

	/**
	 * For each hidden swappable cell in [vLeft, vRight), the nearest swappable tile to its right
	 * is swapped in. This shifts tiles toward vLeft and gaps toward vRight.
	 */
	private void pullLeft(int u, int vLeft, int vRight) {
		// Example: the row A, hidden, B over columns 0..3 becomes A, B, hidden, because the hidden
		// cell at column 1 takes B from column 2.
		for (int j = vLeft; j < vRight; j++) {
			if (!tiles[u][j].isVisible() && tiles[u][j].isSwap()) {
				int right = findRight(u, j, vRight);
				if (right >= 0) {
					swapTwo(u, j, u, right);
				}
			}
		}
	}

	/**
	 * Here vLeft is the exclusive high end where the scan starts and vRight is the inclusive low
	 * end, so tiles slide toward the high columns. Example: A, hidden, B becomes hidden, A, B.
	 */
	private void pullRight(int u, int vLeft, int vRight) {
		for (int j = vLeft - 1; j >= vRight; j--) {
			if (!tiles[u][j].isVisible() && tiles[u][j].isSwap()) {
				int left = findLeft(u, j, vRight);
				if (left >= 0) {
					swapTwo(u, j, u, left);
				}
			}
		}
	}

	/**
	 * Hidden cells in rows uTop to uBot exclusive take the nearest visible swappable tile below
	 * them, so tiles slide toward the top row of the range.
	 */
	private void pullTop(int v, int uTop, int uBot) {
		for (int i = uTop; i < uBot; i++) {
			if (!tiles[i][v].isVisible() && tiles[i][v].isSwap()) {
				int bottom = findBottom(v, i, uBot);
				if (bottom >= 0) {
					swapTwo(i, v, bottom, v);
				}
			}
		}
	}

	/**
	 * Scans from uTop - 1 down to uBot inclusive, so tiles slide toward higher row indices, which
	 * are drawn lower on screen.
	 */
	private void pullBottom(int v, int uTop, int uBot) {
		for (int i = uTop - 1; i >= uBot; i--) {
			if (!tiles[i][v].isVisible() && tiles[i][v].isSwap()) {
				int top = findTop(v, i, uBot);
				if (top >= 0) {
					swapTwo(i, v, top, v);
				}
			}
		}
	}

	/**
	 * Each row is compacted over its full width.
	 */
	public void pullLeft(int u1, int u2) {
		pullLeft(u1, 0, level.getColumn());
		pullLeft(u2, 0, level.getColumn());
	}

	/**
	 * Arguments are passed high end first because the private pullRight scans downward from its
	 * first bound.
	 */
	public void pullRight(int u1, int u2) {
		pullRight(u1, level.getColumn(), 0);
		pullRight(u2, level.getColumn(), 0);
	}

	public void pullTop(int v1, int v2) {
		pullTop(v1, 0, level.getRow());
		pullTop(v2, 0, level.getRow());
	}

	public void pullBottom(int v1, int v2) {
		pullBottom(v1, level.getRow(), 0);
		pullBottom(v2, level.getRow(), 0);
	}

	/**
	 * Slides each given row toward the middle column within the half that holds its column.
	 * Example: with 8 columns the middle index is 4; v1 = 6 packs columns 4..7 toward column 4,
	 * and v1 = 1 packs 0..3 toward column 3.
	 */
	public void pullHorizon(int i1, int i2, int v1, int v2) {
		int vHalf = (level.getColumn() / 2);
		if (v1 >= vHalf) {
			pullLeft(i1, vHalf, level.getColumn());
		} else {
			pullRight(i1, vHalf, 0);
		}
		if (v2 >= vHalf) {
			pullLeft(i2, vHalf, level.getColumn());
		} else {
			pullRight(i2, vHalf, 0);
		}
	}

	/**
	 * The reverse of pullHorizon: each half is packed toward its outer edge, column 0 or the last
	 * column.
	 */
	public void pushHorizon(int i1, int i2, int v1, int v2) {
		int vHalf = (level.getColumn() / 2);
		if (v1 >= vHalf) {
			pullRight(i1, level.getColumn(), vHalf);
		} else {
			pullLeft(i1, 0, vHalf);
		}
		if (v2 >= vHalf) {
			pullRight(i2, level.getColumn(), vHalf);
		} else {
			pullLeft(i2, 0, vHalf);
		}
	}

	/**
	 * Works on columns v1 and v2, but the half is chosen by each tile's row, so only that half of
	 * the column is packed toward the middle row.
	 */
	public void pullVertical(int i1, int i2, int v1, int v2) {
		int iHalf = (level.getRow() / 2);
		if (i1 >= iHalf) {
			pullTop(v1, iHalf, level.getRow());
		} else {
			pullBottom(v1, iHalf, 0);
		}
		if (i2 >= iHalf) {
			pullTop(v2, iHalf, level.getRow());
		} else {
			pullBottom(v2, iHalf, 0);
		}
	}

	/**
	 * Packs the half of each column that holds the row outward, toward row 0 or the last row.
	 */
	public void pushVertical(int i1, int i2, int v1, int v2) {
		int iHalf = (level.getRow() / 2);
		if (i1 >= iHalf) {
			pullBottom(v1, level.getRow(), iHalf);
		} else {
			pullTop(v1, 0, iHalf);
		}
		if (i2 >= iHalf) {
			pullBottom(v2, level.getRow(), iHalf);
		} else {
			pullTop(v2, 0, iHalf);
		}
	}

	/**
	 * A coin flip chooses whether to shuffle the first row with the second column or the second
	 * row with the first column.
	 */
	public void reArrangeRC(int u1, int v1, int u2, int v2) {
		if (random.nextBoolean()) {
			shuffleRow(u1);
			shuffleColumn(v2);
		} else {
			shuffleRow(u2);
			shuffleColumn(v1);
		}
	}

	/**
	 * Swaps each given cell with a randomly picked visible tile; the two picks may be the same
	 * tile or one of the given cells. Nothing is done on a finished board, which also keeps the
	 * pick loop from running with no visible tile to find.
	 */
	public void swapPair(int u1, int v1, int u2, int v2) {
		if (isFinished()) {
			return;
		}
		Mahjong m1;
		Mahjong m2;
		do {
			m1 = tiles[random.nextInt(level.getRow())][random
					.nextInt(level.getColumn())];
			m2 = tiles[random.nextInt(level.getRow())][random
					.nextInt(level.getColumn())];
		} while (!m1.isVisible() || !m2.isVisible());
		// getXY holds the grid row in x and the column in y.
		swapTwo(u1, v1, (int) m1.getXY().x, (int) m1.getXY().y);
		swapTwo(u2, v2, (int) m2.getXY().x, (int) m2.getXY().y);
	}

	/**
	 * Both slide directions run; when the two tiles share a row the vertical slide goes first,
	 * when they share a column the horizontal slide goes first, and otherwise the order is random.
	 * A single cell falls into the shared-row case. The other three corner methods follow the same
	 * rule.
	 */
	public void topLeft(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullTop(v1, v2);
			pullLeft(i1, i2);
		} else if (v1 == v2) {
			pullLeft(i1, i2);
			pullTop(v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullTop(v1, v2);
				pullLeft(i1, i2);
			} else {
				pullLeft(i1, i2);
				pullTop(v1, v2);
			}
		}
	}

	public void bottomLeft(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullBottom(v1, v2);
			pullLeft(i1, i2);
		} else if (v1 == v2) {
			pullLeft(i1, i2);
			pullBottom(v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullBottom(v1, v2);
				pullLeft(i1, i2);
			} else {
				pullLeft(i1, i2);
				pullBottom(v1, v2);
			}
		}
	}

	public void topRight(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullTop(v1, v2);
			pullRight(i1, i2);
		} else if (v1 == v2) {
			pullRight(i1, i2);
			pullTop(v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullTop(v1, v2);
				pullRight(i1, i2);
			} else {
				pullRight(i1, i2);
				pullTop(v1, v2);
			}
		}
	}

	public void bottomRight(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullBottom(v1, v2);
			pullRight(i1, i2);
		} else if (v1 == v2) {
			pullRight(i1, i2);
			pullBottom(v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullBottom(v1, v2);
				pullRight(i1, i2);
			} else {
				pullRight(i1, i2);
				pullBottom(v1, v2);
			}
		}
	}

	/**
	 * Uses the same ordering rule as the corner methods, but combines the half-board moves toward
	 * the middle.
	 */
	public void pullH_pullV(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullVertical(i1, i2, v1, v2);
			pullHorizon(i1, i2, v1, v2);
		} else if (v1 == v2) {
			pullHorizon(i1, i2, v1, v2);
			pullVertical(i1, i2, v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullVertical(i1, i2, v1, v2);
				pullHorizon(i1, i2, v1, v2);
			} else {
				pullHorizon(i1, i2, v1, v2);
				pullVertical(i1, i2, v1, v2);
			}
		}
	}

	/**
	 * Horizontal slides pack toward the middle, vertical slides pack toward the edges.
	 */
	public void pullH_pushV(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pushVertical(i1, i2, v1, v2);
			pullHorizon(i1, i2, v1, v2);
		} else if (v1 == v2) {
			pullHorizon(i1, i2, v1, v2);
			pushVertical(i1, i2, v1, v2);
		} else {
			if (random.nextBoolean()) {
				pushVertical(i1, i2, v1, v2);
				pullHorizon(i1, i2, v1, v2);
			} else {
				pullHorizon(i1, i2, v1, v2);
				pushVertical(i1, i2, v1, v2);
			}
		}
	}

	/**
	 * Horizontal slides pack toward the edges, vertical slides toward the middle.
	 */
	public void pushH_pullV(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pullVertical(i1, i2, v1, v2);
			pushHorizon(i1, i2, v1, v2);
		} else if (v1 == v2) {
			pushHorizon(i1, i2, v1, v2);
			pullVertical(i1, i2, v1, v2);
		} else {
			if (random.nextBoolean()) {
				pullVertical(i1, i2, v1, v2);
				pushHorizon(i1, i2, v1, v2);
			} else {
				pushHorizon(i1, i2, v1, v2);
				pullVertical(i1, i2, v1, v2);
			}
		}
	}

	public void pushH_pushV(int i1, int v1, int i2, int v2) {
		if (i1 == i2) {
			pushVertical(i1, i2, v1, v2);
			pushHorizon(i1, i2, v1, v2);
		} else if (v1 == v2) {
			pushHorizon(i1, i2, v1, v2);
			pushVertical(i1, i2, v1, v2);
		} else {
			if (random.nextBoolean()) {
				pushVertical(i1, i2, v1, v2);
				pushHorizon(i1, i2, v1, v2);
			} else {
				pushHorizon(i1, i2, v1, v2);
				pushVertical(i1, i2, v1, v2);
			}
		}
	}

	/**
	 * Unlike reArrangeRC, both rows and both columns are shuffled, in a fixed order.
	 */
	public void reArrange2RC(int u1, int v1, int u2, int v2) {
		shuffleRow(u1);
		shuffleColumn(v1);
		shuffleRow(u2);
		shuffleColumn(v2);
	}

	/**
	 * Prints one line for each value from 1 to 64: OK when the count of tiles with that value is
	 * even, including zero, and ERROR when it is odd. Hidden tiles are counted too.
	 */
	public void printBoard() {
		for (int i = 1; i <= 64; i++) {
			int k = 0;
			for (int u = 0; u < level.getRow(); u++) {
				for (int v = 0; v < level.getColumn(); v++) {
					if (tiles[u][v].getValue() == i) {
						k++;
					}
				}
			}
			if (k % 2 == 0) {
				System.out.println("OK");
			} else {
				System.out.println("ERROR");
			}
		}
	}
}
