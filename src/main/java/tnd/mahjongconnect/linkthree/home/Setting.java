/*
 * Settings window that keeps the sound, music and noads flags in game.prefs and shows each flag as
 * a button label. The constructor takes the shared font and atlases from game.asset, builds the
 * buttons and fills the labels. control then toggles a flag and its label in place, and render
 * draws the current state. Only updateUI sets the noads label and button look, so call it again
 * whenever that flag changes outside this window.
 */
package tnd.mahjongconnect.linkthree.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Purchaser;
import tnd.mahjongconnect.linkthree.object.Button;

/**
 * Settings window. control returns 0 when the close button is hit, 1 for the consent button and -1
 * for every other tap, so toggling a setting keeps the window open.
 */
public class Setting {

	/**
	 * Label strings drawn on the buttons; each must match its pref value, so every toggle rewrites
	 * its string as well.
	 */
	private String sound;
	private String music;
	private String noads;
	
    private LinkThree game;
    private Purchaser purchaser;
    
    private BitmapFont font;
	private TextureAtlas windows;
	private TextureAtlas graphics;
    
    private TextureRegion frame;
    private TextureRegion header;
    
    private Button btclose;
    private Button btsound;
    private Button btmusic;
    private Button btnoads;
    private Button btconsent;
    
    public Setting(LinkThree game, Purchaser purchaser) {
   		this.game = game;
   		this.purchaser = purchaser;
        this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
    	this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
    	
        // The asset manager hands out one shared font instance, so this setting carries over to
        // every other window that draws with it.
        this.font.setUseIntegerPositions(false);
        this.frame = windows.findRegion("frame2");
        this.header = windows.findRegion("header");
        
        this.btclose = new Button(808, 532, 72, 72, graphics.findRegion("btclose"));
        this.btsound = new Button(484, 422, 310, 85, graphics.findRegion("blue2x"));
        this.btmusic = new Button(484, 324, 310, 85, graphics.findRegion("blue2x"));
        this.btnoads = new Button(484, 226, 310, 85, graphics.findRegion("blue2x"), graphics.findRegion("green2x"));
        this.btconsent = new Button(484, 164, 310, 56, graphics.findRegion("blue2x"));
        
        if (game.prefs.getBoolean("sound")) sound = "SOUND ON"; 
        else sound = "SOUND OFF";
        if (game.prefs.getBoolean("music")) music = "MUSIC ON"; 
        else music = "MUSIC OFF";
        
    	updateUI();
    }
    
    public int control(float x, float y) {
    	if (btclose.contain(x, y)) return 0;
    	if (btconsent.contain(x, y)) return 1;
    	else {
    		if (btsound.contain(x, y)) {
    			// Toggles by reading the stored flag and writing its negation, then reads it again
    			// to choose the label: sound true becomes false and the label becomes SOUND OFF.
    			game.prefs.setBoolean("sound", !game.prefs.getBoolean("sound"));
    			if (game.prefs.getBoolean("sound")) this.sound = "SOUND ON"; 
    			else this.sound = "SOUND OFF";
    		} 
    		else if (btmusic.contain(x, y)) {
    			game.prefs.setBoolean("music", !game.prefs.getBoolean("music"));
    			// Playback follows the flag at once; the isPlaying checks keep music that is
    			// already playing from restarting and stopped music from being paused.
    			if (game.prefs.getBoolean("music")) {
    				this.music = "MUSIC ON";
    				if (!game.music.isPlaying()) game.music.play();
    			} else { 
    				this.music = "MUSIC OFF";
    				if (game.music.isPlaying()) game.music.pause();
    			} 
    		} 
    		else if (btnoads.contain(x, y)) {
    			// A purchase starts only when ads are not yet removed and a connection object
    			// exists; this method never sets the noads flag, so the label stays as it is until
    			// updateUI runs.
    			if (!game.prefs.getBoolean("noads"))
    				if (game.connect != null) game.connect.buyNoAds(purchaser);			
    		}
    	}
    	return -1;
    }
    
    public void render(SpriteBatch batch) {
		batch.setColor(1,1,1,1);
    	batch.draw(frame, 400, 154, 480, 440);
    	batch.draw(header, 426, 520, 424, 128);
    	
		//draw text
    	font.getData().setScale(0.82f);
    	// Scale and colour are set before each draw because the font is shared and other windows
    	// leave it changed.
    	font.setColor(Color.valueOf("ffe791"));
    	font.draw(batch, "SETTING", 438, 610, 400, Align.center, true);
    	
		//draw button
    	btclose.render(batch);
    	btsound.render(batch);
    	btmusic.render(batch);
    	btnoads.render(batch);
    	btconsent.render(batch);
    	
    	font.getData().setScale(0.65f);
    	font.setColor(Color.valueOf("ffffff"));
    	font.draw(batch, this.sound, 488, 480, 300, Align.center, true);
    	font.draw(batch, this.music, 488, 382, 300, Align.center, true);
    	font.draw(batch, this.noads, 488, 284, 300, Align.center, true);
    	font.draw(batch, "CONSENT", 488, 200, 300, Align.center, true);
    }
    
    /**
     * Maps the noads flag to label and button: false gives REMOVE ADS with setFlip(true), and true
     * gives REMOVED ADS with setFlip(false).
     */
    public void updateUI() {
    	if (game.prefs.getBoolean("noads")) {
			noads = "REMOVED ADS";
			btnoads.setFlip(false);
		} else {
			noads = "REMOVE ADS"; 
			btnoads.setFlip(true); 
		}
    }
}
