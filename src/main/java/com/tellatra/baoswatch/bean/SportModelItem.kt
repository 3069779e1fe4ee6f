package com.tellatra.baoswatch.bean

/** A sport type in the statistics filter; equal items (same values) are one entry. */
data class SportModelItem(var isSelect: Boolean, val icon: Int, val iconGray: Int, val name: String, val model: Int)
