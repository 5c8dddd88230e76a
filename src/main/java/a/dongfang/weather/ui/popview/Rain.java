/*
 * Holds one raindrop's position and speed; speed is clamped to at least 1.
 */
package a.dongfang.weather.ui.popview;

public class Rain {

	public float mX;
	public float mY;

	public float mSpeed;

	public Rain(int x, int y, int speed) {
		this.mX = x;
		this.mY = y;
		this.mSpeed = Math.max(1, speed);
	}
}
