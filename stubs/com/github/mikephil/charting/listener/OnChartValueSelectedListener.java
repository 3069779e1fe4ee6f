// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.listener.OnChartValueSelectedListener):
// told when a tap on a chart selects a value, or none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    default void onNothingSelected() {
    }
}
