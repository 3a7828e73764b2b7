/*
 * Tests GamePref on storage cleared before each test. They cover the defaults written on first
 * use, progress kept separately for each mode, values surviving into a new instance, and the
 * one-time reset of a level range when stored data is marked version 1.
 */
package tnd.mahjongconnect.linkthree.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.GameHarness;

public class GamePrefTest {
    @Before
    public void newPhone() {
        GameHarness.freshPrefs();
    }

    @Test
    public void defaultsAreWrittenOnceAndEachModeKeepsItsOwnProgress() {
        // A fresh GamePref writes its defaults: sound on, music off, first run, theme 1 owned. In
        // every mode level 1 has value 0, other levels -1 and scores 0, checked up to level 2044.
        GamePref prefs = new GamePref();
        assertTrue(prefs.getBoolean("sound"));
        assertFalse(prefs.getBoolean("music"));
        assertTrue(prefs.getBoolean("first"));
        assertEquals(1, prefs.getTheme(1));
        assertEquals(0, prefs.getTheme(2));
        for (Config.MODE mode : Config.MODE.values()) {
            assertEquals(1, prefs.getAllTheme(mode));
            assertEquals("level 1 is open", 0, prefs.getAllLevel(1, mode));
            assertEquals(-1, prefs.getAllLevel(2, mode));
            assertEquals(-1, prefs.getAllLevel(2044, mode));
            assertEquals(0, prefs.getAllScore(2044, mode));
        }

        prefs.setBoolean("sound", false);
        prefs.setAllLevel(5, 3, Config.MODE.STANDARD);
        prefs.setAllScore(5, 900, Config.MODE.STANDARD);
        prefs.setAllTheme(2, Config.MODE.CLASSIC);
        // A new instance reads back the values the setters stored.
        GamePref restarted = new GamePref();

        assertFalse(restarted.getBoolean("sound"));
        assertEquals(3, restarted.getAllLevel(5, Config.MODE.STANDARD));
        assertEquals(900, restarted.getAllScore(5, Config.MODE.STANDARD));
        // Level 5 was set only in STANDARD, so UNTIMED and CLASSIC still show their defaults;
        // progress keys differ per mode.
        assertEquals(-1, restarted.getAllLevel(5, Config.MODE.UNTIMED));
        assertEquals(0, restarted.getAllScore(5, Config.MODE.CLASSIC));
        assertEquals(2, restarted.getAllTheme(Config.MODE.CLASSIC));
        assertEquals(1, restarted.getAllTheme(Config.MODE.STANDARD));
    }

    @Test
    public void dataSavedByVersionOneGetsLevels1705To2044Reset() {
        GamePref prefs = new GamePref();
        for (Config.MODE mode : Config.MODE.values()) {
            prefs.setAllLevel(1704, 2, mode);
            prefs.setAllLevel(1705, 3, mode);
            prefs.setAllScore(1704, 400, mode);
            prefs.setAllScore(2044, 500, mode);
        }
        // Marking the data as version 1 after writing it makes the next construction treat every
        // value above as old data.
        prefs.setInteger("version", 1);

        // Construction resets levels 1705 through 2044 to -1 with score 0 in every mode, keeps
        // level 1704, and moves the version to 2.
        GamePref migrated = new GamePref();
        for (Config.MODE mode : Config.MODE.values()) {
            assertEquals(2, migrated.getAllLevel(1704, mode));
            assertEquals(400, migrated.getAllScore(1704, mode));
            assertEquals(-1, migrated.getAllLevel(1705, mode));
            assertEquals(0, migrated.getAllScore(2044, mode));
        }
        assertEquals(2, migrated.getInteger("version"));

        // At version 2 the reset does not run again, so a level written after migration survives
        // the next construction.
        migrated.setAllLevel(1705, 3, Config.MODE.UNTIMED);
        assertEquals("version 2 data is kept", 3, new GamePref().getAllLevel(1705, Config.MODE.UNTIMED));
    }
}
