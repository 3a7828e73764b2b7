/*
 * A tile with a back and a face picture, whose set number picks the face atlas, the back region
 * and how far the face is inset. The constructor derives an inner rectangle, pos and siz, from
 * position and size, and the face is always drawn there rather than over the full tile. update
 * runs one of two things: a blink of the back while hint is set, or else a countdown in timer that
 * keeps flip true until it runs out. render chooses what to draw from visible, hint and flip, and
 * setPosition keeps the inner rectangle aligned with the tile.
 */
package tnd.mahjongconnect.linkthree.object;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.mahjongconnect.linkthree.Config;

public class Mahjong {
	private int value;
	private float timer, step, off, lastAlpha;
	private TextureAtlas sets;
	private TextureRegion back, front;
	private boolean hint, flip, visible, show;
	private boolean swap, adapt;
	private Vector2 xy, position, size, pos, siz;
	private int bonus;

	public Mahjong(AssetManager asset, Vector2 position, Vector2 size, Vector2 xy, int value, int bonus, int set, boolean swap) {
		this.xy = xy;
		this.size = size;
		this.swap = swap;
		this.value = value;
		this.bonus = bonus;
		this.position = position;
		TextureAtlas objects = asset.get("gfx/graphic.pack", TextureAtlas.class);
		// Only sets 2 and 3 have their own case; set 1 and any other number use pack1.
		switch (set) {
			case 2:
				sets = asset.get("pkg/pack2.pack", TextureAtlas.class);
				back = objects.findRegion("tile1");
				off = 0.105f;
				adapt = false;
			break;
			case 3:
				sets = asset.get("pkg/pack3.pack", TextureAtlas.class);
				back = objects.findRegion("tile2");
				off = 0.000f;
				adapt = true;
			break;
			case 1:
			default:
				sets = asset.get("pkg/pack1.pack", TextureAtlas.class);
				back = objects.findRegion("tile1");
				off = 0.0625f;
				adapt = false;
		}
		// A value of 0 or less uses the back as the face, but render skips the face for such
		// values anyway.
		if (value > 0) front = sets.findRegion("set" + String.valueOf(value));
		else front = back;
		timer = step = 0f;
		flip = hint = false;
		show = visible = true;
		if (adapt) {
			// Adapted faces keep a 4:5 shape filling the full height; for a size of (80,100) the
			// face is 80 by 100 and centred horizontally.
			siz = new Vector2(size.y * 0.8f, size.y);
			pos = new Vector2(position.x + (size.x - siz.x) / 2, position.y);
		} else {
			// The face is a square shrunk by off times the height; with set 1 and a size of
			// (80,100) it is 73.75 wide, set 3.125 in from the left and 13.125 up from the bottom.
			siz = new Vector2(size.x - off * size.y, size.x - off * size.y);
			pos = new Vector2(position.x + off * size.y / 2, position.y + (size.y - size.x) / 2 + off * size.y / 2);
		}
	}// Mahjong Constructor
	
	public boolean contain(float x, float y) {
		if (x > position.x && x < position.x + size.x && y > position.y && y < position.y + size.y) return true;
		else return false;
	}//contain
	
	/**
	 * While hinting, step is always increased, even on the frame that resets it. Otherwise a
	 * positive timer counts down and flip stays true only while time is left, so setTimer starts a
	 * timed flip that clears itself.
	 */
	public void update(float delta) {
		if (hint) {
			if (step > Config.HALF_TIME) {
				step = 0f;
				show = !show;
			}
			step += delta;
		} else if (timer > 0f) flip = (timer -= delta) > 0f;
	}//update

	public void render(SpriteBatch batch, float a) {
		lastAlpha = batch.getColor().a;
		batch.setColor(1f, 1f, 1f, a);
		render(batch);
		batch.setColor(1f, 1f, 1f, lastAlpha);
	}//render

	public void render(SpriteBatch batch) {
		// When the tile is not visible, its face is still drawn on its own while timer is
		// positive.
		if (visible) {
			// The back blinks with show, but the face stays on screen throughout the hint.
			if (hint) {
				if (show) batch.draw(back, position.x, position.y, size.x, size.y);
				if (value > 0) batch.draw(front, pos.x, pos.y, siz.x, siz.y);
			} else if (flip) {
				if (value > 0) batch.draw(front, pos.x, pos.y, siz.x, siz.y);
			} else {
				batch.draw(back, position.x, position.y, size.x, size.y);
				if (value > 0) batch.draw(front, pos.x, pos.y, siz.x, siz.y);
			}
		} else if (timer > 0 && value > 0) batch.draw(front, pos.x, pos.y, siz.x, siz.y);
	}//render

	public Vector2 getXY() {
		return xy;
	}//getXY

	public void setXY(Vector2 xy) {
		this.xy = xy;
	}//setXY

	public Vector2 getPosition() {
		return position;
	}//getPosition

	/**
	 * The face rectangle is shifted by the same amount as the tile: moving from (10,20) to (15,20)
	 * adds (5,0) to pos. The given vector is then stored as the new position, not copied.
	 */
	public void setPosition(Vector2 position) {
		// The face inset moves with the tile.
		pos.add(position.x - this.position.x, position.y - this.position.y);
		this.position = position;
	}//setPosition

	public float getTimer() {
		return timer;
	}//getTimer

	public void setTimer(float timer) {
		this.timer = timer;
	}//setTimer

	public int getValue() {
		return value;
	}//getValue

	public void setValue(int value) {
		this.value = value;
		if (value > 0) front = sets.findRegion("set" + String.valueOf(value));
		else front = back;
	}//setValue
	
	public int getBonus() {
		return bonus;
	}//getBonus
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}//setBonus

	public boolean isVisible() {
		return visible;
	}//isVisible

	public void setVisible(boolean visible) {
		this.visible = visible;
	}//setVisible

	public boolean isFlip() {
		return flip;
	}//isFlip

	public void setFlip(boolean value) {
		flip = value;
	}//setFlip

	public boolean isHint() {
		return hint;
	}//isHint

	public void setHint(boolean value) {
		hint = value;
	}//setHint

	public boolean isSwap() {
		return swap;
	}//isSwap

	public void setSwap(boolean swap) {
		this.swap = swap;
	}//setSwap
}
