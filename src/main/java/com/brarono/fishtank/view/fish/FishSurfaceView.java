/*
 * Animates an aquarium scene on a transparent SurfaceView. At construction it cuts sprite sheets
 * and wave images into frames and builds fish, seaweed and wave sprites scaled from the screen
 * width. surfaceCreated starts a background thread and surfaceDestroyed joins it; the thread locks
 * the canvas, calls drawFrame and sleeps 150 ms in a loop. drawFrame both advances and paints the
 * sprites, so motion speed is tied to that loop.
 */
package com.brarono.fishtank.view.fish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class FishSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Read once when the class is initialised, so MyApp must already hold the screen width by
	 * then.
	 */
	public static int screenWidth = MyApp.getInstance().screenWidth;
	/**
	 * Set in initView to half the screen height plus HomeActivity.headOffset converted from dp; it
	 * bounds the background and places the sprites.
	 */
	public static int screenHeight;

	@BindDrawable(R.drawable.side_nav_bar)
	Drawable bg;

	private SurfaceHolder holder;

	private DrawThread drawThread;
	private FishSprite[] fishes = new FishSprite[4];
	private FishSprite bigFish, smallFish;
	private ShuiCaoSprite seaweed;

	private ShuiwenSprite wave1Left, wave1Right, wave2Left, wave2Right, wave3Left, wave3Right;
	Bitmap[] waveBitmaps1 = new Bitmap[2];
	Bitmap[] waveBitmaps2 = new Bitmap[2];
	Bitmap[] waveBitmaps3 = new Bitmap[2];

	private FrameAnimation fishAnimation1, fishAnimation2, fishAnimation3, seaweedAnimation;
	/**
	 * Speeds are screenWidth divided by these values: at 1080 px the fish, big fish and small fish
	 * get 36, 43.2 and 27 and the waves 21.6, each moved speed × 0.15 px per frame.
	 */
	private float fishDivisor = 30;
	private float bigFishDivisor = 25;
	private float smallFishDivisor = 40;
    @SuppressWarnings("unused")
    private float reserveDivisor = 25;
	private float waveDivisor = 50;

	/**
	 * splitSpriteSheet fills these from the fish1 and shuicao sheets; createSprites reads them
	 * afterwards to place sprites.
	 */
	public int fishFrameWidth = 0, fishFrameHeight = 0, seaweedFrameWidth = 0, seaweedFrameHeight = 0;

	private Context context;

	public FishSurfaceView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FishSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Sets bg, which drawFrame paints first on every frame.
		ButterKnife.bind(this);
		screenHeight = MyApp.getInstance().screenHeight / 2 + Utils.dpToPx(context, HomeActivity.headOffset);
		holder = getHolder();
		// 把当前surfaceView设置为透明,否则背景为黑色
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// This callback ties the draw thread's start and stop to the surface lifecycle.
		holder.addCallback(this);

		createSprites();

	}

	private void createSprites() {
		// fish1 is split first because that call records fishFrameWidth, which the fish start
		// positions below depend on.
		Bitmap[] fish1Frames = this.splitSpriteSheet(R.drawable.fish1_array, 4, 5);
		Bitmap[] fish2Frames = this.splitSpriteSheet(R.drawable.fish2_array, 4, 5);
		Bitmap[] fish3Frames = this.splitSpriteSheet(R.drawable.fish3_array, 4, 5);
		// This sheet has 5 columns and 4 rows; the call sets the seaweed frame size used to anchor
		// the seaweed below.
		Bitmap[] seaweedFrames = this.splitSpriteSheet(R.drawable.shuicao_array, 5, 4);

		// splitWaveBitmaps recycles the decoded bitmap it is given.
		waveBitmaps1 = splitWaveBitmaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_shuiwen1));
		waveBitmaps2 = splitWaveBitmaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_shuiwen2));
		waveBitmaps3 = splitWaveBitmaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_shuiwen3));

		// The fish animations are shared: bigFish and fishes[0] use fishAnimation1, fishes[1] and
		// fishes[3] use fishAnimation2, and smallFish and fishes[2] use fishAnimation3, so every
		// draw by either sprite advances the same counter.
		fishAnimation1 = new FrameAnimation(fish1Frames, 15);
		fishAnimation2 = new FrameAnimation(fish2Frames, 15);
		fishAnimation3 = new FrameAnimation(fish3Frames, 15);
		seaweedAnimation = new FrameAnimation(seaweedFrames, 40);

		// The big and small fish start one frame width off the left edge so they swim in; the four
		// school fish start near the horizontal centre, 200 px apart sideways, and are spread
		// vertically around screenHeight / 2.
		bigFish = new FishSprite(screenWidth / bigFishDivisor, -fishFrameWidth, Utils.dpToPx(context, 80f), fishAnimation1);
		smallFish = new FishSprite(screenWidth / smallFishDivisor, -fishFrameWidth, screenHeight - 220, fishAnimation3);
		this.fishes[0] = new FishSprite(screenWidth / fishDivisor, (screenWidth - fishFrameWidth) / 2, screenHeight / 2 - 140, fishAnimation1);
		this.fishes[1] = new FishSprite(screenWidth / fishDivisor, (screenWidth - fishFrameWidth) / 2 - 200, screenHeight / 2 - 50, fishAnimation2);
		this.fishes[2] = new FishSprite(screenWidth / fishDivisor, (screenWidth - fishFrameWidth) / 2, screenHeight / 2 + 60, fishAnimation3);
		this.fishes[3] = new FishSprite(screenWidth / fishDivisor, (screenWidth - fishFrameWidth) / 2 + 200, screenHeight / 2, fishAnimation2);
		// Seaweed sits at the right edge with its bottom on screenHeight, and y is clamped to 0
		// when the frame is taller than that.
		this.seaweed = new ShuiCaoSprite(screenWidth - seaweedFrameWidth, screenHeight - seaweedFrameHeight > 0 ? screenHeight - seaweedFrameHeight : 0,
				seaweedAnimation);

		// Each pair holds the two halves of one image two screen widths wide: the left half starts
		// at -screenWidth and the right half at 0, so both scroll right at one speed and tile the
		// strip together.
		wave1Left = new ShuiwenSprite(screenWidth / waveDivisor, -screenWidth, Utils.dpToPx(context, 80f), waveBitmaps1[0], screenWidth, screenHeight);
		wave1Right = new ShuiwenSprite(screenWidth / waveDivisor, 0, Utils.dpToPx(context, 80f), waveBitmaps1[1], screenWidth, screenHeight);

		wave2Left = new ShuiwenSprite(screenWidth / waveDivisor, -screenWidth, Utils.dpToPx(context, 80f), waveBitmaps2[0], screenWidth, screenHeight);
		wave2Right = new ShuiwenSprite(screenWidth / waveDivisor, 0, Utils.dpToPx(context, 80f), waveBitmaps2[1], screenWidth, screenHeight);

		wave3Left = new ShuiwenSprite(screenWidth / waveDivisor, -screenWidth, Utils.dpToPx(context, 80f), waveBitmaps3[0], screenWidth, screenHeight);
		wave3Right = new ShuiwenSprite(screenWidth / waveDivisor, 0, Utils.dpToPx(context, 80f), waveBitmaps3[1], screenWidth, screenHeight);
	}

	private Bitmap[] splitWaveBitmaps(Bitmap bitmap) {
		Bitmap[] frames = new Bitmap[2];

		// Scales the width to 2 × screenWidth and the height by 5/3; a 540 px image on a 1080 px
		// screen gets scale 4, which makes 2160 px, cut into two 1080 px halves.
		float scale = (float) (screenWidth * 2) / bitmap.getWidth();
		Matrix matrix = new Matrix();

		matrix.postScale(scale, 5f / 3f);
		Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		frames[0] = Bitmap.createBitmap(temp, 0, 0, temp.getWidth() / 2, temp.getHeight());
		frames[1] = Bitmap.createBitmap(temp, temp.getWidth() / 2, 0, temp.getWidth() / 2, temp.getHeight());

		// Recycles the scaled copy and the bitmap passed in, so callers must not use that bitmap
		// afterwards.
		temp.recycle();
		bitmap.recycle();

		return frames;
	}

	private Bitmap[] splitSpriteSheet(int sourceID, int columns, int rows) {
		// Cuts only the leftmost column of each row, one frame per row; a 4 × 5 sheet yields 5
		// frames, each width/4 by height/5.
		Bitmap[] frames = new Bitmap[rows];
		Bitmap bitmap = loadBitmap(context, sourceID);

		if (R.drawable.fish1_array == sourceID) {
			fishFrameWidth = bitmap.getWidth() / columns;
			fishFrameHeight = bitmap.getHeight() / rows;
		} else if (R.drawable.shuicao_array == sourceID) {
			seaweedFrameWidth = bitmap.getWidth() / columns;
			seaweedFrameHeight = bitmap.getHeight() / rows;
		}
		int y = 0;
		for (int i = 0; i < rows; i++) {
			frames[i] = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth() / columns, bitmap.getHeight() / rows);
			y += bitmap.getHeight() / rows;
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return frames;
	}

	/**
	 * Decodes the raw resource stream as ARGB_8888 and returns null if reading fails.
	 */
	private Bitmap loadBitmap(Context context, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try (InputStream in = context.getResources().openRawResource(id)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Painting order sets the layers: background, waves, big and small fish, the four school fish,
	 * and seaweed on top. Each move call advances a sprite, so one drawFrame is one animation
	 * step.
	 */
	private void drawFrame(Canvas canvas) {
		if (canvas != null) {
			// 先把背景画到canvas上
			bg.setBounds(0, 0, screenWidth, screenHeight);
			bg.draw(canvas);
			// 重新布置各个动态图 的位置
			// 重新绘制各个动态图 的位置
			wave1Left.move();
			wave1Left.draw(canvas);
			wave1Right.move();
			wave1Right.draw(canvas);
			wave2Left.move();
			wave2Left.draw(canvas);
			wave2Right.move();
			wave2Right.draw(canvas);
			wave3Left.move();
			wave3Left.draw(canvas);
			wave3Right.move();
			wave3Right.draw(canvas);

			bigFish.move(screenWidth, fishFrameWidth);
			bigFish.draw(canvas);
			smallFish.move(screenWidth, fishFrameWidth);
			smallFish.draw(canvas);

			for (FishSprite fish : fishes) {
				fish.move(screenWidth, fishFrameWidth);
				fish.draw(canvas);
			}

			seaweed.draw(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts a thread only when none exists; surfaceDestroyed clears the field so the next
		// surfaceCreated starts a new one.
		if (drawThread == null) {
			drawThread = new DrawThread();
			drawThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (drawThread != null) {
			// stopThread blocks until run returns, which can take up to one 150 ms sleep, so
			// drawing has stopped before the surface is released.
			drawThread.stopThread();
		}
		drawThread = null;
	}

	private class DrawThread extends Thread {
		public boolean running = false;

		public DrawThread() {
			super();
			running = true;
		}

		/**
		 * Must be called from another thread, since it joins this one; clearing running first lets
		 * the loop exit at its next check.
		 */
		public void stopThread() {
			running = false;
			boolean retry = true;
			while (retry) {
				try {
					this.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry = false;
			}
		}

		@Override
		public void run() {
			Canvas canvas;
			while (running) {
				canvas = null;
				try {
					// lockCanvas can return null when the surface is not ready, and drawFrame then
					// draws nothing.
					canvas = holder.lockCanvas();

					drawFrame(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (holder != null) {
						try {
							// Posting in finally releases the canvas lock even when drawFrame
							// throws; errors from posting are swallowed.
							holder.unlockCanvasAndPost(canvas);
						}catch (Exception e){
						}
					}
				}

				try {
					// The 150 ms pause limits the loop to about 6 to 7 frames per second, and this
					// also sets the sprite speed, since move uses no time delta.
					sleep(150);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setMove(boolean move) {
	}
}
