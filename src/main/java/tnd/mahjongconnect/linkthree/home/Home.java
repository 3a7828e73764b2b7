/*
 * Runs the home screen: it draws the background, logo and main buttons, and routes each touch
 * either to those buttons or to the one overlay dialog that is open. A private state value picks
 * the overlay, and only one overlay is active at a time. Back or escape closes the open overlay,
 * or exits the app when none is open. Each frame, render handles input, then updates the camera,
 * then draws the base scene, dimmed while an overlay is up, and then that overlay. The screen also
 * acts as the Purchaser, saving a successful unlock to preferences and refreshing the dialog that
 * shows it.
 */
package tnd.mahjongconnect.linkthree.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.object.Button;

public class Home implements Screen, Purchaser
{
    /**
     * Set in show and switched on in render, so show must run before the first frame; a null value
     * would fail that switch.
     */
    private STATE state;
    private LinkThree game;
    private OrthographicCamera camera;
    private Viewport viewport;
    private BitmapFont font;

    private TextureAtlas windows;
    private TextureAtlas graphics;

    private TextureRegion logo;
    private TextureRegion background;

    private Button btplay;
    private Button btleader;
    private Button btshare;
    private Button btachieve;
    private Button btsetting;

    private Rating rating;
    private Consent consent;
    private Confirm confirm;
    private Choice choice;
    private Setting setting;

    /**
     * Pending rating request, decided when the screen is built and consumed by show.
     */
    private boolean rate;

    public Home(LinkThree game)
    {
        this.game = game;
        camera = new OrthographicCamera();
        // FitViewport keeps the world size and adds gutter bars when the screen's aspect ratio
        // differs; the touch conversion in control undoes those gutters.
        viewport = new FitViewport(Config.GAME_WIDTH, Config.GAME_HEIGHT, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2.0F, camera.viewportHeight / 2.0F, 0.0F);

        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);

        logo = graphics.findRegion("logo");
        background = windows.findRegion("bg1");
        btplay = new Button(475.0F, 315.0F, 340.0F, 110.0F, graphics.findRegion("blue2x"));
        btleader = new Button(420.0F, 200.0F, 90.0F, 90.0F, graphics.findRegion("blue"), graphics.findRegion("rank"));
        btshare = new Button(660.0F, 200.0F, 90.0F, 90.0F, graphics.findRegion("blue"), graphics.findRegion("share"));
        btachieve = new Button(540.0F, 200.0F, 90.0F, 90.0F, graphics.findRegion("blue"), graphics.findRegion("medal"));
        btsetting = new Button(780.0F, 200.0F, 90.0F, 90.0F, graphics.findRegion("blue"), graphics.findRegion("setting"));

        rating = new Rating(game);
        consent = new Consent(game);
        confirm =new Confirm(game);
        choice = new Choice(game, this);
        // Choice gets this screen as its Purchaser for the classic purchase, and Setting is given
        // it as well.
        setting = new Setting(game, this);

        // Ask for a rating at least three days after the start date, once past level 5
        if(TimeUtils.timeSinceMillis(game.prefs.getLong("startdate")) >= 259200000L && game.prefs.getInteger("lastlvl") > 5)
        {
            // A player who has already rated is never asked; otherwise the request waits for show.
            rate = !game.prefs.getBoolean("rated");
        }

        if(game.connect != null)
        {
            // Queries ownership of the mode unlock and the ad removal, passing this screen as the
            // Purchaser to report to.
            game.connect.hasMode(this);
            game.connect.hasNoAds(this);
        }

        if(game.prefs.getBoolean("music")) game.music.play();
    }

    @Override
    public void show()
    {
        if(game.connect != null && rate)
        {
            // The rating dialog needs a live connection. If the connection is missing, the flag
            // stays set and a later show can still open the dialog; clearing it here shows the
            // dialog at most once per screen instance.
            if(game.connect.isConnected())
            {
                rate = false;
                state = STATE.RATING;
            }
            else state = STATE.NONE;
        }
        else state = STATE.NONE;
    }

    /**
     * Get User Click
     */
    public void control()
    {
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
        {
            // Back never steps through dialogs: from any overlay, even the confirm page, it
            // returns straight to the bare home screen.
            if(state == STATE.NONE) Gdx.app.exit();
            else state = STATE.NONE;
        }
        if (Gdx.input.justTouched())
        {
            // Removes the gutter and rescales screen pixels to world units; for example, with
            // 100-pixel gutters on a 1480-pixel-wide screen and a world 1280 wide, a touch at
            // pixel 740 gives (740 - 100) * 1280 / 1280 = 640.
            float x = (Gdx.input.getX() - viewport.getLeftGutterWidth()) * (camera.viewportWidth/(Gdx.graphics.getWidth() - viewport.getLeftGutterWidth()*2));
            // Input y grows downward, so it is flipped against the screen height before the same
            // gutter and scale step.
            float y = (Gdx.graphics.getHeight() - Gdx.input.getY() - viewport.getBottomGutterHeight()) * (camera.viewportHeight/(Gdx.graphics.getHeight() - viewport.getBottomGutterHeight()*2));

            if(state == STATE.CHOICE)
            {
                switch (choice.control(x,y))
                {
                    case 0: state = STATE.NONE; break;
                    case 1:
                        // While the "first" preference is set, untimed goes through the
                        // confirmation page; otherwise it starts at once.
                        if(game.prefs.getBoolean("first")) state = STATE.CONFIRM;
                        else
                        {
                            game.mode = Config.MODE.UNTIMED;
                            game.setScreen(Config.STAGE.LEVEL);
                        }
                        break;
                    case 2:
                        game.mode = Config.MODE.STANDARD;
                        game.setScreen(Config.STAGE.LEVEL);
                        break;
                    case 3:
                        game.mode = Config.MODE.CLASSIC;
                        game.setScreen(Config.STAGE.LEVEL);
                        break;
                }
            }
            else if(state == STATE.CONFIRM)
            {
                // Any touch other than continue, including one outside the dialog, returns to the
                // mode choice.
                if(confirm.control(x, y) > 0)
                {
                    game.mode = Config.MODE.UNTIMED;
                    game.setScreen(Config.STAGE.LEVEL);
                }
                else state = STATE.CHOICE;
            }
            else if(state == STATE.RATING)
            {
                // Every rating button returns a positive code, so any of them closes the dialog,
                // while touches elsewhere keep it open.
                if(rating.control(x,y) > 0)
                {
                    state = STATE.NONE;
                }
            }
            else if(state == STATE.SETTING)
            {
                // Any other code from the settings dialog leaves it open.
                switch (setting.control(x, y))
                {
                    case 0: state = STATE.NONE; break;
                    case 1: state = STATE.CONSENT; break;
                }
            }
            else if(state == STATE.CONSENT)
            {
                if(consent.control(x,y) > 0)
                {
                    state = STATE.NONE;
                }
            }
            else
            {
                // Main buttons react only while no overlay is open; the tests are exclusive, so
                // one touch triggers at most one action.
                if(btplay.contain(x,y)) state = STATE.CHOICE;
                else if (btleader.contain(x,y))
                {
                    if(game.connect != null) game.connect.showLeaderBoards();
                }
                else if (btachieve.contain(x,y))
                {
                    if(game.connect != null) game.connect.showAchievements();
                }
                else if (btshare.contain(x,y))
                {
                    if(game.connect != null) game.connect.sharing("Try this game: ");
                }
                else if (btsetting.contain(x,y)) state = STATE.SETTING;
            }
        }
    }

    /**
     * Update
     */
    public void update(float delta)
    {
        camera.update();
    }

    @Override
    public void render(float delta)
    {
        control();
        update(delta);
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        // The dim alpha is not reset here; each overlay sets the batch opaque before it draws.
        if(state != STATE.NONE) game.batch.setColor(1.0F,1.0F,1.0F,0.6F);
        game.batch.draw(background, 0.0F, 0.0F, Config.GAME_WIDTH, Config.GAME_HEIGHT);
        // The logo is hidden while an overlay is up.
        if(state == STATE.NONE) game.batch.draw(logo, 435.0F, 455.0F, 420.0F, 300.0F);

        btplay.render(game.batch);
        font.getData().setScale(0.9F);
        font.setColor(Color.valueOf("ffffff"));
        font.draw(game.batch,"PLAY GAME", 475.0F, 394.0F, 340.0F, Align.center, true);

        btshare.render2(game.batch);
        btleader.render2(game.batch);
        btachieve.render2(game.batch);
        btsetting.render2(game.batch);

        switch (state)
        {
            case RATING: rating.render(game.batch); break;
            case CHOICE: choice.render(game.batch); break;
            case SETTING: setting.render(game.batch); break;
            case CONSENT: consent.render(game.batch); break;
            case CONFIRM: confirm.render(game.batch); break;
        }
        game.batch.end();
    }

    public void resize(int width, int height)
    {
        viewport.update(width,height);
    }

    /**
     * A positive state means success; the flag is saved before the dialog's updateUI, which for
     * Choice reads that flag.
     */
    public void OnPurchaseFinished(TYPE type, int state)
    {
        if(type == TYPE.ADS)
        {
            if(state > 0)
            {
                game.prefs.setBoolean("noads", true);
                setting.updateUI();
            }
        }
        else if(type == TYPE.MODE)
        {
            if(state > 0)
            {
                game.prefs.setBoolean("classic", true);
                choice.updateUI();
            }
        }
    }
    public void OnQueryPurchaseFinished(TYPE type, int state)
    {
        // Query results take the same path, so an item already owned is unlocked just like a fresh
        // purchase.
        OnPurchaseFinished(type,state);
    }
    public void OnRestoreFinished(int state)
    {

    }

    public void pause() {}
    public void resume() {}
    public void hide() {}
    public void dispose() {}

    private enum STATE {CHOICE, RATING, SETTING, CONSENT, CONFIRM, NONE}
}
