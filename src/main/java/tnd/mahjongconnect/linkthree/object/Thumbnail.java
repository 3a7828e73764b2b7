/*
 * A level-select cell for one level in one mode, built from the game's asset manager and
 * preferences. Levels above Config.GAME_LEVEL are hidden and get a value of -1; other levels read
 * their value from prefs. A negative value locks the cell and shows a padlock, while zero or above
 * shows the level number. The value also chooses the star strip above the frame. contain accepts
 * touches only while the cell is visible.
 */
package tnd.mahjongconnect.linkthree.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;

public class Thumbnail {
	private int value, level;
	private Config.MODE mode;
	private Vector2 size, position;
	private BitmapFont font;
	private TextureRegion lock, frame, star;
	private boolean visible, locked;

	public Thumbnail(LinkThree game, float x, float y, float s1, float s2, int level, Config.MODE mode) {
		this.mode = mode;
		this.level = level;
		size = new Vector2(s1, s2);
		position = new Vector2(x, y);
		font = game.asset.get("fnt/font.fnt", BitmapFont.class);
		TextureAtlas graphic = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
		lock = graphic.findRegion("lock");
		frame = graphic.findRegion("base");
		// Hidden levels never ask the preferences for a value.
		if (level <= Config.GAME_LEVEL) {
			value = game.prefs.getAllLevel(level, mode);
			visible = true;
		} else {
			value = -1;
			visible = false;
		}
		// Locking depends only on the value, so a visible level whose stored value is negative is
		// shown but locked.
		locked = value < 0;
		// A positive value picks its own strip, for example 3 gives "level3"; 0 and locked values
		// use "level0".
		if (value <= 0) star = graphic.findRegion("level0");
		else star = graphic.findRegion("level" + String.valueOf(value));
	}//Thumbnail Constructor
	
	public void render(SpriteBatch batch) {
		if (visible) {
			// Drawing uses fixed pixel sizes and ignores s1 and s2, which only set the touch area
			// in contain.
			batch.draw(frame, position.x, position.y, 110, 115);
			batch.draw(star, position.x, position.y + 102, 110, 60);
			if (locked) batch.draw(lock, position.x + 5, position.y + 15, 95, 95);
			else {
				// The colour and scale set here change the BitmapFont object itself and stay in
				// effect after render returns.
				font.setColor(Color.valueOf("ffffff"));
				// Each extra digit lowers the scale by 0.1 and the text line by 2 pixels; for
				// example, level 250 is drawn at scale 0.85, 80 pixels above the bottom of the
				// frame.
				if (level >= 1000) {
					font.getData().setScale(0.75f);
					font.draw(batch, String.valueOf(level), position.x, position.y + 78, 110, Align.center, true);
				} else if (level >= 100) {
					font.getData().setScale(0.85f);
					font.draw(batch, String.valueOf(level), position.x, position.y + 80, 110, Align.center, true);
				} else if (level >= 10) {
					font.getData().setScale(0.95f);
					font.draw(batch, String.valueOf(level), position.x, position.y + 82, 110, Align.center, true);
				} else {
					font.getData().setScale(1.05f);
					font.draw(batch, String.valueOf(level), position.x, position.y + 84, 110, Align.center, true);
				}
			}
		}
	}//render
	
	public boolean contain(float x, float y) {
		// Bounds are strict, so a point on the edge counts as outside, and a hidden cell never
		// reports a hit.
		if (visible && x > position.x && x < position.x + size.x && y > position.y && y < position.y + size.y) return true;
		else return false;
	}//contain
	
	public boolean isVisible() {
		return visible;
	}//isVisible
	
	public void setVisible(boolean value) {
		visible = value;
	}//setVisible
	
	public Config.MODE getMode() {
		return mode;
	}//getMode
	
	public int getValue() {
		return value;
	}//getValue
	
	public int getLevel() {
		return level;
	}//getLevel
}
