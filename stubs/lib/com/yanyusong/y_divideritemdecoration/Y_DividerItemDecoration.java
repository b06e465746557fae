// Replaces the Y_DividerItemDecoration library's Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration).
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each list item a divider of one height and colour on the edges its subclass picks.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    /** Makes dividers dividerHeight dp thick in dividerColor. */
    public Y_DividerItemDecoration(Context context, float dividerHeight, int dividerColor) {
        height = (int) (dividerHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(dividerColor);
    }

    /** Answers which edges of the item at itemPosition get a divider: left, top, right, bottom. */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    /** Reserves room on each edge that gets a divider. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] e = getItemSidesIsHaveOffsets(parent.getChildAdapterPosition(view));
        outRect.set(e[0] ? height : 0, e[1] ? height : 0, e[2] ? height : 0, e[3] ? height : 0);
    }

    /** Fills the reserved edges of every shown item with the colour. */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] e = getItemSidesIsHaveOffsets(parent.getChildAdapterPosition(child));
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            int outerL = e[0] ? l - height : l;
            int outerR = e[2] ? r + height : r;
            if (e[0]) c.drawRect(outerL, t, l, b, paint);
            if (e[1]) c.drawRect(outerL, t - height, outerR, t, paint);
            if (e[2]) c.drawRect(r, t, outerR, b, paint);
            if (e[3]) c.drawRect(outerL, b, outerR, b + height, paint);
        }
    }
}
