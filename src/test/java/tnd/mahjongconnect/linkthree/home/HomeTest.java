/*
 * Drives Home.control through GameHarness taps at world coordinates on a freshly started game, one
 * control() pass per tap. Each test checks the resulting stage, mode, saved preferences and the
 * calls RecordingConnect recorded. The coordinates are where the menu, dialog and settings buttons
 * are drawn, so moving a button on screen breaks the matching tap here.
 */
package tnd.mahjongconnect.linkthree.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tnd.mahjongconnect.linkthree.GameHarness.press;
import static tnd.mahjongconnect.linkthree.GameHarness.tap;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.GameHarness;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.RecordingConnect;

public class HomeTest {
    private final RecordingConnect connect = new RecordingConnect();

    /**
     * Opens the mode dialog from the home menu.
     */
    private static void playGame(Home home) {
        tap(home::control, 645, 370);
    }

    @Test
    public void untimedGoesThroughTheWarningTheFirstTime() {
        LinkThree game = GameHarness.start(connect);

        playGame(game.home);
        tap(game.home::control, 639, 464);
        assertSame("the warning holds the menu", Config.STAGE.MENU, game.stage);
        tap(game.home::control, 640, 329);
        tap(game.home::control, 639, 464);
        tap(game.home::control, 640, 225);

        assertSame(Config.STAGE.LEVEL, game.stage);
        assertSame(Config.MODE.UNTIMED, game.mode);
        assertSame(game.select, game.getScreen());
        assertFalse("the level screen ends the first time", game.prefs.getBoolean("first"));
    }

    @Test
    public void classicalOpensOnlyOnceBought() {
        LinkThree game = GameHarness.start(connect);

        connect.calls.clear();
        playGame(game.home);
        // Classic is not owned, so the tap only asks the platform to buy mode 3.
        tap(game.home::control, 639, 268);
        assertEquals(Arrays.asList("buyMode 3"), connect.calls);
        assertSame(Config.STAGE.MENU, game.stage);

        // Answers as the store with a completed MODE purchase, code 1; the same tap then opens
        // classic.
        connect.purchaser.OnPurchaseFinished(Purchaser.TYPE.MODE, 1);
        tap(game.home::control, 639, 268);

        assertSame(Config.STAGE.LEVEL, game.stage);
        assertSame(Config.MODE.CLASSIC, game.mode);
    }

    @Test
    public void backClosesTheDialogThenLeavesTheGame() throws InterruptedException {
        LinkThree game = GameHarness.start(connect);

        playGame(game.home);
        press(game.home::control, Input.Keys.BACK);
        // BACK closed the dialog, so this tap hits the menu's PLAY GAME and reopens it. The second
        // tap at the same point picks STANDARD.
        tap(game.home::control, 639, 366);
        assertSame("the dialog was closed, so this tap is PLAY GAME", Config.STAGE.MENU, game.stage);
        tap(game.home::control, 639, 366);
        assertSame(Config.MODE.STANDARD, game.mode);
        assertSame(Config.STAGE.LEVEL, game.stage);

        game.setScreen(Config.STAGE.MENU);
        // ESCAPE on the menu ends the application. The harness's headless listener counts the
        // latch down on dispose, which is awaited for up to 5 s.
        press(game.home::control, Input.Keys.ESCAPE);
        assertTrue(GameHarness.exited.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void settingsToggleSoundAndMusicBuyNoAdsAndAskConsent() {
        LinkThree game = GameHarness.start(connect);
        Home home = game.home;

        // Opens settings; the next taps toggle sound off, then music on and off again, and music
        // playback follows the setting.
        tap(home::control, 825, 245);
        tap(home::control, 639, 464);
        assertFalse(game.prefs.getBoolean("sound"));
        tap(home::control, 639, 366);
        assertTrue(game.prefs.getBoolean("music"));
        assertTrue(game.music.isPlaying());
        tap(home::control, 639, 366);
        assertFalse(game.music.isPlaying());

        // Starts the no-ads purchase. After the store reports ADS with code 1, noads is stored and
        // the same button no longer calls buyNoAds.
        tap(home::control, 639, 268);
        connect.purchaser.OnPurchaseFinished(Purchaser.TYPE.ADS, 1);
        tap(home::control, 639, 268);
        assertTrue(game.prefs.getBoolean("noads"));
        assertEquals("no second purchase once ads are removed", 1, connect.calls.stream().filter("buyNoAds"::equals).count());

        // Opens the consent dialog; its link button opens the consent URL, and the left answer
        // stores consent 1 and closes everything.
        tap(home::control, 639, 192);
        tap(home::control, 865, 455);
        assertTrue(connect.calls.contains("openURL " + Config.CONSENT_URL));
        tap(home::control, 380, 107);
        assertEquals(1, game.prefs.getInteger("consent"));
        tap(home::control, 639, 192);
        assertEquals("the dialog is closed, so the settings are not open either", 1, game.prefs.getInteger("consent"));
        tap(home::control, 825, 245);
        // Settings are reopened before consent can be asked again; the right answer stores 0.
        tap(home::control, 639, 192);
        tap(home::control, 860, 107);
        assertEquals(0, game.prefs.getInteger("consent"));
    }

    @Test
    public void ratingIsAskedAfterThreeDaysPastLevelFiveWhileOnline() {
        // Start date four days back (4 × 86400000 ms) and last level 6 meet both conditions for
        // the rating prompt.
        GameHarness.freshPrefs().putLong("startdate", TimeUtils.millis() - 4 * 86400000L).putInteger("lastlvl", 6).flush();
        connect.connected = false;
        LinkThree game = GameHarness.launch(connect);

        // Offline, no prompt is shown, so this tap hits nothing and the start date is left alone.
        tap(game.home::control, 638, 202);
        assertTrue("offline: no prompt to answer", game.prefs.getLong("startdate") < TimeUtils.millis());

        connect.connected = true;
        // show() checks the conditions again now that the connection is back; the tap then answers
        // NO THANKS.
        game.home.show();
        tap(game.home::control, 638, 202);
        assertFalse(game.prefs.getBoolean("rated"));
        assertTrue("NO THANKS asks again a week later", game.prefs.getLong("startdate") > TimeUtils.millis() + 6 * 86400000L);

        GameHarness.freshPrefs().putLong("startdate", TimeUtils.millis() - 4 * 86400000L).putInteger("lastlvl", 6).flush();
        game = GameHarness.launch(connect);
        // A fresh launch with the same data shows the prompt again, and this tap rates, which
        // records rated and calls rating.
        tap(game.home::control, 638, 299);
        assertTrue(game.prefs.getBoolean("rated"));
        assertTrue(connect.calls.contains("rating"));
    }

    @Test
    public void roundButtonsReachThePlatform() {
        LinkThree game = GameHarness.start(connect);
        connect.calls.clear();

        // The three round menu buttons call, in order, leaderboards, achievements and sharing,
        // with the text that the launcher completes with the store link.
        tap(game.home::control, 465, 245);
        tap(game.home::control, 585, 245);
        tap(game.home::control, 705, 245);

        assertEquals(Arrays.asList("showLeaderBoards", "showAchievements", "sharing Try this game: "), connect.calls);
    }
}
