/*
 * Builds one TextView per tab entity and keeps their look in step with the settings. Setters that
 * change text, icons, padding or spacing call update, which restyles every child from currentTab.
 * Indicator setters only invalidate. dispatchDraw then paints the indicator under the current
 * child, and sizes stored in dp are converted only where they are used.
 */
package com.pelnefen.game.base.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of text tabs with an indicator under the current one. A tap on another tab selects it
 * and reports onTabSelect; a tap on the current one reports onTabReselect.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Kept parallel to the child views: update reads tabs.get(i) for child i, so children must
     * come only from setTabData.
     */
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener listener;
    /**
     * The index is not range-checked. A value past either end leaves every tab unselected and
     * draws no indicator.
     */
    private int currentTab;
    private float tabPadding;
    private float indicatorLeft, indicatorTop, indicatorRight, indicatorBottom;
    private float indicatorHeight = 2;
    private boolean iconVisible = true;
    /**
     * When true, each tab gets width 0 and weight 1 and the row splits evenly. Otherwise each tab
     * wraps its text.
     */
    private boolean tabSpaceEqual;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private float textSize = 14;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    private float dp(float dp) {
        // Converts dp to pixels with the display density; for example, 2 dp at density 3 gives 6
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabPadding(float dp) {
        tabPadding = dp;
        update();
    }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        indicatorLeft = left;
        indicatorTop = top;
        indicatorRight = right;
        indicatorBottom = bottom;
        // Only the indicator changes, so a redraw is enough and the tab views are left alone.
        invalidate();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        update();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(float dp) {
        indicatorHeight = dp;
        invalidate();
    }

    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
        update();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        update();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        update();
    }

    public void setTextsize(float sp) {
        textSize = sp;
        update();
    }

    public void setTabData(ArrayList<CustomTabEntity> data) {
        // Replaces earlier tabs and their views. currentTab keeps its old value.
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current tab only reports a reselect and changes nothing.
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        // The new tab is selected before the listener runs, so getCurrentTab
                        // inside onTabSelect already returns the new index.
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab);
        }
        update();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        update();
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int padding = (int) dp(tabPadding);
            tab.setPadding(padding, 0, padding, 0);
            // Icon id 0 clears the top drawable, so hiding icons removes them from every tab.
            int icon = iconVisible ? (selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon()) : 0;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setLayoutParams(tabSpaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The indicator is drawn after the children so that it sits on top. getChildAt returns
        // null for an index out of range, and then nothing is drawn.
        View tab = getChildAt(currentTab);
        if (tab != null) {
            // The bar's bottom sits indicatorBottom dp above the view's bottom and rises
            // indicatorHeight dp. For example, with height 2, bottom margin 0 and density 3, the
            // bar fills the last 6 px, inset by the left and right margins from the tab's edges.
            float bottom = getHeight() - dp(indicatorBottom);
            canvas.drawRect(tab.getLeft() + dp(indicatorLeft), bottom - dp(indicatorHeight),
                    tab.getRight() - dp(indicatorRight), bottom, indicatorPaint);
        }
    }
}
