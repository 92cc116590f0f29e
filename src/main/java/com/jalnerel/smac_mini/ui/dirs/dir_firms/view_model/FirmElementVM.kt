/*
 * Drives the edit screen for one firm and its main contract. load picks between a blank firm and
 * an existing one from tag, and the UI properties read and write straight through to firm and
 * mainContract. save checks the name, then runs in the background: it creates or edits the firm
 * and, for a new firm only, creates the contract. Success returns to FirmsActivity. Every database
 * access opens its own DBHelper and closes it before returning, and the screen is told to redraw
 * through refreshView.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.view_model

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.TypeFirm
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import java.util.Date

/**
 * The tag value chosen by the caller decides in load whether a new firm is started or a stored one
 * is loaded.
 */
class FirmElementVM(
    activity: AppCompatActivity,
    onFirmElementModelChangeListener: FirmElementVM.OnFirmElementModelChangeListener,
    var tag:String
) :
    BaseVM(activity), ActivityVMInterface {
    interface OnFirmElementModelChangeListener {
        fun refreshView()
    }

    var onFirmElementModelChangeListener: FirmElementVM.OnFirmElementModelChangeListener =
        onFirmElementModelChangeListener
    var new = true
    var firm = Firm()
    var mainContract = Contract()
    var typeFirmList: List<TypeFirm>

    val typeContract: String
        get() = mainContract.type.name

    /**
     * The position is passed unchanged to TypeContract.load, so it must match whatever key that
     * loader expects.
     */
    fun setTypeContract(pos:Int) {
        val dbHelper = DBHelper(activity)
        mainContract.type = TypeContract.load(dbHelper.db, pos)
        dbHelper.close()
    }

    /**
     * The header shows the firm's name once the firm is valid, and the contract type name before
     * that.
     */
    val title: String
        get() = if (firm.isValid()) firm.name else typeContract

    /**
     * typeFirmList is filled once at construction, so typeFirmAdapter and setTypeFirm share the
     * same order and a spinner position maps directly to a list index.
     */
    init {
        val dbHelper = DBHelper(activity)
        typeFirmList = TypeFirm.toList(dbHelper.db)
        dbHelper.close()
    }

    // tag is "new" for a new firm, otherwise the id of the firm to load
    fun load() {
        val dbHelper = DBHelper(activity)
        if (tag == "new") {
            new = true
            // A new firm starts with the Company type and the application company's currency on
            // its contract.
            firm.type = TypeFirm.load(dbHelper.db, Firm.Types.Company.id)
            mainContract.currency=  (activity.application as CustomApplication).company.currency
        } else {
            new = false
            // For any tag other than "new", toInt throws NumberFormatException when the tag is not
            // numeric.
            firm.load(dbHelper.db, tag.toInt())
            val bns = Contract.toList(dbHelper.db, firm.sk_id)
            // At least one contract must exist for the firm; the first returned becomes
            // mainContract.
            mainContract = bns[0]
        }
        dbHelper.close()
        onFirmElementModelChangeListener.refreshView()
    }

    val typeFirmAdapter: ArrayAdapter<TypeFirm>
        get() = ArrayAdapter(activity, com.jalnerel.smac_mini.R.layout.dropdown_madb_gns_unit, typeFirmList)

    /**
     * An out-of-range position is swallowed, leaving the firm type unchanged.
     */
    fun setTypeFirm(pos: Int) {
        try {
            val tpf = typeFirmList[pos]
            firm.type = tpf
        } catch (ignore: Exception) {
        }
    }

    val typeFirm: String
        get() {
            return firm.type.name
        }

    /**
     * Only a non-empty name of at most 50 characters is stored and returns true; for example, 51
     * characters shows a toast and returns false.
     */
    fun setName(name:String):Boolean {
        if (name.length > 50) {
            Toast.makeText(
                activity, CustomApplication.resources.getString(
                    com.jalnerel.smac_mini.R.string.pa_name_company
                ), Toast.LENGTH_LONG
            ).show()
            return false
        }
        if (name.isEmpty()) {
            Toast.makeText(
                activity, CustomApplication.resources.getString(
                    com.jalnerel.smac_mini.R.string.empty_name
                ), Toast.LENGTH_LONG
            ).show()
            return false
        } else {
            firm.name = name
            return true
        }
    }

    val name: String
        get() {
            return firm.name
        }

    var fullName:String
        get() {return firm.fullname}
        set(fn) {firm.fullname = fn}
    /**
     * A null code is stored as an empty string; 42 is stored as "42".
     */
    fun setCode(code: Int?) {
        firm.code = code?.toString() ?: ""
    }
    fun getCode():String{
        return firm.code?.toString() ?: ""
    }
    var telephone:String
        get() {return firm.telephone}
        set(phone) {firm.telephone = phone}

    var email:String
        get() {return firm.email}
        set(mail){firm.email = mail}

    var address:String
        get() {return firm.address}
        set(address){ firm.address = address }

    override fun onCreate() {}
    override fun onStart() {
        load()
        onFirmElementModelChangeListener.refreshView()
    }

    override fun onResume() {}
    fun save() {
        // fullname falls back to name before the name check, so an empty name also leaves fullname
        // empty.
        if (firm.fullname.isNullOrEmpty()) {
            firm.fullname = firm.name
        }
        if (firm.name.isNullOrEmpty()) {
            Toast.makeText(activity, CustomApplication.resources.getString(
                com.jalnerel.smac_mini.R.string.empty_name
            ), Toast.LENGTH_SHORT).show()
            return
        }
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val helper  = DBHelper(activity)
                // A firm that is not yet valid is created; otherwise the stored record is edited,
                // both under the application company's sk_id and sk_user.
                val ctx = if(!firm.isValid()){
                    firm.create(helper.db,(activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user)
                } else {
                    firm.edit(helper.db,(activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user)
                }
                // If the firm write fails, the contract is not touched and that result goes to
                // onError.
                if(!ctx.isSuccess()){
                    helper.close()
                    return ctx
                }
                mainContract.date.setDate(Date())
                mainContract.firm = firm
                // Only a new firm gets its contract created, with today's date and a link to the
                // firm; for an existing firm, SUCCESS_SAVE is returned without writing the
                // contract.
                val result = if(new) {
                    mainContract.create(helper.db,(activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user)
                } else
                    ContextResult.SUCCESS_SAVE
                helper.close()
                return result
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,result.toString(), Toast.LENGTH_SHORT).show()
            }
            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(com.jalnerel.smac_mini.R.string.success_save_changes),
                    Toast.LENGTH_SHORT).show()
                // After saving, the screen leaves through the same path as the back button.
                onBackPressed()
            }

        }.executeContext(activity)
    }


    /**
     * Finishes this screen and reopens the firm list for all types, forwarding the incoming
     * firms_fragment extra; when extras are missing, the caught exception leaves it at 0.
     */
    override fun onBackPressed() {
        activity.finish()
        val intent = Intent(activity, FirmsActivity::class.java)
            .putExtra("type_firm", "all")
        var cod:Int = 0
        try {
            cod = activity.intent.extras!!.getInt("firms_fragment")
        } catch (ignore: Exception) {
        }
        activity.startActivity(intent.putExtra("firms_fragment", cod))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
