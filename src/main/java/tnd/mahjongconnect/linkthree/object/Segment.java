/*
 * A line segment kept as two endpoints; each constructor builds new vectors, so later changes to
 * the inputs do not affect it.
 */
package tnd.mahjongconnect.linkthree.object;

import com.badlogic.gdx.math.Vector2;

public class Segment {
	public Vector2 p1, p2;

	public Segment(Vector2 v1, Vector2 v2) {
		p1 = new Vector2(v1);
		p2 = new Vector2(v2);
	}// Segment Constructor

	public Segment(int x1, int y1, int x2, int y2) {
		p1 = new Vector2(x1, y1);
		p2 = new Vector2(x2, y2);
	}// Segment Constructor

	/**
	 * info needs at least four entries, read as x1, y1, x2, y2.
	 */
	public Segment(int[] info) {
		p1 = new Vector2(info[0], info[1]);
		p2 = new Vector2(info[2], info[3]);
	}// Segment Constructor
}
