/*
 * Runs loadUI behind a loading dialog that outside taps cannot cancel. The coroutine launches on
 * the main dispatcher, so loadUI runs on the main thread and the dialog closes when it returns.
 */
package com.jalnerel.smac_mini.models

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalnerel.smac_mini.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface UILoader {

    fun execute(context: AppCompatActivity){
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(R.layout.fragment_loading)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        CoroutineScope(Dispatchers.Main).launch {
            loadUI()
            dialog.dismiss()
        }
    }

    fun loadUI()
}
