/*
 * Backs a screen that lists BD documents of one type for the current company, and handles syncing
 * and deleting them. The activity forwards its lifecycle calls to this object, and both start and
 * resume end in load, which only asks the listener to redraw. Sync and delete do their database
 * work through AsyncInterface in the background, each opening and closing its own DBHelper, and
 * then report back on the activity. After a successful sync, and after a delete whatever its
 * outcome, load runs again so the view redraws.
 */
package com.jalnerel.smac_mini.ui.docs.doc_bd.view_model

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface

class BDListVM(activity: AppCompatActivity, var mOnBDListModelChangeListener: OnBDListModelChangeListener) : BaseVM(activity), ActivityVMInterface, DocumentListVMInterface {

    /**
     * Picks the document type that getList filters by and getTitle names. The default of 1 selects
     * the income title, and values outside 1 to 9 give an empty title.
     */
    var sk_type = 1

    interface OnBDListModelChangeListener {
        fun refreshView()
    }

    override fun onCreate() {

    }

    override fun onStart() {
        load()
    }

    /**
     * onStart and onResume both call load, so when the activity forwards both on one start, the
     * listener redraws twice.
     */
    override fun onResume() {
        load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onBackPressed() {

    }

    /**
     * load does no database work itself; it only signals the listener, so any reading of rows is
     * up to the listener.
     */
    fun load() {
        mOnBDListModelChangeListener.refreshView()
    }

    override fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // company sk_id and sk_user are read from the application object each time the
                // background task runs, not when sync is called.
                val helper = DBHelper(activity)
                val result = Sync.syncBD(
                    helper.db,
                    (activity.application as CustomApplication).company.sk_id,
                    (activity.application as CustomApplication).company.sk_user
                )
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            /**
             * On error nothing is reloaded, so the list keeps what it showed before the sync.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    /**
     * Runs on the calling thread with its own short-lived helper, returning documents matching the
     * company sk_id and the current sk_type.
     */
    fun getList(): ArrayList<BDDocument> {
        val helper = DBHelper(activity)
        val result = BDDocument.toList(
            helper.db,
            (activity.application as CustomApplication).company.sk_id,
            sk_type
        )
        helper.close()
        return result
    }

    /**
     * For example, sk_type 4 yields the salary tax string, while 0 or 10 falls to else and yields
     * "".
     */
    fun getTitle(): String {
        return when (sk_type) {
            1 -> {
                CustomApplication.resources.getString(R.string.bd_type_income)
            }
            2 -> {
                CustomApplication.resources.getString(R.string.bd_type_outcome)
            }
            3 -> {
                CustomApplication.resources.getString(R.string.bd_type_salary)
            }
            4 -> {
                CustomApplication.resources.getString(R.string.bd_type_salary_tax)
            }
            5 -> {
                CustomApplication.resources.getString(R.string.bd_type_bank)
            }
            6 -> {
                CustomApplication.resources.getString(R.string.bd_type_buy_currency)
            }
            7 -> {
                CustomApplication.resources.getString(R.string.bd_type_sale_currency)
            }
            8 -> {
                CustomApplication.resources.getString(R.string.bd_type_transfer)
            }
            9 -> {
                CustomApplication.resources.getString(R.string.bd_type_tax)
            }
            else -> ""
        }
    }

    fun delete(document: BDDocument) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result = document.delete(
                    helper.db,
                    (activity.application as CustomApplication).company.sk_user
                )
                helper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // Reloads even after a failed delete, so the list is redrawn whether or not the
                // row was removed.
                load()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)
    }

}
