/*
 * Inflates a bound layout, adds a WebView filling its root in code and loads the address kept in a
 * string resource.
 */
package com.jalnerel.smac_mini.ui.settings

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.ActivityPrivacyPolicyBinding

/**
 * Shows the privacy policy page inside the app.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val webView = WebView(this)
        // binding.root serves as the container, so the layout's root must be a ViewGroup that
        // accepts an added child.
        binding.root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.loadUrl(getString(R.string.policy_link))
    }
}
