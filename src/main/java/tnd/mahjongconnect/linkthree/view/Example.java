/*
 * Builds a static demonstration board: a 3x4 grid of tiles and up to three connecting lines, taken
 * from hard-coded tables. The constructor picks a layout table by pack and one entry of it by
 * TYPE. genSegments wraps the matching line coordinates in a Brush, and genMahjongs turns the tile
 * values into positioned Mahjong objects. render draws the non-empty tiles and then the lines over
 * them.
 */
package tnd.mahjongconnect.linkthree.view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.object.Segment;

/**
 * A fixed 3x4 tile grid with its connecting lines, chosen by TYPE and pack.
 */
public class Example 
{
	private static final int TILE_HEIGHT 	= 		92;
	private static final int FIELD_HEIGHT 	= 		516;
	private static final int off 			=		3;
	private static final int TILE_WIDTH 	= 		86;
	private static final int FIELD_WIDTH 	= 		466;
	
	
	private Brush liner;
	private Segment[] lines;
	private Mahjong[][] tiles;
	
	private int[][][] layout1; // pack 1
	private int[][][] layout2; // pack 2
	private int[][][] layout3; // any other pack
	private int[][][] locations; // Location of line segments

	public Example(AssetManager asset, TYPE type,int pack)
	{
		layout1 = new int[][][]{ {{2,3,4,5},{6,1,1,4},{3,2,7,8}},{{2,3,4,5},{1,0,0,1},{3,2,7,8}},{{2,1,4,5},{6,0,0,1},{3,2,7,8}}
								,{{3,2,7,8},{0,0,0,4},{1,3,1,7}},{{2,1,0,5},{6,7,0,4},{3,2,0,1}}};
		layout2 = new int[][][]{ {{2,17,18,8},{25,35,35,18},{17,2,11,17}},{{2,17,18,8},{35,0,0,35},{17,2,11,17}},{{2,35,18,8},{25,0,0,35},{17,2,11,17}}
								,{{17,2,11,17},{0,0,0,18},{35,17,35,11}},{{2,35,0,8},{14,11,0,18},{17,2,0,35}}};						
		layout3 = new int[][][]{ {{1,40,36,14},{23,3,3,36},{40,1,12,2}},{{1,40,36,14},{3,0,0,3},{40,1,12,2}},{{1,3,36,14},{23,0,0,3},{40,1,12,2}}
								,{{40,1,12,2},{0,0,0,22},{3,40,3,12}},{{1,3,0,14},{23,12,0,22},{40,1,0,3}}};
		// Each entry holds three rows of four coordinates, one row per Segment; entry k here goes
		// with entry k of the chosen layout.
		locations = new int[][][]{{{595,378,681,378},{0,0,0,0},{0,0,0,0}},{{509,378,767,378},{0,0,0,0},{0,0,0,0}},
								{{595,378,767,378},{595,470,595,375},{0,0,0,0}},{{506,378,684,378},{509,378,509,286},{681,378,681,286}},
								{{681,473,681,283},{595,470,681,470},{681,286,767,286}}};
		int[][][] layout = layout1;
		// Packs 1 and 2 have their own tables; every other pack number, including 0 or negatives,
		// uses layout3.
		switch(pack)
		{
			case 1: break;
			case 2: layout = layout2; break;
			default: layout = layout3; break;
		}
		switch(type)
		{
			case B: genSegments(asset,locations[1]);genMahjongs(asset,layout[1],pack);break;
			case C: genSegments(asset,locations[2]);genMahjongs(asset,layout[2],pack);break;
			case D: genSegments(asset,locations[3]);genMahjongs(asset,layout[3],pack);break;
			case E: genSegments(asset,locations[4]);genMahjongs(asset,layout[4],pack);break;
			// TYPE A has no case of its own and lands here with entry 0.
			default:      genSegments(asset,locations[0]);genMahjongs(asset,layout[0],pack);break;
		}
	}
	
	private void genSegments(AssetManager asset, int[][] segments)
	{
		// Always three segments, so Brush can read slots 0 to 2 without running past the array.
		lines = new Segment[3];
		
		lines[0] = new Segment(segments[0]);
		lines[1] = new Segment(segments[1]);
		lines[2] = new Segment(segments[2]);
		
		liner = new Brush(asset,lines);
	}
	
	private void genMahjongs(AssetManager asset, int[][] values, int pack)
	{
		tiles = new Mahjong[3][4];
		for(int i=0;i<3;i++)
		{
			for(int j=0;j<4;j++)
			{
				// Columns step right by TILE_WIDTH and rows step down by TILE_HEIGHT from
				// FIELD_HEIGHT. For example, row 0, column 0 sits at (466, 424), and row 2, column
				// 3 at (724, 240).
				Vector2 pos = new Vector2(FIELD_WIDTH+j*TILE_WIDTH,FIELD_HEIGHT-(i+1)*TILE_HEIGHT);
				tiles[i][j]	= new Mahjong(asset,pos, new Vector2(TILE_WIDTH,TILE_HEIGHT), new Vector2(i,j),values[i][j],0,pack,true);
			}
		}
	}

	public void render(SpriteBatch batch)
	{
		for(int i=0;i<3;i++)
		{
			for(int j=0;j<4;j++)
			{
				// A value of 0 marks an empty cell and is not drawn.
				if(tiles[i][j].getValue()!=0) tiles[i][j].render(batch);
			}
		}
		liner.render(batch);
	}
	
	public enum TYPE
	{
		A,B,C,D,E
	}
}
