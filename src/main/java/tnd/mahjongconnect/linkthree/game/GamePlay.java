/*
 * Decides whether two tiles on a grid can be linked by a path of at most three straight,
 * axis-aligned segments that crosses only cells whose tile is not visible, and turns such a path
 * into screen coordinates. Grid points are Vector2 values used as indices into mahjongs[x][y],
 * where x runs below level.getRow() and y below level.getColumn(). The values -1, getRow() and
 * getColumn() mark a ring just outside the board that holds no tiles. TwoPoints is the entry
 * point: it tries a direct line, then one corner (TwoLines), then a Z-shaped path inside the
 * points' bounding box (InsideThreeLines), then a U-shaped path outside it (OutsideThreeLines),
 * and returns the first that works. Its result can be passed to CountLines, and to ConvertLines,
 * which maps each end through ConvertPoint to screen positions.
 */
package tnd.mahjongconnect.linkthree.game;

import com.badlogic.gdx.math.Vector2;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.object.Mahjong;
import tnd.mahjongconnect.linkthree.object.Segment;

public class GamePlay {

    /**
     * True when every cell from p1 to p2, both ends included, holds no visible tile. Points that
     * share neither x nor y are not checked at all and give true, so callers must pass aligned
     * pairs. Example: p1=(3,1) and p2=(3,4) check [3][1] through [3][4].
     */
    private static boolean FullLine(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs) {
        // straight line without any tile
        if (p1.x == p2.x) {
            for (int i = Math.min((int) p1.y, (int) p2.y); i <= Math.max(p1.y, p2.y); i++) {
                if (mahjongs[(int) p1.x][i].isVisible()) {
                    return false;
                }
            }
        } else if (p1.y == p2.y) {
            for (int i = Math.min((int) p1.x, (int) p2.x); i <= Math.max(p1.x, p2.x); i++) {
                if (mahjongs[i][(int) p1.y].isVisible()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Like FullLine but skips both end cells, so it tests only the gap between a tile and another
     * tile or a turning point. Any pair with different x is treated as lying on p1.y, so the
     * points must share x or y. Adjacent points such as (2,2) and (2,3) leave the loop empty and
     * give true.
     */
    private static boolean HalfLine(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs) {
        // straight line without any tile, end points excluded
        if (p1.x == p2.x) {
            for (int i = Math.min((int) p1.y, (int) p2.y) + 1; i < Math.max(p1.y, p2.y); i++) {
                if (mahjongs[(int) p1.x][i].isVisible()) {
                    return false;
                }
            }
        } else {
            for (int i = Math.min((int) p1.x, (int) p2.x) + 1; i < Math.max(p1.x, p2.x); i++) {
                if (mahjongs[i][(int) p1.y].isVisible()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Finds a one-turn path by trying the corner (p1.x, p2.y) first, then (p2.x, p1.y). The
     * corner's own cell is checked here because HalfLine leaves it out of both legs. Returns the
     * first corner that works, or null. Example: p1=(1,1) and p2=(3,4) try (1,4), then (3,1).
     */
    private static Vector2 TwoLines(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs) {
        // new empty inside points
        Vector2 v1 = new Vector2(p1.x, p2.y);
        Vector2 v2 = new Vector2(p2.x, p1.y);

        // check available empty inside point
        if (!mahjongs[(int) v1.x][(int) v1.y].isVisible()) {

            // check two halfLines
            if (HalfLine(p1, v1, mahjongs) && HalfLine(v1, p2, mahjongs)) {
                return v1;
            }
        }

        if (!mahjongs[(int) v2.x][(int) v2.y].isVisible()) {
            if (HalfLine(p1, v2, mahjongs) && HalfLine(v2, p2, mahjongs)) {
                return v2;
            }
        }

        return null;
    }

    /**
     * Finds a two-turn path whose middle segment lies strictly between the points. It first tries
     * each x between xMin and xMax with a middle running from yMin to yMax, then each y between
     * yMin and yMax with a middle from xMin to xMax. Both middle ends are turning cells, so
     * FullLine checks them as well. Example: p1=(2,5) and p2=(4,1) try x=3, with legs (4,1)-(3,1)
     * and (2,5)-(3,5) and the middle (3,1)-(3,5).
     */
    private static Segment InsideThreeLines(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs) {
        // calculate min-max x,y of two vectors
        int xMin = Math.min((int) p1.x, (int) p2.x);
        int xMax = Math.max((int) p1.x, (int) p2.x);
        int yMin = Math.min((int) p1.y, (int) p2.y);
        int yMax = Math.max((int) p1.y, (int) p2.y);

        // Without a gap of at least two in x or y, no line lies strictly between the points and
        // both loops would be empty.
        if (xMax - xMin > 1 || yMax - yMin > 1) {

            // check empty lines at x values between two vectors (xMax - xMin > 1)
            for (int x = xMin + 1; x < xMax; x++) {

                // new two empty inside points
                Vector2 v1 = new Vector2(x, yMin);
                Vector2 v2 = new Vector2(x, yMax);

                // check two halfLines and one inside line
                if (HalfLine(minY(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(maxY(p1, p2), v2, mahjongs)) {
                    return new Segment(v1, v2);
                }
            }

            // check empty lines at y values between two vectors (yMax - yMin > 1)
            for (int y = yMin + 1; y < yMax; y++) {

                // new two empty inside points
                Vector2 v1 = new Vector2(xMin, y);
                Vector2 v2 = new Vector2(xMax, y);

                // check two halfLines and one inside line
                if (HalfLine(minX(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(maxX(p1, p2), v2, mahjongs)) {
                    return new Segment(v1, v2);
                }
            }
        }

        return null;
    }

    /**
     * Finds a U-shaped path whose middle segment lies beyond the points' box. When y differs it
     * tries x from xMin-1 down to -1, then from xMax+1 up to getRow(). When x differs it tries y
     * from yMin-1 down to -1, then from yMax+1 up to getColumn(). Nearer lines are tried first on
     * each side and the low side comes before the high side, so the path found is not always the
     * shortest. Returns the middle segment or null.
     */
    private static Segment OutsideThreeLines(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs, GameLevel level) {
        // calculate min-max x,y of two vectors
        int xMin = Math.min((int) p1.x, (int) p2.x);
        int xMax = Math.max((int) p1.x, (int) p2.x);
        int yMin = Math.min((int) p1.y, (int) p2.y);
        int yMax = Math.max((int) p1.y, (int) p2.y);

        // A middle segment at a fixed x spans yMin..yMax, which needs two distinct y values;
        // points on the same y are handled only by the y search below.
        if (p1.y != p2.y) {

            // check lines from xMin to the border outside the board (-1)
            for (int x = xMin - 1; x >= -1; x--) {

                // new two empty points
                Vector2 v1 = new Vector2(x, yMin);
                Vector2 v2 = new Vector2(x, yMax);

                // At x = -1 the middle line lies off the board, so it has no cells to check and
                // indexing them would fail. Only the two legs are tested, and their inner cells
                // start at index 0.
                if (x == -1) {

                    // check two halfLines
                    if (HalfLine(minY(p1, p2), v1, mahjongs) && HalfLine(v2, maxY(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                } else {

                    // check two halfLines and one inside line
                    if (HalfLine(minY(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(v2, maxY(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                }
            }

            // check lines from xMax to the border outside the board (row count)
            for (int x = xMax + 1; x < level.getRow() + 1; x++) {

                // new two empty points
                Vector2 v1 = new Vector2(x, yMin);
                Vector2 v2 = new Vector2(x, yMax);

                // The same off-board case as x = -1, on the far side.
                if (x == level.getRow()) {

                    // check two halfLines
                    if (HalfLine(minY(p1, p2), v1, mahjongs) && HalfLine(v2, maxY(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                } else {

                    // check two halfLines and one inside line
                    if (HalfLine(minY(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(v2, maxY(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                }
            }
        }

        // Mirrors the x search, with the middle segment at a fixed y spanning xMin..xMax, which
        // needs two distinct x values.
        if (p1.x != p2.x) {

            // check lines from yMin to the border outside the board (-1)
            for (int y = yMin - 1; y >= -1; y--) {

                // new two empty points
                Vector2 v1 = new Vector2(xMin, y);
                Vector2 v2 = new Vector2(xMax, y);

                if (y == -1) {

                    // check two halfLines
                    if (HalfLine(minX(p1, p2), v1, mahjongs) && HalfLine(v2, maxX(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                } else {

                    // check two halfLines and one inside line
                    if (HalfLine(minX(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(v2, maxX(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                }
            }

            // check lines from yMax to the border outside the board (column count)
            for (int y = yMax + 1; y < level.getColumn() + 1; y++) {

                // new two empty points
                Vector2 v1 = new Vector2(xMin, y);
                Vector2 v2 = new Vector2(xMax, y);

                if (y == level.getColumn()) {

                    // check two halfLines
                    if (HalfLine(minX(p1, p2), v1, mahjongs) && HalfLine(v2, maxX(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                } else {

                    // check two halfLines and one inside line
                    if (HalfLine(minX(p1, p2), v1, mahjongs) && FullLine(v1, v2, mahjongs) && HalfLine(v2, maxX(p1, p2), mahjongs)) {
                        return new Segment(v1, v2);
                    }
                }
            }
        }

        return null;
    }

    /**
     * These helpers pick which point a leg starts from, because that point shares the middle end's
     * coordinate. On ties, maxX and the other three helpers return p2.
     */
    private static Vector2 maxX(Vector2 p1, Vector2 p2) {
        if (p1.x > p2.x) {
            return p1;
        } else {
            return p2;
        }
    }

    private static Vector2 minX(Vector2 p1, Vector2 p2) {
        if (p1.x < p2.x) {
            return p1;
        } else {
            return p2;
        }
    }

    private static Vector2 maxY(Vector2 p1, Vector2 p2) {
        if (p1.y > p2.y) {
            return p1;
        } else {
            return p2;
        }
    }

    private static Vector2 minY(Vector2 p1, Vector2 p2) {
        if (p1.y < p2.y) {
            return p1;
        } else {
            return p2;
        }
    }

    /**
     * Maps a grid point to screen coordinates. Grid x sets the screen y and grid y sets the screen
     * x, both read from tile positions. An on-board index uses its own tile's position. An
     * off-board index starts from an edge tile and moves by Config.TILE_ALIGN times
     * level.getHeight() for x, or times level.getWidth() for y. Row -1 adds to tile [0][0]'s y and
     * row getRow() subtracts from the last tile's y. Column -1 subtracts from [0][0]'s x and
     * column getColumn() adds to the last tile's x. The board must hold at least one tile.
     */
    private static Vector2 ConvertPoint(Vector2 pos, Mahjong[][] mahjongs, GameLevel level) {
        Vector2 v = new Vector2(pos);
        if (pos.x < 0) {
            v.y = (int) (mahjongs[0][0].getPosition().y + Config.TILE_ALIGN * level.getHeight());

            if (pos.y < 0) {
                v.x = (int) (mahjongs[0][0].getPosition().x - Config.TILE_ALIGN * level.getWidth());
            } else if (pos.y >= level.getColumn()) {
                v.x = (int) (mahjongs[level.getRow() - 1][level.getColumn() - 1].getPosition().x + Config.TILE_ALIGN * level.getWidth());
            } else {
                v.x = (int) mahjongs[0][(int) pos.y].getPosition().x;
            }
        } else if (pos.x >= level.getRow()) {
            v.y = (int) (mahjongs[level.getRow() - 1][level.getColumn() - 1].getPosition().y - Config.TILE_ALIGN * level.getHeight());

            if (pos.y < 0) {
                v.x = (int) (mahjongs[0][0].getPosition().x - Config.TILE_ALIGN * level.getWidth());
            } else if (pos.y >= level.getColumn()) {
                v.x = (int) (mahjongs[level.getRow() - 1][level.getColumn() - 1].getPosition().x + Config.TILE_ALIGN * level.getWidth());
            } else {
                v.x = (int) mahjongs[level.getRow() - 1][(int) pos.y].getPosition().x;
            }
        } else {
            if (pos.y < 0) {
                v.x = (int) (mahjongs[0][0].getPosition().x - Config.TILE_ALIGN * level.getWidth());
                v.y = (int) mahjongs[(int) pos.x][0].getPosition().y;
            } else if (pos.y >= level.getColumn()) {
                v.x = (int) (mahjongs[level.getRow() - 1][level.getColumn() - 1].getPosition().x + Config.TILE_ALIGN * level.getWidth());
                v.y = (int) mahjongs[(int) pos.x][level.getColumn() - 1].getPosition().y;
            } else {
                v.x = (int) mahjongs[(int) pos.x][(int) pos.y].getPosition().x;
                v.y = (int) mahjongs[(int) pos.x][(int) pos.y].getPosition().y;
            }
        }

        // Shifts by half of getWidth() and getHeight(), truncated to int. Example: position
        // (100,40) with width 50 and height 60 becomes (125,70).
        v.x = (int) (v.x + level.getWidth() / 2f);
        v.y = (int) (v.y + level.getHeight() / 2f);

        return v;
    }

    /**
     * Returns null for null input. Otherwise it returns a new three-slot array in which each
     * non-null segment has both ends converted and each null slot stays null, so CountLines gives
     * the same count for both arrays. The input must have at least three slots.
     */
    public static Segment[] ConvertLines(Segment[] lines, Mahjong[][] mahjongs, GameLevel level) {
        Segment[] segments = new Segment[3];
        if (lines == null) {
            return null;
        }

        if (lines[0] != null) {
            segments[0] = new Segment(ConvertPoint(lines[0].p1, mahjongs, level), ConvertPoint(lines[0].p2, mahjongs, level));
        } else {
            segments[0] = null;
        }

        if (lines[1] != null) {
            segments[1] = new Segment(ConvertPoint(lines[1].p1, mahjongs, level), ConvertPoint(lines[1].p2, mahjongs, level));
        } else {
            segments[1] = null;
        }

        if (lines[2] != null) {
            segments[2] = new Segment(ConvertPoint(lines[2].p1, mahjongs, level), ConvertPoint(lines[2].p2, mahjongs, level));
        } else {
            segments[2] = null;
        }

        return segments;
    }

    /**
     * Counts the leading non-null slots, relying on TwoPoints filling them from index 0. The count
     * is 1 for a direct line, 2 for one corner, and 3 when lines[2] holds the middle of a two-turn
     * path. The array itself must not be null.
     */
    public static int CountLines(Segment[] lines) {
        if (lines[0] == null) {
            return 0;
        } else if (lines[1] == null) {
            return 1;
        } else if (lines[2] == null) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns null when both points are the same cell or when no path of at most three segments
     * exists. Otherwise lines[0] and lines[1] hold the legs at the tiles and lines[2] holds the
     * middle segment, if there is one. The segment ends are the passed-in Vector2 objects or the
     * ones made by the search.
     */
    public static Segment[] TwoPoints(Vector2 p1, Vector2 p2, Mahjong[][] mahjongs, GameLevel level) {
        Segment lines[] = new Segment[3];

        if (p1.x == p2.x && p1.y == p2.y) {
            return null;
        }

        // Aligned points can connect only directly or by a U shape. Any corner of their box is one
        // of the points themselves, and no line lies strictly between them.
        if (p1.x == p2.x || p1.y == p2.y) {

            if (HalfLine(p1, p2, mahjongs)) {
                lines[0] = new Segment(p1, p2);
                lines[2] = null;
                lines[1] = null;
                return lines;
            }

            Segment middle = OutsideThreeLines(p1, p2, mahjongs, level);
            if (middle != null) {

                // The leg from middle.p1 goes to whichever point shares its x or y. Example:
                // p1=(2,5), p2=(4,1) and middle (3,1)-(3,5) give lines[0]=(3,1)-(4,1) and
                // lines[1]=(3,5)-(2,5).
                if (middle.p1.x == p1.x || middle.p1.y == p1.y) {
                    lines[0] = new Segment(middle.p1, p1);
                } else {
                    lines[0] = new Segment(middle.p1, p2);
                }

                if (middle.p2.x == p2.x || middle.p2.y == p2.y) {
                    lines[1] = new Segment(middle.p2, p2);
                } else {
                    lines[1] = new Segment(middle.p2, p1);
                }

                lines[2] = middle;
                return lines;
            }
        } else {

            // Since x and y both differ, the search moves from fewest segments to most: one
            // corner, then a Z inside the box, then a U outside it.
            Vector2 q = TwoLines(p1, p2, mahjongs);
            if (q != null) {
                lines[0] = new Segment(q, p1);
                lines[1] = new Segment(p2, q);
                lines[2] = null;
                return lines;
            }

            Segment middle = InsideThreeLines(p1, p2, mahjongs);
            if (middle != null) {

                if (middle.p1.x == p1.x || middle.p1.y == p1.y) {
                    lines[0] = new Segment(middle.p1, p1);
                } else {
                    lines[0] = new Segment(middle.p1, p2);
                }

                if (middle.p2.x == p2.x || middle.p2.y == p2.y) {
                    lines[1] = new Segment(middle.p2, p2);
                } else {
                    lines[1] = new Segment(middle.p2, p1);
                }

                lines[2] = middle;
                return lines;
            }

            middle = OutsideThreeLines(p1, p2, mahjongs, level);
            if (middle != null) {

                if (middle.p1.x == p1.x || middle.p1.y == p1.y) {
                    lines[0] = new Segment(middle.p1, p1);
                } else {
                    lines[0] = new Segment(middle.p1, p2);
                }

                if (middle.p2.x == p2.x || middle.p2.y == p2.y) {
                    lines[1] = new Segment(middle.p2, p2);
                } else {
                    lines[1] = new Segment(middle.p2, p1);
                }

                lines[2] = middle;
                return lines;
            }
        }

        return null;
    }
}
