/*
 * Drives the play screen end to end through a started game harness. Each test sets mode and level
 * on the game, switches to the play stage, taps past the start dialog, then taps tiles or dialog
 * spots on main's control handler at screen coordinates. The private state, board, level and args
 * of main are read with the harness's field helper, so the state is checked by its name and scores
 * and booster counts as entries of the args array. Effects outside the game, such as score
 * submission, achievements and ads, are checked as strings the connect recorder keeps.
 */
package tnd.mahjongconnect.linkthree.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tnd.mahjongconnect.linkthree.GameHarness.field;
import static tnd.mahjongconnect.linkthree.GameHarness.press;
import static tnd.mahjongconnect.linkthree.GameHarness.tap;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.function.Predicate;

import org.junit.Test;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.GameHarness;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.RecordingConnect;
import tnd.mahjongconnect.linkthree.game.GameLevel;
import tnd.mahjongconnect.linkthree.game.GamePlay;
import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.view.Board;

public class MainTest {
    /**
     * JUnit makes a fresh test instance for each test method, so recorded calls never carry over
     * from one test to another.
     */
    private final RecordingConnect connect = new RecordingConnect();
    private LinkThree game;
    private Main main;

    /** Opens a level from the level screen and taps START GAME. */
    private void play(Config.MODE mode, int level) {
        game = GameHarness.start(connect);
        open(mode, level);
    }

    /**
     * Reuses the current game, so prefs and recorded calls from earlier in a test survive; play
     * builds a new game first and then comes here.
     */
    private void open(Config.MODE mode, int level) {
        game.mode = mode;
        game.level = level;
        game.setScreen(Config.STAGE.PLAY);
        main = game.main;
        tap(main::control, 640, 305);
        // Clearing every bonus stops a bonus tile from turning a match into the BONUS dialog;
        // tests that want a bonus set one themselves through matchWithBonus.
        for (Mahjong[] row : tiles()) {
            for (Mahjong tile : row) {
                tile.setBonus(0);
            }
        }
    }

    private String state() {
        return field(main, "state").toString();
    }

    private Mahjong[][] tiles() {
        return ((Board) field(main, "board")).getTiles();
    }

    private GameLevel level() {
        return field(main, "level");
    }

    private int[] args() {
        return field(main, "args");
    }

    private void tapTile(Mahjong tile) {
        // Offsets the tap by half the level's tile width and height from the tile's position, so
        // the tap falls inside that tile.
        tap(main::control, tile.getPosition().x + level().getWidth() / 2, tile.getPosition().y + level().getHeight() / 2);
    }

    private int visible() {
        int count = 0;
        for (Mahjong[] row : tiles()) {
            for (Mahjong tile : row) {
                // Only cells with a positive value count, so a zero-valued cell is skipped even
                // when it is visible.
                if (tile.isVisible() && tile.getValue() > 0) count++;
            }
        }
        return count;
    }

    private Mahjong[] pair() {
        return pair(tile -> true);
    }

    /** The first pair of equal tiles that the rules can join, both passing the filter, or null. */
    private Mahjong[] pair(Predicate<Mahjong> filter) {
        Mahjong[][] tiles = tiles();
        for (Mahjong[] row : tiles) {
            for (Mahjong a : row) {
                for (Mahjong[] other : tiles) {
                    for (Mahjong b : other) {
                        // Every ordered pair of cells is tried, so the cost grows with the square
                        // of the cell count; a != b keeps a tile from pairing with itself, and a
                        // non-null TwoPoints result means the rules found a joining path.
                        if (a != b && a.isVisible() && b.isVisible() && a.getValue() > 0 && a.getValue() == b.getValue()
                                && filter.test(a) && filter.test(b)
                                && GamePlay.TwoPoints(a.getXY(), b.getXY(), tiles, level()) != null) {
                            // Cells are scanned in row order, so the same board always yields the
                            // same pair.
                            return new Mahjong[]{a, b};
                        }
                    }
                }
            }
        }
        return null;
    }

    private Mahjong[] onlyPairLeft() {
        // Needs a joinable pair on the board: if pair() returns null, the pair[0] access below
        // throws.
        Mahjong[] pair = pair();
        for (Mahjong[] row : tiles()) {
            for (Mahjong tile : row) {
                // Hiding every other cell leaves this pair as the whole board, so matching it
                // clears the level.
                if (tile != pair[0] && tile != pair[1]) tile.setVisible(false);
            }
        }
        return pair;
    }

    /** A visible tile of another value. */
    private Mahjong other(Mahjong tile) {
        for (Mahjong[] row : tiles()) {
            for (Mahjong cell : row) {
                if (cell.isVisible() && cell.getValue() > 0 && cell.getValue() != tile.getValue()) return cell;
            }
        }
        // Null when every visible tile shares the given tile's value.
        return null;
    }

    private void match(Mahjong[] pair) {
        tapTile(pair[0]);
        tapTile(pair[1]);
        // A bonus on either tile stops the match in the BONUS dialog; this tap closes it
        // unclaimed, so the match ends like a plain one.
        if (state().equals("BONUS")) tap(main::control, 849, 576);
    }

    private void matchAndSettle(Mahjong[] pair) {
        match(pair);
        // One 0.6 second update lets the removal and the row pull run before the board is checked.
        main.update(0.6f);
    }

    private static int row(Mahjong tile) {
        // getXY holds the row index in x and the column index in y, which is how tileRightOf
        // indexes the board.
        return (int) tile.getXY().x;
    }

    /** True when a tile that a pull must move lies right of this one. */
    private boolean tileRightOf(Mahjong tile) {
        Mahjong[] row = tiles()[row(tile)];
        for (int j = (int) tile.getXY().y + 1; j < row.length; j++) {
            // Only visible tiles with the swap flag set count as tiles a pull must move.
            if (row[j].isSwap() && row[j].isVisible()) return true;
        }
        return false;
    }

    private void assertRowsPulledLeft(Mahjong[] pair) {
        for (Mahjong tile : pair) {
            GameHarness.assertPulledLeft("row " + row(tile) + " has a tile right of a gap", tiles()[row(tile)]);
        }
    }

    /** Matches the next joinable pair, with a bonus on one of its two tiles. */
    private void matchWithBonus(int which, int bonus) {
        Mahjong[] pair = pair();
        // which is 0 or 1 and picks the tile that gets the bonus; unlike match, this leaves the
        // BONUS dialog open for the test to claim or close.
        pair[which].setBonus(bonus);
        tapTile(pair[0]);
        tapTile(pair[1]);
    }

    private void dialReady() {
        // Twelve half-second updates, six seconds in all, give the booster dial time to become
        // ready.
        for (int i = 0; i < 12; i++) main.update(0.5f);
    }

    @Test
    public void startDialogShowsNineInstructionTabsThenStarts() {
        game = GameHarness.start(connect);
        game.mode = Config.MODE.STANDARD;
        game.level = 1;
        game.setScreen(Config.STAGE.PLAY);
        main = game.main;
        Start start = field(main, "start");
        assertEquals("START", state());

        // After the tap at y 197 and four at y 180 the tab is 5; four taps at y 194 bring it to 9,
        // and one more wraps it to 0, while the state stays START throughout.
        tap(main::control, 640, 197);
        for (int i = 0; i < 4; i++) tap(main::control, 640, 180);
        assertEquals(5, start.getTab());
        for (int i = 0; i < 4; i++) tap(main::control, 640, 194);
        assertEquals(9, start.getTab());
        tap(main::control, 640, 194);
        assertEquals(0, start.getTab());
        assertEquals("START", state());

        tap(main::control, 640, 305);
        assertEquals("NONE", state());
    }

    @Test
    public void twoEqualJoinedTilesAreRemovedScoredAndTheRowsPulledLeft() {
        play(Config.MODE.STANDARD, 2);
        // Level 2's size and direction are pinned first, so the pull checks below run on the
        // layout they expect.
        assertEquals(6, level().getRow());
        assertEquals(12, level().getColumn());
        assertEquals(2, level().getDirection());
        int before = visible();

        Mahjong a = pair()[0];
        tapTile(a);
        // A tile followed by one of another value must leave both in place.
        tapTile(other(a));
        assertEquals("unequal tiles stay", before, visible());

        Mahjong[] pair = pair();
        // The score is ten points per line of the joining path: a path of three lines adds 30 to
        // args[1].
        int lines = GamePlay.CountLines(GamePlay.TwoPoints(pair[0].getXY(), pair[1].getXY(), tiles(), level()));
        matchAndSettle(pair);

        assertEquals(before - 2, visible());
        assertEquals(10 * lines, args()[1]);
        assertRowsPulledLeft(pair);
        assertNotNull("the board keeps a move", pair());
        assertTrue("the clock runs", (float) field(main, "time") < level().getTime());

        // The first pair has a tile right of it, so removing it needs a pull; the second pair
        // avoids both of the first pair's rows. Both matches come before a single update, so two
        // pending pulls in different rows must both complete.
        Mahjong[] first = pair(this::tileRightOf);
        match(first);
        Mahjong[] second = pair(tile -> row(tile) != row(first[0]) && row(tile) != row(first[1]));
        match(second);
        main.update(0.6f);
        assertRowsPulledLeft(first);
        assertRowsPulledLeft(second);
    }

    @Test
    public void aClearedBoardWinsKeepsTheBestAndOpensTheNextLevel() {
        play(Config.MODE.STANDARD, 1);
        matchAndSettle(onlyPairLeft());

        assertEquals("FINISH", state());
        int score = args()[1];
        // A win stores the score as level 1's best, gives level 1 a positive level value, leaves
        // level 2's at 0 and submits the score.
        assertEquals(score, game.prefs.getAllScore(1, Config.MODE.STANDARD));
        assertTrue(game.prefs.getAllLevel(1, Config.MODE.STANDARD) > 0);
        assertEquals(0, game.prefs.getAllLevel(2, Config.MODE.STANDARD));
        assertTrue(connect.calls.contains("submitScore " + score));

        tap(main::control, 640, 205);
        assertEquals("no interstitial after level 1", 0, connect.calls.stream().filter("showInterstitialAd"::equals).count());
        assertEquals(2, game.level);
        assertEquals("START", state());

        // Backdating lasttime by three minutes puts the last ad outside the two-minute gap, so
        // this finish may show one; the later finish, reached through the menu and a reopen, falls
        // inside the gap and shows none.
        game.prefs.setLong("lasttime", TimeUtils.millis() - 3 * 60000L);
        tap(main::control, 640, 305);
        matchAndSettle(onlyPairLeft());
        tap(main::control, 760, 205);
        assertSame(Config.STAGE.MENU, game.stage);
        open(Config.MODE.STANDARD, 2);
        matchAndSettle(onlyPairLeft());
        tap(main::control, 520, 205);
        assertEquals("at most one interstitial in two minutes", 1, connect.calls.stream().filter("showInterstitialAd"::equals).count());

        // With noads set, even a backdated lasttime gives no further interstitial, and this exit
        // leads to the level screen.
        game.prefs.setBoolean("noads", true);
        game.prefs.setLong("lasttime", TimeUtils.millis() - 3 * 60000L);
        tap(main::control, 640, 305);
        matchAndSettle(onlyPairLeft());
        tap(main::control, 857, 622);
        assertEquals(1, connect.calls.stream().filter("showInterstitialAd"::equals).count());
        assertSame(Config.STAGE.LEVEL, game.stage);
    }

    @Test
    public void timeOutFailsCountsTheAttemptAndGivesMoreTimeNextTry() {
        play(Config.MODE.STANDARD, 1);
        float limit = level().getTime();
        // One update past the time limit, then a short one, before the FINISH state is checked.
        main.update(limit + 1);
        main.update(0.1f);

        assertEquals("FINISH", state());
        assertEquals(1, game.prefs.getInteger("attempt"));
        tap(main::control, 640, 205);
        assertEquals("no NEXT after a failure", "FINISH", state());
        tap(main::control, 520, 205);
        // The retry adds five seconds to the limit: a 120 second limit becomes 125 after one
        // failed attempt.
        assertEquals(limit + 5, (float) field(main, "time"), 0f);

        open(Config.MODE.UNTIMED, 1);
        main.update(1000f);
        main.update(1000f);
        assertEquals("no clock in untimed mode", "NONE", state());
    }

    @Test
    public void boostersWaitForTheDialAndARewardedVideoGivesOneMore() {
        play(Config.MODE.UNTIMED, 1);
        int[] args = args();
        // args[3] is the hint count, which starts at 3 on this level.
        assertEquals(3, args[3]);

        // Before the dial is ready a booster tap opens the BOOST dialog instead of spending one;
        // the next tap closes it.
        tap(main::control, 1066, 748);
        assertEquals("the dial is not ready", "BOOST", state());
        tap(main::control, 640, 225);
        dialReady();
        tap(main::control, 1066, 748);
        assertEquals(2, args[3]);
        int hinted = 0;
        for (Mahjong[] row : tiles()) for (Mahjong tile : row) if (tile.isHint()) hinted++;
        assertEquals(2, hinted);

        dialReady();
        // The swap booster waits in WAIT for two taps, exchanges the two tiles' values and spends
        // the last swap in args[4].
        tap(main::control, 832, 751);
        assertEquals("WAIT", state());
        Mahjong a = pair()[0], b = other(a);
        int va = a.getValue(), vb = b.getValue();
        tapTile(a);
        tapTile(b);
        assertEquals(vb, a.getValue());
        assertEquals(va, b.getValue());
        assertEquals(0, args[4]);

        dialReady();
        tap(main::control, 832, 751);
        assertEquals("none left", "BOOST", state());
        // With no swaps left, the BOOST dialog leads to VIDEO; the recorder's rewarder is fired by
        // hand to reach CLAIM, and claiming adds one swap.
        tap(main::control, 640, 329);
        assertEquals("VIDEO", state());
        tap(main::control, 640, 273);
        assertTrue(connect.calls.contains("showRewardedVideoAd"));
        connect.rewarder.onRewardedEvent(1);
        assertEquals("CLAIM", state());
        tap(main::control, 640, 216);
        assertEquals(1, args[4]);
        connect.rewarder.onRewardedEvent(1);
        press(main::control, Input.Keys.BACK);
        assertEquals("Back on the claim dialog still grants it", 2, args[4]);

        dialReady();
        // This booster removes the next equal pair tapped and counts the use in args[5].
        tap(main::control, 951, 748);
        Mahjong[] same = pair();
        tapTile(same[0]);
        tapTile(same[1]);
        assertFalse(same[0].isVisible() || same[1].isVisible());
        assertEquals(1, args[5]);

        // A 301 second update passes the five-minute refill mark, and the short update after it
        // lets the hint count return to 3.
        main.update(301f);
        main.update(0.1f);
        assertEquals("the hint refills after five minutes", 3, args[3]);
    }

    @Test
    public void bonusTilesApplyOnClaimOnly() {
        play(Config.MODE.STANDARD, 1);
        matchWithBonus(0, 2);
        assertEquals("BONUS", state());
        int scored = args()[1];
        // Claiming a bonus of 2 adds 70 points, stores one of boost 2 and unlocks achievement 2.
        tap(main::control, 640, 247);
        assertEquals(scored + 70, args()[1]);
        assertEquals(1, game.prefs.getBoost(2));
        assertTrue(connect.calls.contains("unlockAchievement 2"));

        main.update(0.6f);
        // A bonus of 25 on the second tile, once claimed, stores one of donut 6 and unlocks
        // achievement 16.
        matchWithBonus(1, 25);
        tap(main::control, 640, 247);
        assertEquals(1, game.prefs.getDonut(6));
        assertTrue(connect.calls.contains("unlockAchievement 16"));

        main.update(0.6f);
        matchWithBonus(0, 8);
        // Closing without claiming leaves args[4] at the level's swap count and boost 8 at 0.
        tap(main::control, 849, 576);
        assertEquals("closed unclaimed", level().getSwap(), args()[4]);
        assertEquals(0, game.prefs.getBoost(8));
    }

    @Test
    public void pauseHoldsTheClockAndOffersResumeReplayAndMenu() {
        play(Config.MODE.STANDARD, 1);
        tap(main::control, 1216, 736);
        assertEquals("PAUSE", state());
        float time = field(main, "time");
        // A 10 second update while paused leaves the clock unchanged.
        main.update(10f);
        assertEquals(time, (float) field(main, "time"), 0f);
        tap(main::control, 520, 290);
        assertEquals("NONE", state());

        // BACK during play also pauses; the middle pause button replays from the START dialog.
        press(main::control, Input.Keys.BACK);
        assertEquals("PAUSE", state());
        tap(main::control, 640, 290);
        assertEquals("replay", "START", state());

        tap(main::control, 640, 305);
        // game.pause, the libGDX pause hook when the app leaves the foreground, also puts play
        // into PAUSE.
        game.pause();
        assertEquals("the app went to the background", "PAUSE", state());
        tap(main::control, 760, 290);
        assertSame(Config.STAGE.MENU, game.stage);
    }
}
