package com.tellatra.baoswatch.function.main.clockface

import android.view.View
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.pigLollipop.R

/** The watch faces on their own screen (from the device tab): hosts ClockFaceFragment. */
class ClockFaceActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_clock_face

    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.fl_clock_face) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_clock_face, ClockFaceFragment()).commitNow()
        }
    }

    override fun initData() {}

    override fun initListeners() {}

    override fun onClick(view: View) {}
}
