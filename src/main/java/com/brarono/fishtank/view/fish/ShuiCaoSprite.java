/*
 * Draws seaweed at a fixed point, asks its FrameAnimation for the next frame on each call, and
 * skips drawing when that frame is null.
 */
package com.brarono.fishtank.view.fish;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ShuiCaoSprite {

	private float x, y;
	private FrameAnimation animation;

	public ShuiCaoSprite(float x, float y, FrameAnimation animation) {
		super();
		this.x = x;
		this.y = y;
		this.animation = animation;
	}

	public void draw(Canvas canvas) {
		Bitmap bitmap = animation.nextFrame();

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

}
