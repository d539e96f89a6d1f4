/*
 * Shows a page in a web view on its own screen. start passes the URL as an intent extra, and
 * onCreate loads it and lets the back view close the screen.
 */
package com.quanevan.tyty.inst.ui.opw.ui

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.inst.R

/**
 * A web page (the course help) opened from the course screens.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun start(activity: BaseActivity, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opw_web)
        findViewById<TextView>(R.id.opw_web_back)?.setOnClickListener { finish() }
        val url = intent.getStringExtra(EXTRA_URL)
        // Without the extra the web view stays empty.
        if (url != null) {
            findViewById<WebView>(R.id.opw_web_view)?.loadUrl(url)
        }
    }
}
