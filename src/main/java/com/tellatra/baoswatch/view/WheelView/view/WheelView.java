/*
 * The wheel's position is currentItem plus offset, a pixel drag smaller than a row. Touch moves
 * add to offset, and each half row crossed is carried into currentItem through turn, which handles
 * wrapping or stopping at the ends. When the finger lifts, the offset is dropped and the item is
 * compared with the one held at finger-down to decide on notifying the listener. onDraw lays out
 * rows around the centre from the same two values. Row height, and so the measured height, comes
 * from the text size and the spacing multiplier.
 */
package com.tellatra.baoswatch.view.WheelView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.pigLollipop.R;

/**
 * A vertical wheel of items, the selected one in the middle between two divider lines. Dragging
 * turns it item by item (round and round when cyclic); a tap on a row above or below the middle
 * turns it to that row. When the finger lifts on another item the listener is told its index.
 * Setting the item from code tells no one.
 */
public class WheelView extends View {

    /**
     * Chooses how far across the two dividers around the middle row reach.
     */
    public enum DividerType {
        /** Lines across the whole width. */
        FILL,
        /** Lines as wide as the middle item's text. */
        WRAP
    }

    /**
     * The measured height holds seven rows: the middle one and three on each side.
     */
    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Can hold an index past the end, because setCurrentItem does not check the top. Reads go
     * through getCurrentItem, which clamps it.
     */
    private int currentItem;
    private boolean cyclic = true;
    private int textXOffset;
    /**
     * Row height is text size times this, so 54 px text gives 86.4 px rows.
     */
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private int textColorCenter;
    private final int textColorOut;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    /**
     * Movement smaller than this between finger-down and finger-up counts as a tap.
     */
    private final int touchSlop;

    /** How far the wheel is dragged off the current item, in pixels (down is positive). */
    private float offset;
    /**
     * The previous event's y, so each move adds only its own change to offset.
     */
    private float lastY;
    private float downY;
    /**
     * Compared at finger-up, so that one gesture notifies at most once.
     */
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wizard pages' light background: WeightFragment and WalkStrideFragment set this green themselves.
        textColorCenter = ContextCompat.getColor(context, R.color.icon_green_color);
        textColorOut = ContextCompat.getColor(context, R.color.view_text_gray);
        dividerPaint.setColor(textColorOut);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        // A shorter new adapter pulls the current item back to its last index. An empty adapter
        // leaves the index as it is.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setCurrentItem(int index) {
        // Negative indices become 0, and indices that are too large are kept and clamped on read.
        currentItem = Math.max(0, index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = itemsCount();
        // An empty or missing adapter reads as item 0.
        return count == 0 ? 0 : Math.min(currentItem, count - 1);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Moves the items' text sideways by this many pixels. */
    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        // The measured height depends on row height, so a new layout pass is needed.
        requestLayout();
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows of 86.4 px give 604 px plus vertical padding.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Moves by the given number of items; false when a non-cyclic wheel is at its end. */
    private boolean turn(int items) {
        int count = itemsCount();
        if (count == 0) {
            return false;
        }
        // Starts from the clamped index, so a stored out-of-range value is never the base.
        int target = getCurrentItem() + items;
        if (cyclic) {
            // The double modulo wraps negatives too. With count 12, a target of -1 gives 11 and a
            // target of 12 gives 0.
            target = ((target % count) + count) % count;
        } else if (target < 0 || target >= count) {
            // Out of range on a non-cyclic wheel leaves currentItem unchanged.
            return false;
        }
        currentItem = target;
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float height = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                downItem = getCurrentItem();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Consuming DOWN is what lets the later MOVE and UP events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes offset positive, and earlier items move toward the middle.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Past half a row down, the previous item is the one in the middle. With 80 px
                // rows, an offset of 50 becomes item - 1 with offset -30. The loop handles fast
                // moves that cross several rows at once.
                while (offset > height / 2) {
                    if (!turn(-1)) {
                        // At the end of a non-cyclic wheel, the drag is held at half a row and
                        // goes no further.
                        offset = height / 2;
                        break;
                    }
                    offset -= height;
                }
                // Mirrors the loop above for upward drags, moving to later items.
                while (offset < -height / 2) {
                    if (!turn(1)) {
                        offset = -height / 2;
                        break;
                    }
                    offset += height;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    // Rows from the centre, rounded: with a view 600 px tall and 80 px rows, a tap
                    // at y = 470 gives 170 / 80 = 2.125, so two rows down.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / height);
                    if (rows != 0) {
                        turn(rows);
                    }
                    performClick();
                }
                // Drops the leftover partial drag, so the wheel comes to rest exactly on
                // currentItem.
                offset = 0;
                invalidate();
                // A drag that ends back on its starting item, or a cancelled gesture, tells
                // nobody.
                if (getCurrentItem() != downItem && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float height = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2f;
        int current = getCurrentItem();
        // Four rows each side, one more than fit, so rows sliding in during a drag are already
        // drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        // An empty adapter draws no text, but the dividers below are still drawn.
        for (int k = -half; k <= half && count > 0; k++) {
            int index = current + k;
            if (cyclic) {
                // Wraps as in turn. A cyclic list with fewer items than the nine rows shows some
                // items more than once.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Every row moves by the same drag offset.
            float y = centerY + k * height + offset;
            Object item = adapter.getItem(index);
            // Colour depends on drawn distance from the centre, so mid-drag the row inside the
            // divider band is the highlighted one.
            textPaint.setColor(Math.abs(y - centerY) < height / 2 ? textColorCenter : textColorOut);
            // Subtracting the glyph middle centres the text on the row's y.
            canvas.drawText(item == null ? "" : item.toString(), centerX, y - textMiddle, textPaint);
        }
        float left = 0;
        float right = getWidth();
        // WRAP measures only the current item, then adds half a row of margin on each side.
        if (dividerType == DividerType.WRAP && count > 0) {
            Object item = adapter.getItem(current);
            float textWidth = textPaint.measureText(item == null ? "" : item.toString());
            left = centerX - textWidth / 2 - height / 2;
            right = centerX + textWidth / 2 + height / 2;
        }
        // The two dividers sit half a row above and half a row below the centre, bounding the
        // middle row.
        canvas.drawLine(left, centerY - height / 2, right, centerY - height / 2, dividerPaint);
        canvas.drawLine(left, centerY + height / 2, right, centerY + height / 2, dividerPaint);
    }
}
