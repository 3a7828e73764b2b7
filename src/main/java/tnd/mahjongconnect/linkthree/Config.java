/*
 * Central constants and a few shared arrays for the game: the 1280 by 800 virtual size, board
 * size, timings, booster rates and times, asset paths, and the mode, stage and booster enums. Code
 * reads these values statically. Most fields are final. THEMES, BOOSTS and DONUTS are static but
 * not final, so a write to any of their elements changes what every reader sees.
 */
package tnd.mahjongconnect.linkthree;

public class Config {
    public static final short GAME_TYPE = 12;
    public static final short GAME_PACK = 3;
    public static final short GAME_LEVEL = 2044;
    public static final short GAME_EXTRA = 10;
    public static final short GAME_MAZE = 18;

    public static final String GAME_PREFS = "tnd.mahjongconnect.linkthree";
    public static final String IGD_URL = "https://play.google.com/store/apps/developer?id=SampleStudio";
    public static final String CONSENT_URL = "http://www.studio.example/admob-providers";

    public static final short GAME_VERSION = 2;
    public static final float GAME_HEIGHT = 800;
    public static final float GAME_WIDTH = 1280;

    public static final short ADD_ARR = 108;
    public static final short ADD_LVL = 1296;

    public static final float HALF_TIME = .4f;
    public static final float LINE_SIZE = 6f;
    public static final float TILE_ALIGN = 0.75f;

    /**
     * The board size comes from the virtual size: 800 * 81 / 100 gives 648, and 1280 * 1224 / 1280
     * reduces to 1224, so the board takes 1224 by 648 of the 1280 by 800 area.
     */
    public static final float BOARD_HEIGHT = GAME_HEIGHT * 81f / 100f;
    public static final float BOARD_WIDTH = GAME_WIDTH * 1224f / 1280f;

    public static final int PAGE_NUMBER = 36;
    public static final long ADS_NUMBER = 120000L;
    public static final short ADS_LIMIT = 3;

    public enum MODE {UNTIMED, STANDARD, CLASSIC}

    /**
     * LinkThree.setScreen switches on these values. Only LOAD builds a new screen; the other
     * stages show a screen that already exists.
     */
    public enum STAGE {LOAD, MENU, LEVEL, PLAY}

    public enum BOOSTER {HINT, SWAP, REMOVE}

    public static final short BOOST_TIME = 5;
    public static final float HINT_RATE = 30f;
    public static final float SWAP_RATE = 50f;
    public static final float REMOVE_RATE = 40f;

    public static final float HINT_TIME = 300f;
    public static final float SWAP_TIME = 600f;
    public static final float REMOVE_TIME = 450f;

    /**
     * The TIME_ values rise with their numeric suffix, from 150 for TIME_72 up to 470 for
     * TIME_153.
     */
    public static final short TIME_72 = 150;
    public static final short TIME_78 = 170;
    public static final short TIME_84 = 190;
    public static final short TIME_90 = 210;
    public static final short TIME_98 = 245;
    public static final short TIME_105 = 275;
    public static final short TIME_112 = 305;
    public static final short TIME_119 = 335;
    public static final short TIME_128 = 380;
    public static final short TIME_136 = 420;
    public static final short TIME_153 = 470;

    public static final float FONT_SIZE = 1.25f;

    public static final int GEM_NUMBER = 50000;
    /**
     * THEMES starts with its first entry at 1 and the rest at 0, while BOOSTS and DONUTS start
     * with every entry at zero.
     */
    public static int[] THEMES = {1, 0, 0, 0, 0, 0};
    public static int[] BOOSTS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] DONUTS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static final String GRAPHICS = "gfx/graphic.pack";
    public static final String OBJECTS = "gfx/object.pack";
    public static final String WINDOWS = "gfx/window.pack";

    public static final String PACK1 = "pkg/pack1.pack";
    public static final String PACK2 = "pkg/pack2.pack";
    public static final String PACK3 = "pkg/pack3.pack";

    public static final String SOUND = "sfx/sound.wav";
    public static final String WIN = "sfx/win.wav";
    public static final String BOOST = "sfx/boost.wav";
    public static final String LOSE = "sfx/lose.wav";
    public static final String SCORE = "sfx/score.wav";

    public static final String FONT = "fnt/font.fnt";
}
