/*
 * Shows the app name, versionName and long version code in one padded TextView built in code, with
 * no layout file. The values come from the package manager's entry for this app.
 */
package com.jalnerel.smac_mini.ui.settings

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import com.jalnerel.smac_mini.R

/**
 * The app's name and version.
 */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = packageManager.getPackageInfo(packageName, 0)
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            textSize = 18f
            // PackageInfoCompat.getLongVersionCode gives the same long value on old and new API
            // levels, so the format string receives a Long whichever platform runs it.
            text = getString(R.string.about_version, getString(R.string.app_name), info.versionName,
                PackageInfoCompat.getLongVersionCode(info))
        })
    }
}
