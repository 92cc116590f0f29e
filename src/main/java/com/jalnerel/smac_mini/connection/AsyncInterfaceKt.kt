@file:JvmName("AsyncInterfaceKt")

package com.jalnerel.smac_mini.connection

import androidx.appcompat.app.AppCompatActivity

fun AsyncInterface.onError(context: AppCompatActivity, exception: Exception){
    // UNKNOWN is a single shared constant, so this message persists for later uses.
    val res = ContextResult.UNKNOWN
    res.message = (exception.localizedMessage ?: "")

    onError(context, res)
}
