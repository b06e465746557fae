/*
 * Single-line marquee that paints its text itself and slides it from the right edge to the left
 * without end. onMeasure copies the current text, colour and size into a private Paint and records
 * the text bounds; onDraw draws only that cached text, never the TextView's own rendering, then
 * advances the offset and calls invalidate to request the next frame. setScrollMode sets the
 * pixels moved per frame and so the speed.
 */
package com.brarono.fishtank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoTextView extends TextView {
	// 自动滚动View

	private String text ;			//文本内容
	private int textColor ;			//文本颜色
	private float textSize;			//文本大小

	// text start drawing position
	private float scrollOffset = 0;			///根据滚动变量存储当前文本的位置
	private float scrollStep = .5f;			//滚动变量
	private Rect textBounds;
	private Paint paint;					//画笔

	public AutoTextView(Context context) {
		super(context);
		textBounds = new Rect();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setSingleLine(true);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textBounds = new Rect();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setSingleLine(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// onDraw uses only these cached values, so a new text is drawn after the next measure
		// pass.
		text = getText().toString() ;			//获取文本内容
		textColor = getCurrentTextColor() ;		//获取文本颜色
		textSize = getTextSize();				//获取文本字体大小
		paint.setColor(textColor) ;				//设置画笔颜色
		paint.setTextSize(textSize);			//设置画笔字体大小
		paint.getTextBounds(text, 0, text.length(), textBounds);	//获取text的大小位置参考变量
	}

	@Override protected void onDraw(Canvas canvas) {
		// At offset 0 the text starts at the view's right edge and moves left as the offset grows.
		float startX = getMeasuredWidth() - scrollOffset;
		// The baseline is half the view height plus half the font's line height.
		float startY = getMeasuredHeight() / 2 + ((paint.descent() - paint.ascent()) / 2);
		canvas.drawText(text, startX, startY, paint);
		scrollOffset += scrollStep;
		// restart once the text has scrolled fully past the left edge
		if (scrollOffset >= (getMeasuredWidth() + textBounds.width())) {
			// E.g. a width of 300 and a text width of 100 restart after 400 pixels, that is 800
			// frames at the default 0.5 step.
			scrollOffset = 0;
		}
		// Requesting a redraw from onDraw keeps the animation producing frames for as long as the
		// view is drawn.
		invalidate();
	}

	// 滚动速度：0 默认（最慢），1 较快，其他值最快
	public void setScrollMode(int scrollMode) {
		if (scrollMode == 0) {
			scrollStep = .5f ;
		} else if (scrollMode == 1) {
			scrollStep = 1f ;
		} else {
			scrollStep = 1.5f ;
		}
	}
}
