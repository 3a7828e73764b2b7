/*
 * A donut icon drawn at a position and size supplied by the caller, whose icon region is picked
 * from the value. The vectors are stored as given, not copied, so later changes the caller makes
 * to them move or resize the icon. A hidden donut is drawn faint at alpha 0.3, and an invisible
 * one is not drawn at all.
 */
package tnd.mahjongconnect.linkthree.object;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Donut {
	private int value;
	private float lastAlpha;
	private boolean visible, hidden;
	private Vector2 size, position;
	private TextureAtlas objects;
	private TextureRegion icon;

	public Donut(AssetManager asset, Vector2 position, Vector2 size, int value) {
		this.size = size;
		this.value = value;
		this.position = position;
		objects = asset.get("gfx/object.pack", TextureAtlas.class);
		// Only values 1 to 20 pick their own region; for example, 7 looks up "donut7", while 0, a
		// negative value or 21 falls back to "donut1".
		if (value > 0 && value <= 20) icon = objects.findRegion("donut" + String.valueOf(value));
		else icon = objects.findRegion("donut1");
		hidden = false;
		visible = true;
	}// Donut Constructor

	public void render(SpriteBatch batch) {
		if (visible) {
			if (!hidden) batch.draw(icon, position.x, position.y, size.x, size.y);
			else {
				// Only the alpha is saved; the tint is put back as white.
				lastAlpha = batch.getColor().a;
				batch.setColor(1f, 1f, 1f, 0.3f);
				batch.draw(icon, position.x, position.y, size.x, size.y);
				batch.setColor(1f, 1f, 1f, lastAlpha);
			}
		}
	}// render

	public int getValue() {
		return value;
	}// getValue

	public void setValue(int value) {
		this.value = value;
		// The icon must follow the value, otherwise render would keep showing the old region.
		if (value > 0 && value <= 20) icon = objects.findRegion("donut" + String.valueOf(value));
		else icon = objects.findRegion("donut1");
	}// setValue

	public boolean isHidden() {
		return hidden;
	}// isHidden

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}// setHidden

	public boolean isVisible() {
		return visible;
	}// isVisible

	public void setVisible(boolean visible) {
		this.visible = visible;
	}// setVisible
}
