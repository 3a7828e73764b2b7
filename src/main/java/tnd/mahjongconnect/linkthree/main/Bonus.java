/*
 * Bonus popup that shows an icon and a description for a bonus code, with close and claim buttons.
 * setBonus stores the code and its value array, picks the icon and builds the text once, so render
 * only draws cached state and the window can be reused for a new bonus. control returns 0 for
 * close, 1 for claim and -1 otherwise.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.object.Button;

public class Bonus {

	private int bonus;
	/**
	 * Amounts by index: 0 seconds, 1 points, 2 row flag, 3 row or column index, 4 combo points, 5
	 * swaps, 6 removes, 7 hints; genText reads only the index the current code needs.
	 */
	private int[] arr;
	
	private String text;
	
    private BitmapFont font;
	private TextureAtlas objects;
	private TextureAtlas windows;
	private TextureAtlas graphics;
    
    private TextureRegion frame;
    private TextureRegion header;
    private TextureRegion fruit;
    
    private Button btbonus;
    private Button btclose;
    
    public Bonus(LinkThree game, int bonus, int[] arr) {
        this.font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        this.objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
        this.windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
    	this.graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
    	
        this.font.setUseIntegerPositions(false);
        this.frame = windows.findRegion("frame2");
        this.header = windows.findRegion("header");
        
        this.btbonus = new Button(530, 202, 220, 90, graphics.findRegion("blue2x"));
        this.btclose = new Button(813, 540, 72, 72, graphics.findRegion("btclose"));
        
        setBonus(bonus, arr);
    }
    
    public void setBonus(int bonus, int[] arr) {	
    	this.arr = arr;
    	this.bonus = bonus;
    	// Codes below 8 name fruit regions by number (3 gives fruit3), and 8, 9 and 10 use fixed
    	// regions. Codes from 20 up name donut regions offset by 19 (20 gives donut1, 25 gives
    	// donut6). Codes 11 to 19 match no branch and leave the icon as it was.
    	if (bonus < 8) 
    		fruit = objects.findRegion("fruit" + String.valueOf(bonus));
    	else if (bonus == 8)
    		fruit = objects.findRegion("swap");
    	else if (bonus == 9)
    		fruit = objects.findRegion("rocket");
    	else if (bonus == 10)
    		fruit = objects.findRegion("wand");
    	else if (bonus > 19) 
    		fruit = objects.findRegion("donut" + String.valueOf(bonus - 19));
    	
    	// The text is built from arr here, so later changes to the array's contents do not show
    	// until setBonus runs again.
    	text = genText();
    }
    
    public int control(float x, float y) {
    	if (btclose.contain(x, y)) return 0;
    	else if (btbonus.contain(x, y)) return 1;
    	return -1;
    }
    
    public void render(SpriteBatch batch) {
    	batch.setColor(1,1,1,1);
    	batch.draw(frame, 395, 143, 490, 460);
    	batch.draw(header, 426, 528, 424, 128);
    	
    	batch.draw(fruit, 570, 372, 140, 140);
    	
		//draw text
    	font.getData().setScale(0.82f);
    	font.setColor(Color.valueOf("ffe791"));
    	font.draw(batch, "BONUS", 438, 618, 400, Align.center, true);
    	
		//draw button
    	btclose.render(batch);
    	btbonus.render(batch);
    	
    	font.getData().setScale(0.78f);
    	font.setColor(Color.valueOf("d08840"));
    	// Codes 3, 4 and 5 are drawn at 0.74 instead of 0.78 inside the wrapped 460-wide box.
    	if (bonus == 5 || bonus == 4 || bonus == 3) font.getData().setScale(0.74f);
    	font.draw(batch, text, 410, 350, 460, Align.center, true);
    	
    	font.getData().setScale(0.65f);
    	font.setColor(Color.valueOf("ffffff"));
    	font.draw(batch, "CLAIM", 458, 267, 360, Align.center, true);
    }
    
    /**
     * Turns a zero-based index into an ordinal: 0 gives 1st, 2 gives 3rd, 4 gives 5th.
     */
    private String genOrder(int order) {
    	if (order == 0) return "1st";
    	if (order == 1) return "2nd";
    	if (order == 2) return "3rd";
    	return String.valueOf(order + 1) + "th";
    }
    
    private String genText() {
    	String text;
    	
    	// Codes below 20 get their text from the switch. Codes 20 to 29 share one fixed text, 30
    	// to 39 share another, and 40 or more give an empty string.
    	if (bonus < 20) 
    	switch(bonus) {
    	case 2: 
    		text = "You have +" + String.valueOf(arr[1]) + " points";
    		break;
    	case 3: 
    		text = "Auto-complete one pair";
    		break;
    	case 4:
    		// arr[2] equal to 1 picks a row and any other value picks a column; with arr[2]=1 and
    		// arr[3]=1 the text reads Re-arrange 2nd row.
    		if (arr[2] == 1)
    			text = "Re-arrange " + genOrder(arr[3]) + " row ";
    		else
    			text = "Re-arrange " + genOrder(arr[3]) + " column";
    		break;
    	case 5: 
    		text = "Combo +" + String.valueOf(arr[4]) + " extra points";
    		break;
    	case 6: 
    		text = "Re-arrange the board ";
    		break;
    	case 7: 
    		text = "Stop all the shuffle ";
    		break;
    	case 8: 
    		text = "You have +" + String.valueOf(arr[5]) + " swap ";
    		break;
    	case 9: 
    		text = "You have +" + String.valueOf(arr[6]) + " remove";
    		break;
    	case 10: 
    		text = "You have +" + String.valueOf(arr[7]) + " hint";
    		break;
    	// Every code below 20 that is not listed, such as 0, 1 or 11 to 19, shows arr[0] as
    	// seconds.
    	default: 
    		text = "You have +" + String.valueOf(arr[0]) + " seconds";
    		break;
    	}
    	else if (bonus < 30)
    		text = "+500 extra points";
    	else if (bonus < 40)
    		text = "Double x2 the score";
    	else text = "";
    	
    	return text;
    }
}
