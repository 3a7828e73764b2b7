/*
 * Draws a start dialog that is a ten-step walkthrough. Step 0 is a menu with start and
 * instructions buttons. Steps 1–5 show the five Example blocks, steps 6–8 show booster icons, and
 * step 9 shows a donut. The current step is held as a boolean array in which one entry is set.
 * control reads the step to decide which buttons respond, and it advances the step on NEXT or
 * INSTRUCTIONS. render draws the graphics for the current step, then draws drawText's labels on
 * top. Only close (0) and start (1) are reported to the caller; every other touch returns -1.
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
import tnd.mahjongconnect.linkthree.view.Example;

public class Start
{
    private LinkThree game;

    private BitmapFont font;
    private TextureAtlas windows;
    private TextureAtlas objects;
    private TextureAtlas graphics;

    private TextureRegion frame;
    private TextureRegion header;

    private TextureRegion swap;
    private TextureRegion hint;
    private TextureRegion donut;
    private TextureRegion remove;
    private TextureRegion circle;

    private Button btnext;
    private Button bthelp;
    private Button btclose;
    private Button btstart;

    /**
     * limit bounds every scan of tabs and equals its length of 10. tabs[0] starts true, so a new
     * dialog opens on the menu step.
     */
    private int limit;
    private Example[] blocks;
    private boolean[] tabs;

    public Start(LinkThree game, int pack)
    {
        this.game = game;
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);

        frame = windows.findRegion("frame1");
        header = windows.findRegion("header");
        swap = objects.findRegion("swap");
        hint = objects.findRegion("wand");
        donut = objects.findRegion("donut15");
        remove = objects.findRegion("rocket");
        circle = graphics.findRegion("circle");

        btnext = new Button(530, 138, 220, 85, graphics.findRegion("blue2x"));
        bthelp = new Button(465, 152, 350, 90, graphics.findRegion("blue2x"));
        btclose = new Button(828, 594, 76, 76, graphics.findRegion("btclose"));
        btstart = new Button(465, 260, 350, 90, graphics.findRegion("blue2x"));

        limit = 10;
        blocks = new Example[5];
        tabs = new boolean[10];
        tabs[0] = true;
        setPack(pack);
    }

    /**
     * Builds a fresh Example of each type A–E for the given pack. blocks[0..4] are shown on steps
     * 1–5. A later call replaces all five.
     */
    public void setPack(int pack)
    {
        blocks[0] = new Example(game.asset, Example.TYPE.A, pack);
        blocks[1] = new Example(game.asset, Example.TYPE.B, pack);
        blocks[2] = new Example(game.asset, Example.TYPE.C, pack);
        blocks[3] = new Example(game.asset, Example.TYPE.D, pack);
        blocks[4] = new Example(game.asset, Example.TYPE.E, pack);
    }

    /**
     * Close is checked before the step switch, so it works on every step. INSTRUCTIONS and NEXT
     * only change the step, then fall through to return -1.
     */
    public int control(float x, float y)
    {
        if (btclose.contain(x, y))
            return 0;
        switch (getTab())
        {
            case 0:
            {
                if (btstart.contain(x, y))
                    return 1;
                else if (bthelp.contain(x, y))
                {
                    // btnext is moved back to its lower position because an earlier pass through
                    // step 5 may have raised it.
                    btnext.setPosition(530, 138);
                    nextStep();
                }
                break;
            }
            case 1: if (btnext.contain(x, y)) nextStep(); break;
            case 2: if (btnext.contain(x, y)) nextStep(); break;
            case 3: if (btnext.contain(x, y)) nextStep(); break;
            case 4: if (btnext.contain(x, y)) nextStep(); break;
            // Leaving step 5 raises btnext from y 138 to 152 for steps 6–9. The NEXT label moves
            // by the same amount, from 196 to 210, so it stays 58 above the button's y.
            case 5: if (btnext.contain(x, y)) { btnext.setPosition(530, 152); nextStep(); } break;
            case 6: if (btnext.contain(x, y)) nextStep(); break;
            case 7: if (btnext.contain(x, y)) nextStep(); break;
            case 8: if (btnext.contain(x, y)) nextStep(); break;
            case 9: if (btnext.contain(x, y)) nextStep(); break;
        }
        return -1;
    }

    /**
     * Returns the first set step. If none is set, it falls back to 0.
     */
    public int getTab()
    {
        for (int i = 0; i < limit; ++i)
            if (tabs[i]) return i;
        return 0;
    }

    /**
     * Clears the current step, then sets the new one, so a single step stays set. Passing the
     * current step leaves it set. A value outside 0–9 throws ArrayIndexOutOfBoundsException.
     */
    public void setTab(int tab)
    {
        tabs[getTab()] = false;
        tabs[tab] = true;
    }

    /**
     * Moves the set flag one place forward, wrapping step 9 back to 0 (the menu). The return after
     * the first match is needed: without it, the loop would find the newly set tabs[i+1] and
     * advance again, running all the way to the last step.
     */
    private void nextStep()
    {
        for (int i = 0; i < limit; ++i)
        {
            if (tabs[i])
            {
                if (i == limit - 1)
                {
                    tabs[0] = true;
                    tabs[i] = false;
                }
                else
                {
                    tabs[i+1] = true;
                    tabs[i] = false;
                }
                return;
            }
        }
    }

    private void drawText(SpriteBatch batch, int tab)
    {
        // Colour is reset at the top because the white used for button labels stays on the shared
        // font from the previous call.
        font.setColor(Color.valueOf("d08840"));
        switch (tab)
        {
            case 0:
            {
                font.getData().setScale(.9f);
                font.draw(batch, "Link two tiles (mahjongs) within three lines", 440, 555, 400, Align.center, true);

                font.getData().setScale(.67f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "START GAME", 458, 322, 360, Align.center, true);
                font.draw(batch, "INSTRUCTIONS", 458, 214, 360, Align.center, true);
                break;
            }
            // Steps 1 and 2 share a title, as do steps 4 and 5. Only the Example block drawn in
            // render differs between them.
            case 1:
            case 2:
            {
                font.getData().setScale(.9f);
                font.draw(batch, "One line", 440, 574, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 196, 220, Align.center, true);
                break;
            }
            case 3:
            {
                font.getData().setScale(.9f);
                font.draw(batch, "Two lines", 440, 574, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 196, 220, Align.center, true);
                break;
            }
            case 4:
            case 5:
            {
                font.getData().setScale(.9f);
                font.draw(batch, "Three lines", 440, 574, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 196, 220, Align.center, true);
                break;
            }
            case 6:
            {
                font.getData().setScale(.76f);
                font.draw(batch, "Use HINT to discover a connectable pair", 440, 358, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 210, 220, Align.center, true);

                font.getData().setScale(.6f);
                // The x1 count is drawn near the small circle that render places at (565, 390), as
                // a badge on the booster icon. Step 9 draws no count.
                font.draw(batch, "x1", 558, 437, 70, Align.center, true);
                break;
            }
            case 7:
            {
                font.getData().setScale(.76f);
                font.draw(batch, "Use SWAP to swap positions of two tiles", 440, 358, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 210, 220, Align.center, true);

                font.getData().setScale(.6f);
                font.draw(batch, "x1", 558, 437, 70, Align.center, true);
                break;
            }
            case 8:
            {
                font.getData().setScale(.76f);
                font.draw(batch, "Use REMOVE to remove a pair of mahjong", 440, 358, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 210, 220, Align.center, true);

                font.getData().setScale(.6f);
                font.draw(batch, "x1", 558, 437, 70, Align.center, true);
                break;
            }
            case 9:
            {
                font.getData().setScale(.76f);
                font.draw(batch, "Match lucky pairs to get donuts (0.005%)", 440, 358, 400, Align.center, true);

                font.getData().setScale(.65f);
                font.setColor(Color.valueOf("ffffff"));
                font.draw(batch, "NEXT", 530, 210, 220, Align.center, true);
                break;
            }
        }
    }

    public void render(SpriteBatch batch)
    {
        batch.setColor(1, 1, 1, 1);
        batch.draw(frame, 380, 82, 520, 580);
        batch.draw(header, 412, 582, 454, 136);

        font.getData().setScale(.86f);
        font.setColor(Color.valueOf("ffe791"));
        font.draw(batch, "START", 438, 676, 400, Align.center, true);

        // Steps 6–8 draw the same pair of circles and differ only in the icon. Step 9 draws the
        // donut without circles.
        switch (getTab())
        {
            case 0:
            {
                btstart.render(batch);
                bthelp.render(batch);
                break;
            }
            case 1: btnext.render(batch); blocks[0].render(batch); break;
            case 2: btnext.render(batch); blocks[1].render(batch); break;
            case 3: btnext.render(batch); blocks[2].render(batch); break;
            case 4: btnext.render(batch); blocks[3].render(batch); break;
            case 5: btnext.render(batch); blocks[4].render(batch); break;
            case 6:
            {
                btnext.render(batch);
                batch.draw(circle, 560, 390, 160, 160);
                batch.draw(circle, 565, 390, 60, 60);
                batch.draw(hint, 590, 422, 100, 100);
                break;
            }
            case 7:
            {
                btnext.render(batch);
                batch.draw(circle, 560, 390, 160, 160);
                batch.draw(circle, 565, 390, 60, 60);
                batch.draw(swap, 590, 422, 100, 100);
                break;
            }
            case 8:
            {
                btnext.render(batch);
                batch.draw(circle, 560, 390, 160, 160);
                batch.draw(circle, 565, 390, 60, 60);
                batch.draw(remove, 590, 422, 100, 100);
                break;
            }
            case 9:
            {
                btnext.render(batch);
                batch.draw(donut, 565, 400, 150, 150);
                break;
            }
        }

        // Text is drawn last so that labels such as NEXT appear over the button graphics.
        btclose.render(batch);
        drawText(batch, getTab());
    }
}
