/*
 * Moves a fish to the right and draws the next frame of its FrameAnimation at the current
 * position; the surface view calls move and then draw on each frame.
 */
package com.brarono.fishtank.view.fish;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class FishSprite {
	private float speed;
	private float startX;
	private float x;
	private float startY;
	private float y;
	private FrameAnimation animation;
	private boolean moving  = true;

	public FishSprite(float speed, float startX, float startY, FrameAnimation animation) {
		super();
		this.speed = speed;
		this.startX = startX;
		this.x = startX;
		this.startY = startY;
		this.y = startY;
		this.animation = animation;
	}

	public void move(int width, int paddExit) {
		if (moving) {
			if (x > width) {
				x = -paddExit;
			}
			// Once past width the fish restarts one frame width left of the screen, and each call
			// advances it speed × 0.15 px, so a speed of 36 gives 5.4 px.
			x = x + speed / 1000 * 150;
		}
	}

	public void draw(Canvas canvas) {
		Bitmap bitmap = animation.nextFrame();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

}
