/*
 * Draws and handles the theme panel: one tab at a time previews a pack of nine tiles, the arrows
 * cycle the tabs, and one select button unlocks, buys or applies the shown pack for the current
 * mode. updateUI sets the button text and the donut count from preferences, and it has to run
 * after any change of tab, mode or ownership, which control, setTab and setMode each do. control
 * returns 0 to close, the one-based pack number when enough donuts allow unlocking, and -1
 * otherwise, and the caller picks the next panel from that.
 */
package tnd.mahjongconnect.linkthree.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.object.Button;
import tnd.mahjongconnect.linkthree.object.Mahjong;

public class Theme {
    /**
     * Number of collected donuts, set by updateUI only while the shown pack is not owned.
     */
    private int count;
    private String text;
    private LinkThree game;
    private Config.MODE mode;
    private Purchaser purchaser;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;

    private TextureRegion frame;
    private TextureRegion header;

    private Button btback;
    private Button btnext;
    private Button btclose;
    private Button btselect;

    /**
     * One-hot tab flags indexed by pack number minus one; getTab returns the first true flag.
     */
    private boolean[] tabs;
    private Mahjong[][]  tiles;

    public Theme(LinkThree game, Purchaser purchaser, Config.MODE mode) {
        this.game = game;
        this.mode = mode;
        this.purchaser = purchaser;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);

        font.setUseIntegerPositions(false);
        frame = windows.findRegion("frame1");
        header = windows.findRegion("header");
        btback = new Button(425, 362, 60, 80, graphics.findRegion("btback"));
        btnext = new Button(790, 362, 60, 80, graphics.findRegion("btnext"));
        btclose = new Button(818, 574, 74, 74, graphics.findRegion("btclose"));
        btselect = new Button(530, 154, 220, 85, graphics.findRegion("blue2x"), graphics.findRegion("green2x"));

        tabs = new boolean[Config.GAME_PACK];
        tiles = new Mahjong[Config.GAME_PACK][9];
        for (int i = 0; i < Config.GAME_PACK; i++) {
            for (int j = 0; j < 9; j ++) {
                // Three by three grid, 96 apart across from x 492 and 100 apart downward; j 4
                // lands at x 588, y 354.
                Vector2 vector = new Vector2((j % 3) * 96 + 492, 554 - ((j / 3) + 1) * 100);
                tiles[i][j] = new Mahjong(game.asset, vector, new Vector2(92, 96), new Vector2(j / 3, j % 3), j + 1, 0, i + 1, false);
            }
        }
        // The first pack is shown at start; updateUI reads it through getTab.
        tabs[0] = true;
        updateUI();
    }

    public int control(float x, float y) {
        if (btclose.contain(x, y)) {
            return 0;
        }
        if (btselect.contain(x, y)) {
            // An unowned pack with at least four donuts returns its pack number so the caller can
            // open the reward panel; with fewer, a purchase starts if a connector exists, and the
            // caller gets -1.
            if (game.prefs.getTheme(getTab() + 1) <= 0) {
                if (count >= 4) {
                    return getTab() + 1;
                }
                if (game.connect != null) {
                    game.connect.buyTheme(getTab() + 1, purchaser);
                }
                updateUI();
            } else if (game.prefs.getAllTheme(mode) != getTab() + 1) {
                game.prefs.setAllTheme(getTab() + 1, mode);
                updateUI();
            }
            return -1;
        }
        if (btnext.contain(x, y)) {
            next();
            updateUI();
            return -1;
        }
        if (btback.contain(x, y)) {
            back();
            updateUI();
            return -1;
        }
        return -1;
    }

    public void render(SpriteBatch batch) {
        batch.setColor(1, 1, 1, 1);
        batch.draw(frame, 390, 102, 500, 540);
        batch.draw(header, 418, 564, 440, 132);

        font.getData().setScale(0.84f);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch, "THEME", 436, 656, 400, Align.center, true);

        // Every tab is looped over, but only the shown tab's tiles are drawn.
        for (int i = 0; i < Config.GAME_PACK; i ++) {
            for (int j = 0; j < 9; j++) {
                if (i == getTab()) {
                    tiles[i][j].render(batch);
                }
            }
        }

        btnext.render(batch);
        btback.render(batch);
        btclose.render(batch);
        btselect.render(batch);

        font.getData().setScale(0.65f);
        font.setColor(Color.valueOf("ffffff"));
        font.draw(batch, text, 530, 212, 220, Align.center, true);

    }

    private void next() {
        int tab = getTab();
        // Cycles through three tabs, wrapping from 2 back to 0, so tabs must have indices 0 to 2.
        if (tab < 2) {
            tabs[tab] = false;
            tabs[tab + 1] = true;
        } else {
            tabs[tab] = false;
            tabs[0] = true;
        }
    }

    private void back() {
        int tab = getTab();
        // Cycles backward, wrapping from 0 to 2.
        if (tab > 0) {
            tabs[tab] = false;
            tabs[tab - 1] = true;
        } else {
            tabs[tab] = false;
            tabs[2] = true;
        }
    }

    public int getTab() {
        for (int i = 0; i < Config.GAME_PACK; i++) {
            if (tabs[i]) {
                return i;
            }
        }
        // Fallback when no flag is set.
        return 0;
    }

    public void setTab(int value) {
        // Clears the current flag before setting the new one, so exactly one flag stays true;
        // value must be a valid pack index.
        tabs[getTab()] = false;
        tabs[value] = true;
        updateUI();
    }

    public void setMode(Config.MODE mode) {
        this.mode = mode;
        updateUI();
    }

    public void updateUI () {
        btselect.setFlip(false);
        // Pack ids in preferences are one-based, hence tab plus one.
        if (game.prefs.getTheme(getTab()+1) <= 0) {
            count = 0;
            text = "UNLOCK";
            // Count collected donuts; four are needed to unlock without buying
            for (int i = 0; i < 4; i ++) {
                for (int j = 0; j < 5; j ++) {
                    // Donut ids run from 1 to 20 as i*5+j+1, so i 2, j 3 checks donut 14.
                    if (game.prefs.getDonut(i * 5 + j + 1) > 0) {
                        count++;
                    }
                }
            }
            // With fewer than four donuts the select button is flipped, and control starts a
            // purchase instead of returning the pack number.
            if (count < 4) {
                btselect.setFlip(true);
            }
        } else if (game.prefs.getAllTheme(mode) == getTab() + 1) {
            text = "APPLIED";
        } else {
            text = "APPLY";
        }
    }
}
