/*
 * Holds one SD document being edited and connects the screen to the database. load either fills
 * the document with defaults or reads an existing one by id. Text setters parse user input, and
 * each change to the row list calls refreshView. onActivityResult turns a picked worker into a new
 * row dialog. save runs check, then creates or edits the document in the background and finishes
 * the activity on success.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.view_model

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.docs.doc_sd.dialog.MADB_SDOperation
import com.jalnerel.smac_mini.view_model.DocumentVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener
import java.util.ArrayList
import java.util.Date

class SDDocVM(
     val activity: AppCompatActivity,
    var onDocumentModelChangeListener: OnDocumentModelChangeListener
):  DocumentVMInterface {
    /**
     * The one document that every getter and setter here reads and writes; load fills it in place
     * and save writes it out.
     */
    var document = SDDocument()
    /**
     * Filled once in init for the current company and passed into each WorkerSalary built in
     * onActivityResult; no method here reloads it.
     */
    var salaryTaxList = ArrayList<SalaryTax>()

    init {
        val helper = DBHelper(activity)
        salaryTaxList = SalaryTax.toList(helper.db, (activity.application as CustomApplication).company.sk_id, true)
        helper.close()
    }

    /**
     * Used by load for a new document: the date becomes now, the number comes from
     * SDDocument.getMaxNumber, and month and year are copied from that date.
     */
    fun setDefault() {
        val helper = DBHelper(activity)
        document.date.setDate(Date())
        document.name = SDDocument.getMaxNumber(helper.db).toString()
        document.month = document.date.month
        document.year = document.date.year
        helper.close()
    }

    /**
     * Replaces only the date; month and year keep their previous values.
     */
    fun setDate(date: MyDateTime):Boolean {
        document.date = date
        return true
    }

    fun getMonth(): Int {
        return document.month
    }

    /**
     * Non-numeric input stores 0 and returns false, and check then rejects 0 because it is outside
     * 1..12. Numeric text such as "13" is stored and returns true, and only check catches it.
     */
    fun setMonth(month: String):Boolean {
        return try {
            document.month = month.toInt()
            true
        } catch (e: Exception) {
            document.month = 0
            false
        }
    }

    fun getYear(): Int {
        return document.year
    }

    fun getComment(): String {
        return document.comment ?: ""
    }

    fun setComment(comment:String):Boolean {
        document.comment = comment
        return true
    }

    /**
     * Parses the same way as setMonth; check accepts only 1753..2100, so "1700" is stored here but
     * rejected on save.
     */
    fun setYear(year: String):Boolean {
        return try {
            document.year = year.toInt()
            true
        } catch (e: Exception) {
            document.year = 0
            false
        }
    }

    fun getDate(): MyDateTime {
        return document.date
    }

    fun setNumber(number:String):Boolean {
        document.name = number
        return true
    }

    fun getNumber(): String {
        return document.name
    }

    fun addOperation(operation: SDDocument.WorkerSalary) {
        document.workerSalaryList.add(operation)
        onDocumentModelChangeListener.refreshView()
    }

    fun editOperation(operation:SDDocument.WorkerSalary, position:Int) {
        document.workerSalaryList[position] = operation
        onDocumentModelChangeListener.refreshView()
    }

    fun removeOperation(position: Int) {
        document.workerSalaryList.removeAt(position)
        onDocumentModelChangeListener.refreshView()
    }

    fun getOperationList(): ArrayList<SDDocument.WorkerSalary>
    {
        return document.workerSalaryList
    }

    fun getOperation(position: Int): SDDocument.WorkerSalary
    {
        return document.workerSalaryList[position]
    }

    fun onStart() {
        onDocumentModelChangeListener.refreshView()
    }

    /**
     * Only an OK result with request code 14 is handled; any other code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if  (resultCode== AppCompatActivity.RESULT_OK) {
            when (requestCode) {
                14 -> {
                    // A null intent or null extras makes the !! throw, and the catch ends the
                    // method without showing a dialog.
                    val id_sub = try {
                        data!!.extras!!.getInt("worker_id")
                    } catch (e: Exception) {
                        return
                    }
                    val helper = DBHelper(activity)
                    val worker = Worker()
                    worker.load(helper.db, id_sub)
                    // The new row starts with the worker's position salary and the shared tax
                    // list.
                    val operation = MADB_SDOperation(SDDocument.WorkerSalary(worker, worker.position.salary, salaryTaxList))
                    operation.show(activity.supportFragmentManager, "new")
                    helper.close()
                }
            }
        }
    }

    /**
     * Adds up every row's salary, so 1500.5 and 2000 give 3500.5. It also stores the total in
     * document.sumSalary, so that field is current only after this runs.
     */
    fun getSum():Float {
        var sum = 0F
        for (item in document.workerSalaryList) {
            sum += item.salary
        }
        document.sumSalary = sum
        return sum
    }

    /**
     * The tag "new" starts a blank document through setDefault; any other tag is parsed as a
     * document id. An sk_id of 0 after loading counts as not found, so an error toast is shown and
     * the method returns false.
     */
    override fun load(tag: String):Boolean {
        if (tag != "new") {
            val helper = DBHelper(activity)
            document.load(helper.db, tag.toInt())
            if (document.sk_id == 0) {
                Toast.makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.error_open_operation),
                    Toast.LENGTH_LONG
                ).show()
                helper.close()
                return false
            }
            helper.close()
        } else {
            setDefault()
        }
        return true
    }

    /**
     * Checks month, then year, then that rows exist, and stops at the first failure with its own
     * toast.
     */
    fun check():Boolean {
        if (document.month !in 1..12) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.wrong_month), Toast.LENGTH_LONG).show()
            return false
        }
        if (document.year !in 1753..2100) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.wrong_year), Toast.LENGTH_LONG).show()
            return false
        }
        if (document.workerSalaryList.isEmpty()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_doc), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Nothing is written unless check passes. In the background, a document for which isValid is
     * false is created; otherwise it is edited. A success shows a toast and closes the activity,
     * while an error shows the result's text and leaves the screen open.
     */
    override fun save() {
        if (!check()) return
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val result =
                    if (!document.isValid())
                        document.create(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                    else
                        document.edit(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                helper.close()
                return result

            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, context.getString(R.string.success_save_changes), Toast.LENGTH_LONG).show()
                activity.finish()
            }

        }.executeContext(activity)
    }
}
