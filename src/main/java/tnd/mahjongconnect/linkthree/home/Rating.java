/*
 * Shows the request to rate the game and records the player's answer in preferences that the home
 * screen checks when it is built. The three answers and the close button all return a positive
 * code, so the caller can close the dialog on any of them. Only the good answer opens the
 * platform's rating flow. render draws the frame, title, question and three labelled buttons with
 * the shared font.
 */
package tnd.mahjongconnect.linkthree.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Rating
{
    private LinkThree game;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;
    private TextureRegion frame;
    private TextureRegion header;
    private Button btbad;
    private Button btgood;
    private Button btthank;
    private Button btclose;

    public Rating(LinkThree game)
    {
        this.game = game;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame1");
        header = windows.findRegion("header");

        btbad = new Button(478.0F, 354.0F, 320.0F, 85.0F, graphics.findRegion("blue2x"));
        btgood = new Button(478.0F, 257.0F, 320.0F, 85.0F, graphics.findRegion("blue2x"));
        btthank = new Button(478.0F, 160.0F, 320.0F, 85.0F, graphics.findRegion("blue2x"));
        btclose = new Button(818.0F, 574.0F, 74.0F, 74.0F, graphics.findRegion("btclose"));
    }

    /**
     * Get user click: 1 bad, 2 good, 3 no thanks or close, -1 nothing
     */
    public int control(float x, float y)
    {
        if(btbad.contain(x,y))
        {
            // Marks the game as rated so the home screen stops asking.
            game.prefs.setBoolean("rated", true);
            return 1;
        }
        if(btgood.contain(x,y))
        {
            // Without a connection nothing is stored and the request can come back on a later run,
            // though code 2 still closes the dialog.
            if(game.connect != null)
            {
                game.prefs.setBoolean("rated", true);
                game.connect.rating();
            }
            return 2;
        }
        // The home screen asks once the time since the start date reaches three days, so a start
        // date set seven days ahead delays the next request by ten days: seven to catch up to now
        // and three more.
        if(btthank.contain(x,y) || btclose.contain(x,y))
        {
            // Push the start date seven days ahead to postpone the next request
            game.prefs.setLong("startdate", TimeUtils.millis() + 604800000L);
            return 3;
        }
        return -1;
    }

    /**
     * Render
     */
    public void render(SpriteBatch batch)
    {
        // Drawing starts opaque because the home screen leaves the batch dimmed while an overlay
        // is open.
        batch.setColor(1.0f,1.0f,1.0f,1.0f);
        batch.draw(frame, 390.0F, 102.0F, 500.0F, 540.0F);
        batch.draw(header, 418.0F, 564.0F, 440.0F, 132.0F);

        font.getData().setScale(0.84F);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch,"RATING", 438.0F, 656.0F, 400.0F, Align.center, true);

        font.getData().setScale(0.75F);
        font.setColor(Color.valueOf("d08840"));
        font.draw(batch, "Would you like to rate this game?", 440.0F, 548.0F, 400.0F, Align.center, true);

        btbad.render(batch);
        btgood.render(batch);
        btthank.render(batch);
        btclose.render(batch);

        font.getData().setScale(0.65F);
        font.setColor(Color.valueOf("ffffff"));
        // Labels sit 10 units inside the 320-wide buttons: the label box spans 488 to 788 and the
        // button spans 478 to 798.
        font.draw(batch,"BAD GAME", 488.0F, 412.0F, 300.0F, Align.center, true);
        font.draw(batch,"GOOD GAME", 488.0F, 315.0F, 300.0F, Align.center, true);
        font.draw(batch,"NO THANKS", 488.0F, 218.0F, 300.0F, Align.center, true);
    }
}
