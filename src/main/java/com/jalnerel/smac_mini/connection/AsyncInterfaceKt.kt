@file:JvmName("AsyncInterfaceKt")

package com.jalnerel.smac_mini.connection

import androidx.appcompat.app.AppCompatActivity

fun AsyncInterface.onError(context: AppCompatActivity, exception: Exception){
    // UNKNOWN is a single shared constant, so its previous message is restored after use.
    val res = ContextResult.UNKNOWN
    val previousMessage = res.message
    res.message = (exception.localizedMessage ?: "")

    try {
        onError(context, res)
    } finally {
        res.message = previousMessage
    }
}
