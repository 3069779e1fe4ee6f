/*
 * Turns x values of minutes divided by ten back into "hour:minute" labels.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.floor

class HeartTimeAxisFormatter: ValueFormatter() {

    // x values are minutes of the day divided by ten
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // x 80.5 is 805 minutes, giving hour 13 and minute 25, so "13:25"; 144 gives "24:00".
        val hour = floor((value  *10) / 60.0).toInt()
        val minute  = ((value  *10) % 60).toInt();
        var minuteStr  = minute.toString();
        minuteStr =   if(minuteStr.length<2)  "0"+minuteStr  else   minuteStr
        return "$hour:${minuteStr}"
    }

}
