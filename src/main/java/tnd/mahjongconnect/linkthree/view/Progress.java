/*
 * Tracks a repeating timer and shows it as a ring that fills in 20 steps drawn from atlas regions.
 * update advances the elapsed time and derives the step from it. Once the step reaches full it
 * stays there until reset, while the elapsed time keeps cycling. render draws the empty ring and
 * then the current step's image over it.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Progress 
{
	private Vector2 size;
	private Vector2 position;
	
	private int index;
	
	private int total;
	private float time; // second
	private float current;
	
	private TextureAtlas objects;
	private TextureRegion circle;
	private TextureRegion indices[];
	
	public Progress(AssetManager asset,float x, float y, float w, float h,float time)
	{
		this.time = time;
		this.size = new Vector2(w,h);
		this.position = new Vector2(x,y);
		
		objects = asset.get("gfx/object.pack", TextureAtlas.class);
		
		circle = objects.findRegion("index0");
		
		indices = new TextureRegion[20];
		for(int i=0;i<20;i++)
		{
			// Stored in reverse: slot 0 holds index20 and slot 19 holds index1.
			indices[i] = objects.findRegion("index"+String.valueOf(20-i));
		}
		
		index = 0;
		total = 20;
		current = 0.0f;
	}
	
	public void update(float delta)
	{
		// Elapsed time wraps to zero after reaching time.
		if(current >= time)
		{
			current = 0.0f;
		}
		else
		{
			current+=delta;
		}
		if(index!=total)
		{
			// E.g. time 10 and current 4.6 give step 9, which render draws with indices[8].
			index = Math.min((int)(current/time * 20.0f), total);
		}
	}
	
	public void render(SpriteBatch batch)
	{
		batch.draw(circle,position.x,position.y,size.x,size.y);
		// index can be 0, so it is bounded before indexing.
		if(index>0&&index<=20)
		{
			batch.draw(indices[index-1],position.x,position.y,size.x,size.y);
		}
	}
	
	public boolean contain(float x, float y)
	{
		// Strict bounds, so points on the edge count as outside.
		return (x>position.x && x<position.x + size.x && y > position.y && y < position.y + size.y);
	}
	
	public void reset()
	{
		index = 0;
		current = 0.0f;
	}
	
	public boolean isLoaded()
	{
		return (index==total);
	}

	public float getTime()
	{
		return time;
	}

	public void setTime(float time) 
	{
		this.time = time;
	}

	public int getIndex() 
	{
		return index;
	}

	public float getCurrent()
	{
		return current;
	}

	public int getTimeSecond() 
	{
		// E.g. time 10 at step 9 gives 10 - 4.5 = 5.5, returned as 5.
		return (int)(time - ((index*time)/total));
	}
}
