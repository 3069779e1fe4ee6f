// Accessors for the retired kotlinx synthetic plugin: the views of layout/activity_contact.xml that the code uses.
package kotlinx.android.synthetic.main.activity_contact

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatra.pigLollipop.R

val Activity.rv_contacts: RecyclerView get() = findViewById(R.id.rv_contacts)
val Activity.iv_add: ImageView get() = findViewById(R.id.iv_add)
val Activity.ttv_save: TextView get() = findViewById(R.id.ttv_save)
