package watch.app.core.ui.details.temp

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

/** x values are minutes of the day divided by ten: 81 is shown as "13:30". */
class TempValueFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val minutes = (value * 10).toInt()
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
    }
}
