/*
 * Serves a screen listing GS documents of one sk_type, holding a date range and an optional firm
 * filter, and lets the user sync or delete those documents. load() reads matching GSDocument rows
 * from the local database, drops other users' documents for user type 7, and then asks the
 * Delegate to redraw. onStart, onResume, the filter result for request 200, a finished sync and a
 * finished delete all end in load(), so list is replaced whole rather than edited. Sync and delete
 * do their database work through AsyncInterface and show a toast when a step fails.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.view_model

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface
import java.util.Date

class GSViewModel(
    activity: AppCompatActivity,
    delegate: Delegate,
    sk_type: Int
) : BaseVM(activity), ActivityVMInterface, DocumentListVMInterface {

    /**
     * Only this class assigns it, and each load() swaps in a new list, so the view should read it
     * again after refreshView().
     */
    var list: ArrayList<GSDocument> = ArrayList()
        private set
    var delegate: Delegate
    override fun onStart() {
        this.load()
    }


    var dateStart: MyDateTime
    var dateEnd: MyDateTime
    /**
     * When true, load() limits documents to contractList; it is set only by the filter result for
     * request 200.
     */
    var filterByContract: Boolean = false

    var contractList: ArrayList<Contract> = ArrayList()
    var firmsList: ArrayList<Firm> = ArrayList()

    /**
     * With the filter on, each firm name gets a leading space and a trailing semicolon, so firms A
     * and B give " A; B;", and an empty firmsList gives an empty string; with the filter off it
     * returns the all-firms resource text.
     */
    val firmFilterResult: String
        get() {
            var result: String ="";
            if(this.filterByContract)
                for (item in this.firmsList)
                    result += " " + item.name + ";"
            else
                result = CustomApplication.resources.getString(R.string.filter_all_firms);
            return result
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK){
            if(requestCode == 200){
                // The !! throws if an OK result has no extras; the all-firms flag takes priority
                // over any id list.
                if(data?.extras!!.getBoolean("filter_firms_all"))
                    this.filterByContract = false
                else{
                    val helper = DBHelper(activity)
                    val firmsIDs: IntArray?  = data?.extras!!.getIntArray("filter_firms_list")
                    // If the id array is missing, the previous lists and flag stay as they were,
                    // but load() still runs below.
                    if(firmsIDs != null){
                        this.contractList.clear()
                        this.firmsList.clear()
                        this.filterByContract = true
                        // Each firm id adds that firm and all of its contracts, so a repeated id
                        // adds both twice.
                        for(item in firmsIDs){
                            this.firmsList.add(Firm().apply { load(helper.db, item) })
                            this.contractList.addAll(Contract.toList(helper.db,item))
                        }
                    }
                    helper.close()
                }
                load()
            }
        }
    }

    override fun onResume() {
        this.load()
    }

    init {
        this.delegate = delegate
        // The range starts on January 1 of the previous calendar year and ends at the current
        // moment.
        val time = MyDateTime(Date())
        time.addYear(-1)
        time.day = 1
        time.month = 1
        this.dateStart = time
        this.dateEnd = MyDateTime(Date())
    }

    var sk_type: Int = sk_type

    override fun onCreate() {

    }

    fun load(){
        val helper = DBHelper(activity)
        // Both queries filter by sk_type, company id and the date range; the filtered query also
        // takes contractList.
        this.list = if(filterByContract)
            GSDocument.toList(
                helper.db,sk_type,(activity.application as CustomApplication).company.sk_id,this.contractList,this.dateStart,this.dateEnd
            )
        else
            GSDocument.toList(
                helper.db,sk_type,(activity.application as CustomApplication).company.sk_id,this.dateStart,this.dateEnd
            )
        // Users of type 7 only see their own documents
        if((activity.application as CustomApplication).company.utype == 7)
            // This compares each document's user id with the company's sk_user and removes
            // non-matching entries in place from the list just loaded.
            list.removeIf { it.user.sk_id != (activity.application as CustomApplication).company.sk_user}
        helper.close()
        // This runs after the helper is closed, so the view always sees the new list.
        delegate.refreshView()
    }

    override fun sync(){
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {

                val helper = DBHelper(activity)
                val result: ContextResult =
                    Sync.syncGS(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                val result2 =
                    Sync.syncPD(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                helper.close()
                // PD sync runs even when GS sync fails, but a GS failure is the one reported, and
                // the PD result decides success only when GS succeeded.
                return if (result.isSuccess()) result2 else result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    override fun onBackPressed() {

    }

    fun delete(document: GSDocument) {

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)

                // Dependent CD documents are deleted first, and their results are ignored, so a
                // failed CD delete does not stop the GS delete.
                val docCD  = CDDocument.loadByGS(helper.db,document.sk_id)
                if(!docCD.isEmpty()){
                    for(docNew in docCD){
                        docNew.delete(helper.db,(activity.application as CustomApplication).company.sk_user)
                    }
                }

                val result = document.delete(helper.db, (activity.application as CustomApplication).company.sk_user)
                if(!result.isSuccess()){
                    helper.close()
                    return result
                }
                // The linked PD document is removed only after the GS delete succeeds; if this
                // step fails, the GS record is already gone when its error is returned.
                val pdDoc = PDDocument.loadByGS(helper.db, (activity.application as CustomApplication).company.sk_id, document.sk_id)
                val result2 = pdDoc.delete(helper.db, (activity.application as CustomApplication).company.sk_user)
                if(!result2.isSuccess()){
                    helper.close()
                    return result2
                }
                helper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // The list is reloaded on error too, because earlier steps may already have
                // deleted records.
                load()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, activity.getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)

    }

    /**
     * Implemented by the screen; refreshView() is called at the end of every load().
     */
    interface Delegate{
        fun refreshView()
    }
}
