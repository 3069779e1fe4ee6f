package com.tellatra.baoswatch.bean

/** A sleep segment as the sleep bar draws it: its length in minutes and its colour. */
class SleepChart(val subTime: Int, val color: Int)
