package com.tellatra.baoswatch.view.them;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text of the app's screens. Its colours come from the current (day or night) theme's resources;
 * the screens may still set a colour of their own.
 */
public class ThemeTextView extends AppCompatTextView {

    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text colour (a colour value, not a resource id). */
    public void setTextClor(int color) {
        setTextColor(color);
    }

    /** Sets the text colour (a colour value, not a resource id). */
    public void setTextColor2(int color) {
        setTextColor(color);
    }
}
