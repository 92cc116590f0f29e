/*
 * Lifecycle callbacks a view model implements so its activity can forward events to it.
 */
package com.jalnerel.smac_mini.view_model

import android.content.Intent

interface ActivityVMInterface {
    fun onCreate()
    fun onResume()
    fun onStart()
    fun onBackPressed()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
