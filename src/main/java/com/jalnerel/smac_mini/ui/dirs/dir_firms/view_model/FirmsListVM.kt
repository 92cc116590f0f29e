/*
 * Lists the firms of the current company, filtered by a contract type, and reports each fresh list
 * to a listener. It also opens or picks a firm, and runs sync and delete in the background.
 * setType should be called before the list loads, because load() filters on typeContract.sk_id.
 * onStart, onResume, a successful sync and every delete outcome all go through load(), so the list
 * is re-read from the database each time.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.view_model

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmElementActivity
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface

import java.util.ArrayList

/**
 * When single is true the screen acts as a picker that returns one firm id to its caller instead
 * of opening the editor.
 */
class FirmsListVM(val activity: AppCompatActivity, private var mOnFirmsListModelChangeListener: OnFirmsListModelChangeListener, var single: Boolean) : DocumentListVMInterface {
    var typeContract = TypeContract()

    fun onStart() { load() }
    fun onResume() { load() }

    fun onNoteClick(id: Int) {
        if(single) {
            // In picker mode the id goes back to the caller as an Int extra. In browse mode it is
            // passed to the editor as a String under the same key.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("firm_id", id))
            activity.finish()
        }
        else activity.startActivity(Intent(activity, FirmElementActivity::class.java).putExtra("firm_id",id.toString()))
    }

    fun setType(type: Int) {
        val db = DBHelper(activity)
        typeContract = TypeContract.load(db.db, type)
        db.close()
    }

    /**
     * Maps the loaded contract type to a localized plural label for clients, suppliers or banks.
     * Any other sk_id, including an unset type, gives an empty string.
     */
    fun getType(): String = when(typeContract.sk_id) {
        Contract.Types.Client.id -> CustomApplication.resources.getString(R.string.typefirm_buyers)
        Contract.Types.Supplier.id -> CustomApplication.resources.getString(R.string.typefirm_suppliers)
        Contract.Types.Bank.id -> CustomApplication.resources.getString(R.string.typefirm_banks)

        else -> ""
    }

    fun load() {
        val db = DBHelper(activity)
        // The result depends on both the application's current company and the selected contract
        // type.
        val list = Firm.toList(db.db, (activity.application as CustomApplication).company.sk_id, typeContract.sk_id)
        db.close()
        mOnFirmsListModelChangeListener.refreshView(list)
    }

    /**
     * Runs the firm sync off the main thread and reloads the list only on success. On failure it
     * shows the result text.
     */
    override fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(activity)
                val res = Sync.syncFirms(db.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                db.close()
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

    fun delete(firm: Firm) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(activity)
                val res = firm.delete(db.db, (activity.application as CustomApplication).company.sk_user)
                db.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // The list is reloaded after a failed delete too, so the screen shows the rows
                // that are actually in the database.
                load()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)
    }

    interface OnFirmsListModelChangeListener {
        fun refreshView(list: ArrayList<Firm>)
        fun performSearch(search: String)
    }
}
