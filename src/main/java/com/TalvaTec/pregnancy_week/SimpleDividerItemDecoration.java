/*
 * Draws a thin line under each visible row of a RecyclerView, spanning the width inside its left
 * and right padding. The constructor builds one Paint from the color and width resources, and
 * onDrawOver reuses it on every frame. Because it runs after the rows are drawn, each line sits on
 * top of row content.
 */
package com.TalvaTec.pregnancy_week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private Context context;

    public SimpleDividerItemDecoration(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.divider_color));
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.divider_width));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Lines run from the left padding edge to the width minus the right padding, so they never
        // reach into the padding area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line is placed at the bottom of the child's margin box, for example bottom 200
            // plus margin 8 gives y 208.
            final float dividerTopBorder = child.getBottom() + params.bottomMargin;

            c.drawLine(left, dividerTopBorder, right, dividerTopBorder, paint);
        }
    }
}
