/*
 * A redeem window that unlocks the tile pack in pack by spending four owned donuts. It shows up to
 * four owned donuts, the highest-numbered first, a row of preview tiles for the pack, and an
 * unlock button that is dimmed unless the trade is possible. updateUI recomputes count, the donut
 * icons and the three text lines from game.prefs. control performs the unlock and then refreshes
 * the window, and setPack swaps the previews when the caller shows another pack.
 */
package tnd.mahjongconnect.linkthree.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;
import tnd.mahjongconnect.linkthree.object.Donut;
import tnd.mahjongconnect.linkthree.object.Mahjong;

public class Reward {
	
	private LinkThree game;
	private int pack;
	private BitmapFont font;
	private TextureAtlas windows, graphics;
	private TextureRegion frame, header;
	private Button btclose, btunlock;
	
	private Random random;
	private Donut[] donuts;
	private Mahjong[] tiles;
	/**
	 * Number of owned donuts found by updateUI, capped at 4; the unlock requires exactly 4.
	 */
	private int count;
	
	private String txt1, txt2, txt3;
	
	public Reward(LinkThree game, int pack) {
		this.game = game;
		this.pack = pack;
		
		this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
		this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
		this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
		
		this.font.setUseIntegerPositions(false);
		
		this.frame = this.windows.findRegion("frame1");
		this.header = this.windows.findRegion("header");
		
		this.btclose = new Button(818, 594, 74, 74, this.graphics.findRegion("btclose"));
		this.btunlock = new Button(530, 138, 220, 85, this.graphics.findRegion("blue2x"));
		
		this.random = new Random();
		this.donuts = new Donut[4];
		this.tiles = new Mahjong[4];
		for (int i = 0; i < 4; ++i) {
			// Slots start with a random donut number and hidden; updateUI later overwrites the
			// value of each slot it fills and unhides it.
			this.donuts[i] = new Donut(game.asset, new Vector2(458 + i * 90, 416), new Vector2(90, 90), this.random.nextInt(20) + 1);
			this.tiles[i] = new Mahjong(game.asset, new Vector2(458 + i * 92, 242), new Vector2(88, 90), new Vector2(1, 1), i + 1, 0, pack, false);
			this.donuts[i].setHidden(true);
		}
		
		this.updateUI();
	}
	
	public void setPack(int pack) {
		this.pack = pack;
		for (int i = 0; i < 4; ++i) {
			// Replaces all four preview tiles so they display the new pack; the donut slots are
			// kept and refreshed through updateUI.
			this.tiles[i] = new Mahjong(this.game.asset, new Vector2(458 + i * 92, 242), new Vector2(88, 90), new Vector2(1, 1), i + 1, 0, pack, false);
		}
		this.updateUI();
	}
	
	public int getPack() {
		return this.pack;
	}
	
	public int control(float x, float y) {
		if (this.btclose.contain(x, y)) {
			return 0;
		} else if (this.btunlock.contain(x, y)) {
			// Unlocks only when four donuts are shown and the pack is still locked; otherwise the
			// press does nothing.
			if (this.count >= 4 && this.game.prefs.getTheme(this.pack) <= 0) {
				this.game.prefs.setTheme(this.pack, 1);
				for (int i = 0; i < 4; ++i) {
					// Zeroes the stored count of each displayed donut, which removes exactly the
					// four shown donuts from the inventory.
					this.game.prefs.setDonut(this.donuts[i].getValue(), 0);
					this.donuts[i].setHidden(true);
				}
				this.updateUI();
			}
		}
		// Also returned after a successful unlock, so the window stays open and shows its
		// "unlocked" text; only close yields 0.
		return -1;
	}
	
	public void render(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(this.frame, 390, 82, 500, 580);
		batch.draw(this.header, 418, 584, 440, 132);
		
		this.font.getData().setScale(0.84f);
		this.font.setColor(Color.valueOf("ffe791"));
		this.font.draw(batch, "REDEEM", 438, 676, 400, Align.center, true);
		
		this.font.getData().setScale(0.75f);
		this.font.setColor(Color.valueOf("d08840"));
		this.font.draw(batch, this.txt1, 440, 560, 400, Align.center, true);
		this.font.draw(batch, this.txt2, 440, 388, 400, Align.center, true);
		
		this.btclose.render(batch);
		
		for (int i = 0; i < 4; ++i) {
			this.tiles[i].render(batch);
			this.donuts[i].render(batch);
		}
		
		// Dims the unlock button to 60% alpha when the trade is unavailable, matching the
		// condition that control checks.
		if (this.game.prefs.getTheme(this.pack) > 0 || this.count < 4) {
			batch.setColor(1, 1, 1, 0.6f);
		}
		
		this.btunlock.render(batch);
		
		this.font.getData().setScale(0.65f);
		this.font.setColor(Color.valueOf("ffffff"));
		this.font.draw(batch, this.txt3, 530, 196, 220, Align.center, true);
		
		// Restores full opacity so that the dimming does not leak into whatever is drawn next with
		// this batch.
		batch.setColor(1, 1, 1, 1);
	}
	
	public void updateUI() {
		this.count = 0;
		// Scans donut numbers 20 down to 1 and stops after four; e.g. owned 3, 7, 12, 18, 20 fill
		// the slots with 20, 18, 12, 7, and count becomes 4.
		for (int i = 20; i > 0 && this.count < 4; --i) {
			if (this.game.prefs.getDonut(i) > 0) {
				this.donuts[this.count++].setValue(i);
			}
		}
		// Only unhides slots; slots beyond count keep their previous hidden flag, which is why
		// control hides all four before refreshing.
		for (int i = 0; i < Math.min(this.count, 4); ++i) {
			this.donuts[i].setHidden(false);
		}
		if (this.game.prefs.getTheme(this.pack) <= 0) {
			this.txt1 = "You need four donuts";
			this.txt2 = "to unlock this pack";
			this.txt3 = "UNLOCK";
		} else {
			// With this pack unlocked, the text depends on whether any pack remains locked.
			if (this.hasLockedTheme()) {
				this.txt1 = "You have already";
				this.txt2 = "unlocked this pack";
			} else {
				this.txt1 = "You have unlocked";
				this.txt2 = "all available packs";
			}
			this.txt3 = "UNLOCKED";
		}
	}
	
	// true while at least one of packs 1..3 is still locked
	private boolean hasLockedTheme() {
		// Checks pack ids 1 through Config.GAME_PACK and stops at the first one whose stored theme
		// value is zero or less.
		boolean has = false;
		for (int i = 0; i < Config.GAME_PACK; ++i) {
			if (this.game.prefs.getTheme(i + 1) <= 0) {
				has = true;
				break;
			}
		}
		return has;
	}
}
