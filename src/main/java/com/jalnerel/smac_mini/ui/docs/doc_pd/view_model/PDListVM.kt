/*
 * Keeps the list of PD documents for the current company and hands it to a view through a
 * listener. Each call to load opens its own database helper, reads the documents for the company's
 * sk_id, closes the helper and passes the whole list to refreshView. Sync and delete do their
 * database work in a suspend background step of an AsyncInterface, then reload the list
 * afterwards. The start and end filter dates are stored here and read back through getters.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.view_model

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface
import java.util.ArrayList
import java.util.Date

class PDListVM(val activity: AppCompatActivity, private var mOnPDListModelChangeListener: OnPDListModelChangeListener):DocumentListVMInterface {

    interface OnPDListModelChangeListener {
        /**
         * Called only from load, and each time with the complete list rather than a change set.
         */
        fun refreshView(list: ArrayList<PDDocument>)
    }

    // January 1st of the previous year
    var filterDateStart: MyDateTime = MyDateTime(Date()).also {
        // The year is moved back first and then day and month are set to 1, so the result depends
        // only on the current year.
        it.addYear(-1)
        it.day = 1
        it.month = 1
    }

    var filterDateEnd: MyDateTime = MyDateTime(Date())

    fun onStart(){
        this.load()
    }

    /**
     * Always returns true, and it does not reload the list.
     */
    fun setDateStart(date: MyDateTime): Boolean {

        this.filterDateStart = date

        return true
    }

    fun getDateStart(): MyDateTime {
        return filterDateStart
    }

    fun setDateEnd(date: MyDateTime): Boolean {

        this.filterDateEnd = date

        return true
    }

    fun getDateEnd(): MyDateTime {
        return filterDateEnd
    }

    fun onResume(){
        load()
    }

    fun load(){
        //load database
        val dbHelper = DBHelper(activity)
        val db = dbHelper.db
        val list: ArrayList<PDDocument> = PDDocument.toList(db, (activity.application as CustomApplication).company.sk_id)
        // The helper is closed before the listener runs, so the view gets the list but no open
        // database.
        dbHelper.close()


        mOnPDListModelChangeListener.refreshView(list)
    }

    override fun sync(){
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult{
                //load database
                val dbHelper = DBHelper(activity)
                val db = dbHelper.db

                // Sync needs both the company sk_id and its sk_user.
                val result = Sync.syncPD(db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)

                dbHelper.close()

                return result
            }
            override fun onSuccess(context: AppCompatActivity){
                load()
            }
            override fun onError(context: AppCompatActivity, result: ContextResult){
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    fun delete(document: PDDocument){
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult{
                //load database
                val dbHelper = DBHelper(activity)
                val db = dbHelper.db

                val result = document.delete(db, (activity.application as CustomApplication).company.sk_user)

                dbHelper.close()

                return result
            }
            override fun onError(context: AppCompatActivity, result: ContextResult){
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // The list is reloaded after a failed delete too, so the view still matches the
                // database.
                load()
            }
            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)
    }
}
