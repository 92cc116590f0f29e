/*
 * Adds a rewrite action to any report view model. RewriteDocs runs for the given company and user
 * as the background step of an AsyncInterface. loadReport is called in onSuccess, so the report is
 * reloaded after the rewrite, while a failed result is shown as a toast of its toString text.
 */
@file:JvmName("ReportVMInterfaceKt")

package com.jalnerel.smac_mini.view_model

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.other.RewriteDocs

fun ReportVMInterface.rewrite(context: AppCompatActivity, companyId: Int, userId: Int) {
    object : AsyncInterface {
        override suspend fun onBackgroundContext(): ContextResult {
            // companyId and userId go straight to RewriteDocs, and the ContextResult it returns is
            // the step's result.
            return RewriteDocs().rewrite(companyId, userId)
        }

        override fun onSuccess(context: AppCompatActivity) {
            loadReport()
        }

        override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
        }
    }.executeContext(context)
}

/** The same, in the form the report activities call: rewrite(viewModel, activity, companyId, userId). */
@JvmName("rewriteReport")
fun rewrite(viewModel: ReportVMInterface, context: AppCompatActivity, companyId: Int, userId: Int) =
    viewModel.rewrite(context, companyId, userId)
