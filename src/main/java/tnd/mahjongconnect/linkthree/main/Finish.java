/*
 * End-of-level window showing victory or failure, the score and a star image, with close, next,
 * reset and menu buttons. setResult stores the outcome and picks the star region, render draws
 * from those fields, and control maps taps to 0 for close, 1 for next, 2 for reset, 3 for menu and
 * -1 otherwise.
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

public class Finish {

	private int level;
	private int score;
	private boolean result;
	
    private BitmapFont font;
	private TextureAtlas windows;
	private TextureAtlas graphics;
    
    private TextureRegion frame;
    private TextureRegion header;
    private TextureRegion stars;
    
    private Button btclose;
    private Button btreset;
    private Button btmenu;
    private Button btnext;
    
    public Finish(LinkThree game, boolean result, int score, int starCount, int level) {
        this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
    	this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);

        this.font.setUseIntegerPositions(false);
        this.frame = windows.findRegion("frame1");
        this.header = windows.findRegion("header");
        
        this.btclose = new Button(820, 585, 74, 74, graphics.findRegion("btclose"));
        this.btnext = new Button(590, 155, 100, 100, graphics.findRegion("blue"), graphics.findRegion("next"));
        this.btmenu = new Button(710, 155, 100, 100, graphics.findRegion("blue"), graphics.findRegion("menu"));
        this.btreset = new Button(470, 155, 100, 100, graphics.findRegion("blue"), graphics.findRegion("reset"));
        
        setResult(result, score, starCount, level);
    }
    
    public void setResult(boolean result, int score, int starCount, int level) {	
    	this.level = level;
    	this.score = score;
    	this.result = result;
    	// The star count picks the region by name, so 2 gives star2; each count passed in needs a
    	// matching region in the graphic atlas.
    	this.stars = graphics.findRegion("star" + String.valueOf(starCount));
    }
    
    public int control(float x, float y) {
    	if (btclose.contain(x, y)) return 0;
    	// Next answers only after a win; on a failed level a tap on it falls through to the later
    	// checks and returns -1.
    	if (btnext.contain(x, y) && this.result) return 1;
    	if (btreset.contain(x, y)) return 2;
    	if (btmenu.contain(x, y)) return 3;
    	return -1;
    }
    
    public void render(SpriteBatch batch) {
    	batch.setColor(1,1,1,1);
    	batch.draw(frame, 390, 93, 500, 560);
    	batch.draw(header, 420, 576, 440, 132);
    	batch.draw(stars, 460, 400, 360, 180);
    	
		//draw text 
    	font.getData().setScale(0.84f);
    	font.setColor(Color.valueOf("ffe791"));
    	font.draw(batch, this.result ? "VICTORY" : " FAILED", 438, 668, 400, Align.center, true);
    	
    	font.getData().setScale(0.75f);
		font.setColor(Color.valueOf("d08840"));	
    	font.draw(batch, "SCORE", 490, 390, 300, Align.center, true);
    	
    	// The score is drawn at 1.4 scale in the same colour as the SCORE label above it.
    	font.getData().setScale(1.4f);
    	font.draw(batch, String.valueOf(score), 490, 340, 300, Align.center, true);
    	
		//draw button 
    	if (!result || level == Config.GAME_LEVEL)
    		btnext.render2(batch, 0.6f);
    	else
    		btnext.render2(batch);
    	btreset.render2(batch);
    	btmenu.render2(batch);
    	btclose.render(batch);
    }
}
