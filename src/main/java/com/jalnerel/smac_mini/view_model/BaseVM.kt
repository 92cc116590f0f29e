/*
 * Base view model that keeps the activity it was built with and exposes it read-only.
 */
package com.jalnerel.smac_mini.view_model

import androidx.appcompat.app.AppCompatActivity

open class BaseVM(activity: AppCompatActivity) {
    private var myActivity: AppCompatActivity = activity

    val activity: AppCompatActivity
        get() = myActivity
}
