/*
 * Titles are resolved from string resources once, in setTitles, and the selected index starts at
 * -1, so no tab is highlighted and no strip is drawn. Taps and calls from code both go through
 * setTabIndex. It rejects out-of-range indices and repeats of the current tab (unless forced), and
 * calls the listener's start and end methods back to back. onDraw splits the width equally,
 * centres each title, colours the selected one and draws a strip under it.
 */
package com.tellatra.baoswatch.view.navigationtabstrip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

/**
 * A row of equal tabs with a strip under the selected one. A tap selects a tab and tells the
 * listener (start, then end: the strip moves at once).
 */
public class NavigationTabStrip extends View {

    /**
     * Both methods get the same title and index, one call right after the other.
     */
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private String[] titles = new String[0];
    /**
     * -1 means nothing selected, which also makes onDraw skip the strip.
     */
    private int index = -1;
    private OnTabStripSelectedIndexListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int inactiveColor;
    /**
     * 3 dp, drawn along the bottom edge.
     */
    private final float stripHeight;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ContextCompat.getColor(context, R.color.view_accent);
        inactiveColor = ContextCompat.getColor(context, R.color.view_text_gray);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 15 sp, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        stripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        stripPaint.setColor(activeColor);
    }

    public void setTitles(int... titleResIds) {
        // Replaces all titles without touching the selected index.
        titles = new String[titleResIds.length];
        for (int i = 0; i < titleResIds.length; i++) {
            titles[i] = getResources().getString(titleResIds[i]);
        }
        invalidate();
    }

    /** Selects a tab; force tells the listener even when the tab is already selected. */
    public void setTabIndex(int tabIndex, boolean force) {
        // With tab 1 selected, setTabIndex(1, false) does nothing and setTabIndex(1, true)
        // notifies again. Any index is ignored while no titles are set.
        if (tabIndex < 0 || tabIndex >= titles.length || (tabIndex == index && !force)) {
            return;
        }
        index = tabIndex;
        // The redraw is queued before the listener runs.
        invalidate();
        if (listener != null) {
            listener.onStartTabSelected(titles[tabIndex], tabIndex);
            listener.onEndTabSelected(titles[tabIndex], tabIndex);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is three times the text size, so 45 px text asks for 135 px.
        int wanted = (int) (textPaint.getTextSize() * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            // Returning false with no titles leaves the touch stream to other views.
            return false;
        }
        // Only finger-up selects. DOWN returns true below, which is what makes the later UP arrive
        // here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A width of 400 with four tabs gives 100 px tabs, so x = 230 picks tab 2.
            int tab = (int) (event.getX() / (getWidth() / (float) titles.length));
            // Not forced, so tapping the already selected tab does not notify again.
            setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)), false);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        // Skipped until a tab has been selected.
        if (index >= 0) {
            // The strip covers the middle half of its tab; on a 100 px tab it runs from 25 to 75.
            float inset = tabWidth / 4f;
            canvas.drawRect(tabWidth * index + inset, getHeight() - stripHeight,
                    tabWidth * (index + 1) - inset, getHeight(), stripPaint);
        }
    }
}
