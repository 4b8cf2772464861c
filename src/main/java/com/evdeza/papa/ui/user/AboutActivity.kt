/*
 * Shows the about screen: onCreate sets the layout and title, then initData fills the version and
 * app-name labels. It also arms a 5000 ms long press on the logo that opens LabActivity through
 * AboutLongClickListener.
 */
package com.evdeza.papa.ui.user

import android.os.Bundle
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.base.BaseActivity
import com.evdeza.papa.utils.ChannelUtils
import com.evdeza.papa.utils.LongPressUtils
import com.evdeza.xchat_framework.util.config.BasicConfig

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTitleBar("关于我们")
        initListeners()
        initData()
    }

    /**
     * Returns false to the base class hook, opting this screen out of its default background
     * color.
     */
    override fun setDefaultBackgroundColor(): Boolean {
        return false
    }

    private fun initListeners() {

    }

    private fun initData() {
        val versions = findViewById<TextView>(R.id.versions)
        versions.text = getString(R.string.setting_version, BasicConfig.getLocalVersionName(applicationContext))
        val appName = findViewById<TextView>(R.id.tv_app_name)
        appName.text = ChannelUtils.getAppName()
        LongPressUtils.setLongPressListener(handler, findViewById(R.id.img_about_logo), 5000, AboutLongClickListener(this));
    }
}
