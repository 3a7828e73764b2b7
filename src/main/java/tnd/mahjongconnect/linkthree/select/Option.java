/*
 * An options menu window offering inventory, theme, more-games and close actions. The constructor
 * builds four buttons stacked 98 units apart, and control reports which of them contains the touch
 * point as a code from 0 to 3, or -1 for a miss. render draws the frame, the header, the buttons
 * and then the centered white labels over them. Opening the chosen window is left to the caller.
 */
package tnd.mahjongconnect.linkthree.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Option {
	
	private LinkThree game;
	
	private BitmapFont font;
	private TextureAtlas windows, graphics;
	private TextureRegion frame, header;
	private Button btinvent, bttheme, btmore, btclose;
	
	public Option(LinkThree game) {
		this.game = game;
		
		this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
		this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
		this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
		
		this.font.setUseIntegerPositions(false);
		
		this.frame = this.windows.findRegion("frame2");
		this.header = this.windows.findRegion("header");
		
		this.btinvent = new Button(484, 422, 310, 85, this.graphics.findRegion("blue2x"));
		this.bttheme = new Button(484, 324, 310, 85, this.graphics.findRegion("blue2x"));
		this.btmore = new Button(484, 226, 310, 85, this.graphics.findRegion("green2x"));
		this.btclose = new Button(808, 532, 72, 72, this.graphics.findRegion("btclose"));
	}
	
	public int control(float x, float y) {
		// Close is checked first; the three menu buttons do not overlap, so their order only
		// matters against close.
		if (this.btclose.contain(x, y)) {
			return 0;
		} else if (this.btinvent.contain(x, y)) {
			return 1;
		} else if (this.bttheme.contain(x, y)) {
			return 2;
		} else if (this.btmore.contain(x, y)) {
			return 3;
		}
		return -1;
	}
	
	public void render(SpriteBatch batch) {
		// Opaque white tint so that any color state left on the batch does not affect this window.
		batch.setColor(1, 1, 1, 1);
		batch.draw(this.frame, 400, 154, 480, 440);
		batch.draw(this.header, 426, 520, 424, 128);
		
		this.font.getData().setScale(0.82f);
		this.font.setColor(Color.valueOf("ffe791"));
		this.font.draw(batch, "OPTION", 438, 610, 400, Align.center, true);
		
		this.btinvent.render(batch);
		this.bttheme.render(batch);
		this.btmore.render(batch);
		this.btclose.render(batch);
		
		// Label y values sit 58 above each button's bottom edge, e.g. 422 + 58 = 480, so each
		// label falls inside its 85-high button.
		this.font.getData().setScale(0.65f);
		this.font.setColor(Color.valueOf("ffffff"));
		this.font.draw(batch, "INVENTORY", 488, 480, 300, Align.center, true);
		this.font.draw(batch, "THEME OPTION", 488, 382, 300, Align.center, true);
		this.font.draw(batch, "MORE GAMES", 488, 284, 300, Align.center, true);
	}
}
