package app.setting

import com.tellatra.baoswatch.bean.SettingItem
import com.suke.widget.SwitchButton

class SettingSwitchListener(val setting: SettingItem) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        // An item with no callback makes toggling a no-op here.
        if (setting.function != null) {
            // The item stores its callback untyped; it takes the new switch state.
            (setting.function as (Boolean) -> Unit).invoke(isChecked)
        }
    }
}
