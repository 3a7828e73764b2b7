/*
 * Shows the full-screen data-consent page and records the player's answer as an integer
 * preference. A yes tap stores 0 and returns 1, a no tap stores 1 and returns 2, and the caller
 * closes the page on either positive code. A third touch area opens the provider list through the
 * platform connection and returns -1, so the page stays up. render lays out the header, the
 * explanation, the question and the two answer buttons with the shared font.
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

public class Consent
{
    private LinkThree game;
    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas graphics;
    private Button btno;
    private Button btyes;
    private Button btlist;
    private TextureRegion frame;

    public Consent(LinkThree game)
    {
        this.game = game;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        // No sits on the left and yes on the right, each 280 wide; their labels below use matching
        // 240-wide boxes set 20 units in, for example 260 to 500 inside 240 to 520.
        btno = new Button(240.0F, 62.0F, 280.0F, 90.0F, graphics.findRegion("blue2x"));
        btyes = new Button(720.0F, 62.0F, 280.0F, 90.0F, graphics.findRegion("blue2x"));
        // This button is only a touch area, because render never draws it.
        btlist = new Button(535.0F, 415.0F, 660.0F, 80.0F, graphics.findRegion("blue2x"));

        font.setUseIntegerPositions(false);
        frame = windows.findRegion("frame3");
    }

    /**
     * Get user click: 1 yes, 2 no, -1 nothing
     */
    public int control(float x, float y)
    {
        if(btyes.contain(x,y))
        {
            // Agreement is stored as 0 and refusal as 1, so any code reading "consent" must use
            // these values.
            game.prefs.setInteger("consent", 0);
            return 1;
        }
        if(btno.contain(x,y))
        {
            game.prefs.setInteger("consent", 1);
            return 2;
        }
        if(btlist.contain(x,y))
        {
            // Without a platform connection the tap does nothing; in either case -1 is returned,
            // so an answer is still required.
            if(game.connect != null) game.connect.openURL("http://www.studio.example/admob-providers");
        }
        return -1;
    }

    /**
     * Render
     */
    public void render(SpriteBatch batch)
    {
        batch.setColor(1.0f,1.0f,1.0f,1.0f);
        // The frame spans x 20 to 1260 and y 10 to 790, covering whatever the home screen drew
        // beneath it.
        batch.draw(frame, 20.0F, 10.0F, 1240.0F, 780.0F);

        font.getData().setScale(0.95F);
        font.setColor(Color.valueOf("ff9933"));
        font.draw(batch, "GENERAL DATA PROTECTION CONSENT", 240.0F, 715.0F, 800.0F, Align.center, true);

        font.getData().setScale(0.85F);
        font.draw(batch, "Can we continue use your data for this purpose?", 80.0F, 390.0F, 1100.0F, Align.center, true);

        font.getData().setScale(0.725F);
        font.setColor(Color.valueOf("d08840"));
        font.draw(batch, "Google Admob and their ad technology partners collect unique identifiers and personal " +
                "data: search history or recent activities to serve personalized ads, but we do not get access to these\n" +
                "List of Ad-tech providers: " + "http://www.studio.example/admob-providers", 40.0F, 630.0F, 1200.0F, Align.center, true);


        font.draw(batch, "By choose YES, you are confirming that you are over the age of 16\n" +
                "Choose NO, you still see ads, but they maybe not relevant to you\n" +
                "You can change your choice at anytime in the Game Setting", 40.0F, 320.0F, 1200.0F, Align.center, true);

        btno.render(batch);
        btyes.render(batch);


        font.getData().setScale(0.7F);
        font.setColor(Color.valueOf("ffffff"));
        font.draw(batch,"YES, I AGREE", 740.0F, 125.0F, 240.0F, Align.center, true);
        font.getData().setScale(0.7F);
        font.setColor(Color.valueOf("eeeeee"));
        font.draw(batch,"NO, THANKS", 260.0F, 125.0F, 240.0F, Align.center, true);
    }
}
