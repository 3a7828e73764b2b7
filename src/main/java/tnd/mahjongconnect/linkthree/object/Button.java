/*
 * A rectangular on-screen button that draws one or two texture regions, tests whether a point
 * falls inside it, and can blink as a hint. update only does anything while hint is set; it
 * toggles show each time its timer passes Config.HALF_TIME. render draws only when both visible
 * and show are true, so a blinking button disappears on alternate half-periods. The alpha
 * overloads save the batch alpha, draw, then put it back with a white tint.
 */
package tnd.mahjongconnect.linkthree.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.mahjongconnect.linkthree.Config;

public class Button {
	private float timer, lastAlpha;
	private boolean hint, flip, visible, show;
	private Vector2 size, position;
	private TextureRegion back, front;

	/**
	 * Back and front are the same region here, so setFlip changes nothing on screen.
	 */
	public Button(float x, float y, float s1, float s2, TextureRegion c) {
		back = c;
		front = c;
		size = new Vector2(s1, s2);
		position = new Vector2(x, y);
		timer = 0;
		flip = false;
		hint = false;
		show = true;
		visible = true;
	}

	public Button(float x, float y, float s1, float s2, TextureRegion b, TextureRegion f) {
		back = b;
		front = f;
		size = new Vector2(s1, s2);
		position = new Vector2(x, y);
		timer = 0;
		hint = false;
		show = true;
		visible = true;
	}// Button Constructor
	
	public boolean contain(float x, float y) {
		// Bounds are strict, so a point exactly on an edge counts as outside.
		if (x > position.x && x < position.x + size.x && y > position.y && y < position.y + size.y) return true;
		else return false;
	}//contain

	public void update(float delta) {
		if (hint) {
			// Time builds up in timer until it passes HALF_TIME; then the frame resets it to 0 and
			// toggles show, adding no delta on that frame.
			if (timer > Config.HALF_TIME) {
				timer = 0;
				show = !show;
			} else timer += delta;
		}
	}//update
	
	public void render(SpriteBatch batch) {
		if (visible && show) {
			if (flip) batch.draw(front, position.x, position.y, size.x, size.y);
			else batch.draw(back, position.x, position.y, size.x, size.y);
		}
	}//render

	public void render(SpriteBatch batch, float a) {
		// The tint is restored as white with the saved alpha, so any colour set on the batch
		// before this call is not kept.
		lastAlpha = batch.getColor().a;
		batch.setColor(1f, 1f, 1f, a);
		render(batch);
		batch.setColor(1f, 1f, 1f, lastAlpha);
	}//render

	public void render2(SpriteBatch batch) {
		if (visible && show) {
			// Back is drawn first so the front region is layered over it, whatever the flip state.
			batch.draw(back, position.x, position.y, size.x, size.y);
			batch.draw(front, position.x, position.y, size.x, size.y);
		}
	}//render2

	public void render2(SpriteBatch batch, float a) {
		lastAlpha = batch.getColor().a;
		batch.setColor(1f, 1f, 1f, a);
		render2(batch);
		batch.setColor(1f, 1f, 1f, lastAlpha);
	}//render2

	public boolean isVisible() {
		return visible;
	}//isVisible

	public void setVisible(boolean visible) {
		this.visible = visible;
	}//setVisible

	public boolean isHint() {
		return hint;
	}//isHint

	public void setHint(boolean hint) {
		// Forcing show to true means that turning the hint off can never leave the button stuck in
		// the hidden half of a blink.
		this.show = true;
		this.hint = hint;
	}//setHint

	public boolean isFlip() {
		return flip;
	}//isFlip

	public void setFlip(boolean flip) {
		this.flip = flip;
	}//setFlip

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}//setPosition
}
