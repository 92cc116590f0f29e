/*
 * Keeps an in-memory list of ID documents for the current company and the given sk_type, reloading
 * it from the local database on start and resume and then asking the listener to refresh the view.
 * Sync and delete do their database work inside an AsyncInterface's onBackgroundContext, each
 * opening and closing its own DBHelper. Sync reloads only on success, while delete reloads on both
 * success and error. Errors are shown as a long Toast of the ContextResult.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class IDListVM(
    activity: AppCompatActivity,
    var onDocumentModelChangeListener: OnDocumentModelChangeListener,
    var sk_type: Int,
) : BaseVM(activity), ActivityVMInterface, DocumentListVMInterface {

    /**
     * Each load replaces this with a new list rather than filling it in place, so a list taken
     * earlier from getDocumentList stops tracking later loads.
     */
    private var list = arrayListOf<IDDocument>()

    override fun onCreate() {}

    override fun onResume() {
        load()
    }

    override fun onStart() {
        load()
    }

    /**
     * The query runs on the calling thread, and refreshView is called only after the new list is
     * assigned.
     */
    fun load() {
        val dbHelper = DBHelper(activity)
        list = IDDocument.toList(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            sk_type
        )
        dbHelper.close()

        onDocumentModelChangeListener.refreshView()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getDocumentList(): ArrayList<IDDocument> {
        return list
    }

    override fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                // Both the company id and the user come from the company held by
                // CustomApplication.
                val result = Sync.syncID(
                    dbHelper.db,
                    (activity.application as CustomApplication).company.sk_id,
                    (activity.application as CustomApplication).company.sk_user,
                )

                dbHelper.close()

                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            /**
             * On failure the list is left as it was, with no reload.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    override fun onBackPressed() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun delete(document: IDDocument) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = document.delete(
                    dbHelper.db,
                    (activity.application as CustomApplication).company.sk_user
                )
                dbHelper.close()

                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context,
                    activity.getString(R.string.success_delete),
                    Toast.LENGTH_LONG).show()

                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // Reloads even after a failed delete, so the view matches whatever state the
                // database was left in.
                load()
            }
        }.executeContext(activity)
    }
}
