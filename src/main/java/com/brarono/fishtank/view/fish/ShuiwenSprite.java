/*
 * Scrolls a wave strip to the right and draws only the part of its bitmap that falls within
 * 0..width, cutting off whichever side is off screen.
 */
package com.brarono.fishtank.view.fish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ShuiwenSprite {
	private float speed;
	private float startX;
	private float x;
	private float startY, y;
	private int width;
    @SuppressWarnings("unused")
    private int height;
	private Bitmap bitmap;
	private boolean moving  = true;


	public ShuiwenSprite(float speed, float startX, float startY, Bitmap bitmap, int width, int height) {
		super();
		this.speed = speed;
		this.startX = startX;
		this.x = startX;
		this.startY = startY;
		this.y = startY;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
	}

	public void move() {
		if (moving) {
			if (x > width) {
				// Wrapping keeps the overshoot: with width 1080, x = 1085 becomes -1075, so the
				// two halves of a pair stay 1080 px apart.
				x = -width + (x - width);
			}
			x = x + speed / 1000 * 150;
		}
	}

	public void draw(Canvas canvas) {
		Rect src, dst;
		// For x = -300, width 1080 and a 1080 px bitmap, the source is columns 300..1080 drawn at
		// 0..780; for x = 300, source columns 0..780 are drawn at 300..1080.
		if (this.x >= 0) {
			src = new Rect(0, 0, (int) (bitmap.getWidth() - x + 0.5), bitmap.getHeight());
			dst = new Rect((int) (x + 0.5), (int) y, width, bitmap.getHeight() + (int) y);
		} else {
			src = new Rect((int) (-x + 0.5), 0, bitmap.getWidth(), bitmap.getHeight());
			dst = new Rect(0, (int) y, (int) (width + x + 0.5), bitmap.getHeight() + (int) y);
		}
		canvas.drawBitmap(bitmap, src, dst, null);
	}

}
