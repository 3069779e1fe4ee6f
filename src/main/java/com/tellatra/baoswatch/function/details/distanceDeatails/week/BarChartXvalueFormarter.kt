package com.tellatra.baoswatch.function.details.distanceDeatails.week

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/** Labels the bar at x with labels[x] (the week's dates); other positions show nothing. */
class BarChartXvalueFormarter(private val labels: Array<String?>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return labels.getOrNull(value.toInt()) ?: ""
    }
}
