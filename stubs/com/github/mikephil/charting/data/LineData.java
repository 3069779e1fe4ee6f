// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.data.LineData).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Typed to LineDataSet, not the ILineDataSet interface.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }

    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }
}
