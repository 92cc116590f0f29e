/*
 * Drives the company account list screen: it reads the current company's accounts from the local
 * database and passes them to the listener for display. A tap on an account either returns its id
 * to the calling activity when single is set, or opens the element screen for it. sync and delete
 * run their database work through AsyncInterface and reload the list afterwards, so the screen
 * shows the stored state.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_company_account.view_model

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountElementActivity
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface

class AccountsListVM(
    val activity: AppCompatActivity,
    var mOnAccountsListModelChangeListener: OnAccountsListModelChangeListener,
    var single: Boolean
): DocumentListVMInterface {

    interface OnAccountsListModelChangeListener{
        fun refreshView(documentsList: ArrayList<CompanyAccount>)
        fun performSearch(search:String)
    }

    fun onStart(){
        load()
    }

    /**
     * Reloading here makes changes saved on the element screen appear when the user comes back to
     * this one.
     */
    fun onResume() {
        load()
    }

    fun onNoteClick(id: Int){
        // In picking mode the id goes back as an Int extra and this screen closes; otherwise it is
        // passed to the element screen as a String, so the two extras under the same key differ in
        // type.
        if(single){
            val returnIntent = Intent()
            returnIntent.putExtra("company_account_id",id)
            activity.setResult(AppCompatActivity.RESULT_OK, returnIntent)
            activity.finish()
        } else {
            activity.startActivity(
                Intent(
                    activity,
                    CompanyAccountElementActivity::class.java
                ).putExtra("company_account_id", id.toString())
            )
        }
    }

    /**
     * Reads the accounts for the current company's sk_id synchronously on the caller's thread and
     * hands the result straight to refreshView.
     */
    fun load(){
        val database = DBHelper(activity)
        var list = CompanyAccount.toList(database.db, (activity.application as CustomApplication).company.sk_id)
        database.close()
        mOnAccountsListModelChangeListener.refreshView(list)
    }

    /**
     * The list is reloaded only on success; on failure the old list stays and the error text is
     * shown.
     */
    override fun sync(){
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val database = DBHelper(activity)
                val res = Sync.syncCompanyAccounts(database.db, (activity.application as CustomApplication).company.sk_id,
                    (activity.application as CustomApplication).company.sk_user)
                database.close()
                return res
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

        }.executeContext(activity)
    }

    fun delete(account: CompanyAccount){
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val database = DBHelper(activity)
                val res = account.delete(database.db, (activity.application as CustomApplication).company.sk_user)
                database.close()
                return res
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // The list is reloaded after both success and failure, so it reflects whatever the
                // database holds after the attempt.
                load()
            }

        }.executeContext(activity)
    }
}
