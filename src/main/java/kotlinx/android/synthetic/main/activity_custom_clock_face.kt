// Accessors for the retired kotlinx synthetic plugin: the views of layout/activity_custom_clock_face.xml that the code uses.
package kotlinx.android.synthetic.main.activity_custom_clock_face

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.tellatra.baoswatch.view.ArrowDownloadButton
import com.tellatra.baoswatch.view.DragTextView
import com.tellatra.pigLollipop.R

val Activity.iv_selectphoto: ImageView get() = findViewById(R.id.iv_selectphoto)
val Activity.btn_start: Button get() = findViewById(R.id.btn_start)
val Activity.adb_send: ArrowDownloadButton get() = findViewById(R.id.adb_send)
val Activity.tv_custom_clock_text: DragTextView get() = findViewById(R.id.tv_custom_clock_text)
