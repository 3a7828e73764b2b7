/*
 * A modal inventory window that shows which of twenty donuts the player owns, using the font and
 * texture atlases fetched from game.asset. The constructor places a close button, a reward button
 * and a 4 x 5 grid of donut icons, then runs updateUI once. control turns a touch point into an
 * action code for the caller, and render draws the whole window. Donut visibility is set only in
 * updateUI, so it must be called again whenever the stored donut counts in game.prefs change.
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
import tnd.mahjongconnect.linkthree.object.Button;
import tnd.mahjongconnect.linkthree.object.Donut;

public class Invent {
	
	private LinkThree game;
	
	private BitmapFont font;
	private TextureAtlas windows, graphics;
	private TextureRegion frame, header;
	private Button btclose, btreward;
	private Donut[][] donuts;
	
	public Invent(LinkThree game) {
		this.game = game;
		
		this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
		this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
		this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
		
		this.font.setUseIntegerPositions(false);
		
		this.frame = this.windows.findRegion("frame1");
		this.header = this.windows.findRegion("header");
		
		this.btclose = new Button(828, 604, 76, 76, this.graphics.findRegion("btclose"));
		this.btreward = new Button(530, 128, 220, 85, this.graphics.findRegion("blue2x"));
		
		// 4 x 5 grid of donuts, numbered 1..20 row by row
		this.donuts = new Donut[4][5];
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 5; ++j) {
				// The column index moves x right by 90 and the row index moves y down by 90 from
				// the top edge; e.g. i=3, j=4 sits at x 774, y GAME_HEIGHT - 578 and gets number
				// 20.
				this.donuts[i][j] = new Donut(game.asset, new Vector2(414 + j * 90, Config.GAME_HEIGHT - (308 + i * 90)), new Vector2(90, 90), i * 5 + j + 1);
			}
		}
		
		this.updateUI();
	}
	
	/**
	 * The close button is tested first, so it wins if the areas overlap; returns 0 for close, 1
	 * for reward, -1 when nothing is hit.
	 */
	public int control(float x, float y) {
		if (this.btclose.contain(x, y)) {
			return 0;
		} else if (this.btreward.contain(x, y)) {
			return 1;
		}
		return -1;
	}
	
	public void render(SpriteBatch batch) {
		// Resets the batch tint to opaque white so that no tint left by earlier drawing carries
		// into this window.
		batch.setColor(1, 1, 1, 1);
		batch.draw(this.frame, 380, 72, 520, 600);
		batch.draw(this.header, 412, 592, 454, 136);
		
		// Scale and color are set before each text block because the font object is reused by
		// other draws.
		this.font.getData().setScale(0.86f);
		this.font.setColor(Color.valueOf("ffe791"));
		this.font.draw(batch, "INVENTORY", 438, 686, 400, Align.center, true);
		
		this.btclose.render(batch);
		this.btreward.render(batch);
		
		this.font.getData().setScale(0.65f);
		this.font.setColor(Color.valueOf("ffffff"));
		this.font.draw(batch, "REWARD", 530, 188, 220, Align.center, true);
		
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 5; ++j) {
				this.donuts[i][j].render(batch);
			}
		}
	}
	
	public void updateUI() {
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 5; ++j) {
				// Uses the same i * 5 + j + 1 formula as the constructor, so each cell reads the
				// count for its own donut; a count of zero or less hides the icon.
				this.donuts[i][j].setHidden(this.game.prefs.getDonut(i * 5 + j + 1) <= 0);
			}
		}
	}
}
