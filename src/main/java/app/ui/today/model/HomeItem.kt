package app.ui.today.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One card of the home and today lists: its view type and what the card shows (a bean, a list of
 * the day's latest reading with its maximum and minimum, or a map of the day's sleep).
 */
class HomeItem(var type: Int, var data: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
