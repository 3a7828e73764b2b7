/*
 * Shows a short text that floats upward from a point and then hides itself. setEffect places and
 * restarts it, and update lifts it by the level height over the given duration. render draws it
 * with a shadow, in colours picked from the theme at construction. The font comes from the
 * AssetManager, which other drawers also use, so render sets its scale and colour on every call.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.game.GameLevel;

public class Effect 
{
private float duration;
	
	private boolean visible;
	
	private Vector2 pos;
	private Vector2 position;
	private float size;
	private float timer;
	private float distance;
	
	private String text;
	private TYPE type;
	
	private BitmapFont font;
	private GameLevel level;
	
	public Effect(LinkThree game,GameLevel level)
	{
		this.timer = 0.0f;
		this.visible = false;
		
		this.level = level;
		this.distance = level.getHeight();
		if(game.prefs.getAllTheme(game.mode) == 3)
		{
			this.type = TYPE.MAHJONG;
		}
		else
		{
			this.type = TYPE.TILE;
		}
		// Font scale follows the level height, e.g. a height of 200 gives 2 times FONT_SIZE.
		this.size = (level.getHeight() / 100.0f) * Config.FONT_SIZE;
		
		font = game.asset.get("fnt/font.fnt", BitmapFont.class);
	}
	
	public void setEffect(String string, Vector2 vector, float duration)
	{
		text = string;
		this.duration = duration;
		this.position = vector;
		
		this.timer = 0.0f;
		visible = true;
		
		// pos is a separate copy that update moves, while position keeps the caller's vector as
		// the start point.
		pos = new Vector2(vector.x,vector.y);
	}
	
	public void update(float delta)
	{
		if(visible)
		{
			// Checked before advancing, so the text stays up for one more frame after reaching
			// duration; a duration of zero hides it on the first update.
			if(timer>=duration)
			{
				timer = 0.0f;
				visible = false;
				return;
			}
			timer+=delta;
			// E.g. duration 1, distance 100 and timer 0.5 put the text 50 above its start.
			pos.y = position.y + (timer/duration)*distance;
		}
	}
	
	public void render(SpriteBatch batch)
	{
		if(visible)
		{
			batch.setColor(1, 1, 1, 1);
			font.getData().setScale(this.size);
			if(type==TYPE.MAHJONG)
			{
				font.setColor(Color.BROWN);
				// Shadow first, 2 units right and down, then the main text over it. The box is
				// twice the level width and starts half a width left of pos.x, so it centres on
				// pos.x plus half a width.
				font.draw(batch, text, pos.x -level.getWidth()/2.0f + 2, pos.y +level.getHeight()/2.0f - 2, level.getWidth()*2.0f, Align.center, true);
				font.setColor(Color.CORAL);
				font.draw(batch, text, pos.x -level.getWidth()/2.0f, pos.y +level.getHeight()/2.0f, level.getWidth()*2.0f, Align.center, true);
			}
			else
			{
				font.setColor(Color.GRAY);
				font.draw(batch, text, pos.x -level.getWidth()/2.0f + 2, pos.y +level.getHeight()/2.0f - 2, level.getWidth()*2.0f, Align.center, true);
				font.setColor(Color.WHITE);
				font.draw(batch, text, pos.x -level.getWidth()/2.0f, pos.y +level.getHeight()/2.0f, level.getWidth()*2.0f, Align.center, true);
			}
		}
	}

	public boolean isVisible() 
	{
		return visible;
	}
	
	public void setVisible(boolean visible) 
	{
		this.visible = visible;
	}
	
	public enum TYPE
	{
		MAHJONG,TILE
	}
}
