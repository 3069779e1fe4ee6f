// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.header.ClassicsHeader): the pull-down
// header, a title that follows the refresh state and the time of the last finished refresh.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatra.pigLollipop.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {

    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private DateFormat mTimeFormat;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTitleText = new TextView(context);
        mTitleText.setText(R.string.srl_header_pulling);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setVisibility(GONE);
        addView(mTitleText);
        addView(mLastUpdateText);
        mTimeFormat = new SimpleDateFormat(context.getString(R.string.srl_header_update), Locale.getDefault());
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mTimeFormat = format;
        showLastTime();
        return this;
    }

    /** Called by SmartRefreshLayout as the state changes. */
    public void onStateChanged(int titleRes) {
        // This stub takes the title's string resource instead of the library's old and new
        // RefreshState.
        mTitleText.setText(titleRes);
        if (titleRes == R.string.srl_header_finish) {
            // The last time lives only in this view, so each new header starts with it hidden. The
            // library's ClassicsHeader also keeps it in SharedPreferences.
            mLastTime = new Date();
            showLastTime();
        }
    }

    private void showLastTime() {
        if (mLastTime != null) {
            mLastUpdateText.setText(mTimeFormat.format(mLastTime));
            mLastUpdateText.setVisibility(VISIBLE);
        }
    }

    public void setTextColor(int color) {
        mTitleText.setTextColor(color);
        mLastUpdateText.setTextColor(color);
    }
}
