/*
 * Draws the top bar of the game screen: the score, the elapsed time, counts for three items, and a
 * Progress ring with its countdown. update copies counters from the caller's moves array; only
 * while visible does it also take the time and advance the ring. render then lays out
 * fixed-position art and text. getTime, setTime, reset and isReady pass through to the Progress,
 * so the caller can tell when the ring is full.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import tnd.mahjongconnect.linkthree.Config;

public class Header 
{
	private BitmapFont font;
	private TextureAtlas objects;
	private TextureAtlas windows;
	private TextureAtlas graphics;
	
	private TextureRegion coin;
	private TextureRegion heart;
	private TextureRegion panel;
	private TextureRegion padding;
	private TextureRegion circle;
	
	
	private Progress progress;
	
	private float time;
	private int score;

	
	private int remove;
	private int swap;
	private int hint;
	
	public Header(AssetManager asset)
	{
		font = asset.get("fnt/font.fnt", BitmapFont.class);
		
		objects = asset.get("gfx/object.pack", TextureAtlas.class);
		windows = asset.get("gfx/window.pack", TextureAtlas.class);
		graphics = asset.get("gfx/graphic.pack", TextureAtlas.class);
		
		// Lets the scaled text sit at fractional coordinates instead of snapping to whole pixels.
		font.setUseIntegerPositions(false);
		
		coin = objects.findRegion("coin");
		heart = objects.findRegion("heart");
		
		panel = windows.findRegion("panel");
		padding = windows.findRegion("pad");
		
		circle = graphics.findRegion("circle");
		
		time = 0.0f;
		remove = 0;
		swap = 0;
		hint = 0;
		
		score = 0;
		
		// The ring sits at (0, 650), is 150 square, and fills over Config.BOOST_TIME seconds.
		progress = new Progress(asset,0,650,150,150,Config.BOOST_TIME);
	}
	
	public void update(float delta, float time, int[] moves, boolean visible)
	{
		// While hidden, the shown time and the ring freeze, but the counters below still follow
		// moves.
		if(visible)
		{
			this.time = time;
			progress.update(delta);
		}
		
		// moves must have at least six entries; slots 0 and 2 are not read here.
		score = moves[1];
		hint = moves[3];
		swap = moves[4];
		remove = moves[5];
	}
	
	
	public void render(SpriteBatch batch)
	{
		// background
		batch.draw(panel, 0,702,Config.GAME_WIDTH,100);
		batch.draw(padding, 170,720,250,70);
		batch.draw(padding, 490,720,240,70);
		// icons
		batch.draw(coin, 165,715,80,80);
		batch.draw(heart, 460,715,90,90);
		// item slots
		batch.draw(circle, 778,690,110,110);
		batch.draw(circle, 895,690,110,110);
		batch.draw(circle, 1012,690,110,110);
		
		progress.render(batch);
		
		font.getData().setScale(0.85f);

		font.setColor(Color.valueOf("ffffff"));
		font.draw(batch,String.valueOf(score),180,775, 260, Align.center,true);
		
		// Minutes and seconds, two digits each, e.g. 125.7 shows as 02:05.
		font.draw(batch, (String.format(Locale.ENGLISH, "%02d", (int)(this.time/60)))
				+":"+ String.format(Locale.ENGLISH, "%02d", (int)(this.time%60)),495,775, 250, Align.center,true);
		
		//progress
		
		font.getData().setScale(0.95f);
		// Whole seconds left on the ring, drawn to the left of the bar.
		font.draw(batch,String.valueOf(progress.getTimeSecond()),0,776,90, Align.center,true);
		
		batch.draw(circle, 775,687,50,50);
		batch.draw(circle, 890,687,50,50);
		batch.draw(circle, 1010,687,50,50);
		
		// Small circles, then the counts for swap, remove and hint, left to right over the three
		// item slots.
		font.getData().setScale(0.65f);
		font.draw(batch,String.valueOf(swap),780,727, 40, Align.center,true);
		font.draw(batch,String.valueOf(remove),895,727, 40, Align.center,true);
		font.draw(batch,String.valueOf(hint),1015,727,40, Align.center,true);
		
	}
	
	public boolean isReady()
	{
		return progress.isLoaded();
	}
	
	public float getTime()
	{
		// Seconds left until the ring completes its cycle.
		return progress.getTime()-progress.getCurrent();
	}
	
	public void setTime(float time)
	{
		progress.setTime(time);
	}
	
	public void reset()
	{
		 progress.reset();
	}

}
