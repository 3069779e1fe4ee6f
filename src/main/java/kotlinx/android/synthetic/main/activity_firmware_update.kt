// Accessors for the retired kotlinx synthetic plugin: the views of layout/activity_firmware_update.xml that the code uses.
package kotlinx.android.synthetic.main.activity_firmware_update

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.pigLollipop.R

/**
 * Each property calls findViewById again on every read; nothing is cached. A property finds its
 * view only after the activity has set a content view that holds its id.
 */
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.iv_back_firm: ImageView get() = findViewById(R.id.iv_back_firm)
val Activity.iv_select_file: ImageView get() = findViewById(R.id.iv_select_file)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_firmware_version: TextView get() = findViewById(R.id.tv_firmware_version)
val Activity.tv_firmware_address: TextView get() = findViewById(R.id.tv_firmware_address)
val Activity.bt_firmware_check: Button get() = findViewById(R.id.bt_firmware_check)
/**
 * Typed only as View, so callers get just the base View API, such as its visibility.
 */
val Activity.ll_last: View get() = findViewById(R.id.ll_last)
val Activity.tv_last_version: TextView get() = findViewById(R.id.tv_last_version)
/**
 * This ProgressBar is the app's class from the view.Progress package, not
 * android.widget.ProgressBar.
 */
val Activity.progress_firmware_data: ProgressBar get() = findViewById(R.id.progress_firmware_data)
val Activity.tv_firmware_progress: TextView get() = findViewById(R.id.tv_firmware_progress)
