/*
 * Lets the user pick a lay-off date for a worker and submit it. The date field starts at today and
 * opens a DatePickerDialog seeded from its current text. On OK, check rejects the date when the
 * hire date is bigger than it; otherwise layOff stores date_end on the worker and hands a
 * background job to the host's executeContext. That job calls worker.delete with the company's
 * sk_id and sk_user. On success the dialog opens WorkersActivity and finishes the host; on error
 * it only shows the result text.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_worker.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkerElementActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity

import java.util.Date

/**
 * Hosted only by WorkerElementActivity, because context is cast to it for the picker, the company
 * fields and executeContext. A rebuilt dialog takes the host's worker again.
 */
class MADB_LayOff(
    var worker: Worker = Worker()
) : DialogFragment()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rebuilt host fills this same worker from the database later in its own onCreate
        if (savedInstanceState != null) worker = (context as WorkerElementActivity).worker
        // Задаем стиль диалога
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle);

    }

    /**
     * Set in onCreateView; check and layOff read it, so they must not run before the view exists.
     */
    lateinit var ti_date_end: TextInputEditText
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.madb_layoff, container, false)

        ti_date_end = v!!.findViewById(R.id.ti_date_end)

        ti_date_end.setText(MyDateTime(Date()).toString())
        ti_date_end.setOnClickListener {
            val called_date =  MyDateTime()
            called_date.setDate(ti_date_end.text.toString())
            // DatePickerDialog months are zero-based, hence month-1 when seeding the picker and +1
            // again in the callback.
            DatePickerDialog(context as WorkerElementActivity, { view, year, monthOfYear, dayOfMonth ->
                var day = ""
                if(dayOfMonth < 10) day += "0"
                day += "$dayOfMonth."
                var month = ""
                month += if(monthOfYear+1 < 10) "0" else ""
                month += monthOfYear +1
                month += "."
                val date = day + month + year
                ti_date_end.setText(date)

            }, called_date.year, called_date.month-1, called_date.day).show()
        }
        val b_ok = v.findViewById<MaterialButton>(R.id.b_ok)
        b_ok.setOnClickListener {
            layOff()
        }
        // Tapping outside no longer dismisses the dialog; the back key still can.
        dialog!!.setCanceledOnTouchOutside(false)

        return v
    }

    fun check(): Boolean {
        val dateEnd = MyDateTime()
        var strDate = ""
        try {
            strDate = ti_date_end.text.toString()
        }
        catch (ex: Exception) {

        }
        // The text is parsed with setDate, the same way layOff parses it, so check validates the
        // exact value that gets saved.
        dateEnd.setDate(strDate)
        // When date_start.dateBigger(dateEnd) is true, the date is refused with a toast and
        // nothing is saved.
        if (worker.date_start.dateBigger(dateEnd)) {
            Toast.makeText(
                context,
                CustomApplication.resources.getString(R.string.date_hire_bigger),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true

    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Widens the window to full width, with the height wrapping the content and the dialog
            // centred.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
    private fun layOff(){
        if(check()) {
            // date_end is set on the worker before the background call, so it stays set in memory
            // even if onError runs.
            worker.date_end = MyDateTime()
            worker.date_end!!.setDate(ti_date_end.text.toString())

            val asi = object: AsyncInterface {
                /** сохранение данных (не основной поток) */
                override suspend fun onBackgroundContext(): ContextResult {
                    // Opens its own DBHelper for this call and closes it once delete returns.
                    val databaseOpenHelper = DBHelper(context as WorkerElementActivity)
                    var result = worker.delete(
                        databaseOpenHelper.db,
                        ((context as WorkerElementActivity).application as CustomApplication).company.sk_id,
                        ((context as WorkerElementActivity).application as CustomApplication).company.sk_user
                    )
                    databaseOpenHelper.close()
                    return result
                }

                /** во время удачного сохранения данных (основной поток) */
                override fun onSuccess(context: AppCompatActivity) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.success_save_changes),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The fragment starts the activity, using the host as the Intent's context;
                    // finishing the host then removes the worker's page from the back stack.
                    startActivity(Intent(context, WorkersActivity::class.java))
                    context.finish()
                }

                /** во время ошибки (основной поток) */
                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                }
            }
            // The cast ties execution to WorkerElementActivity; onSuccess and onError receive
            // their activity from executeContext.
            asi.executeContext(context as WorkerElementActivity)
        }
    }
}
