/*
 * Popup that awards one free booster. setType stores the type and picks its icon. render draws the
 * type as the title, then the icon on circles with an x1 badge, then the claim button. control
 * returns 0 for close, 1 for claim and -1 otherwise, and getType tells the caller which booster
 * was claimed.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Claim {

	private Config.BOOSTER type;
	
    private BitmapFont font;
	private TextureAtlas windows;
	private TextureAtlas objects;
	private TextureAtlas graphics;
    
    private TextureRegion frame;
    private TextureRegion header;
    private TextureRegion circle;
    private TextureRegion boost;
    
    private Button btclose;
    private Button btclaim;
    
    public Claim(LinkThree game, Config.BOOSTER type) {
        this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        this.objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
    	this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
    	
        this.font.setUseIntegerPositions(false);
        this.frame = windows.findRegion("frame1");
        this.header = windows.findRegion("header");
        this.circle = graphics.findRegion("circle");
        
        this.btclose = new Button(812, 557, 72, 72, graphics.findRegion("btclose"));
        this.btclaim = new Button(530, 174, 220, 85, graphics.findRegion("blue2x"));     
        
        setType(type);
    }
    
    public void setType(Config.BOOSTER type) {	
    	this.type = type;
    	// HINT shows wand and REMOVE shows rocket; every other type, SWAP included, falls to the
    	// default and shows swap. Switching on a null type throws NullPointerException.
    	switch(type) {
    	case HINT: 
    		boost = objects.findRegion("wand");
    		break;
    	case REMOVE:
    		boost = objects.findRegion("rocket");
    		break;
    	default: 
    		boost = objects.findRegion("swap");
    		break;
    	}
    }
    
    public int control(float x, float y) {
    	if (btclose.contain(x, y)) return 0;
    	if (btclaim.contain(x, y)) return 1;
    	return -1;
    }
    
    public void render(SpriteBatch batch) {
    	batch.setColor(1,1,1,1);
    	batch.draw(frame, 400, 123, 480, 500);
    	batch.draw(header, 428, 548, 424, 128);
    	
		//draw text
    	font.getData().setScale(0.82f);
    	font.setColor(Color.valueOf("ffe791"));
    	// The title is the enum constant's string form.
    	font.draw(batch, String.valueOf(type), 438, 638, 400, Align.center, true);
    	
		//draw booster image
    	batch.draw(circle, 560, 385, 160, 160);
    	batch.draw(circle, 565, 385, 60, 60);
    	batch.draw(boost, 590, 417, 100, 100);
    	
    	font.getData().setScale(0.76f);
		font.setColor(Color.valueOf("d08840"));	
    	font.draw(batch, "Congrats! You have earned a free boost", 420, 369, 440, Align.center, true);
    	
		font.getData().setScale(0.6f);
		font.setColor(Color.valueOf("ffffff"));
    	font.draw(batch, "x1", 558, 432, 70, Align.center, true);
    	
		//draw button 
    	btclaim.render(batch);
    	btclose.render(batch);
    	
    	// The colour is still white from the x1 label, so only the scale changes for CLAIM.
    	font.getData().setScale(0.65f);
    	font.draw(batch, "CLAIM", 530, 234, 220, Align.center, true);
    }
    
    public Config.BOOSTER getType() {
		return this.type;
	}
   
}
