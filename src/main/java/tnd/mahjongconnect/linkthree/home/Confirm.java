/*
 * Asks the player to confirm the untimed mode before it starts, drawn as a dialog over the home
 * screen. control maps a touch to 0 for return or close, 1 for continue and -1 otherwise, and
 * leaves the mode switch to the caller. render draws the frame, title, warning and the two
 * labelled buttons with the shared font, setting its scale and colour before each block of text.
 */
package tnd.mahjongconnect.linkthree.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

class Confirm
{
    private LinkThree game;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;
    private TextureRegion frame;
    private TextureRegion header;
    private Button btback;
    private Button btnext;
    private Button btclose;

    public Confirm(LinkThree game)
    {
        this.game = game;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame1");
        header = windows.findRegion("header");

        btback = new Button(480.0F, 284.0F, 320.0F, 90.0F, graphics.findRegion("blue2x"));
        btnext = new Button(480.0F, 180.0F, 320.0F, 90.0F, graphics.findRegion("blue2x"));
        btclose = new Button(812.0F, 557.0F, 72.0F, 72.0F, graphics.findRegion("btclose"));
    }

    /**
     * Get user click: 0 back or close, 1 continue, -1 nothing
     */
    public int control(float x, float y)
    {
        if(btclose.contain(x,y)) return 0;
        // Return and close give the same code, so the caller cannot tell them apart.
        if(btback.contain(x,y)) return 0;
        if(btnext.contain(x,y)) return 1;
        return -1;
    }

    /**
     * Render
     */
    public void render(SpriteBatch batch)
    {
        batch.setColor(1.0f,1.0f,1.0f,1.0f);
        // The batch is set opaque first because the home screen leaves it dimmed before drawing
        // overlays.
        batch.draw(frame, 400.0F, 123.0F, 480.0F, 500.0F);
        batch.draw(header, 428.0F, 548.0F, 424.0F, 128.0F);

        font.getData().setScale(0.82F);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch,"MODE", 438.0F, 638.0F, 400.0F, Align.center, true);

        btnext.render(batch);
        btback.render(batch);
        btclose.render(batch);

        font.getData().setScale(0.8F);
        font.setColor(Color.valueOf("d08840"));
        font.draw(batch, "Untimed mode is not recommended!", 440.0F, 510.0F, 400.0F, Align.center, true);

        font.getData().setScale(0.65F);
        font.setColor(Color.valueOf("ffffff"));
        // Each label box is 360 wide from x 458, so it is centred at x 638, the same centre as the
        // 320-wide buttons that start at x 480.
        font.draw(batch,"RETURN", 458.0F, 346.0F, 360.0F, Align.center, true);
        font.draw(batch,"CONTINUE", 458.0F, 242.0F, 360.0F, Align.center, true);
    }
}
