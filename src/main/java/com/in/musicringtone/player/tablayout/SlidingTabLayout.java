/*
 * Horizontally scrolling strip of tab views bound to a ViewPager. setCustomTabView and
 * setDistributeEvenly must run before setViewPager, which inflates one tab per page and registers
 * a page listener, and a colorizer must be set before the strip first draws. After that, pager
 * callbacks write selectedPosition and selectionOffset, which both scrollToTab and TabStrip's
 * indicator drawing read. markSelected snaps to a whole page, while onPageScrolled tracks the
 * fractional position during a swipe.
 */
package com.in.musicringtone.player.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs for a ViewPager: one custom tab view per page, titled with the
 * adapter's page title. Tapping a tab selects its page, and a bar in the colorizer's colour is
 * drawn under the selected tab and slides along while the pager scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The only child of this scroll view; it holds the tab views in page order, so a child's index
     * equals its page index.
     */
    private final TabStrip tabStrip;
    /**
     * 3 dp and 24 dp converted to pixels in the constructor; at density 2.0 that is 6 px and 48
     * px.
     */
    private final int indicatorThickness;
    private final int titleOffset;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;
    private ViewPager viewPager;
    /**
     * The page the indicator starts from and how far, from 0 up to below 1, it has moved toward
     * the next page.
     */
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // setFillViewport stretches the strip to the full width when the tabs are narrower than
        // the view, which gives distributeEvenly's weights space to share.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        indicatorThickness = (int) (3 * density);
        titleOffset = (int) (24 * density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
    }

    /** Call after the pager has its adapter: the tabs are made from it here. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe from page 2 to page 3, position stays 2 while positionOffset
                // climbs from 0 toward 1, so the indicator and the scroll glide between the two
                // tabs.
                selectedPosition = position;
                selectionOffset = positionOffset;
                tabStrip.invalidate();
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the offset to 0 and updates each tab's selected state once a page is
                // settled on, whether by swipe, tap or code.
                markSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter must be set before this call; tabs are built once here and are not rebuilt
        // when the adapter's count changes later.
        PagerAdapter adapter = pager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflated with tabStrip as parent but not attached, so the view gets
            // LinearLayout.LayoutParams, which the weight cast below depends on.
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tabView.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Weight 1 on every tab splits the strip's spare width equally among them.
                lp.weight = 1;
            }
            // Copied into a final local so each tab's anonymous listener keeps its own page
            // number.
            final int page = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page, so a pager already on page 2 starts with tab 2 selected.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        selectedPosition = position;
        selectionOffset = 0f;
        // Exactly one tab is selected; a position past the last tab leaves none selected.
        for (int i = 0; i < tabStrip.getChildCount(); i++)
            tabStrip.getChildAt(i).setSelected(i == position);
        tabStrip.invalidate();
        scrollToTab(position, 0f);
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        // Null before tabs exist or for a position past the last tab; nothing scrolls then.
        if (tab == null)
            return;
        // Keeps the selected tab titleOffset from the left edge; scrollTo clamps to the range.
        scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - titleOffset, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tabs have no positions until laid out, e.g. when a saved page is selected at start.
        super.onLayout(changed, l, t, r, b);
        scrollToTab(selectedPosition, selectionOffset);
    }

    /** The row of tab views; draws the indicator under the selected one. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing willNotDraw lets the indicator be
            // drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(selectedPosition);
            if (tab == null)
                return;
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(selectedPosition + 1);
            // With offset 0.25 from a tab spanning 0-100 toward one spanning 100-250, left becomes
            // 25 and right 137.5, so the bar also changes width on the way.
            if (selectionOffset > 0f && next != null) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The colour comes from the page the swipe starts from and is not blended toward the
            // next one.
            paint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
            // Covers the bottom indicatorThickness pixels of the strip between the computed edges.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), paint);
        }
    }
}
