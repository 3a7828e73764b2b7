/*
 * Booster window titled with the booster type, with return, close and get more buttons. Its body
 * either counts down until the booster is ready or, when runOff is set, shows the time left on
 * that type's timer. setBoost refreshes the state and checks again whether a video is loaded,
 * update stores the three timers, and render draws from these fields. control returns 0 for return
 * or close, 1 for get more and -1 otherwise.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Boost {

	private Config.BOOSTER type;
	private float time;
	private boolean runOff;
	private boolean runOut;
	/**
	 * Copied from game.connect.hasVideoLoaded in setBoost; without a connection it stays false, or
	 * keeps its previous value.
	 */
	private boolean video;
	private float htime, stime, rtime;
	
    private LinkThree game;
    private BitmapFont font;
	private TextureAtlas windows;
	private TextureAtlas graphics;
    
    private TextureRegion frame;
    private TextureRegion header;
    
    private Button btback;
    private Button btclose;
    private Button btgetmore;
    
    public Boost(LinkThree game, float time, boolean runOff, boolean runOut, Config.BOOSTER type) {
   		this.game = game;
        this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
    	this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);

        this.font.setUseIntegerPositions(false);
        this.frame = windows.findRegion("frame1");
        this.header = windows.findRegion("header");
        
        this.btgetmore = new Button(480, 284, 320, 90, graphics.findRegion("blue2x"));
        this.btback = new Button(480, 180, 320, 90, graphics.findRegion("blue2x"));
        this.btclose = new Button(812, 557, 72, 72, graphics.findRegion("btclose"));
        
        // The timers start at zero, so genTimeRemain shows 00:00:00 until update is called.
        this.htime = this.stime = this.rtime = 0.0f;
        setBoost(time, runOff, runOut, type);
    }
    
    public void setBoost(float time, boolean runOff, boolean runOut, Config.BOOSTER type) {	
    	this.type = type;
    	this.time = time;
    	this.runOff = runOff;
    	this.runOut = runOut;
    	
    	if (game.connect != null) video = game.connect.hasVideoLoaded(); 
    
    }
    
    public int control(float x, float y) {
    	if (btback.contain(x, y) || btclose.contain(x, y)) return 0;
    	else 
    		if (btgetmore.contain(x, y) && video && runOff && !runOut)
    			return 1;
    	
    	return -1;	
    }
    
    public void update(float hintTime, float swapTime, float removeTime) {
    	this.htime = hintTime;
    	this.stime = swapTime;
    	this.rtime = removeTime;
    }
    
    public void render(SpriteBatch batch) {
    	
    	batch.setColor(1,1,1,1);
    	batch.draw(frame, 400, 123, 480, 500);
    	batch.draw(header, 428, 548, 424, 128);
    	
		//draw text
    	font.getData().setScale(0.82f);
    	font.setColor(Color.valueOf("ffe791"));
    	font.draw(batch, String.valueOf(type), 438, 638, 400, Align.center, true);
    	
		//draw button 
    	btback.render(batch);
    	btclose.render(batch);
    	
		font.getData().setScale(0.82f);
		font.setColor(Color.valueOf("d08840"));
    	if (runOff)
    		font.draw(batch, "No more boosters" + " " + genTimeRemain(), 440, 510, 400, Align.center, true);
    	else {
    		// Locale.ENGLISH keeps a dot as the decimal separator; a time of 3.456 shows as 3.46s.
    		String value = String.format(Locale.ENGLISH, "%.2f", time);
    		font.draw(batch, "The booster will be ready in " + value + "s", 440, 510, 400, Align.center, true);
    	}
    	
		font.getData().setScale(0.65f);
		font.setColor(Color.valueOf("ffffff"));
    	font.draw(batch, "RETURN", 458, 242, 360, Align.center, true);

    	// The 0.6 alpha covers the get more button drawn after this line; render opens with
    	// setColor(1,1,1,1), so the dimming does not carry into the frame and header on the next
    	// call.
    	if (!video || !runOff || runOut) batch.setColor(1,1,1,0.6f);
    	
    	btgetmore.render(batch);
    	font.draw(batch, "GET MORE", 458, 346, 360, Align.center, true);
    }
    
    private String genTimeRemain() {
    	int minutes = 0, seconds = 0;
		if (type == Config.BOOSTER.HINT) {
			// The cast applies before the division, so the timer is cut to whole seconds first:
			// 125.7 becomes 125, which gives 2 minutes and 5 seconds.
			minutes = (int) htime / 60;
			seconds = (int) htime % 60;
		} else 
			if (type == Config.BOOSTER.SWAP) {
			minutes = (int) stime / 60;
			seconds = (int) stime % 60;
			} else 
				if (type == Config.BOOSTER.REMOVE) {
				minutes = (int) rtime / 60;
				seconds = (int) rtime % 60;
				}
		// The hour part is fixed at 00, so the result reads 00:MM:SS, for example 00:02:05. Any
		// type other than the three gives 00:00:00.
		String hour = "00:";
		String min = String.format(Locale.ENGLISH,"%02d", minutes) + ":";
		String sec = String.format(Locale.ENGLISH,"%02d", seconds);
		
		return hour + min + sec;
	}
    
    public Config.BOOSTER getType() {
		return this.type;
	}
}
