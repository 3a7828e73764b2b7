/*
 * Draws a dialog that offers a booster in return for watching a rewarded video, and maps touches
 * to a result. The booster type chosen through setType sets the icon and is kept for the caller to
 * read back with getType. Pressing watch asks game.connect to show the ad, passing the stored
 * consent value and the rewarder that was given to the constructor.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Rewarder;
import tnd.mahjongconnect.linkthree.object.Button;

public class Video
{
    private LinkThree game;
    private Rewarder rewarder;

    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas objects;
    private TextureAtlas graphics;

    private TextureRegion frame;
    private TextureRegion header;
    private TextureRegion boost;
    private TextureRegion circle;

    private Button btclose;
    private Button btwatch;
    private Button btreturn;

    private Config.BOOSTER type;

    public Video(LinkThree game, Rewarder rewarder, Config.BOOSTER type)
    {
        this.game = game;
        this.rewarder = rewarder;

        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);

        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame1");
        header = windows.findRegion("header");
        circle = graphics.findRegion("circle");

        btclose = new Button(828, 612, 76, 76, graphics.findRegion("btclose"));
        btwatch = new Button(470, 228, 340, 90, graphics.findRegion("blue2x"));
        btreturn = new Button(470, 128, 340, 90, graphics.findRegion("blue2x"));
        setType(type);
    }

    /**
     * HINT shows the wand and REMOVE the rocket. Every other BOOSTER gets the swap icon. A null
     * type throws NullPointerException at the switch.
     */
    public void setType(Config.BOOSTER type)
    {
        this.type = type;
        switch (type)
        {
            case HINT: boost = objects.findRegion("wand"); break;
            case REMOVE: boost = objects.findRegion("rocket"); break;
            default: boost = objects.findRegion("swap"); break;
        }
    }

    public Config.BOOSTER getType()
    {
        return type;
    }

    /**
     * Returns 0 for close or NO THANKS, 1 for watch, and -1 otherwise. The result is 1 even when
     * game.connect is null and no ad is requested, so the caller sees that watch was chosen either
     * way.
     */
    public int control(float x, float y)
    {
        if (btclose.contain(x, y) || btreturn.contain(x, y))
            return 0;
        else if (btwatch.contain(x, y))
        {
            // If "consent" was never stored, libGDX Preferences.getInteger returns 0.
            if (game.connect != null)
            game.connect.showRewardedVideoAd(game.prefs.getInteger("consent"), rewarder);
            return 1;
        }
        return -1;
    }

    public void render(SpriteBatch batch)
    {
        batch.setColor(1, 1, 1, 1);
        batch.draw(frame, 380, 62, 520, 620);
        batch.draw(header, 412, 602, 454, 136);

        font.getData().setScale(.86f);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch, "VIDEO ADS", 438, 696, 400, Align.center, true);

        batch.draw(circle, 560, 438, 160, 160);
        batch.draw(circle, 565, 438, 60, 60);
        batch.draw(boost, 590, 470, 100, 100);

        font.getData().setScale(.76f);
        font.setColor(Color.valueOf("d08840"));
        font.draw(batch, "Watch a short video to receive a boost?", 420, 430, 440, Align.center, true);

        font.getData().setScale(.6f);
        font.setColor(Color.valueOf("ffffff"));
        font.draw(batch, "x1", 558, 485, 70, Align.center, true);

        // Button labels are drawn after the buttons so they sit on top. Each label is 62 units
        // above its button's y: 190 for y 128 and 290 for y 228.
        btwatch.render(batch);
        btclose.render(batch);
        btreturn.render(batch);

        font.getData().setScale(.65f);
        font.draw(batch, "NO THANKS", 458, 190, 360, Align.center, true);
        font.draw(batch, "WATCH VIDEO", 458, 290, 360, Align.center, true);
    }
}
