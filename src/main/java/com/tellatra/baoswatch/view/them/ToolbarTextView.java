package com.tellatra.baoswatch.view.them;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title or action text of a screen's toolbar: bold, on one line.
 */
public class ToolbarTextView extends AppCompatTextView {

    public ToolbarTextView(Context context) {
        this(context, null);
    }

    public ToolbarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
        setSingleLine(true);
    }
}
