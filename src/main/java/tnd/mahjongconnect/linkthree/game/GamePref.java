/*
 * Keeps the game's settings and progress in the libGDX Preferences store named after the package,
 * behind typed get and set methods that flush on every write. The constructor writes a default for
 * each key still missing, resets some level and score entries when the stored version is 1, then
 * stamps Config.GAME_VERSION. Lists are stored as separate integers under "key_index", and the
 * public list methods take 1-based numbers and subtract one. The mode-aware methods choose a key
 * for UNTIMED, one for STANDARD, and the third key for every other mode.
 */
package tnd.mahjongconnect.linkthree.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;

import tnd.mahjongconnect.linkthree.Config;

public class GamePref {

    public static final String SOUND = "sound";
    public static final String MUSIC = "music";
    public static final String NOADS = "noads";
    public static final String FIRST = "first";
    public static final String RATED = "rated";

    public static final String STHEME = "stheme";
    public static final String UTHEME = "utheme";
    public static final String CTHEME = "ctheme";

    public static final String CONSENT = "consent";
    public static final String OFFSET = "offset";
    public static final String LASTLVL = "lastlvl";
    public static final String ATTEMPT = "attempt";
    public static final String LASTTIME = "lasttime";
    public static final String STARTDATE = "startdate";
    public static final String THEMES = "themes";
    public static final String DONUTS = "donuts";
    public static final String BOOSTS = "boosts";
    public static final String LEVELS = "levels";
    public static final String SCORES = "scores";
    public static final String LEVELU = "levelu";
    public static final String SCOREU = "scoreu";
    public static final String LEVELC = "levelc";
    public static final String SCOREC = "scorec";

    public static final String VERSION = "version";
    public static final String CLASSIC = "classic";

    private Preferences pref;
    /**
     * boolVal/boolKey, intVal/intKey and arrayVal/arrayKey are paired by index, so an entry must
     * be added at the same position in both arrays.
     */
    private boolean[] boolVal = new boolean[]{true, false, false, true, false, false};
    private String[] boolKey = new String[]{SOUND, MUSIC, NOADS, FIRST, RATED, CLASSIC};
    private int[] intVal = new int[]{1, 1, 1, 0, 0, 1, 0};
    private String[] intKey = new String[]{STHEME, UTHEME, CTHEME, CONSENT, OFFSET, LASTLVL, ATTEMPT};
    /**
     * Long keys have no fixed default; each missing one gets the current time in milliseconds.
     */
    private String[] longKey = new String[]{LASTTIME, STARTDATE};
    /**
     * Only indices 3 onward are read, as filler for the per-level lists (true becomes -1 and false
     * becomes 0). The first three lists are copied from Config arrays instead.
     */
    private boolean[] arrayVal = new boolean[]{false, false, false, true, false, true, false, true, false};
    private String[] arrayKey = new String[]{THEMES, DONUTS, BOOSTS, LEVELS, SCORES, LEVELU, SCOREU, LEVELC, SCOREC};

    public GamePref() {
        pref = Gdx.app.getPreferences("tnd.mahjongconnect.linkthree");

        for (int i = 0; i < boolKey.length; i++) {
            if (!pref.contains(boolKey[i])) {
                pref.putBoolean(boolKey[i], boolVal[i]);
            }
        }

        for (int i = 0; i < intKey.length; i++) {
            if (!pref.contains(intKey[i])) {
                pref.putInteger(intKey[i], intVal[i]);
            }
        }

        for (int i = 0; i < longKey.length; i++) {
            if (!pref.contains(longKey[i])) {
                pref.putLong(longKey[i], TimeUtils.millis());
            }
        }

        for (int i = 0; i < arrayKey.length; i++) {
            // A list counts as present when its "_0" entry exists; later entries are not checked.
            if (!pref.contains(arrayKey[i] + "_0")) {
                // Branches follow arrayKey order: 0 THEMES, 1 DONUTS, 2 BOOSTS, and the rest are
                // per-level lists of Config.GAME_LEVEL entries.
                if (i == 0) {
                    loadArray(arrayKey[i], Config.THEMES);
                } else if (i == 1) {
                    loadArray(arrayKey[i], Config.DONUTS);
                } else if (i == 2) {
                    loadArray(arrayKey[i], Config.BOOSTS);
                } else {
                    genArray(arrayKey[i], Config.GAME_LEVEL, arrayVal[i]);
                }
            }
        }

        // data saved with version 1 gets the entries from 1704 on reset
        if (pref.getInteger(VERSION) == 1) {
            // A fresh store has no version yet, so getInteger returns libGDX's default 0 and this
            // block is skipped. The version written below means the reset runs only once.
            updateArray(LEVELU, Config.GAME_LEVEL, 1704, true);
            updateArray(SCOREU, Config.GAME_LEVEL, 1704, false);

            updateArray(LEVELS, Config.GAME_LEVEL, 1704, true);
            updateArray(SCORES, Config.GAME_LEVEL, 1704, false);

            updateArray(LEVELC, Config.GAME_LEVEL, 1704, true);
            updateArray(SCOREC, Config.GAME_LEVEL, 1704, false);

        }

        pref.putInteger(VERSION, Config.GAME_VERSION);

        pref.flush();
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key);
    }

    public void setBoolean(String key, boolean b) {
        pref.putBoolean(key, b);
        pref.flush();
    }

    public int getInteger(String key) {
        return pref.getInteger(key);
    }

    public void setInteger(String key, int n) {
        pref.putInteger(key, n);
        pref.flush();
    }

    public long getLong(String key) {
        return pref.getLong(key);
    }

    public void setLong(String key, long l) {
        pref.putLong(key, l);
        pref.flush();
    }

    /**
     * Reads 0-based entry i of a list; an entry that is not stored reads as libGDX's default 0.
     */
    private int getArray(String key, int i) {
        return pref.getInteger(key + "_" + String.valueOf(i));
    }

    private void setArray(String key, int i, int n) {
        pref.putInteger(key + "_" + String.valueOf(i), n);
        pref.flush();
    }

    /**
     * i is a 1-based level number, so level 1 reads entry 0.
     */
    public int getAllLevel(int i, Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            return getArray(LEVELU, i - 1);
        } else if (m == Config.MODE.STANDARD) {
            return getArray(LEVELS, i - 1);
        } else {
            return getArray(LEVELC, i - 1);
        }
    }

    public void setAllLevel(int i, int n, Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            setArray(LEVELU, i - 1, n);
        } else if (m == Config.MODE.STANDARD) {
            setArray(LEVELS, i - 1, n);
        } else {
            setArray(LEVELC, i - 1, n);
        }
    }

    public int getAllScore(int i, Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            return getArray(SCOREU, i - 1);
        } else if (m == Config.MODE.STANDARD) {
            return getArray(SCORES, i - 1);
        } else {
            return getArray(SCOREC, i - 1);
        }
    }

    public void setAllScore(int i, int n, Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            setArray(SCOREU, i - 1, n);
        } else if (m == Config.MODE.STANDARD) {
            setArray(SCORES, i - 1, n);
        } else {
            setArray(SCOREC, i - 1, n);
        }
    }

    /**
     * Each mode keeps its own theme as a plain integer key rather than a list.
     */
    public int getAllTheme(Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            return getInteger(UTHEME);
        } else if (m == Config.MODE.STANDARD) {
            return getInteger(STHEME);
        } else {
            return getInteger(CTHEME);
        }
    }

    public void setAllTheme(int i, Config.MODE m) {
        if (m == Config.MODE.UNTIMED) {
            setInteger(UTHEME, i);
        } else if (m == Config.MODE.STANDARD) {
            setInteger(STHEME, i);
        } else {
            setInteger(CTHEME, i);
        }
    }

    /**
     * i is 1-based, so theme 1 reads THEMES_0.
     */
    public int getTheme(int i) {
        return getArray(THEMES, i - 1);
    }

    public void setTheme(int i, int n) {
        setArray(THEMES, i - 1, n);
    }

    public int getDonut(int i) {
        return getArray(DONUTS, i - 1);
    }

    public void setDonut(int i, int n) {
        setArray(DONUTS, i - 1, n);
    }

    public int getBoost(int i) {
        return getArray(BOOSTS, i - 1);
    }

    public void setBoost(int i, int n) {
        setArray(BOOSTS, i - 1, n);
    }

    /**
     * Writes entries 1 to num-1 as -1 when b is true and as 0 otherwise, and always writes entry 0
     * as 0. Example: num=3 with b true gives key_0=0, key_1=-1 and key_2=-1.
     */
    private void genArray(String key, int num, boolean b) {
        for (int i = 1; i < num; i++) {
            pref.putInteger(key + "_" + String.valueOf(i), b ? -1 : 0);
        }

        pref.putInteger(key + "_" + String.valueOf(0), 0);

        pref.flush();
    }

    /**
     * Copies arr into entries 0 to length-1, so the stored list length follows the Config array.
     */
    private void loadArray(String key, int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            pref.putInteger(key + "_" + String.valueOf(i), arr[i]);
        }

        pref.flush();
    }

    /**
     * Works like genArray but only for entries start to num-1, leaving entry 0 and earlier entries
     * unchanged. Nothing is written when start >= num.
     */
    private void updateArray(String key, int num, int start, boolean b) {
        for (int i = start; i < num; i++) {
            pref.putInteger(key + "_" + String.valueOf(i), b ? -1 : 0);
        }

        pref.flush();
    }
}
