/*
 * Keeps the list of SD documents for the current company and redraws the screen through
 * refreshView after each load. The list is reloaded on onStart and onResume, and again after sync
 * and delete. sync and delete do their database work in the background through AsyncInterface and
 * show a toast on error.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.view_model

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener
import java.util.ArrayList

class SDListVM(
    activity: AppCompatActivity,
    var onDocumentModelChangeListener: OnDocumentModelChangeListener
): DocumentListVMInterface, BaseVM(activity), ActivityVMInterface {

    override fun onCreate() {}

    /**
     * onStart also reloads, so when both callbacks fire the database is read twice.
     */
    override fun onResume() {
        load()
    }

    /**
     * load replaces this list with a new one, so a reference taken from getDocumentList goes stale
     * after the next load.
     */
    private var list = ArrayList<SDDocument>()

    override fun onStart() {
        load()
    }

    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Reads the documents for the company's sk_id on the calling thread, then asks the listener to
     * redraw.
     */
    fun load() {
        val helper = DBHelper(activity)
        list = SDDocument.toList(helper.db, (activity.application as CustomApplication).company.sk_id)
        helper.close()
        onDocumentModelChangeListener.refreshView()
    }

    fun getDocumentList():ArrayList<SDDocument>
    {
        return list
    }

    /**
     * Runs Sync.syncSD with the company's sk_id and sk_user; only a success reloads the list, and
     * an error just shows the result.
     */
    override fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result = Sync.syncSD(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                helper.close()
                return result
            }
            override fun onSuccess(context: AppCompatActivity) {
                load()
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }


    /**
     * Deletion passes only the user's sk_user. The list is reloaded after both success and error,
     * so the screen matches what the database now holds.
     */
    fun delete(document: SDDocument) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result = document.delete(helper.db, (activity.application as CustomApplication).company.sk_user)
                helper.close()
                return result
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                load()
            }
            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)
    }

}
