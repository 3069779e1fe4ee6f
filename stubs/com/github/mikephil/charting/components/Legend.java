// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.components.Legend): the row of colour
// keys under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
