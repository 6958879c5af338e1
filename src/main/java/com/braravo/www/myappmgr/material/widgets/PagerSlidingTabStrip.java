/*
 * Builds a row of TextView tabs from a ViewPager adapter's titles inside a horizontal scroll view
 * and draws a bar under the current tab. setViewPager must run first: it keeps the pager,
 * registers a TabPageChangeListener on this strip and calls notifyDataSetChanged, which creates
 * the tabs and copies the pager's current item into both positions. onDraw reads currentPosition
 * and currentPositionOffset, and updateTabStyles reads selectedPosition; these fields and
 * scrollToChild are package-private so other code in the package can drive them.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;

/**
 * One tab per page title of a ViewPager; a tap on a tab selects its page. The strip scrolls with
 * the pager, draws an indicator under the current tab and marks the selected tab's text.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    // white text on the primary-coloured strip, the selected tab fully white
    private static final int TAB_TEXT_COLOR = 0xB3FFFFFF;
    private static final int SELECTED_TAB_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Holds the tabs in adapter order, so child index i is page i.
     */
    final LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition = 0;
    float currentPositionOffset = 0f;
    int selectedPosition = 0;

    /**
     * Last target given to scrollTo, kept so a request for the same position does nothing.
     */
    private int lastScrollX = 0;
    private final int scrollOffset;
    private final int indicatorHeight;
    private final int tabPadding;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels: at density 2 the scroll margin is 104 px, the bar 6
        // px and each tab's side padding 48 px.
        scrollOffset = (int) (52 * density);
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (24 * density);
        indicatorPaint.setColor(getResources().getColor(R.color.cyan));
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new TabPageChangeListener(this));
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Needs setViewPager to have run and the pager to have an adapter; the old tabs are
        // removed first, so calling this again does not duplicate them.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // i changes each round, so it is copied into a final local that the click listener can
            // capture, and each tab selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Because fillViewport stretches the container to at least the strip's width, weight 1
            // gives every tab an equal share of any width left over.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? SELECTED_TAB_TEXT_COLOR : TAB_TEXT_COLOR);
        }
    }

    /** Scrolls so the given tab, moved on by offset pixels, shows near the left edge. */
    void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except for the first tab at its own start, the target is moved left by scrollOffset,
        // leaving that much room before the tab: with scrollOffset 104, tab 2 at left 300 and
        // offset 0 gives 196, while tab 0 with offset 0 stays at 0.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // the indicator slides from the current tab towards the next one
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The bar moves towards the next tab only when there is one, so on the last tab the offset
        // is ignored. With the current tab spanning 0 to 100, the next one 100 to 250 and an
        // offset of 0.5, the bar runs from 50 to 175.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
