/*
 * Loads the cash documents of one type, sk_type, for the current company from the local database
 * and passes them to a listener. sync and delete do their database work in AsyncInterface's
 * onBackgroundContext and then reload the list. delete reloads after a failure as well as after a
 * success, while a failed sync only shows the error. getTitle maps the same sk_type numbers to the
 * screen title.
 */
package com.jalnerel.smac_mini.ui.docs.doc_cd.viewmodel

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface

class CDListVM(activity: AppCompatActivity, var mOnCDListModelChangeListener: OnCDListModelChangeListener) : BaseVM(activity), ActivityVMInterface, DocumentListVMInterface {
    /**
     * Document type code; the default 1 gets the income title. Only 1 to 8 have titles.
     */
    var sk_type: Int = 1

    override fun onStart() {
        load()
    }


    override fun onResume() {
        load()
    }

    override fun onCreate() {

    }

    override fun onBackPressed() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Opens a helper, reads on the calling thread, and closes it before notifying. Each call
     * therefore hands the listener a fresh list for the current company.
     */
    fun load() {
        val helper = DBHelper(activity)
        val list =  CDDocument.toList(helper.db,sk_type,(activity.application as CustomApplication).company.sk_id)
        helper.close()
        mOnCDListModelChangeListener.refreshView(list)
    }



    /**
     * Codes outside 1 to 8 give an empty title.
     */
    fun getTitle(): String {
        return when(sk_type){
            1 -> CustomApplication.getResources().getString(R.string.cd_type_income)
            2 -> CustomApplication.getResources().getString(R.string.cd_type_from_bank)
            3 -> CustomApplication.getResources().getString(R.string.cd_type_outcome)
            4 -> CustomApplication.getResources().getString(R.string.cd_type_salary)
            5 -> CustomApplication.getResources().getString(R.string.cd_type_to_bank)
            6 -> CustomApplication.getResources().getString(R.string.cd_type_buy_currency)
            7 -> CustomApplication.getResources().getString(R.string.cd_type_sale_currency)
            8 -> CustomApplication.getResources().getString(R.string.cd_type_transfer)
            else -> ""
        }
    }

    /**
     * Sends the company id and user to Sync.syncCD. Success reloads the list; an error only shows
     * the result text in a toast.
     */
    override fun sync() {
        object : AsyncInterface {


            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result = Sync.syncCD(helper.db,(activity.application as CustomApplication).company.sk_id,(activity.application as CustomApplication).company.sk_user)
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,result.toString(),Toast.LENGTH_LONG).show()
            }

        }.executeContext(activity)
    }

    /**
     * The deletion is recorded against the current user. The list reloads after either outcome, so
     * the view matches whatever the database now holds.
     */
    fun delete(document: CDDocument) {
        object : AsyncInterface {

            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result = document.delete(helper.db,(activity.application as CustomApplication).company.sk_user)
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context,activity.getString(R.string.success_delete),Toast.LENGTH_LONG).show()
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,result.toString(),Toast.LENGTH_LONG).show()
                load()
            }

        }.executeContext(activity)
    }

    interface OnCDListModelChangeListener {
        fun refreshView(list: ArrayList<CDDocument>)
    }
}
