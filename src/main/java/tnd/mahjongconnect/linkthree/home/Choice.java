/*
 * Shows the game-mode dialog over the home screen and turns a touch into a mode code for the
 * owning screen. Touches are tested against four buttons in world coordinates. The classic mode
 * answers only when the "classic" preference is set; otherwise the tap asks the platform
 * connection to buy it, and the result reports back through the Purchaser passed in. updateUI ties
 * the classic button's look to that preference and must be called again whenever the preference
 * changes. The font is a shared asset, so render sets its scale and colour before each text.
 */
package tnd.mahjongconnect.linkthree.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.object.Button;

public class Choice
{
    private LinkThree game;
    private Purchaser purchaser;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;
    private TextureRegion frame;
    private TextureRegion header;
    private Button btclose;
    private Button btuntimed;
    private Button btstandard;
    private Button btclassic;

    public Choice(LinkThree game, Purchaser purchaser)
    {
        this.game = game;
        this.purchaser = purchaser;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame2");
        header = windows.findRegion("header");

        btclose = new Button(808.0F, 532.0F, 72.0F, 72.0F, graphics.findRegion("btclose"));
        btuntimed = new Button(484.0F, 422.0F, 310.0F, 85.0F, graphics.findRegion("blue2x"));
        btstandard = new Button(484.0F, 324.0F, 310.0F, 85.0F, graphics.findRegion("blue2x"));
        // Only the classic button gets a second region, which is used together with the flip flag
        // that updateUI sets.
        btclassic = new Button(484.0F, 226.0F, 310.0F, 85.0F, graphics.findRegion("blue2x"), graphics.findRegion("green2x"));

        updateUI();
    }

    /**
     * Get user click: 0 close, 1 untimed, 2 standard, 3 classic, -1 nothing
     */
    public int control(float x, float y)
    {
        if(btclose.contain(x,y)) return 0;
        if(btuntimed.contain(x,y)) return 1;
        if(btstandard.contain(x,y)) return 2;
        // A locked classic tap starts the purchase and falls through to -1, so the dialog stays
        // open; a later successful purchase sets the preference and calls updateUI to change the
        // button.
        if(btclassic.contain(x,y))
        {
            if(game.prefs.getBoolean("classic")) return 3;
            else if (game.connect != null) game.connect.buyMode(3,purchaser);
        }
        return -1;
    }

    /**
     * Render
     */
    public void render(SpriteBatch batch)
    {
        batch.setColor(1.0f,1.0f,1.0f,1.0f);
        batch.draw(frame, 400.0F, 154.0F, 480.0F, 440.0F);
        batch.draw(header, 426.0F, 520.0F, 424.0F, 128.0F);

        font.getData().setScale(0.82F);
        font.setColor(Color.valueOf("ffe791"));
        // The title is centred in the 400 units from x 438, around x 638.
        font.draw(batch,"MODE", 438.0F, 610.0F, 400.0F, Align.center, true);

        btclose.render(batch);
        btstandard.render(batch);
        btclassic.render(batch);
        // The untimed button is drawn at 0.6, unlike the other three buttons.
        btuntimed.render(batch, 0.6f);

        font.getData().setScale(0.65F);

        font.setColor(Color.valueOf("ffffff"));
        // Labels sit 4 units inside their buttons: the standard button spans x 484 to 794 and its
        // label box spans 488 to 788, so both are centred near x 638.
        font.draw(batch,"STANDARD", 488.0F, 382.0F, 300.0F, Align.center, true);
        font.draw(batch,"CLASSICAL", 488.0F, 284.0F, 300.0F, Align.center, true);

        batch.setColor(1.0f,1.0f,1.0f,0.6f);
        font.setColor(Color.valueOf("f6f6f6"));
        font.draw(batch,"UNTIMED", 488.0F, 480.0F, 300.0F, Align.center, true);

        // Restores opaque drawing so the 0.6 alpha set above does not dim whatever the batch draws
        // next.
        batch.setColor(1.0f,1.0f,1.0f,1.0f);
    }

    /**
     * Update UI
     */
    public void updateUI()
    {
        // The flip flag is true exactly while classic is still locked; the constructor runs this
        // once so the first frame already matches the preference.
        if(game.prefs.getBoolean("classic")) btclassic.setFlip(false);
        else btclassic.setFlip(true);
    }
}
