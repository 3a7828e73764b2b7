/*
 * Draws a pause dialog and maps a touch point to one of its four buttons. The constructor pulls
 * the font and both atlases from the game's asset manager, so they must already be loaded. The
 * caller passes touch coordinates to control and acts on the returned code. render only draws, but
 * it changes the scale and colour of the font it shares with the asset manager on every call.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Pause
{
    private TextureRegion frame;
    private TextureRegion header;
    private Button btclose;
    private Button btmenu;
    private Button btreset;
    private Button btresume;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;

    public Pause(LinkThree game)
    {
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        // Turning off integer positions stops glyph positions being rounded to whole units, which
        // keeps text aligned after the fractional scales set in render.
        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame2");
        header = windows.findRegion("header");

        btclose = new Button(808, 510, 72, 72, graphics.findRegion("btclose"));
        btmenu = new Button(710, 240, 100, 100, graphics.findRegion("blue"), graphics.findRegion("menu"));
        btreset = new Button(590, 240, 100, 100, graphics.findRegion("blue"), graphics.findRegion("reset"));
        btresume = new Button(470, 240, 100, 100, graphics.findRegion("blue"), graphics.findRegion("resume"));
    }

    /**
     * Returns 0 for close, 1 for resume, 2 for reset, 3 for menu, or -1 when no button contains
     * the point. Because close is tested first, it wins wherever hit areas overlap.
     */
    public int control(float x, float y)
    {
        if (btclose.contain(x, y))
            return 0;
        else if (btresume.contain(x, y))
            return 1;
        else if (btreset.contain(x, y))
            return 2;
        else if (btmenu.contain(x, y))
            return 3;
        return -1;
    }

    public void render(SpriteBatch batch)
    {
        batch.setColor(1, 1, 1, 1);
        batch.draw(frame, 400, 173, 480, 400);
        batch.draw(header, 426, 498, 424, 128);

        // Scale and colour are set before each draw because the font object is shared and keeps
        // whatever settings were last applied to it.
        font.getData().setScale(.82f);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch, "PAUSE", 438, 588, 400, Align.center, true);
        font.getData().setScale(1.05f);
        font.setColor(Color.valueOf("d08840"));
        font.draw(batch, "Game paused", 440, 450, 400, Align.center, true);

        btclose.render(batch);
        btmenu.render2(batch);
        btreset.render2(batch);
        btresume.render2(batch);
    }
}
