/*
 * A GridView whose expanded flag switches measuring between the usual scrolling height and the
 * full height of all its rows; setExpanded calls requestLayout, so a change shows at the next
 * layout pass.
 */
package com.in.musicringtone.player.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures every row instead of scrolling, so it can sit inside a
 * ScrollView.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest AT_MOST height a MeasureSpec can hold makes GridView add up all rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        // When not expanded, the parent's spec passes through unchanged and the grid scrolls as
        // usual.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
