package com.tellatra.baoswatch.function.key

import android.view.View
import android.widget.Button
import app.key.KeyCheckClick
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.pigLollipop.R

/**
 * Tests an activation key against the server: the key typed in et_key is signed with the server's
 * time and checked (KeyCheckClick, KeyTestTask); the answer is shown and stored under TEST_KEY_VALUE.
 */
class KeyCheckActivity : BaseActivity() {
    companion object {
        const val defaultValue = 0
    }

    /** The server's time (seconds) that signs the key check, set by ServiceTimeConsumer. */
    @JvmField
    var serviceTime = 0L

    override fun getLayoutId(): Int = R.layout.activity_key_check

    override fun initViews() {
        findViewById<Button>(R.id.bt_key_check).setOnClickListener(KeyCheckClick(this))
    }

    override fun initData() {}

    override fun initListeners() {}

    override fun onClick(view: View) {}
}
