/*
 * A "more games" prompt window with a check-out button, a no-thanks button and a close button.
 * control maps a touch to 0 (dismiss) or 1 (check out), and for check out it also asks
 * game.connect to open an external store page. render draws the frame, the header, the question
 * text and the button labels in fixed screen positions.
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

public class More {
	
	private LinkThree game;
	
	private BitmapFont font;
	private TextureAtlas windows, graphics;
	private TextureRegion frame, header;
	private Button btmore, btback, btclose;
	
	public More(LinkThree game) {
		this.game = game;
		
		this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
		this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
		this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
		
		this.font.setUseIntegerPositions(false);
		
		this.frame = this.windows.findRegion("frame1");
		this.header = this.windows.findRegion("header");
		
		this.btmore = new Button(480, 284, 320, 90, this.graphics.findRegion("blue2x"));
		this.btback = new Button(480, 180, 320, 90, this.graphics.findRegion("blue2x"));
		this.btclose = new Button(812, 557, 72, 72, this.graphics.findRegion("btclose"));
	}
	
	public int control(float x, float y) {
		// Close and "no thanks" share code 0, so the caller handles both the same way.
		if (this.btclose.contain(x, y) || this.btback.contain(x, y)) {
			return 0;
		} else if (this.btmore.contain(x, y)) {
			// game.connect may be null, for example where no platform bridge is set; the link is
			// then skipped, but 1 is still returned.
			if (this.game.connect != null) {
				this.game.connect.openURL("https://play.google.com/store/apps/developer?id=ExampleStudio");
			}
			return 1;
		}
		return -1;
	}
	
	public void render(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(this.frame, 400, 123, 480, 500);
		batch.draw(this.header, 428, 548, 424, 128);
		
		this.font.getData().setScale(0.82f);
		this.font.setColor(Color.valueOf("ffe791"));
		this.font.draw(batch, "GAMES", 438, 638, 400, Align.center, true);
		
		// Buttons are drawn before their labels so that the text lands on top of the button art.
		this.btmore.render(batch);
		this.btback.render(batch);
		this.btclose.render(batch);
		
		// Each text block resets scale and color, because the font keeps whatever the previous
		// draw set.
		this.font.getData().setScale(0.8f);
		this.font.setColor(Color.valueOf("d08840"));
		this.font.draw(batch, "Do you want to check out our games?", 440, 510, 400, Align.center, true);
		
		this.font.getData().setScale(0.65f);
		this.font.setColor(Color.valueOf("ffffff"));
		this.font.draw(batch, "CHECK OUT", 458, 346, 360, Align.center, true);
		this.font.draw(batch, "NO THANKS", 458, 242, 360, Align.center, true);
	}
}
