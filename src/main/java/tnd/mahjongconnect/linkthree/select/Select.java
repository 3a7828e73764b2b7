/*
 * Runs the level-select screen. It totals the player's scores, lays out level thumbnails in pages
 * with one page shown at a time, and on a tap either switches to the play or menu screen or opens
 * an overlay panel. Each frame, render calls control to handle input, then update, then draws the
 * page and whichever panel the state field names. The state field sends taps to one panel at a
 * time, and the option, theme, invent, more and reward panels return integer codes that pick the
 * next state. As the purchase callback, it records a bought theme in preferences and refreshes the
 * theme panel.
 */
package tnd.mahjongconnect.linkthree.select;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.object.Button;
import tnd.mahjongconnect.linkthree.object.Thumbnail;

public class Select implements Screen, Purchaser {
    /**
     * NONE means no panel is open, so taps reach the page buttons and thumbnails; every other
     * value names the panel that receives taps and is drawn on top.
     */
    private enum STATE {
        OPTION, THEME, REWARD,INVENT, MORE, NONE
    }
    private long score;
    private STATE state;
    private LinkThree game;
    private Config.MODE mode;
    private OrthographicCamera camera;
    private Viewport viewport;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas objects;
    private TextureAtlas graphics;

    private TextureRegion coin;
    private TextureRegion panel;
    private TextureRegion padding;
    private TextureRegion background;

    private Button btprev;
    private Button btnext;
    private Button btmenu;
    private Button btsetting;

    /**
     * Number of pages; it sizes both active and the first dimension of thumbs, so levels can be
     * reached only up to page times Config.PAGE_NUMBER.
     */
    private int page;
    /**
     * One flag per page; show, next and previous keep at most one flag true, and only that page's
     * thumbnails are drawn and tappable.
     */
    private boolean[] active;
    private Thumbnail[][] thumbs;

    private More more;
    private Option option;
    private Invent invent;
    private Reward redeem;
    private Theme theme;

    public Select(LinkThree game) {
        this.game = game;
        mode = game.mode;
        camera = new OrthographicCamera();
        viewport = new FitViewport(Config.GAME_WIDTH, Config.GAME_HEIGHT, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);

        coin = objects.findRegion("coin");
        panel = windows.findRegion("panel");
        padding = windows.findRegion("pad");
        background = windows.findRegion("bg2");

        btprev = new Button(5, 275, 80, 120, graphics.findRegion("btback"));
        btnext = new Button(1195, 275, 80, 120, graphics.findRegion("btnext"));
        btmenu = new Button(1105, 660, 175, 140, graphics.findRegion("btmenu2"));
        btsetting = new Button(1020, 707, 95, 95, graphics.findRegion("btsetting"));
        page = 57;
        active = new boolean[page];
        thumbs = new Thumbnail[page][Config.PAGE_NUMBER];
        more = new More(game);
        option = new Option(game);
        invent = new Invent(game);
        // The reward panel starts on pack 2; setPack changes the pack before each opening.
        redeem = new Reward(game, 2);
        theme = new Theme(game, this, mode);

        // Passes this screen to the connector as the Purchaser, whose callbacks below record
        // purchased themes.
        if (game.connect != null) {
            game.connect.hasTheme(this);
        }
    }

    @Override
    public void show() {
        // Mode is read again on every show because the game may have changed it since
        // construction; the theme panel and the thumbnails built below both depend on it.
        mode = game.mode;
        theme.setMode(game.mode);
        // The header total is the sum of the stored scores of levels 1 through Config.GAME_LEVEL
        // in the current mode.
        score = 0;
        for (int i = 1; i <= Config.GAME_LEVEL; i ++) {
            score += game.prefs.getAllScore(i, mode);
        }
        for (int i = 0; i < page; i ++) {
            for (int j = 0; j < Config.PAGE_NUMBER; j ++) {
                // Nine thumbnails per row, 125 apart from x 85, with rows 165 apart going down;
                // for j 10 this gives x 210 and y Config.GAME_HEIGHT minus 440.
                Vector2 vector = new Vector2((j % 9) * 125 + 85, Config.GAME_HEIGHT - ((j / 9) * 165 + 275));
                // Thumbnails are rebuilt on each show so their values follow the latest progress;
                // level numbers are one-based, so page 1 slot 0 is level Config.PAGE_NUMBER plus
                // 1.
                thumbs[i][j] = new Thumbnail(game, vector.x, vector.y, 110, 160, i * Config.PAGE_NUMBER + j +1, mode);
            }
            active[i] = false;
        }
        // Show the page holding the highest reachable level
        for (int i = Config.GAME_LEVEL - 1; i >= 0; i--) {
            // Level index i sits on page i / PAGE_NUMBER at slot i % PAGE_NUMBER, so
            // Config.GAME_LEVEL must fit inside page pages; if no thumbnail has a value of 0 or
            // more, no page is active and none is drawn.
            if (thumbs[i / Config.PAGE_NUMBER][i % Config.PAGE_NUMBER].getValue() >= 0) {
                active[i / Config.PAGE_NUMBER] = true;
                break;
            }
        }
        state = STATE.NONE;
        if (game.prefs.getBoolean("first")) {
            game.prefs.setBoolean("first", false);
        }
    }

    @Override
    public void render(float deltaTime) {
        // Input is handled before drawing, so a tap that changes state or page shows in the same
        // frame.
        control();
        update(deltaTime);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        // While a panel is open, everything drawn before it uses 0.6 alpha; the theme panel sets
        // the colour back to full opacity when it draws.
        if (state != STATE.NONE) {
            game.batch.setColor(1, 1, 1, 0.6f);
        }
        game.batch.draw(background, 0, 0, Config.GAME_WIDTH, Config.GAME_HEIGHT);
        game.batch.draw(panel, 0, 700, Config.GAME_WIDTH, 100);
        game.batch.draw(padding, 65, 716, 310, 76);
        game.batch.draw(coin, 58, 716, 80, 80);

        font.getData().setScale(0.90f);
        font.setColor(Color.valueOf("ffffff"));
        font.draw(game.batch, String.valueOf(score), 90, 774, 290, Align.center, true);

        btmenu.render(game.batch);
        btsetting.render(game.batch);
        // Page arrows are hidden while a panel is open, matching control, which only tests them
        // when state is NONE.
        if (state == STATE.NONE) {
            btnext.render(game.batch);
            btprev.render(game.batch);
        }
        for (int i = 0; i < page; i++) {
            if (active[i]) {
                for (int j = 0; j < Config.PAGE_NUMBER; j ++) {
                    thumbs[i][j].render(game.batch);
                }
            }
        }
        // Only the panel named by state is drawn, and it is drawn last so it sits on top of the
        // page.
        switch (state) {
            case MORE:
                more.render(game.batch);
                break;
            case THEME:
                theme.render(game.batch);
                break;
            case OPTION:
                option.render(game.batch);
                break;
            case INVENT:
                invent.render(game.batch);
                break;
            case REWARD:
                redeem.render(game.batch);
                break;
        }
        game.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    public void control() {
        // Back or Escape first closes any open panel and leaves for the menu only when no panel is
        // open.
        if (Gdx.input.isKeyJustPressed(Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Keys.BACK)) {
            if (state == STATE.NONE) {
                game.setScreen(Config.STAGE.MENU);
            } else {
                state = STATE.NONE;
            }
        }
        if (Gdx.input.justTouched()) {
            // Map screen coordinates into the letterboxed world space
            float posX = (Gdx.input.getX() - viewport.getLeftGutterWidth()) * (camera.viewportWidth / (Gdx.graphics.getWidth() - viewport.getLeftGutterWidth() * 2));
            // Y is flipped first because touch y grows downward while world y grows upward, then
            // it is handled the same way using the bottom gutter.
            float posY = (Gdx.graphics.getHeight() - Gdx.input.getY() - viewport.getBottomGutterHeight()) * (camera.viewportHeight / (Gdx.graphics.getHeight() - viewport.getBottomGutterHeight() * 2));

            if (state == STATE.OPTION) {
                // Option codes: 0 closes, 1 and 2 refresh and open the invent or theme panel, 3
                // opens more; any other code keeps the options open.
                switch (option.control(posX, posY)) {
                    case 0:state = STATE.NONE;break;
                    case 1:invent.updateUI();state = STATE.INVENT;break;
                    case 2:theme.updateUI();state = STATE.THEME;break;
                    case 3:state = STATE.MORE;break;
                }
            } else if (state == STATE.THEME){
                // Only codes 2 and 3 open the reward panel for that pack; other non-zero codes,
                // such as -1, leave the theme panel open.
                switch (theme.control(posX, posY)) {
                    case 0:state = STATE.NONE;break;
                    case 2:redeem.setPack(2);state = STATE.REWARD;break;
                    case 3:redeem.setPack(3);state = STATE.REWARD;break;
                }
            } else if (state == STATE.REWARD) {
                // Any non-negative code from the reward or more panel closes it.
                if (redeem.control(posX, posY) >= 0) {
                    state = STATE.NONE;
                }
            } else if (state == STATE.MORE) {
                if (more.control(posX, posY) >= 0) {
                    state = STATE.NONE;
                }
            } else if (state == STATE.INVENT) {
                switch (invent.control(posX, posY)) {
                    case 0: state = STATE.NONE;break;
                    // Offers pack 2 while theme 2 is not owned, otherwise pack 3.
                    case 1: redeem.setPack(game.prefs.getTheme(2) <= 0 ? 2 : 3);state = STATE.REWARD;break;
                }
            } else {
                // The else-if chain acts on at most one target per tap: header buttons first, then
                // the arrows, then thumbnails.
                if (btmenu.contain(posX, posY)) {
                    game.setScreen(Config.STAGE.MENU);
                } else if (btsetting.contain(posX, posY)) {
                    state = STATE.OPTION;
                } else if (btnext.contain(posX, posY)) {
                    // Moves the flag from the first active page to the next one; break stops the
                    // loop from reaching the new flag and moving it on again, and on the last page
                    // nothing changes.
                    for (int i = 0; i < page; i++) {
                        if (active[i] && i < page - 1) {
                            active[i + 1] = true;
                            active[i] = false;
                            break;
                        }
                    }
                } else if (btprev.contain(posX, posY)) {
                    // Same as next in reverse; the first page stays put because i > 0 fails there.
                    for (int i = 0; i < page; i++) {
                        if (active[i] && i > 0) {
                            active[i - 1] = true;
                            active[i] = false;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < page; i++) {
                        if (active[i]) {
                            for (int j = 0; j < Config.PAGE_NUMBER; j++) {
                                // Only thumbnails with a value of 0 or more open the play screen,
                                // after game.level is set to that thumbnail's level.
                                if (thumbs[i][j].contain(posX, posY) && thumbs[i][j].getValue() >= 0) {
                                    game.level = thumbs[i][j].getLevel();
                                    game.setScreen(Config.STAGE.PLAY);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void update(float deltaTime) {
        // Recomputes camera.combined, which render loads into the batch right after this call.
        camera.update();
    }

    @Override
    public void OnQueryPurchaseFinished(TYPE type, int id) {
        // A query result is handled exactly like a finished purchase, so a theme reported by a
        // query is also stored as owned.
        OnPurchaseFinished(type, id);
    }

    @Override
    public void OnPurchaseFinished(TYPE type, int id) {
        switch (type) {
            case THEME:
                // Only theme purchases with a positive id are recorded; the theme is stored as
                // owned (1) and the panel refreshed so its button text updates if that theme's tab
                // is shown.
                if (id > 0) {
                    game.prefs.setTheme(id, 1);
                    theme.updateUI();
                }
                break;
        }
    }

    @Override
    public void OnRestoreFinished(int id) {

    }
}
