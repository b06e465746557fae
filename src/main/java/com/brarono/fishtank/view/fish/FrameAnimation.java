/*
 * Cycles through a fixed set of frames and returns one per nextFrame call, chosen from a wrapping
 * counter.
 */
package com.brarono.fishtank.view.fish;

import android.graphics.Bitmap;

public class FrameAnimation {
	private Bitmap[] frames;
	private int frameDelay;
	private int frameCount;
	private int counter;

	public FrameAnimation(Bitmap[] frames, int frameDelay) {
		super();
		this.frames = frames;
		this.frameDelay = frameDelay;
		this.counter = 0;
		this.frameCount = frames.length;
	}

	public Bitmap nextFrame() {
		// 清零防止溢出，从而影响int.
		if (counter > 1000) {
			counter = 0;
		}
		counter++;
		
		// With frameDelay 15 and 5 frames, counter 7 gives 7 % 15 = 7 and then 7 % 5 = 2, so frame
		// 2 is returned.
		return frames[(counter % frameDelay) % frameCount];
	}
}
