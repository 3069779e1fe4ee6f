package com.tellatra.baoswatch.bean

/**
 * A row of a settings list: type 0 runs function () -> Unit when tapped, type 1 is a switch whose
 * function (Boolean) -> Unit gets the new state; a row with no function does nothing.
 */
class SettingItem(val type: Int, val title: String, var checked: Boolean = false, val function: Any? = null)
