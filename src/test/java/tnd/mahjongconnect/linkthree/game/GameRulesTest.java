/*
 * Rule tests on a headless game whose platform is a RecordingConnect. They cover
 * GamePlay.TwoPoints path finding on hand-built grids, the tile values GameLevel produces for
 * every mode and level, time, points and stars, saving and reporting on a win, and Board
 * rearrangements, which must move tiles without adding or losing any.
 */
package tnd.mahjongconnect.linkthree.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.GameHarness;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.RecordingConnect;
import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.object.Segment;
import tnd.mahjongconnect.linkthree.view.Board;

public class GameRulesTest {
    private final RecordingConnect connect = new RecordingConnect();
    private LinkThree game;

    @Before
    public void start() {
        // Mode is set because the code under test reads game.mode. Calls made during start-up are
        // cleared, so each test sees only its own platform calls.
        game = GameHarness.start(connect);
        game.mode = Config.MODE.STANDARD;
        connect.calls.clear();
    }

    /** An empty grid of the level's size with tiles only at the given (row, column) cells. */
    private Mahjong[][] grid(GameLevel level, int... cells) {
        Mahjong[][] tiles = new Mahjong[level.getRow()][level.getColumn()];
        for (int i = 0; i < level.getRow(); i++) {
            for (int j = 0; j < level.getColumn(); j++) {
                tiles[i][j] = new Mahjong(game.asset, new Vector2(j * 92, 600 - i * 96), new Vector2(92, 96), new Vector2(i, j), 1, 0, 1, true);
                tiles[i][j].setVisible(false);
            }
        }
        for (int k = 0; k < cells.length; k += 2) {
            tiles[cells[k]][cells[k + 1]].setVisible(true);
        }
        return tiles;
    }

    /**
     * The vectors hold (row, column), so in the returned segments x is a row and y a column.
     */
    private static Segment[] link(Mahjong[][] tiles, GameLevel level, int r1, int c1, int r2, int c2) {
        return GamePlay.TwoPoints(new Vector2(r1, c1), new Vector2(r2, c2), tiles, level);
    }

    @Test
    public void linksTakeAtMostTwoTurnsAndMayRunOutsideTheBoard() {
        GameLevel level = new GameLevel(game, 1, Config.MODE.STANDARD);

        // Same row with nothing between: one straight segment. The second case has empty corners,
        // so an L-shaped path with two segments links the tiles.
        assertEquals(1, GamePlay.CountLines(link(grid(level, 2, 2, 2, 6), level, 2, 2, 2, 6)));
        assertEquals(2, GamePlay.CountLines(link(grid(level, 1, 1, 4, 5), level, 1, 1, 4, 5)));

        // Both corners (1, 5) and (4, 1) are filled, so the L fails. The path turns twice through
        // row 2, and its middle segment starts at x = 2.
        Segment[] inside = link(grid(level, 1, 1, 4, 5, 1, 5, 4, 1), level, 1, 1, 4, 5);
        assertEquals(3, GamePlay.CountLines(inside));
        assertEquals(2f, inside[2].p1.x, 0f);

        // (0, 4) blocks the straight line along row 0, so the path leaves the grid. A ring of
        // cells around the board counts as empty, which gives row -1 here and column 12 in the
        // next case.
        Segment[] ring = link(grid(level, 0, 2, 0, 6, 0, 4), level, 0, 2, 0, 6);
        assertEquals(3, GamePlay.CountLines(ring));
        assertEquals("the middle leg runs in the ring above row 0", -1f, ring[2].p1.x, 0f);
        Segment[] right = link(grid(level, 2, 11, 5, 11, 3, 11, 2, 10, 5, 10), level, 2, 11, 5, 11);
        assertEquals(12f, right[2].p1.y, 0f);

        // (2, 2) has tiles on all four sides, so no path can leave it.
        assertNull("enclosed", link(grid(level, 2, 2, 2, 8, 1, 2, 3, 2, 2, 1, 2, 3), level, 2, 2, 2, 8));
        assertNull("needs three turns", link(grid(level, 2, 2, 4, 8, 1, 2, 3, 2, 2, 1, 2, 3, 2, 4, 2, 5, 2, 6, 2, 7, 2, 8), level, 2, 2, 4, 8));
        assertNull("same cell", link(grid(level, 2, 2), level, 2, 2, 2, 2));
    }

    @Test
    public void everyLevelFillsItsGridInPairsAroundItsMaze() {
        for (Config.MODE mode : Config.MODE.values()) {
            for (int n = 1; n <= Config.GAME_LEVEL; n++) {
                GameLevel level = new GameLevel(game, n, mode);
                int cells = level.getRow() * level.getColumn();
                // CLASSIC fills every cell; the other modes leave the maze cells empty, so the
                // value count is the cell count minus the maze total.
                int open = mode == Config.MODE.CLASSIC ? cells : cells - level.getMaze().getTotal();
                assertEquals(mode + " level " + n, open, level.getValues().size());
                Map<Integer, Integer> counts = new HashMap<>();
                for (int value : level.getValues()) {
                    counts.merge(value, 1, Integer::sum);
                    assertTrue("a face for " + value, value >= 0 && value <= 62);
                }
                String name = mode + " level " + n + " value ";
                // Value 0 must appear exactly once and every other value an even number of times,
                // so tiles always pair up; a value seen 3 times fails.
                counts.forEach((value, count) -> assertTrue(name + value, value == 0 ? count == 1 : count % 2 == 0));
                assertTrue(level.getWoff() >= 0 && level.getHoff() >= 0);
            }
        }
    }

    @Test
    public void timePointsAndRankFollowTheModeAndTheTries() {
        GameLevel standard = new GameLevel(game, 1, Config.MODE.STANDARD);
        // Level 1 gets 150 s in STANDARD, 160 s in CLASSIC and none in UNTIMED, and pays 10, 15
        // and 5 points.
        assertEquals(150f, standard.getTime(), 0f);
        assertEquals(160f, new GameLevel(game, 1, Config.MODE.CLASSIC).getTime(), 0f);
        assertEquals(0f, new GameLevel(game, 1, Config.MODE.UNTIMED).getTime(), 0f);
        assertEquals(Arrays.asList(5, 10, 15), Arrays.asList(new GameLevel(game, 1, Config.MODE.UNTIMED).getPoint(), standard.getPoint(),
                new GameLevel(game, 1, Config.MODE.CLASSIC).getPoint()));

        // The level object already exists, so getTime() must read the attempt count when called.
        // Two attempts add 10 s, while nine would add 45 s at the same rate but are capped at 30
        // s.
        game.prefs.setInteger("attempt", 2);
        assertEquals(160f, standard.getTime(), 0f);
        game.prefs.setInteger("attempt", 9);
        assertEquals("at most 30 s more", 180f, standard.getTime(), 0f);

        // The offset set on level 1 shortens level 2 even though the attempt count of 9 is still
        // stored.
        standard.setTimeOffset(61);
        assertEquals("a fast win shortens the next level", 135f, new GameLevel(game, 2, Config.MODE.STANDARD).getTime(), 0f);

        // The third argument feeds the star result: 99 yields 0 stars with no score or time.
        assertEquals(3, standard.getResult(720, 150, 0));
        assertEquals(0, standard.getResult(0, 0, 99));
        assertEquals("few helps add a star", 1, standard.getResult(0, 0, 2));
    }

    @Test
    public void aWinOpensTheNextLevelAndKeepsOnlyBetterResults() {
        // Winning level 9 opens level 10 with value 0, stores 2 stars, and submits the score.
        new GameLevel(game, 9, Config.MODE.STANDARD).unlockLevel(500, 2);
        assertEquals(0, game.prefs.getAllLevel(10, Config.MODE.STANDARD));
        assertEquals(2, game.prefs.getAllLevel(9, Config.MODE.STANDARD));
        assertEquals(Arrays.asList("submitScore 500"), connect.calls);

        // A worse result leaves stars and score unchanged and sends nothing.
        new GameLevel(game, 9, Config.MODE.STANDARD).unlockLevel(300, 1);
        assertEquals(2, game.prefs.getAllLevel(9, Config.MODE.STANDARD));
        assertEquals(500, game.prefs.getAllScore(9, Config.MODE.STANDARD));
        assertEquals("nothing better, nothing sent", 1, connect.calls.size());

        // The submitted 10500 is the sum of the stored best scores, 500 from level 9 plus 10000
        // from level 10. This win also unlocks achievements 54 and 31.
        new GameLevel(game, 10, Config.MODE.STANDARD).unlockLevel(10000, 3);
        assertEquals(Arrays.asList("submitScore 500", "submitScore 10500", "unlockAchievement 54", "unlockAchievement 31"), connect.calls);
        assertEquals(-1, game.prefs.getAllLevel(10, Config.MODE.UNTIMED));
    }

    @Test
    public void rearrangementsKeepEveryTile() {
        // Each move runs on a new board for level 1300 with (1, 2) and (4, 9) hidden. The sorted
        // visible values must be the same before and after, so tiles can move but not appear or
        // vanish.
        GameLevel level = new GameLevel(game, 1300, Config.MODE.STANDARD);
        List<Consumer<Board>> moves = Arrays.asList(b -> b.pullLeft(1, 4), b -> b.pullRight(1, 4), b -> b.pullTop(2, 9),
                b -> b.pullBottom(2, 9), b -> b.pullHorizon(1, 4, 2, 9), b -> b.pushHorizon(1, 4, 2, 9), b -> b.pullVertical(1, 4, 2, 9),
                b -> b.pushVertical(1, 4, 2, 9), b -> b.shuffleRow(1), b -> b.shuffleColumn(9), b -> b.shuffleBoard(),
                b -> b.reArrangeRC(1, 2, 4, 9), b -> b.reArrange2RC(1, 2, 4, 9), b -> b.swapPair(1, 2, 4, 9), b -> b.topLeft(1, 2, 4, 9),
                b -> b.bottomLeft(1, 2, 4, 9), b -> b.topRight(1, 2, 4, 9), b -> b.bottomRight(1, 2, 4, 9), b -> b.pullH_pullV(1, 2, 4, 9),
                b -> b.pullH_pushV(1, 2, 4, 9), b -> b.pushH_pullV(1, 2, 4, 9), b -> b.pushH_pushV(1, 2, 4, 9));
        for (int m = 0; m < moves.size(); m++) {
            Board board = new Board(game, new Vector2(28, 28), new Vector2(1224, 648), level);
            Mahjong[][] tiles = board.getTiles();
            tiles[1][2].setVisible(false);
            tiles[4][9].setVisible(false);
            List<Integer> before = values(tiles);
            moves.get(m).accept(board);
            assertEquals("move " + m, before, values(tiles));
        }

        // In row 1, the test finds three neighbouring cells where isSwap() holds and hides the
        // first two. After pullLeft, no visible tile may stand right of a hidden isSwap() cell.
        Board board = new Board(game, new Vector2(28, 28), new Vector2(1224, 648), level);
        Mahjong[] row = board.getTiles()[1];
        int j = 0;
        while (!(row[j].isSwap() && row[j + 1].isSwap() && row[j + 2].isSwap())) j++;
        row[j].setVisible(false);
        row[j + 1].setVisible(false);
        board.pullLeft(1, 0);
        GameHarness.assertPulledLeft("row 1 pulled left, gaps at the end", row);
    }

    /**
     * Sorting drops positions, so only the multiset of visible values is compared.
     */
    private static List<Integer> values(Mahjong[][] tiles) {
        List<Integer> values = new ArrayList<>();
        for (Mahjong[] row : tiles) {
            for (Mahjong tile : row) {
                if (tile.isVisible()) values.add(tile.getValue());
            }
        }
        values.sort(null);
        return values;
    }
}
