/*
 * Draws up to three axis-aligned connector lines by stretching one pixel region from the graphic
 * atlas, and can hide them after a countdown. The owner passes the segment array to the
 * constructor and may call setTimer to start the countdown. It then calls update each frame before
 * render. A timer of zero or less leaves visibility as last set.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.object.Segment;

public class Brush
{
private boolean visible;
	
	private Segment[] lines;
	private float timer;
	
	private TextureAtlas graphics;
	private TextureRegion pixel;

	
	public Brush(AssetManager asset, Segment[] lines)
	{
		timer = 0.0f;
		visible = true;
		this.lines = lines;
		
		graphics = asset.get("gfx/graphic.pack", TextureAtlas.class);
		pixel = graphics.findRegion("pixel");
	}
	
	public void update(float delta)
	{
		// Counts down only while positive, so a timer of 0.5 with updates of 0.3 leaves the lines
		// shown at 0.2 and hides them at -0.1.
		if(timer > 0)
		{
			timer-=delta;
			visible = timer > 0;
		}
	}
	
	public void render(SpriteBatch batch)
	{
		if(visible)
		{
			if(lines!=null)
			{
				// A non-null array must have at least three slots; null slots are skipped.
				if(lines[0]!=null)
				{
					drawSegment(lines[0],batch);
				}
				if(lines[1]!=null)
				{
					drawSegment(lines[1],batch);
				}
				if(lines[2]!=null)
				{
					drawSegment(lines[2],batch);
				}
			}
		}
	}
	
	private void drawSegment(Segment line, SpriteBatch batch)
	{
		Vector2 p1 = line.p1;
		Vector2 p2 = line.p2;

		// Vertical when x matches, horizontal when y matches; any other segment draws nothing.
		// Each rectangle starts at the lower endpoint so its length is positive, and is shifted 3
		// units across the line.
		if(p1.x==p2.x)
		{	
			if(p1.y>p2.y)
			{
				batch.draw(pixel,p2.x-3.0f,p2.y,Config.LINE_SIZE,p1.y-p2.y);
			}
			else
			{
				batch.draw(pixel,p1.x-3.0f,p1.y,Config.LINE_SIZE,p2.y-p1.y);
			}
		}
		else
		{
			if(p1.y==p2.y)
			{
				if(p1.x>p2.x)
				{
					batch.draw(pixel,p2.x,p2.y-3.0f,p1.x-p2.x,Config.LINE_SIZE);
				}
				else
				{
					batch.draw(pixel,p1.x,p1.y-3.0f,p2.x-p1.x,Config.LINE_SIZE);
				}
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

	public float getTimer() {
		return timer;
	}

	public void setTimer(float timer) {
		this.timer = timer;
	}
}
