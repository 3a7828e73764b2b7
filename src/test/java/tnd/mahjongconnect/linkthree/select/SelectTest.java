/*
 * Drives the level select screen through the game harness. Each test starts a game, sets the mode
 * and opens the level stage, then taps select's control handler at screen coordinates and checks
 * the stage, the chosen level and the stored prefs. The options button opens a panel, and further
 * taps reach its theme, inventory and more-games dialogs. Store and ad effects are seen in the
 * recorder's calls, and the purchaser callback is fired by hand to finish a purchase.
 */
package tnd.mahjongconnect.linkthree.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tnd.mahjongconnect.linkthree.GameHarness.field;
import static tnd.mahjongconnect.linkthree.GameHarness.press;
import static tnd.mahjongconnect.linkthree.GameHarness.tap;

import com.badlogic.gdx.Input;

import org.junit.Test;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.GameHarness;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.RecordingConnect;
import tnd.mahjongconnect.linkthree.object.Donut;

public class SelectTest {
    private final RecordingConnect connect = new RecordingConnect();

    private LinkThree levels(Config.MODE mode) {
        // Each call starts a new game in the given mode on the level screen, so tests don't share
        // screen state.
        LinkThree game = GameHarness.start(connect);
        game.mode = mode;
        game.setScreen(Config.STAGE.LEVEL);
        return game;
    }

    private static void options(Select select) {
        tap(select::control, 1067, 754);
    }

    @Test
    public void opensOnThePageOfTheHighestOpenLevelAndPlaysAnOpenOne() {
        LinkThree game = GameHarness.start(connect);
        // Forty levels are passed with 100 points each in STANDARD, so the total read from select
        // is 4000 for this mode alone; the 70 UNTIMED points are not added.
        for (int level = 1; level <= 40; level++) {
            game.prefs.setAllLevel(level, 1, Config.MODE.STANDARD);
            game.prefs.setAllScore(level, 100, Config.MODE.STANDARD);
        }
        game.prefs.setAllScore(3, 70, Config.MODE.UNTIMED);
        game.mode = Config.MODE.STANDARD;
        game.setScreen(Config.STAGE.LEVEL);
        Select select = game.select;
        assertEquals(4000L, (long) field(select, "score"));

        // The screen opens on the page holding level 41, the highest open one, with 41 at x 640
        // and 40 at x 515. One page back the same slot holds 4, so a page spans 36 levels, and a
        // page forward puts level 73 in the first slot.
        tap(select::control, 640, 605);
        assertSame("level 41 is locked", Config.STAGE.LEVEL, game.stage);
        tap(select::control, 515, 605);
        assertSame(Config.STAGE.PLAY, game.stage);
        assertEquals(40, game.level);

        game.setScreen(Config.STAGE.LEVEL);
        tap(select::control, 45, 335);
        tap(select::control, 515, 605);
        assertEquals("one page back", 4, game.level);

        game.setScreen(Config.STAGE.LEVEL);
        tap(select::control, 1235, 335);
        tap(select::control, 140, 605);
        assertSame("level 73, a page on, is locked", Config.STAGE.LEVEL, game.stage);
    }

    @Test
    public void menuButtonAndBackReturnHome() {
        LinkThree game = levels(Config.MODE.STANDARD);

        // BACK closes the options before a second BACK leaves the level screen.
        options(game.select);
        press(game.select::control, Input.Keys.BACK);
        assertSame("back first closes the options", Config.STAGE.LEVEL, game.stage);
        press(game.select::control, Input.Keys.BACK);
        assertSame(Config.STAGE.MENU, game.stage);

        game.setScreen(Config.STAGE.LEVEL);
        // The corner button leads to the home screen without going through the options.
        tap(game.select::control, 1192, 730);
        assertSame(game.home, game.getScreen());
    }

    @Test
    public void themesAreBoughtOrRedeemedAndAppliedPerMode() {
        LinkThree game = levels(Config.MODE.STANDARD);
        Select select = game.select;
        // Holding donuts 1 to 4 lets theme 2 be redeemed instead of bought, and redeeming spends
        // them.
        for (int donut = 1; donut <= 4; donut++) {
            game.prefs.setDonut(donut, 1);
        }

        options(select);
        tap(select::control, 639, 366);
        tap(select::control, 820, 402);
        tap(select::control, 640, 196);
        assertTrue("four donuts redeem rather than buy", !connect.calls.contains("buyTheme 2"));

        tap(select::control, 640, 180);
        assertEquals(1, game.prefs.getTheme(2));
        assertEquals("the four donuts are spent", 0, game.prefs.getDonut(4));
        tap(select::control, 855, 631);

        // Reopening the theme dialog goes on to theme 3, which has no donuts behind it, so the
        // store is asked to sell it.
        options(select);
        tap(select::control, 639, 366);
        tap(select::control, 820, 402);
        tap(select::control, 640, 196);
        assertTrue("the theme dialog keeps its tab", connect.calls.contains("buyTheme 3"));
        assertEquals("not paid until the store says so", 0, game.prefs.getTheme(3));
        // Theme 3 is owned only once the purchaser callback reports the finished purchase.
        connect.purchaser.OnPurchaseFinished(Purchaser.TYPE.THEME, 3);
        assertEquals(1, game.prefs.getTheme(3));

        // Applying a theme sets it for STANDARD only, while UNTIMED keeps theme 1.
        tap(select::control, 640, 196);
        assertEquals(3, game.prefs.getAllTheme(Config.MODE.STANDARD));
        assertEquals(1, game.prefs.getAllTheme(Config.MODE.UNTIMED));
    }

    @Test
    public void inventoryRewardAndMoreGames() {
        LinkThree game = levels(Config.MODE.UNTIMED);
        Select select = game.select;
        // Donuts 5 to 8 let the inventory redeem the first locked theme pack.
        for (int donut = 5; donut <= 8; donut++) {
            game.prefs.setDonut(donut, 1);
        }

        options(select);
        tap(select::control, 639, 464);
        tap(select::control, 640, 170);
        tap(select::control, 640, 180);
        assertEquals("the first locked pack is redeemed", 1, game.prefs.getTheme(2));
        tap(select::control, 855, 631);
        options(select);
        tap(select::control, 639, 464);
        tap(select::control, 866, 642);
        // Donut 5 is given back after the redeem, and the reopened inventory shows it again while
        // donuts[1][0] stays hidden.
        game.prefs.setDonut(5, 1);
        options(select);
        tap(select::control, 639, 464);
        Donut[][] donuts = field(field(select, "invent"), "donuts");
        assertFalse("a donut held again shows again", donuts[0][4].isHidden());
        assertTrue(donuts[1][0].isHidden());
        tap(select::control, 866, 642);

        options(select);
        // The more-games entry in the options opens the developer's store page through openURL.
        tap(select::control, 639, 268);
        tap(select::control, 640, 329);
        assertTrue(connect.calls.contains("openURL https://play.google.com/store/apps/developer?id=ExampleStudio"));
        // With the dialog closed, a tap on a level slot starts play, so no dialog still takes
        // input.
        tap(select::control, 140, 605);
        assertSame("the dialog closed, the tap reaches the levels", Config.STAGE.PLAY, game.stage);
    }
}
