/*
 * Builds one level of a tile-matching board from a level number and a game mode. The constructor
 * does all setup in a fixed order: it picks a layout row and direction from the level number,
 * sizes the grid and base time from that layout's value count, builds a GameMaze, then generates
 * and shuffles the value list. After that it derives centering offsets and the hint, swap and
 * remove allowances, so every getter depends on it having run. getTime, setTimeOffset and the
 * unlock methods read and write game.prefs, and report through game.connect only when it is
 * non-null. getResult turns a finished game's score, block count and tries into a rating capped at
 * 3.
 */
package tnd.mahjongconnect.linkthree.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;

public class GameLevel {
	/**
	 * Each layout holds five counts that genLevel expands into values. params[0] values appear 8
	 * times each, params[1] 6 times, params[2] 4 times and params[3] twice, and params[4] > 0 adds
	 * one value 0. For example, layout 1, {0, 1, 12, 9, 0}, gives 0*8 + 1*6 + 12*4 + 9*2 + 0 = 72
	 * entries, which is the 6 x 12 grid its total selects.
	 */
	private int [] levelLayout1 = {0, 1, 12, 9, 0};
	private int [] levelLayout2 = {0, 0, 13, 10, 0};
	private int [] levelLayout3 = {0, 1, 10, 13, 0};
	private int [] levelLayout4 = {0, 0, 11, 14, 0};
	private int [] levelLayout5 = {0, 1, 8, 17, 0};
	private int [] levelLayout6 = {0, 0, 9, 18, 0};
	private int [] levelLayout7 = {0, 1, 13, 10, 0};
	private int [] levelLayout8 = {0, 0, 14, 11, 0};
	private int [] levelLayout9 = {0, 1, 11, 14, 0};
	private int [] levelLayout10 = {0, 0, 12, 15, 0};
	private int [] levelLayout11 = {0, 1, 9, 18, 0};
	private int [] levelLayout12 = {0, 0, 10, 19, 0};
	private int [] levelLayout13 = {0, 0, 8, 23, 0};
	private int [] levelLayout14 = {0, 1, 13, 13, 0};
	private int [] levelLayout15 = {0, 0, 14, 14, 0};
	private int [] levelLayout16 = {0, 1, 11, 17, 0};
	private int [] levelLayout17 = {0, 0, 12, 18, 0};
	private int [] levelLayout18 = {0, 1, 9, 21, 0};
	private int [] levelLayout19 = {0, 0, 10, 22, 0};
	private int [] levelLayout20 = {0, 0, 8, 26, 0};
	private int [] levelLayout21 = {0, 1, 13, 16, 0};
	private int [] levelLayout22 = {0, 0, 14, 17, 0};
	private int [] levelLayout23 = {0, 1, 11, 20, 0};
	private int [] levelLayout24 = {0, 0, 12, 21, 0};
	private int [] levelLayout25 = {0, 1, 9, 24, 0};
	private int [] levelLayout26 = {0, 0, 10, 25, 0};
	private int [] levelLayout27 = {0, 0, 8, 29, 0};
	private int [] levelLayout28 = {0, 1, 14, 18, 0};
	private int [] levelLayout29 = {0, 0, 15, 19, 0};
	private int [] levelLayout30 = {0, 1, 12, 22, 0};
	private int [] levelLayout31 = {0, 0, 13, 23, 0};
	private int [] levelLayout32 = {0, 1, 10, 26, 0};
	private int [] levelLayout33 = {0, 0, 11, 27, 0};
	private int [] levelLayout34 = {0, 1, 8, 30, 0};
	private int [] levelLayout35 = {0, 0, 9, 31, 0};
	private int [] levelLayout36 = {0, 0, 16, 20, 1};
	private int [] levelLayout37 = {0, 2, 12, 22, 1};
	private int [] levelLayout38 = {0, 1, 13, 23, 1};
	private int [] levelLayout39 = {0, 0, 14, 24, 1};
	private int [] levelLayout40 = {0, 2, 10, 26, 1};
	private int [] levelLayout41 = {0, 1, 11, 27, 1};
	private int [] levelLayout42 = {0, 0, 12, 28, 1};
	private int [] levelLayout43 = {0, 2, 8, 30, 1};
	private int [] levelLayout44 = {0, 1, 9, 31, 1};
	private int [] levelLayout45 = {0, 0, 10, 32, 1};
	private int [] levelLayout46 = {0, 2, 14, 22, 0};
	private int [] levelLayout47 = {0, 1, 15, 23, 0};
	private int [] levelLayout48 = {0, 0, 16, 24, 0};
	private int [] levelLayout49 = {0, 2, 12, 26, 0};
	private int [] levelLayout50 = {0, 1, 13, 27, 0};
	private int [] levelLayout51 = {0, 0, 14, 28, 0};
	private int [] levelLayout52 = {0, 2, 10, 30, 0};
	private int [] levelLayout53 = {0, 1, 11, 31, 0};
	private int [] levelLayout54 = {0, 0, 12, 32, 0};
	private int [] levelLayout55 = {0, 2, 8, 34, 0};
	private int [] levelLayout56 = {0, 1, 9, 35, 0};
	private int [] levelLayout57 = {0, 0, 10, 36, 0};
	private int [] levelLayout58 = {1, 0, 15, 25, 1};
	private int [] levelLayout59 = {0, 2, 14, 25, 1};
	private int [] levelLayout60 = {0, 1, 15, 26, 1};
	private int [] levelLayout61 = {0, 0, 16, 27, 1};
	private int [] levelLayout62 = {1, 0, 13, 29, 1};
	private int [] levelLayout63= {0, 2, 12, 29, 1};
	private int [] levelLayout64 = {0, 1, 13, 30, 1};
	private int [] levelLayout65 = {0, 0, 14, 31, 1};
	private int [] levelLayout66 = {1, 0, 11, 33, 1};
	private int [] levelLayout67 = {0, 2, 10, 33, 1};
	private int [] levelLayout68 = {0, 1, 11, 34, 1};
	private int [] levelLayout69 = {0, 0, 12, 35, 1};
	private int [] levelLayout70 = {1, 0, 9, 37, 1};
	private int [] levelLayout71 = {0, 2, 8, 37, 1};
	private int [] levelLayout72 = {0, 1, 9, 38, 1};
	private int [] levelLayout73 = {0, 0, 10, 39, 1};
	private int [] levelLayout74 = {1, 0, 16, 28, 0};
	private int [] levelLayout75 = {0, 2, 15, 28, 0};
	private int [] levelLayout76 = {0, 1, 16, 29, 0};
	private int [] levelLayout77 = {0, 0, 17, 30, 0};
	private int [] levelLayout78 = {1, 0, 14, 32, 0};
	private int [] levelLayout79= {0, 2, 13, 32, 0};
	private int [] levelLayout80 = {0, 1, 14, 33, 0};
	private int [] levelLayout81 = {0, 0, 15, 34, 0};
	private int [] levelLayout82 = {1, 0, 12, 36, 0};
	private int [] levelLayout83 = {0, 2, 11, 36, 0};
	private int [] levelLayout84 = {0, 1, 12, 37, 0};
	private int [] levelLayout85 = {0, 0, 13, 38, 0};
	private int [] levelLayout86 = {1, 0, 10, 40, 0};
	private int [] levelLayout87 = {0, 2, 9, 40, 0};
	private int [] levelLayout88 = {0, 1, 10, 41, 0};
	private int [] levelLayout89 = {0, 0, 11, 42, 0};
	private int [] levelLayout90 = {1, 0, 17, 30, 0};
	private int [] levelLayout91 = {0, 2, 16, 30, 0};
	private int [] levelLayout92 = {0, 1, 17, 31, 0};
	private int [] levelLayout93 = {0, 0, 18, 32, 0};
	private int [] levelLayout94 = {1, 1, 14, 33, 0};
	private int [] levelLayout95 = {1, 0, 15, 34, 0};
	private int [] levelLayout96 = {0, 2, 14, 34, 0};
	private int [] levelLayout97 = {0, 1, 15, 35, 0};
	private int [] levelLayout98 = {0, 0, 16, 36, 0};
	private int [] levelLayout99 = {1, 1, 12, 37, 0};
	private int [] levelLayout100 = {1, 0, 13, 38, 0};
	private int [] levelLayout101 = {0, 2, 12, 38, 0};
	private int [] levelLayout102 = {0, 1, 13, 39, 0};
	private int [] levelLayout103 = {0, 0, 14, 40, 0};
	private int [] levelLayout104 = {1, 1, 10, 41, 0};
	private int [] levelLayout105 = {1, 0, 11, 42, 0};
	private int [] levelLayout106 = {0, 2, 10, 42, 0};
	private int [] levelLayout107 = {0, 1, 11, 43, 0};
	private int [] levelLayout108 = {0, 0, 12, 44, 0};
	private int [] levelLayout109 = {2, 2, 14, 34, 1};
	private int [] levelLayout110 = {1, 2, 16, 34, 1};
	private int [] levelLayout111 = {2, 1, 15, 35, 1};
	private int [] levelLayout112 = {1, 1, 17, 35, 1};
	private int [] levelLayout113 = {2, 0, 16, 36, 1};
	private int [] levelLayout114 = {1, 0, 18, 36, 1};
	private int [] levelLayout115 = {0, 2, 17, 36, 1};
	private int [] levelLayout116 = {0, 1, 18, 37, 1};
	private int [] levelLayout117 = {2, 2, 12, 38, 1};
	private int [] levelLayout118 = {1, 2, 14, 38, 1};
	private int [] levelLayout119 = {2, 1, 13, 39, 1};
	private int [] levelLayout120 = {1, 1, 15, 39, 1};
	private int [] levelLayout121 = {2, 0, 14, 40, 1};
	private int [] levelLayout122 = {1, 0, 16, 40, 1};
	private int [] levelLayout123 = {0, 2, 15, 40, 1};
	private int [] levelLayout124 = {0, 0, 18, 40, 1};
	private int [] levelLayout125 = {0, 1, 16, 41, 1};
	private int [] levelLayout126 = {2, 2, 10, 42, 1};
	private int [] levelLayout127 = {1, 2, 12, 42, 1};
	private int [] levelLayout128 = {2, 1, 11, 43, 1};
	private int [] levelLayout129 = {1, 1, 13, 43, 1};
	private int [] levelLayout130 = {2, 0, 12, 44, 1};
	private int [] levelLayout131 = {1, 0, 14, 44, 1};
	private int [] levelLayout132 = {0, 2, 13, 44, 1};
	private int [] levelLayout133 = {0, 0, 16, 44, 1};
	private int [] levelLayout134 = {0, 1, 14, 45, 1};
	private int [] levelLayout135 = {2, 2, 8, 46, 1};
	private int [] levelLayout136 = {1, 2, 10, 46, 1};
	private int [] levelLayout137 = {2, 1, 9, 47, 1};
	private int [] levelLayout138 = {1, 1, 11, 47, 1};
	private int [] levelLayout139 = {2, 0, 10, 48, 1};
	private int [] levelLayout140 = {1, 0, 12, 48, 1};
	private int [] levelLayout141 = {0, 2, 11, 48, 1};
	private int [] levelLayout142 = {0, 0, 14, 48, 1};
	
	
	/**
	 * Indexed from 0, so levels[0] is levelLayout1. Because these are instance fields, each
	 * GameLevel gets its own arrays, and genLevel's write to params[4] stays inside this instance.
	 */
	private int [][] levels = {levelLayout1,levelLayout2,levelLayout3,levelLayout4,levelLayout5,levelLayout6,
			levelLayout7,levelLayout8,levelLayout9,levelLayout10,levelLayout11,levelLayout12,
			levelLayout13,levelLayout14,levelLayout15,levelLayout16,levelLayout17,levelLayout18,
			levelLayout19,levelLayout20,levelLayout21,levelLayout22,levelLayout23,levelLayout24,
			levelLayout25,levelLayout26,levelLayout27,levelLayout28,levelLayout29,levelLayout30,
			levelLayout31,levelLayout32,levelLayout33,levelLayout34,levelLayout35,levelLayout36,
			levelLayout37,levelLayout38,levelLayout39,levelLayout40,levelLayout41,levelLayout42,
			levelLayout43,levelLayout44,levelLayout45,levelLayout46,levelLayout47,levelLayout48,
			levelLayout49,levelLayout50,levelLayout51,levelLayout52,levelLayout53,levelLayout54,
			levelLayout55,levelLayout56,levelLayout57,levelLayout58,levelLayout59,levelLayout60,
			levelLayout61,levelLayout62,levelLayout63,levelLayout64,levelLayout65,levelLayout66,
			levelLayout67,levelLayout68,levelLayout69,levelLayout70,levelLayout71,levelLayout72,
			levelLayout73,levelLayout74,levelLayout75,levelLayout76,levelLayout77,levelLayout78,
			levelLayout79,levelLayout80,levelLayout81,levelLayout82,levelLayout83,levelLayout84,
			levelLayout85,levelLayout86,levelLayout87,levelLayout88,levelLayout89,levelLayout90,
			levelLayout91,levelLayout92,levelLayout93,levelLayout94,levelLayout95,levelLayout96,
			levelLayout97,levelLayout98,levelLayout99,levelLayout100,levelLayout101,levelLayout102,
			levelLayout103,levelLayout104,levelLayout105,levelLayout106,levelLayout107,levelLayout108,
			levelLayout109,levelLayout110,levelLayout111,levelLayout112,levelLayout113,levelLayout114,
			levelLayout115,levelLayout116,levelLayout117,levelLayout118,levelLayout119,levelLayout120,
			levelLayout121,levelLayout122,levelLayout123,levelLayout124,levelLayout125,levelLayout126,
			levelLayout127,levelLayout128,levelLayout129,levelLayout130,levelLayout131,levelLayout132,
			levelLayout133,levelLayout134,levelLayout135,levelLayout136,levelLayout137,levelLayout138,
			levelLayout139,levelLayout140,levelLayout141,levelLayout142};
	
	/**
	 * These are the only shapes the size chain below can choose: 6 to 9 rows and 12 to 17 columns.
	 */
	private int rowCount6 = 6;
	private int rowCount7 = 7;
	private int rowCount8 = 8;
	private int rowCount9 = 9;
	private int columnCount12 = 12;
	private int columnCount13 = 13;
	private int columnCount14 = 14;
	private int columnCount15 = 15;
	private int columnCount16 = 16;
	private int columnCount17 = 17;

	private LinkThree game;
	private Config.MODE mode;
	private int level;
	/**
	 * Used only by genBoost. The shuffle in the constructor uses Collections.shuffle's own source
	 * of randomness.
	 */
	private Random random;
	/**
	 * Passed to GameMaze and returned by getType; set once from the level number.
	 */
	private int type;
	private int direction;
	private int row;
	private int column;
	/**
	 * Base time before getTime applies the mode, retry and offset adjustments.
	 */
	private float time;
	private float width;
	private float height;
	private GameMaze maze;
	/**
	 * Shuffled values, whose count is the layout total minus maze.getTotal() outside CLASSIC mode.
	 */
	private ArrayList<Integer> values;
	/**
	 * Margins that center a board of row*height by column*width; getHoff and getWoff expose them.
	 */
	private float hoff;
	private float woff;
	/**
	 * Per-level allowances scaled to the cell count, each with a floor applied at the end of the
	 * constructor.
	 */
	private int hint;
	private int swap;
	private int remove;
	
	public GameLevel(LinkThree game, int level, Config.MODE mode){
		this.game = game;
		this.mode = mode;
		this.level = level;
		random = new Random();
		// For a positive level, this cycles through 0 to GAME_MAZE-1 as the level number grows.
		type = level%Config.GAME_MAZE;
		
		int idx = 0;
		// Past ADD_LVL, each run of 22 consecutive levels shares one layout, counted on from
		// ADD_ARR. For example, level ADD_LVL+22 gives direction 0 and idx ADD_ARR, while level
		// ADD_LVL+23 gives direction 1 and idx ADD_ARR+1. This branch does not remap a direction
		// of 0.
		if(level>Config.ADD_LVL){
			direction = ((level-Config.ADD_LVL)%22);
			idx = (level-Config.ADD_LVL-1)/22;
			idx +=Config.ADD_ARR;
		} else {
			// Here a remainder of 0 becomes GAME_TYPE, so direction runs from 1 to GAME_TYPE.
			// Levels 1 through GAME_TYPE share idx 0.
			direction = (level%Config.GAME_TYPE);
			if(direction==0) direction = Config.GAME_TYPE;
			idx = (level-1)/Config.GAME_TYPE;
		}
		
		// The layout's total entry count decides the grid shape, tile size and base time below.
		int number = getTotalNumber(levels[idx]);
		
		// The first threshold at or above number wins, so the grid has at least as many cells as
		// the layout has entries. For example, 72 entries gives 6 x 12, 84 gives 6 x 14, and 105
		// gives 7 x 15. Larger grids use smaller width and height, so the board still fits the
		// area.
		if(number<=72){
			row = rowCount6;
			column = columnCount12;
			time = Config.TIME_72;
			width = 92f;
			height = 96f;
		} else if(number<=78){
			row = rowCount6;
			column = columnCount13;
			time = Config.TIME_78;
			width = 92f;
			height = 96f;
		} else if(number<=84){
			row = rowCount6;
			column = columnCount14;
			time = Config.TIME_84;
			width = 86f;
			height = 92f;
		} else if(number<=90){
			row = rowCount6;
			column = columnCount15;
			time = Config.TIME_90;
			width = 80f;
			height = 88f;
		}  else if(number<=98){
			row = rowCount7;
			column = columnCount14;
			time = Config.TIME_98;
			width = 86f;
			height = 90f;
		} else if(number<=105){
			row = rowCount7;
			column = columnCount15;
			time = Config.TIME_105;
			width = 80f;
			height = 84f;
		} else if(number<=112){
			row = rowCount7;
			column = columnCount16;
			time = Config.TIME_112;
			width = 76f;
			height = 82f;
		} else if(number<=119){
			row = rowCount7;
			column = columnCount17;
			time = Config.TIME_119;
			width = 72f;
			height = 80f;
		} else if(number<=128){
			row = rowCount8;
			column = columnCount16;
			time = Config.TIME_128;
			width = 76f;
			height = 80f;
		} else if(number<=136){
			row = rowCount8;
			column = columnCount17;
			time = Config.TIME_136;
			width = 72f;
			height = 76f;
		} else if(number<=153){
			row = rowCount9;
			column = columnCount17;
			time = Config.TIME_153;
			width = 72f;
			height = 72f;
		}
		
		// The maze must exist before genLevel, because genLevel is passed maze.getTotal() and
		// non-CLASSIC modes shrink the value list by exactly that amount.
		maze = new GameMaze(row, column, type);
		values = genLevel(levels[idx], maze.getTotal());
		Collections.shuffle(values);
		// center the board on a 1224 x 648 area
		hoff = (Config.BOARD_HEIGHT-(row*height))/2;
		woff = (Config.BOARD_WIDTH-(column*width))/2;
		
		// Each allowance is row*column divided by its rate from Config and then rounded, so larger
		// grids get more.
		hint = Math.round(row*column/Config.HINT_RATE);
		swap = Math.round(row*column/Config.SWAP_RATE);
		remove = Math.round(row*column/Config.REMOVE_RATE);
		
		// These floors apply after rounding, so even a small grid gets at least 1 swap, 3 hints
		// and 2 removes.
		if(swap<1) swap = 1;
		if(hint<3) hint = 3;
		if(remove<2) remove = 2;
	}
	
	public GameMaze getMaze(){
		return maze;
	}
	
	public ArrayList<Integer> getValues(){
		return values;
	}
	
	public int getLevel(){
		return level;
	}
	
	public int getHint(){
		return hint;
	}
	
	public int getSwap(){
		return swap;
	}
	
	public int getRemove(){
		return remove;
	}
	
	public int getRow(){
		return row;
	}
	
	public int getColumn(){
		return column;
	}
	
	public int getDirection(){
		return direction;
	}
	
	public int getType(){
		return type;
	}
	
	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
	
	public float getWoff(){
		return woff;
	}
	
	public float getHoff(){
		return hoff;
	}
	
	/**
	 * UNTIMED returns 0. Replaying the level stored in "lastlvl" adds 5 per stored "attempt",
	 * capped once attempts reach 6. Playing the level right after it subtracts the stored
	 * "offset". In STANDARD mode, for example, attempt 3 gives time+15, and 6 or more gives
	 * time+30.
	 */
	public float getTime(){
		if(mode == Config.MODE.UNTIMED) return 0;
		if(mode == Config.MODE.STANDARD){
			if(game.prefs.getInteger("lastlvl")==level){
				if(game.prefs.getInteger("attempt")>=6){
					return time+30;
				} 
				return time+(game.prefs.getInteger("attempt")*5);
			} else if(game.prefs.getInteger("lastlvl")==(level-1)){
				return time-game.prefs.getInteger("offset");
			}
		} else {
			if(game.prefs.getInteger("lastlvl")==level){
				if(game.prefs.getInteger("attempt")>=6){
					return time+40;
				} 
				return time+Config.GAME_EXTRA+(game.prefs.getInteger("attempt")*5);
			} else if(game.prefs.getInteger("lastlvl")==(level-1)){
				return time+Config.GAME_EXTRA-game.prefs.getInteger("offset");
			} else return time+Config.GAME_EXTRA;
		} 
		return time;
	}
	
	public int getPoint(){
		// Points per match: 5 in UNTIMED, 10 in STANDARD, and 15 for any other mode. genBoost and
		// getResult use this value.
		if(mode == Config.MODE.UNTIMED) return 5;
		if(mode == Config.MODE.STANDARD) return 10;
		return 15;
	}
	
	public void unlockLevel(int score, int rank){
		// A stored value below 0 for the next level is raised to 0. The last level, GAME_LEVEL,
		// has no next level to touch.
		if(this.level<Config.GAME_LEVEL && game.prefs.getAllLevel((this.level+1), mode)<0){
			game.prefs.setAllLevel((this.level+1), 0, mode);
		}
		// The stored rank only ever rises, so a worse replay leaves it unchanged.
		if(game.prefs.getAllLevel(this.level, mode)<rank){
			game.prefs.setAllLevel(this.level, rank, mode);
		}
		// Only a new best score triggers the resum and submission. The total is the sum of every
		// level's best in this mode, kept in a long.
		if(game.prefs.getAllScore(this.level, mode)<score){
			game.prefs.setAllScore(this.level, score, mode);
			long total = 0;
			for(int i=1; i<=Config.GAME_LEVEL;i++){
				total +=game.prefs.getAllScore(i, mode);
			}
			if(game.connect!=null){
				game.connect.submitScore(total);
				// The else-if chain unlocks only the highest threshold reached in this call. For
				// example, a total of 450000 unlocks achievement 59 alone, not 58 or lower.
				if(total>=8000000){
					game.connect.unlockAchievement(76);
				} else if(total>=7500000){
					game.connect.unlockAchievement(75);
				} else if(total>=7000000){
					game.connect.unlockAchievement(74);
				} else if(total>=6500000){
					game.connect.unlockAchievement(73);
				} else if(total>=6000000){
					game.connect.unlockAchievement(72);
				} else if(total>=5500000){
					game.connect.unlockAchievement(71);
				} else if(total>=5000000){
					game.connect.unlockAchievement(70);
				} else if(total>=4500000){
					game.connect.unlockAchievement(69);
				} else if(total>=4000000){
					game.connect.unlockAchievement(68);
				} else if(total>=3500000){
					game.connect.unlockAchievement(67);
				} else if(total>=3000000){
					game.connect.unlockAchievement(66);
				} else if(total>=2500000){
					game.connect.unlockAchievement(65);
				} else if(total>=2000000){
					game.connect.unlockAchievement(64);
				} else if(total>=1500000){
					game.connect.unlockAchievement(63);
				} else if(total>=1000000){
					game.connect.unlockAchievement(62);
				} else if(total>=800000){
					game.connect.unlockAchievement(61);
				} else if(total>=600000){
					game.connect.unlockAchievement(60);
				} else if(total>=400000){
					game.connect.unlockAchievement(59);
				} else if(total>=200000){
					game.connect.unlockAchievement(58);
				} else if(total>=100000){
					game.connect.unlockAchievement(57);
				} else if(total>=50000){
					game.connect.unlockAchievement(56);
				} else if(total>=20000){
					game.connect.unlockAchievement(55);
				} else if(total>=10000){
					game.connect.unlockAchievement(54);
				}
			}
		}
		// This runs on every call, improved or not, but only exact milestone level numbers unlock
		// anything.
		if(game.connect!=null){
			if(this.level==10){
				game.connect.unlockAchievement(31);
			} else if(this.level==20){
				game.connect.unlockAchievement(32);
			} else if(this.level==50){
				game.connect.unlockAchievement(33);
			} else if(this.level==100){
				game.connect.unlockAchievement(34);
			} else if(this.level==200){
				game.connect.unlockAchievement(35);
			} else if(this.level==300){
				game.connect.unlockAchievement(36);
			} else if(this.level==400){
				game.connect.unlockAchievement(37);
			} else if(this.level==500){
				game.connect.unlockAchievement(38);
			} else if(this.level==600){
				game.connect.unlockAchievement(39);
			} else if(this.level==700){
				game.connect.unlockAchievement(40);
			} else if(this.level==800){
				game.connect.unlockAchievement(41);
			} else if(this.level==900){
				game.connect.unlockAchievement(42);
			} else if(this.level==1000){
				game.connect.unlockAchievement(43);
			} else if(this.level==1100){
				game.connect.unlockAchievement(44);
			} else if(this.level==1200){
				game.connect.unlockAchievement(45);
			} else if(this.level==1300){
				game.connect.unlockAchievement(46);
			} else if(this.level==1400){
				game.connect.unlockAchievement(47);
			} else if(this.level==1500){
				game.connect.unlockAchievement(48);
			} else if(this.level==1600){
				game.connect.unlockAchievement(49);
			} else if(this.level==1700){
				game.connect.unlockAchievement(50);
			} else if(this.level==1800){
				game.connect.unlockAchievement(51);
			} else if(this.level==1900){
				game.connect.unlockAchievement(52);
			} else if(this.level==Config.GAME_LEVEL){
				game.connect.unlockAchievement(53);
			}
		}
	}
	
	/**
	 * Types below 20 use boost flag type and achievement type. Higher types use donut flag type-19
	 * and achievement type-9, so type 20 maps to donut 1 and achievement 11. The stored flag is
	 * set before reporting, so each achievement is reported at most once.
	 */
	public void unlockAchievement(int type){
		if(type < 20){
			if(game.prefs.getBoost(type)<=0){
				game.prefs.setBoost(type, 1);
				if(game.connect!=null){
					game.connect.unlockAchievement(type);
				}
			}
		} else {
			if(game.prefs.getDonut(type-19)<=0){
				game.prefs.setDonut(type-19, 1);
				if(game.connect!=null){
					game.connect.unlockAchievement(type-9);
				}
			}
		}
	}
	
	public void genBoost(int[] boost){
		// boost needs at least 8 slots. On a 6 x 12 grid, boost[0] = (72/20)*4 + 14 = 26, and in
		// STANDARD mode boost[1] = (72/10)*10 = 70, both using integer division.
		boost[0] = (((row*column)/20)*4)+14;
		boost[1] = (((row*column)/10)*getPoint());
		boost[2] = random.nextInt(2)+1; // 1 = pick a row, 2 = pick a column
		if(boost[2]==1){
			// The index lies in 0 to row-1 or 0 to column-1, matching the choice stored in
			// boost[2].
			boost[3] = random.nextInt(row);
		} else {
			boost[3] = random.nextInt(column);
		}
		boost[4] = getPoint();
		boost[5] = 1;
		boost[6] = 1;
		boost[7] = 1;
	}
	
	/**
	 * The stored offset is what getTime subtracts when the following level is played. For example,
	 * a score of 50 stores 10, and anything below 30 stores 0.
	 */
	public void setTimeOffset(int score){
		if(score>=60){
			game.prefs.setInteger("offset", 15);
		} else if(score>=45){
			game.prefs.setInteger("offset", 10);
		} else if(score>=30){
			game.prefs.setInteger("offset", 5);
		} else {
			game.prefs.setInteger("offset", 0);
		}
	}
	
	/**
	 * The rating is capped at 3 but has no lower bound. getTime is called here, so the result
	 * depends on the lastlvl, attempt and offset preferences at the moment of the call.
	 */
	public int getResult(int score, int block, int tries){
		int ret;
		if(mode == Config.MODE.UNTIMED){
			float factor = 1.8f;
			int total = row*column-maze.getTotal();
			// Float division. For example, with 72 cells, maze.getTotal() 0, 5 points and score
			// 360, the rating is round(1.8*360/360) = 2.
			ret = Math.round(factor*score/(total*getPoint()));
		} else {
			// For example, block 30 with getTime() 60 gives round(120/60.0) = 2.
			int timeScore = Math.round(block * 4 / getTime());
			if(mode == Config.MODE.STANDARD){
				// One extra point for beating 75% of the maximum score. STANDARD counts only
				// row*column minus maze.getTotal() cells, while other timed modes use the full
				// grid.
				if(score> (row*column-maze.getTotal())*getPoint()*0.75f){
					timeScore++;
				}
			} else {
				if(score> row*column*getPoint()*0.75f){
					timeScore++;
				}
			}
			ret = timeScore;
		}
		// Integer division sets the threshold. On a 6 x 12 grid, 72/30 = 2, so 2 tries or fewer
		// earn a point.
		if(tries <= row*column/30) ret++;
		return ret>3?3:ret;
	}
	
	private ArrayList<Integer> genLevel(int [] params, int board){
		ArrayList<Integer> list = new ArrayList<Integer>();
		int normal1 = params[2];
		int normal2 = params[3];
		// Outside CLASSIC mode, params[2] and params[3] are reduced so the list shrinks by board
		// entries. params[2] counts 4 entries per unit and params[3] counts 2. In the even case,
		// 4*(t+2) + 2*(asum+2) equals board. For example, board 20 gives t=2 and asum=0, which
		// removes 16 + 4 = 20.
		if(mode != Config.MODE.CLASSIC){
			int t = 0;
			int asum = 0;
			if(board%2==0){
				t = (board-12)/4;
				asum = (board-12)%4;
				asum/=2;
				normal1 -=(t+2);
				normal2 -= (asum+2);
			} else {
				// board-11 is even here, so asum is the leftover pair count. For example, board 15
				// with params[4]=1 gives t=1 and asum=0, which removes 8 + 6 entries plus the
				// single 0, totalling 15.
				t = (board-11)/4;
				asum = (board-11)%4;
				asum/=2;
				if(params[4]==1){
					if(asum==1){
						// When asum is 1, moving one unit into t keeps 4t + 2asum unchanged. For
						// example, board 13 removes 8 + 4 entries plus the 0, totalling 13.
						t+=1;
						asum-=2;
					}
					normal1 -=(t+1);
					normal2 -= (asum+3);
					// Dropping the single 0 supplies the last of the board removals. The write
					// changes this instance's layout array.
					params[4] = 0;
				} else {
					// This removes board+1 entries and then turns on the single 0. For example,
					// board 13 removes 8 + 6 and adds one back, a net of 13.
					normal1 -=(t+2);
					normal2 -= (asum+2);
					params[4] = 1;
				}
			}
		}
		// each range starts at the value where the previous range's loop stopped
		int value = 0;
		// Each inner loop leaves value one past its upper bound, or at its start when it does not
		// run, so each range begins right after the previous one. For layout 1 in CLASSIC mode,
		// values 1 to 12 appear 4 times, 13 to 21 twice and 22 six times.
		for(int i=0;i<4;i++){
			for(value=1;value<=normal1;value++){
				list.add(value);
			}
		}
		int start = value;
		for(int i=0;i<2;i++){
			for(value=start;value<=(normal1+normal2);value++){
				list.add(value);
			}
		}
		start = value;
		for(int i=0;i<6;i++){
			for(value=start;value<=(params[1]+normal1+normal2);value++){
				list.add(value);
			}
		}
		start = value;
		for(int i=0;i<8;i++){
			for(value=start;value<=(params[0]+params[1]+normal1+normal2);value++){
				list.add(value);
			}
		}
		// Only layouts whose params[4] is still set after trimming get the one unmatched 0.
		if(params[4]>0){
			list.add(0);
		}
		return list;
	}
	
	/**
	 * The weights match the repeat counts in genLevel, so in CLASSIC mode this equals the size of
	 * the value list.
	 */
	private int getTotalNumber(int[] params){
		return (8*params[0])+(6*params[1])+(4*params[2])+(2*params[3])+params[4];
	}
}
