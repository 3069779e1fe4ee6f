/*
 * Turns an x value into a label by using its truncated integer part as an index into a fixed label
 * array.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class HeartLabelAxisFormatter(private val labels: Array<String?>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // An index out of range, or a null label, falls back to the raw number, so 7 gives "7.0".
        return labels.getOrNull(value.toInt()) ?: value.toString()
    }
}
