/*
 * Labels are resolved from string resources once, in setText. The selected index is the state
 * shared by touch handling and drawing. Both divide the width equally by the label count, so a
 * tap's x lands on the same segment that is drawn there. The measured height follows the text
 * size, and the listener is called only when the finger lifts.
 */
package com.tellatra.baoswatch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

/**
 * A segmented bar (e.g. week | month | year): the selected segment is filled. A tap on a segment
 * selects it and tells the listener its index.
 */
public class SelectBar extends View {

    /**
     * Called with the zero-based segment index on every finger-up, even when that segment was
     * already selected.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private String[] texts = new String[0];
    /**
     * This starts at 0, so the first segment is filled before any tap.
     */
    private int selected;
    private OnItemClickListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int selectedTextColor;
    private final int trackColor;
    private final int selectedColor;
    private final RectF rect = new RectF();

    public SelectBar(Context context) {
        this(context, null);
    }

    public SelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(context, R.color.view_text_gray);
        selectedTextColor = ContextCompat.getColor(context, R.color.view_text);
        trackColor = ContextCompat.getColor(context, R.color.view_track);
        selectedColor = ContextCompat.getColor(context, R.color.view_accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp is converted to pixels, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** The segments' labels, as string resources. */
    public void setText(int... resIds) {
        // This replaces all labels. The selected index is not changed here.
        texts = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            texts[i] = getResources().getString(resIds[i]);
        }
        invalidate();
    }

    /**
     * This overloads rather than overrides View.setOnClickListener, because the parameter type
     * differs; a plain View.OnClickListener is still fired through performClick.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 2.4 times the text size; 42 px text asks for 100 px. resolveSize
        // lets an exact or smaller parent size win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (textPaint.getTextSize() * 2.4f), heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.length == 0) {
            // Returning false with no labels leaves the touch stream to other views.
            return false;
        }
        // Only finger-up acts. DOWN still returns true below, which is what makes the later UP
        // arrive here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A width of 300 with three labels gives 100 px segments, so x = 250 picks index 2.
            int index = (int) (event.getX() / (getWidth() / (float) texts.length));
            // A finger lifted past the right edge (x = 320, so index 3) becomes 2. At x = -150 the
            // index is -1, which becomes 0.
            selected = Math.max(0, Math.min(texts.length - 1, index));
            invalidate();
            if (listener != null) {
                listener.onItemClick(selected);
            }
            // This fires any plain View.OnClickListener and the accessibility click event.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        fillPaint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        if (texts.length == 0) {
            return;
        }
        float segment = getWidth() / (float) texts.length;
        // The selected segment uses the track's radius, so its ends match the pill shape of the
        // bar.
        rect.set(segment * selected, 0, segment * (selected + 1), getHeight());
        fillPaint.setColor(selectedColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically on the bar.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < texts.length; i++) {
            textPaint.setColor(i == selected ? selectedTextColor : textColor);
            canvas.drawText(texts[i], segment * i + segment / 2f, baseline, textPaint);
        }
    }
}
