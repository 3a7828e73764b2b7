/*
 * The game screen for one level of the tile-linking puzzle. Each frame, render calls control to
 * handle the Back key and taps, then update to advance timers, refill boosters and resolve
 * finished matches, then draws the board with any dialog on top. One STATE field decides where
 * input goes: NONE is normal play, WAIT is picking tiles for a swap or remove booster, and every
 * other state is an overlay dialog that takes all taps. Scores and booster stocks live in the
 * shared args array, which the header shows each frame. Matched pairs wait in matched until the
 * path animation ends, and only then are they rearranged.
 */
package tnd.mahjongconnect.linkthree.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Random;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.Rewarder;
import tnd.mahjongconnect.linkthree.game.GameLevel;
import tnd.mahjongconnect.linkthree.game.GamePlay;
import tnd.mahjongconnect.linkthree.object.Button;
import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.object.Segment;
import tnd.mahjongconnect.linkthree.view.Board;
import tnd.mahjongconnect.linkthree.view.Brush;
import tnd.mahjongconnect.linkthree.view.Effect;
import tnd.mahjongconnect.linkthree.view.Header;

/**
 * Besides being a libGDX Screen, it receives rewarded-video results through onRewardedEvent from
 * Rewarder.
 */
public class Main implements Screen, Rewarder {

    /**
     * Only NONE and WAIT let the level clock run and the header count as active. Every other value
     * shows its dialog and sends each tap to that dialog alone.
     */
    private enum STATE {PAUSE, BONUS, BOOST, FINISH, VIDEO, CLAIM, START, WAIT, NONE}

    private STATE state;
    /**
     * The grid comes from board.getTiles() in show, so changes made through it and through board
     * act on the same tiles. It is indexed [row][column] in every loop here.
     */
    private Mahjong[][] tiles;
    /**
     * The first tile picked in WAIT. A second pick is compared with its value.
     */
    private Mahjong tile;
    /**
     * The last path found by GamePlay.TwoPoints. A null result means the two tiles cannot be
     * linked.
     */
    private Segment[] lines;
    private Config.MODE mode;
    private Board board;
    private Bonus bonus;
    private Boost boost;
    private Video video;
    private Claim claim;
    private Finish finish;
    private Start start;
    private Pause pause;
    private TextureRegion background;
    private Button btpause, btswap, bthint, btremove;
    private Header header;
    private Effect effect;
    private Brush brush;

    private LinkThree game;
    private OrthographicCamera camera;
    private Viewport viewport;
    private BitmapFont font;
    private TextureAtlas windows, objects, graphics;
    private Random random;

    /**
     * arr holds the eight values that level.genBoost fills before a bonus, and getBonus reads them
     * by lucky code. args holds index 0 result, 1 score, 2 points per link, 3 hints, 4 swaps and 5
     * removes.
     */
    private int[] arr, args;
    /**
     * Tiles chosen while in WAIT. It is acted on and cleared as soon as it holds two.
     */
    private ArrayList<Mahjong> boosted;
    /**
     * Removed pairs, stored back to back, so the list always has an even size. They stay here
     * until update rearranges them.
     */
    private ArrayList<Mahjong> matched;
    /**
     * Tiles the player has flipped toward a pair, at most two before checkMatch resolves them.
     */
    private ArrayList<Mahjong> selected;

    /**
     * pair counts taps toward the current pair. lucky is the last bonus code. help counts boosters
     * used and feeds the result. watch counts rewards granted; it limits ad-based boosts and
     * blocks interstitials.
     */
    private int pair, lucky, help, watch;
    /**
     * time is the level time left in seconds. htime, stime and rtime are the countdowns to the
     * next free hint, swap and remove.
     */
    private float time, htime, stime, rtime;
    /**
     * match stays true while a path is drawn and pairs wait for rearrangement. combo adds one
     * extra args[2] to every later link. frozen turns off rearrangement. Once set, combo and
     * frozen stay on until the next show.
     */
    private boolean match, combo, frozen;
    private Config.BOOSTER booster;
    private String text;
    private GameLevel level;

    /**
     * The constructor builds only what outlives a level: the camera, assets taken from game.asset
     * (which must already be loaded), the buttons and the dialogs. The dialogs get placeholder
     * arguments and are set up later through their setters. Level state is built in show.
     */
    public Main(LinkThree game) {
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new FitViewport(Config.GAME_WIDTH, Config.GAME_HEIGHT, camera);
        viewport.apply();
        // Centering the camera on half the viewport makes world coordinates run from 0 to
        // GAME_WIDTH and GAME_HEIGHT. The touch conversion in control relies on this.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);
        font = game.asset.get("fnt/font.fnt", BitmapFont.class);
        windows = game.asset.get("gfx/window.pack", TextureAtlas.class);
        objects = game.asset.get("gfx/object.pack", TextureAtlas.class);
        graphics = game.asset.get("gfx/graphic.pack", TextureAtlas.class);
        font.setUseIntegerPositions(false);
        background = windows.findRegion("bg2");
        btswap = new Button(795, 714, 75, 75, objects.findRegion("swap"));
        bthint = new Button(1030, 712, 72, 72, objects.findRegion("wand"));
        btremove = new Button(915, 712, 72, 72, objects.findRegion("rocket"));
        btpause = new Button(1152, 672, 128, 128, graphics.findRegion("btmenu1"));
        // getBonus reads arr up to index 7. The six slots of args are listed at the field.
        arr = new int[8];
        args = new int[6];
        boosted = new ArrayList<>();
        matched = new ArrayList<>();
        selected = new ArrayList<>();
        random = new Random();
        pause = new Pause(game);
        start = new Start(game, 1);
        finish = new Finish(game, false, 0, 0, 1);
        claim = new Claim(game, Config.BOOSTER.SWAP);
        video = new Video(game, this, Config.BOOSTER.SWAP);
        bonus = new Bonus(game, 1, new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        boost = new Boost(game, 0f, false, false, Config.BOOSTER.SWAP);
    }


    /**
     * Everything tied to a level is rebuilt here, not in the constructor, so each time the screen
     * is shown it starts the level game.level in mode game.mode with fresh counters, empty lists
     * and the START dialog.
     */
    @Override
    public void show() {
        mode = game.mode;
        header = new Header(game.asset);
        level = new GameLevel(game, game.level, mode);
        effect = new Effect(game, level);
        board = new Board(game, new Vector2(28, 28), new Vector2(Config.BOARD_WIDTH, Config.BOARD_HEIGHT), level);
        tiles = board.getTiles();
        // The level's own time limit. In UNTIMED mode it runs out without ending the game.
        time = level.getTime();
        // The refill countdowns start full, so the first free booster comes after one whole
        // interval.
        htime = Config.HINT_TIME;
        stime = Config.SWAP_TIME;
        rtime = Config.REMOVE_TIME;
        match = frozen = combo = false;
        watch = lucky = help = pair = 0;
        text = "";
        // Score and result start at zero. Points per link and the three booster stocks come from
        // the level. updateBooster also uses those level values as the cap for refills.
        args[0] = 0;
        args[1] = 0;
        args[2] = level.getPoint();
        args[3] = level.getHint();
        args[4] = level.getSwap();
        args[5] = level.getRemove();
        boosted.clear();
        matched.clear();
        selected.clear();
        // The level opens on the START dialog, so the clock does not run until the player closes
        // it.
        start.setTab(0);
        state = STATE.START;
        // connect may be null, in which case no ads are loaded. The interstitial is loaded only
        // when the noads preference is not set.
        if (game.connect != null) {
            game.connect.loadRewardedVideoAd(game.prefs.getInteger("consent"));
            if (!game.prefs.getBoolean("noads")) {
                game.connect.loadInterstitialAd(game.prefs.getInteger("consent"));
            }
        }
    }

    /**
     * Applies the bonus in lucky using the values that level.genBoost put in arr. Codes 2 to 10
     * each have their own effect. Any other code is sorted by range: below 20 adds arr[0] seconds,
     * 20 to 29 adds 500 points, 30 to 39 doubles the score, and 40 and up only play the sound and
     * unlock the achievement. For example, lucky 35 with a score of 1200 gives 2400.
     */
    private void getBonus() {
        game.playSound("sfx/boost.wav", 1);
        switch (lucky) {
            case 2:
                args[1] += arr[1];
                break;
            case 3:
                // Removes one linkable pair, as if the player had found it.
                autoComplete();
                break;
            case 4:
                // arr[2] equal to 1 shuffles the row given by arr[3]. Any other value shuffles
                // that column.
                if (arr[2] == 1) {
                    board.shuffleRow(arr[3]);
                } else {
                    board.shuffleColumn(arr[3]);
                }
                break;
            case 5:
                combo = true;
                break;
            case 6:
                board.shuffleBoard();
                break;
            case 7:
                frozen = true;
                break;
            case 8:
                args[4] += arr[5];
                break;
            case 9:
                args[5] += arr[6];
                break;
            case 10:
                args[3] += arr[7];
                break;
            default:
                if (lucky < 20) {
                    time += arr[0];
                } else if (lucky < 30) {
                    args[1] += 500;
                } else if (lucky < 40) {
                    args[1] += args[1];
                }
                break;
        }
        // This runs for every code, even one that changed nothing.
        level.unlockAchievement(lucky);
    }

    /**
     * Grants one booster of the type the claim dialog holds. onRewardedEvent set that type from
     * the video dialog. Each grant raises watch. Once watch reaches ADS_LIMIT, the boost dialogs
     * are told the ad limit is reached, and any nonzero watch stops showInterstitial in showAds.
     */
    private void getBoost() {
        switch (claim.getType()) {
            case HINT:
                args[3]++;
                break;
            case SWAP:
                args[4]++;
                break;
            case REMOVE:
                args[5]++;
                break;
        }
        watch++;
    }

    /**
     * Scans in row-major order for the first visible tile with a positive value, then for the
     * first other visible tile with the same value that TwoPoints can link to it. It removes only
     * that one pair and scores it like a player match, then returns. The pair is not added to
     * matched, so it is never rearranged and gets no bonus roll. If nothing can be linked, nothing
     * changes.
     */
    private void autoComplete() {
        if (board.isFinished()) {
            return;
        }
        for (int si = 0; si < level.getRow(); ++si) {
            for (int sj = 0; sj < level.getColumn(); ++sj) {
                if (tiles[si][sj].isVisible() && tiles[si][sj].getValue() > 0) {
                    for (int ei = 0; ei < level.getRow(); ++ei) {
                        for (int ej = 0; ej < level.getColumn(); ++ej) {
                            if (tiles[ei][ej].isVisible() && tiles[ei][ej].getValue() == tiles[si][sj].getValue()) {
                                // Skips the start tile itself, which the inner scan also reaches.
                                if (tiles[ei][ej].equals(tiles[si][sj]))
                                    continue;
                                lines = GamePlay.TwoPoints(tiles[si][sj].getXY(), tiles[ei][ej].getXY(), tiles, level);
                                if (lines != null) {
                                    // Drops the player's half-made selection so no tile stays
                                    // flipped next to the removed pair.
                                    for (Mahjong item : selected) {
                                        item.setFlip(false);
                                    }
                                    pair = 0;
                                    selected.clear();
                                    brush = new Brush(game.asset, GamePlay.ConvertLines(lines, tiles, level));
                                    brush.setTimer(0.5f);
                                    tiles[si][sj].setVisible(false);
                                    tiles[si][sj].setHint(false);
                                    tiles[si][sj].setTimer(0.5f);
                                    tiles[ei][ej].setVisible(false);
                                    tiles[ei][ej].setHint(false);
                                    tiles[ei][ej].setTimer(0.5f);
                                    match = true;
                                    // More segments score more: 3 gives three times args[2], 2
                                    // gives twice, and anything else gives once, plus one more
                                    // args[2] with combo. For example, args[2]=10 with combo on a
                                    // three-segment path gives +40.
                                    switch (GamePlay.CountLines(lines)) {
                                        case 3:
                                            args[1] += args[2] * 3 + (combo ? args[2] : 0);
                                            text = "+" + String.valueOf(args[2] * 3 + (combo ? args[2] : 0));
                                            break;
                                        case 2:
                                            args[1] += args[2] * 2 + (combo ? args[2] : 0);
                                            text = "+" + String.valueOf(args[2] * 2 + (combo ? args[2] : 0));
                                            break;
                                        default:
                                            args[1] += args[2] + (combo ? args[2] : 0);
                                            text = "+" + String.valueOf(args[2] + (combo ? args[2] : 0));
                                            break;
                                    }
                                    Vector2 middle = board.getMiddle(tiles[si][sj], tiles[ei][ej]);
                                    effect.setEffect(text, middle, 0.5f);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles taps in WAIT. Tapping the active booster button again cancels it without spending
     * stock, though doBooster has already counted help and reset the header. The first valid tile
     * becomes tile, and the board highlights tiles with a different value for swap or the same
     * value for remove. A second pick counts only if it fits that rule; other taps are ignored.
     * After two picks, one unit of stock is spent and play goes back to NONE.
     */
    private void waitBooster(float x, float y) {
        if (btswap.contain(x, y) && booster == Config.BOOSTER.SWAP) {
            boosted.clear();
            state = STATE.NONE;
            board.setView(Board.VIEW.NONE, 0);
        } else if (btremove.contain(x, y) && booster == Config.BOOSTER.REMOVE) {
            boosted.clear();
            state = STATE.NONE;
            board.setView(Board.VIEW.NONE, 0);
        } else {
            for (int i = 0; i < level.getRow(); ++i) {
                for (int j = 0; j < level.getColumn(); ++j) {
                    // Hidden tiles and tiles with a value of zero or less can never be picked.
                    if (tiles[i][j].contain(x, y) && tiles[i][j].isVisible() && tiles[i][j].getValue() > 0) {
                        if (!boosted.contains(tiles[i][j])) {
                            if (boosted.isEmpty()) {
                                tile = tiles[i][j];
                                boosted.add(tile);
                                if (booster == Config.BOOSTER.SWAP) {
                                    board.setView(Board.VIEW.DIFF, tile.getValue());
                                } else {
                                    if (booster == Config.BOOSTER.REMOVE) {
                                        board.setView(Board.VIEW.SAME, tile.getValue());
                                    }
                                }
                            } else {
                                // For swap the second tile must differ in value from the first;
                                // for remove it must match. A tap that fails the rule leaves
                                // boosted as it was.
                                if (booster == Config.BOOSTER.SWAP && tiles[i][j].getValue() != tile.getValue()) {
                                    boosted.add(tiles[i][j]);
                                } else {
                                    if (booster == Config.BOOSTER.REMOVE && tiles[i][j].getValue() == tile.getValue()) {
                                        boosted.add(tiles[i][j]);
                                    }
                                }
                                if (boosted.size() >= 2) {
                                    if (booster == Config.BOOSTER.SWAP) {
                                        // Stock is spent only here, when the booster is used, not
                                        // when it is chosen.
                                        args[4]--;
                                        board.swapTwo(boosted.get(0).getXY(), boosted.get(1).getXY());
                                    } else if (booster == Config.BOOSTER.REMOVE) {
                                        // Remove needs no path between the tiles. The tiles are
                                        // hidden directly and are not added to matched, so no
                                        // rearrangement follows.
                                        args[5]--;
                                        boosted.get(0).setTimer(0.5f);
                                        boosted.get(1).setTimer(0.5f);
                                        boosted.get(0).setSwap(false);
                                        boosted.get(1).setSwap(false);
                                        boosted.get(0).setVisible(false);
                                        boosted.get(1).setVisible(false);
                                    }
                                    boosted.clear();
                                    state = STATE.NONE;
                                    board.setView(Board.VIEW.NONE, 0);
                                }
                            }
                        } else {
                            // Tapping a tile already chosen clears the choice and the highlight
                            // but stays in WAIT, so the player can pick again.
                            boosted.clear();
                            board.setView(Board.VIEW.NONE, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * All three types follow the same steps. With stock and a ready header, the booster is used.
     * With stock but a header that is not ready, the BOOST dialog opens with the time left from
     * header.getTime(). With no stock, it opens with 0 and the out-of-stock flag. Its third
     * argument tells whether watch has reached ADS_LIMIT. Swap and remove only enter WAIT here and
     * spend stock in waitBooster; hint is spent and shown at once.
     */
    private void doBooster(Config.BOOSTER type) {
        if (type == Config.BOOSTER.SWAP) {
            if (args[4] > 0) {
                if (header.isReady()) {
                    help++;
                    header.reset();
                    state = STATE.WAIT;
                    booster = Config.BOOSTER.SWAP;
                    for (Mahjong item : selected) {
                        item.setFlip(false);
                    }
                    pair = 0;
                    selected.clear();
                    // Using a booster restarts its refill countdown from full.
                    stime = Config.SWAP_TIME;
                } else {
                    state = STATE.BOOST;
                    boost.setBoost(header.getTime(), false, watch >= Config.ADS_LIMIT, Config.BOOSTER.SWAP);
                }
            } else {
                state = STATE.BOOST;
                boost.setBoost(0f, true, watch >= Config.ADS_LIMIT, Config.BOOSTER.SWAP);
            }
        } else if (type == Config.BOOSTER.REMOVE) {
            if (args[5] > 0) {
                if (header.isReady()) {
                    help++;
                    header.reset();
                    state = STATE.WAIT;
                    booster = Config.BOOSTER.REMOVE;
                    for (Mahjong item : selected) {
                        item.setFlip(false);
                    }
                    pair = 0;
                    selected.clear();
                    rtime = Config.REMOVE_TIME;
                } else {
                    state = STATE.BOOST;
                    boost.setBoost(header.getTime(), false, watch >= Config.ADS_LIMIT, Config.BOOSTER.REMOVE);
                }
            } else {
                state = STATE.BOOST;
                boost.setBoost(0f, true, watch >= Config.ADS_LIMIT, Config.BOOSTER.REMOVE);
            }
        } else if (type == Config.BOOSTER.HINT) {
            if (args[3] > 0) {
                if (header.isReady()) {
                    help++;
                    args[3]--;
                    header.reset();
                    board.showHint();
                    htime = Config.HINT_TIME;
                } else {
                    state = STATE.BOOST;
                    boost.setBoost(header.getTime(), false, watch >= Config.ADS_LIMIT, Config.BOOSTER.HINT);
                }
            } else {
                state = STATE.BOOST;
                boost.setBoost(0f, true, watch >= Config.ADS_LIMIT, Config.BOOSTER.HINT);
            }
        }
    }

    /**
     * Handles a tap on the board during play. A visible tile with a value of zero or less is
     * simply hidden. Tapping a tile that is already selected unselects it. Any other tile is
     * flipped, and it is added only when fewer than two taps were counted before this one, since
     * the post-increment compares the old count. checkMatch then decides whether a pair is
     * complete.
     */
    private void checkPair(float x, float y) {
        for (int i = 0; i < level.getRow(); ++i) {
            for (int j = 0; j < level.getColumn(); ++j) {
                if (tiles[i][j].contain(x, y) && tiles[i][j].isVisible()) {
                    if (tiles[i][j].getValue() <= 0) {
                        tiles[i][j].setVisible(false);
                    } else if (selected.contains(tiles[i][j])) {
                        tiles[i][j].setFlip(false);
                        selected.remove(tiles[i][j]);
                        if (pair > 0) {
                            --pair;
                        }
                    } else {
                        game.playSound("sfx/sound.wav", 0.5f);
                        tiles[i][j].setFlip(true);
                        // Clears any hint glow and resets the tile's timer, so a tapped tile shows
                        // as plainly selected.
                        tiles[i][j].setHint(false);
                        tiles[i][j].setTimer(0f);
                        if (pair++ < 2) {
                            selected.add(tiles[i][j]);
                            checkMatch();
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until two tiles are selected. Then it resets the count and gives both tiles a
     * 0.5 second timer whatever the outcome. Equal values linked by a path are removed, queued in
     * matched, may roll a bonus, and score by segment count. Otherwise the selection is just
     * dropped.
     */
    private void checkMatch() {
        if (pair == 2) {
            selected.get(0).setTimer(0.5f);
            selected.get(1).setTimer(0.5f);
            pair = 0;
            if (selected.get(0).getValue() == selected.get(1).getValue()) {
                lines = GamePlay.TwoPoints(selected.get(0).getXY(), selected.get(1).getXY(), tiles, level);
                if (lines != null) {
                    game.playSound("sfx/score.wav", 1);
                    brush = new Brush(game.asset, GamePlay.ConvertLines(lines, tiles, level));
                    brush.setTimer(0.5f);
                    selected.get(0).setVisible(false);
                    selected.get(0).setHint(false);
                    selected.get(1).setVisible(false);
                    selected.get(1).setHint(false);
                    match = true;
                    // selected is cleared below, so the pair is kept here for the rearrange that
                    // update runs after the brush timer ends, after any pair still waiting there.
                    matched.add(selected.get(0));
                    matched.add(selected.get(1));
                    // The bonus comes from the first tile's own code if it has one, else from the
                    // second's. If that is zero or less, board.genBonus rolls one. For example,
                    // tiles with codes 0 and 7 give lucky 7, which getBonus turns into frozen.
                    lucky = selected.get(0).getBonus() != 0 ? selected.get(0).getBonus() : selected.get(1).getBonus();
                    if (lucky <= 0) {
                        lucky = board.genBonus();
                    }
                    // A positive code opens the BONUS dialog. level.genBoost fills arr first, so
                    // the dialog and getBonus both see the same values.
                    if (lucky > 0) {
                        state = STATE.BONUS;
                        level.genBoost(arr);
                        bonus.setBonus(lucky, arr);
                    }
                    selected.clear();
                    switch (GamePlay.CountLines(lines)) {
                        case 3:
                            args[1] += args[2] * 3 + (combo ? args[2] : 0);
                            text = "+" + String.valueOf(args[2] * 3 + (combo ? args[2] : 0));
                            break;
                        case 2:
                            args[1] += args[2] * 2 + (combo ? args[2] : 0);
                            text = "+" + String.valueOf(args[2] * 2 + (combo ? args[2] : 0));
                            break;
                        default:
                            args[1] += args[2] + (combo ? args[2] : 0);
                            text = "+" + String.valueOf(args[2] + (combo ? args[2] : 0));
                            break;
                    }
                    // selected was cleared above, so the midpoint for the score popup uses the
                    // last two entries of matched, which are this pair.
                    Vector2 middle = board.getMiddle(matched.get(matched.size() - 2), matched.get(matched.size() - 1));
                    effect.setEffect(text, middle, 0.5f);
                } else {
                    selected.clear();
                }
            } else {
                selected.clear();
            }
        }
    }

    /**
     * Handles input once per frame, the Back key first and then at most one tap. A dialog that is
     * open takes the tap and returns early, so taps never reach the board beneath it.
     */
    public void control() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            // Back leaves the screen from START or FINISH, pauses during play, and closes any
            // other dialog; closing CLAIM still grants the reward. It is ignored in WAIT.
            if (state == STATE.START || state == STATE.FINISH) {
                game.setScreen(Config.STAGE.LEVEL);
            } else {
                if (state == STATE.NONE) {
                    state = STATE.PAUSE;
                } else {
                    if (state != STATE.WAIT) {
                        if (state == STATE.CLAIM) {
                            getBoost();
                        }
                        state = STATE.NONE;
                    }
                }
            }
        }
        if (Gdx.input.justTouched()) {
            // Screen pixels become world coordinates: the gutter is removed and the rest is scaled
            // to the world size. The y axis is flipped because input counts from the top. For
            // example, with a 1280 wide world, a 1600 wide window and 80 px gutters, a tap at
            // x=800 maps to (800-80)*1280/1440 = 640.
            float x = (Gdx.input.getX() - viewport.getLeftGutterWidth())
                    * (camera.viewportWidth / (Gdx.graphics.getWidth() - viewport.getLeftGutterWidth() * 2));
            float y = (Gdx.graphics.getHeight() - Gdx.input.getY() - viewport.getBottomGutterHeight())
                    * (camera.viewportHeight / (Gdx.graphics.getHeight() - viewport.getBottomGutterHeight() * 2));

            if (state == STATE.START) {
                // Codes 0 and 1 both close the start dialog. Any other code, such as a tap outside
                // its buttons, keeps it open.
                switch (start.control(x, y)) {
                    case 0:
                    case 1:
                        state = STATE.NONE;
                        break;
                }
                return;
            }
            if (state == STATE.PAUSE) {
                // 0 and 1 resume. 2 and 3 switch to the PLAY and MENU stages.
                switch (pause.control(x, y)) {
                    case 0:
                    case 1:
                        state = STATE.NONE;
                        break;
                    case 2:
                        game.setScreen(Config.STAGE.PLAY);
                        break;
                    case 3:
                        game.setScreen(Config.STAGE.MENU);
                        break;
                }
                return;
            }
            if (state == STATE.FINISH) {
                // Every exit runs showAds first. Code 1 moves on only while the level number is
                // below Config.GAME_LEVEL; on the last level the tap does nothing.
                switch (finish.control(x, y)) {
                    case 0:
                        showAds();
                        game.setScreen(Config.STAGE.LEVEL);
                        break;
                    case 1:
                        if (level.getLevel() < Config.GAME_LEVEL) {
                            showAds();
                            game.level = level.getLevel() + 1;
                            game.setScreen(Config.STAGE.PLAY);
                        }
                        break;
                    case 2:
                        showAds();
                        game.setScreen(Config.STAGE.PLAY);
                        break;
                    case 3:
                        showAds();
                        game.setScreen(Config.STAGE.MENU);
                        break;
                }
                return;
            }
            if (state == STATE.BONUS) {
                // 1 applies the bonus before closing. 0 closes without it.
                switch (bonus.control(x, y)) {
                    case 0:
                        state = STATE.NONE;
                        break;
                    case 1:
                        getBonus();
                        state = STATE.NONE;
                        break;
                }
                return;
            }
            if (state == STATE.BOOST) {
                // 1 opens the video offer for the booster type this dialog was showing.
                switch (boost.control(x, y)) {
                    case 0:
                        state = STATE.NONE;
                        break;
                    case 1:
                        video.setType(boost.getType());
                        state = STATE.VIDEO;
                        break;
                }
                return;
            }
            if (state == STATE.VIDEO) {
                // Closing the video dialog grants nothing here. A reward comes only through
                // onRewardedEvent, which opens CLAIM.
                switch (video.control(x, y)) {
                    case 0:
                    case 1:
                        state = STATE.NONE;
                        break;
                }
                return;
            }
            if (state == STATE.CLAIM) {
                // Both codes grant the booster, so the reward cannot be lost by dismissing the
                // dialog.
                switch (claim.control(x, y)) {
                    case 0:
                    case 1:
                        getBoost();
                        state = STATE.NONE;
                        break;
                }
                return;
            }
            // In WAIT, taps go only to waitBooster, so the pause and hint buttons do nothing until
            // the booster is used or cancelled.
            if (state == STATE.WAIT) {
                waitBooster(x, y);
            } else {
                // Buttons are checked before the board, in this order, so a tap on a button never
                // also selects a tile.
                if (btpause.contain(x, y)) {
                    state = STATE.PAUSE;
                } else if (btswap.contain(x, y)) {
                    doBooster(Config.BOOSTER.SWAP);
                } else if (btremove.contain(x, y)) {
                    doBooster(Config.BOOSTER.REMOVE);
                } else if (bthint.contain(x, y)) {
                    doBooster(Config.BOOSTER.HINT);
                } else {
                    checkPair(x, y);
                }
            }
        }
    }

    /**
     * Moves tiles after a pair is removed, in the way set by the level's direction code, using the
     * two removed tiles' getXY positions. Codes not listed, such as 1, change nothing, and frozen
     * turns this off altogether. update calls it once for each queued pair after the path
     * animation ends.
     */
    private void reArrange(Mahjong first, Mahjong second) {
        if (frozen) {
            return;
        }
        switch (level.getDirection()) {
            case 0:
                board.reArrange2RC((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 2:
                board.pullLeft((int) first.getXY().x, (int) second.getXY().x);
                break;
            case 3:
                board.pullRight((int) first.getXY().x, (int) second.getXY().x);
                break;
            case 4:
                board.pullTop((int) first.getXY().y, (int) second.getXY().y);
                break;
            case 5:
                board.pullBottom((int) first.getXY().y, (int) second.getXY().y);
                break;
            case 6:
                board.pullHorizon((int) first.getXY().x, (int) second.getXY().x, (int) first.getXY().y, (int) second.getXY().y);
                break;
            case 7:
                board.pushHorizon((int) first.getXY().x, (int) second.getXY().x, (int) first.getXY().y, (int) second.getXY().y);
                break;
            case 8:
                board.pullVertical((int) first.getXY().x, (int) second.getXY().x, (int) first.getXY().y, (int) second.getXY().y);
                break;
            case 9:
                board.pushVertical((int) first.getXY().x, (int) second.getXY().x, (int) first.getXY().y, (int) second.getXY().y);
                break;
            case 10:
                // Code 10 shuffles both rows, so if both tiles shared a row it is shuffled twice.
                board.shuffleRow((int) first.getXY().x);
                board.shuffleRow((int) second.getXY().x);
                break;
            case 11:
                board.shuffleColumn((int) first.getXY().y);
                board.shuffleColumn((int) second.getXY().y);
                break;
            case 12:
                board.reArrangeRC((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 13:
                board.swapPair((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 14:
                board.topLeft((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 15:
                board.bottomLeft((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 16:
                board.topRight((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 17:
                board.bottomRight((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 18:
                board.pullH_pullV((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 19:
                board.pullH_pushV((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 20:
                board.pushH_pullV((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
            case 21:
                board.pushH_pushV((int) first.getXY().x, (int) first.getXY().y, (int) second.getXY().x, (int) second.getXY().y);
                break;
        }
    }

    /**
     * Refills each booster by one while its stock is below the level's starting amount. Each
     * countdown runs only while below that cap and starts over after each refill. For example,
     * with a cap of 3 and a stock of 1, two full intervals bring it to 3, and then the countdown
     * stops. update calls this every frame in every state, so refills go on while paused or in a
     * dialog.
     */
    private void updateBooster(float timer) {
        if (args[3] < level.getHint()) {
            if (htime <= 0) {
                args[3]++;
                htime = Config.HINT_TIME;
                // An open BOOST dialog for this type was shown because the booster was
                // unavailable, so it closes once a unit arrives.
                if (state == STATE.BOOST && boost.getType() == Config.BOOSTER.HINT) {
                    state = STATE.NONE;
                }
            } else {
                htime -= timer;
            }
        }
        if (args[4] < level.getSwap()) {
            if (stime <= 0) {
                args[4]++;
                stime = Config.SWAP_TIME;
                if (state == STATE.BOOST && boost.getType() == Config.BOOSTER.SWAP) {
                    state = STATE.NONE;
                }
            } else {
                stime -= timer;
            }
        }
        if (args[5] < level.getRemove()) {
            if (rtime <= 0) {
                args[5]++;
                rtime = Config.REMOVE_TIME;
                if (state == STATE.BOOST && boost.getType() == Config.BOOSTER.REMOVE) {
                    state = STATE.NONE;
                }
            } else {
                rtime -= timer;
            }
        }
    }

    /**
     * Ends the level and shows the FINISH dialog, which also stops update from ending it again. A
     * win stores the whole seconds left, computes the result from score, seconds and help, unlocks
     * progress, and clears the attempt counter. A loss stores a zero offset and result and adds
     * one to attempt. Both record lastlvl.
     */
    private void endGame(boolean success) {
        if (success) {
            state = STATE.FINISH;
            game.playSound("sfx/win.wav", 1);
            level.setTimeOffset((int) time);
            args[0] = level.getResult(args[1], (int) time, help);
            level.unlockLevel(args[1], args[0]);
            finish.setResult(true, args[1], args[0], level.getLevel());
            game.prefs.setInteger("attempt", 0);
            game.prefs.setInteger("lastlvl", level.getLevel());
        } else {
            state = STATE.FINISH;
            game.playSound("sfx/lose.wav", 1);
            level.setTimeOffset(0);
            finish.setResult(false, args[1], 0, level.getLevel());
            game.prefs.setInteger("lastlvl", level.getLevel());
            game.prefs.setInteger("attempt", game.prefs.getInteger("attempt") + 1);
        }
    }

    /**
     * Advances one frame. The order matters: boosters refill before the header reads args, and a
     * finished path is rearranged before the board is checked for a win. The header is told
     * whether play is active, which holds only in NONE and WAIT.
     */
    public void update(float timer) {
        camera.update();
        board.update(timer);
        effect.update(timer);
        updateBooster(timer);
        if (match) {
            brush.update(timer);
        }
        if (state == STATE.BOOST) {
            // While the BOOST dialog is open it gets all three refill countdowns, so it can show
            // how long until a booster returns.
            boost.update(htime, stime, rtime);
        }
        if (state == STATE.NONE || state == STATE.WAIT) {
            header.update(timer, time, args, true);
        } else {
            header.update(timer, time, args, false);
        }
        if (state == STATE.NONE || state == STATE.WAIT) {
            // The rearrange waits for the path animation so tiles don't move while the line is
            // drawn. Every pair matched meanwhile is rearranged in turn.
            if (match && brush.getTimer() <= 0) {
                for (int k = 0; k < matched.size(); k += 2) {
                    reArrange(matched.get(k), matched.get(k + 1));
                }
                for (Mahjong item : selected) {
                    item.setFlip(false);
                }
                pair = 0;
                match = false;
                matched.clear();
                selected.clear();
                // The board is checked only after every queued rearrangement has run, so it sees
                // the final layout.
                board.checkBoard();
            }
            // A cleared board wins even if time has just run out, since it is checked first.
            // Dialogs stop the clock because this block runs only in NONE and WAIT.
            if (board.isFinished()) {
                endGame(true);
            } else if (time > 0) {
                // time can go below zero by up to one frame's delta. In UNTIMED mode it stays
                // there and no loss follows.
                time -= timer;
            } else {
                if (mode != Config.MODE.UNTIMED) {
                    endGame(false);
                }
            }
        }
    }

    /**
     * Runs input, then update, then drawing, so a state change from a tap shows on the same frame.
     * In any state but NONE the background, header and board are drawn at 0.6 alpha to set a
     * dialog apart. In WAIT the board and the active booster button are drawn at full alpha, so
     * the tiles being picked stand out. The matching dialog is drawn next, and the score popups
     * are drawn last, on top.
     */
    @Override
    public void render(float delta) {
        control();
        update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        if (state != STATE.NONE) {
            game.batch.setColor(1f, 1f, 1f, 0.6f);
        } else {
            game.batch.setColor(1f, 1f, 1f, 1f);
        }
        game.batch.draw(background, 0, 0, Config.GAME_WIDTH, Config.GAME_HEIGHT);
        header.render(game.batch);
        btpause.render(game.batch);
        bthint.render(game.batch);
        if (state == STATE.WAIT) {
            board.render(game.batch, 1f);
            if (booster == Config.BOOSTER.SWAP) {
                btswap.render(game.batch, 1f);
            } else {
                btswap.render(game.batch);
            }
            if (booster == Config.BOOSTER.REMOVE) {
                btremove.render(game.batch, 1f);
            } else {
                btremove.render(game.batch);
            }
        } else {
            board.render(game.batch);
            btswap.render(game.batch);
            btremove.render(game.batch);
        }
        if (match) {
            brush.render(game.batch);
        }
        switch (state) {
            case PAUSE:
                pause.render(game.batch);
                break;
            case START:
                start.render(game.batch);
                break;
            case BONUS:
                bonus.render(game.batch);
                break;
            case CLAIM:
                claim.render(game.batch);
                break;
            case BOOST:
                boost.render(game.batch);
                break;
            case FINISH:
                finish.render(game.batch);
                break;
            case VIDEO:
                video.render(game.batch);
                break;
        }
        effect.render(game.batch);
        game.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // This sets the gutters that control uses to map touches, so touch mapping follows the new
        // window size.
        viewport.update(width, height);
    }

    /**
     * When the app loses focus, play moves to PAUSE. A half-chosen booster is dropped without
     * spending stock, and its highlight is cleared. Other states, dialogs included, stay as they
     * are.
     */
    @Override
    public void pause() {
        if (state == STATE.NONE) {
            state = STATE.PAUSE;
        } else if (state == STATE.WAIT) {
            boosted.clear();
            state = STATE.PAUSE;
            board.setView(Board.VIEW.NONE, 0);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Shows an interstitial only when an ad connection exists, noads is not set, at least
     * Config.ADS_NUMBER milliseconds have passed since lasttime, the level is above 1, and no
     * reward was granted this level. The time is stored again only when an ad is actually shown.
     */
    private void showAds() {
        if (game.connect != null) {
            if (!game.prefs.getBoolean("noads")) {
                if (TimeUtils.timeSinceMillis(game.prefs.getLong("lasttime")) >= Config.ADS_NUMBER) {
                    if (level.getLevel() > 1 && watch <= 0) {
                        game.connect.showInterstitialAd(game.prefs.getInteger("consent"));
                        game.prefs.setLong("lasttime", TimeUtils.millis());
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * A positive amount opens the CLAIM dialog for the booster type the video dialog holds. The
     * booster itself is added only when CLAIM is closed, through getBoost. An amount of zero or
     * less is ignored.
     */
    @Override
    public void onRewardedEvent(int amount) {
        if (amount > 0) {
            state = STATE.CLAIM;
            claim.setType(video.getType());
        }
    }
}
