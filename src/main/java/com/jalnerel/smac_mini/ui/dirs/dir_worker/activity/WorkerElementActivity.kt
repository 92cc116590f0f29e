/*
 * Edits one Worker held in memory, which is either loaded from the database by id or started
 * fresh. It is filled from the form and the pickers, then created or edited in a background task.
 * The new flag is set once in onCreate and chooses between hiring and editing for the title, the
 * lay-off button and save. Position, division and user come back from their list screens as ids
 * under request codes 0, 1 and 2, and are loaded into the worker at once. The typed names are
 * copied into the worker only on save.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_worker.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityWorkerElementBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.PositionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_users.UsersActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.dialog.MADB_LayOff
import java.util.Date

/**
 * Hires a worker or edits one. Without a "worker_id" extra the screen hires a new worker;
 * otherwise it loads that worker, who can also be laid off from here (MADB_LayOff). Position,
 * division and user are picked from their lists.
 */
class WorkerElementActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWorkerElementBinding
    /**
     * The one record the screen edits: the pickers change it directly, it is handed to the lay-off
     * dialog, and save sends it.
     */
    var worker = Worker()
    /**
     * Stays true unless a worker is loaded. It decides the title, whether the lay-off button
     * shows, and whether save creates or edits.
     */
    var new = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkerElementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra and an id of 0 both mean a new worker, since Bundle.getInt returns 0 for
        // an absent key.
        val id = intent.extras?.getInt("worker_id") ?: 0
        if (id != 0) {
            val dbHelper = DBHelper(this)
            worker.load(dbHelper.db, id)
            dbHelper.close()
            new = false
        } else {
            // A new worker is hired today unless another date is picked.
            worker.date_start = MyDateTime(Date())
        }

        setupUI()
        // Must follow the load, or the form would show an empty worker.
        refreshView()
    }

    private fun setupUI() {
        // Not focusable, so a tap opens the picker instead of the keyboard.
        binding.tiDateStart.isFocusable = false
        binding.tiDateStart.setOnClickListener {
            // DatePickerDialog months run from 0, so the stored month is shifted down by one.
            DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                worker.date_start.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                // Only this field is updated. Calling refreshView here would overwrite typed names
                // with the worker's old values, since they are copied only on save.
                binding.tiDateStart.setText(worker.date_start.toString())
            }, worker.date_start.year, worker.date_start.month - 1, worker.date_start.day).show()
        }

        // The results come back in onActivityResult under these request codes.
        binding.tiPosition.isFocusable = false
        binding.tiPosition.setOnClickListener {
            startActivityForResult(Intent(this, PositionsActivity::class.java).putExtra("choose_position", true), 0)
        }
        binding.tiDivision.isFocusable = false
        binding.tiDivision.setOnClickListener {
            startActivityForResult(Intent(this, DivisionsActivity::class.java).putExtra("choose_division", true), 1)
        }
        binding.tiUser.isFocusable = false
        binding.tiUser.setOnClickListener {
            startActivityForResult(Intent(this, UsersActivity::class.java).putExtra("choose_user", true), 2)
        }

        // The lay-off date is only shown; it is set through the lay-off dialog.
        binding.tiDateEnd.isEnabled = false

        // Only a hired worker can be laid off.
        binding.bLayOff.visibility = if (new) View.GONE else View.VISIBLE
        binding.bLayOff.setOnClickListener {
            MADB_LayOff(worker).show(supportFragmentManager, "")
        }

        binding.bSave.setOnClickListener { save() }
    }

    private fun refreshView() {
        // A new worker shows the section title; an existing one shows its own toString.
        title = if (new) getString(R.string.menu_personnel) else worker.toString()
        binding.tiFirstName.setText(worker.first_name)
        binding.tiSecondName.setText(worker.second_name)
        binding.tiThirdName.setText(worker.third_name)
        binding.tiDateStart.setText(worker.date_start.toString())
        binding.tiPosition.setText(worker.position.name)
        binding.tiDivision.setText(worker.division.name)
        binding.tiUser.setText(worker.user.name)
        // A lay-off date equal to a fresh MyDateTime() counts as unset, as in the worker list.
        val dateEnd = worker.date_end
        if (dateEnd != null && dateEnd != MyDateTime()) {
            binding.tiDateEnd.setText(dateEnd.toString())
            binding.layoutDateLayoff.visibility = View.VISIBLE
        } else {
            binding.layoutDateLayoff.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one with no data, leaves the worker unchanged.
        if (resultCode != RESULT_OK || data == null) return
        // One helper serves whichever pick came back and is closed after the when.
        val dbHelper = DBHelper(this)
        when (requestCode) {
            0 -> {
                val position = Position()
                // A missing id reads as 0 and is passed to load as it is.
                position.load(dbHelper.db, data.getIntExtra("position_id", 0))
                // The worker is changed at once, before save. Leaving the screen without saving
                // drops the change along with this in-memory worker.
                worker.position = position
                binding.tiPosition.setText(position.name)
            }
            1 -> {
                val division = Division()
                division.load(dbHelper.db, data.getIntExtra("division_id", 0))
                worker.division = division
                binding.tiDivision.setText(division.name)
            }
            2 -> {
                val user = User()
                user.load(dbHelper.db, data.getIntExtra("user_id", 0))
                worker.user = user
                binding.tiUser.setText(user.name)
            }
        }
        dbHelper.close()
    }

    private fun save() {
        // Names reach the worker only here, so on-screen text is not part of the worker until
        // save.
        worker.first_name = binding.tiFirstName.text.toString()
        worker.second_name = binding.tiSecondName.text.toString()
        worker.third_name = binding.tiThirdName.text.toString()
        // First and second names are required; the third may be empty, and nothing is sent when
        // the check fails.
        if (worker.first_name.isEmpty() || worker.second_name.isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_name), Toast.LENGTH_LONG).show()
            return
        }

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // The background work opens and closes its own DBHelper instead of sharing one
                // with the UI code.
                val dbHelper = DBHelper(this@WorkerElementActivity)
                // The company's sk_id and sk_user are passed with every create and edit.
                val company = (application as CustomApplication).company
                // An edit is sent with today's date as the date of the change.
                val result = if (new)
                    worker.create(dbHelper.db, company.sk_id, company.sk_user)
                else
                    worker.edit(dbHelper.db, company.sk_id, company.sk_user, MyDateTime(Date()))
                dbHelper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
                // The screen closes only after a successful save. On error, the toast shows the
                // result and the form stays open for another try.
                finish()
            }
        }.executeContext(this)
    }
}
