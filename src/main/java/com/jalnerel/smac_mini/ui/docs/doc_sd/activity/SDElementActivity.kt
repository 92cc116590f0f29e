/*
 * Drives the salary accrual screen over an SDDocVM that holds the document. refreshView, the
 * change-listener callback, rewrites every field and the line list from the view model. Text typed
 * into the number, month, year and comment fields stays only in the views until saveFields copies
 * it into the view model, so that copy runs before each call that lets the view model change the
 * document. Lines come in from a worker pick and the MADB_SDOperation dialog, and a swipe removes
 * them. The changed flag decides whether leaving asks through ExitDialog.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.databinding.ActivitySdDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_sd.adapter.SDElementAdapter
import com.jalnerel.smac_mini.ui.docs.doc_sd.dialog.MADB_SDOperation
import com.jalnerel.smac_mini.ui.docs.doc_sd.view_model.SDDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

/**
 * Creates or edits one salary accrual: number, date, month, year, comment and a salary line per
 * worker. "position" is "new" or the document's sk_id.
 */
class SDElementActivity : AppCompatActivity(), OnDocumentModelChangeListener,
    SDElementAdapter.OnNoteListener, MADB_SDOperation.NoticeDialogListener, ExitDialog.Delegate {

    private lateinit var binding: ActivitySdDocumentBinding
    private lateinit var viewModel: SDDocVM
    private lateinit var adapter: SDElementAdapter

    /**
     * Set by any edit action, even opening the date picker; back then asks through ExitDialog
     * instead of closing.
     */
    private var changed = false

    /**
     * A left swipe removes the salary line.
     */
    private val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            changed = true
            // The view model removes the line at the swiped row's position in the adapter.
            viewModel.removeOperation(viewHolder.absoluteAdapterPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_sd)

        viewModel = SDDocVM(this, this)
        initRecyclerView()
        // The intent must carry a "position" string; without it the !! calls throw. If the view
        // model cannot load the document, the screen closes before any click listener is set.
        if (!viewModel.load(intent.extras!!.getString("position")!!)) {
            finish()
            return
        }

        binding.imgExpandDown.setOnClickListener { binding.appBarTop.setExpanded(true) }
        binding.bAddOperation.setOnClickListener {
            changed = true
            // The picked worker comes back under 14; the view model then opens MADB_SDOperation.
            startActivityForResult(Intent(this, WorkersActivity::class.java)
                .putExtra("choose_worker", true), 14)
        }
        binding.etDate.setOnClickListener {
            changed = true
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            // DatePickerDialog counts months from 0 while the stored month is lowered by one to
            // open it, so a date in March opens the picker at month 2, and setFromDatePicker gets
            // the 0-based month back.
            DatePickerDialog(this, { _, year, month, day ->
                val date = MyDateTime()
                date.setDate(MyDateTime.setFromDatePicker(year, month, day))
                viewModel.setDate(date)
                binding.etDate.setText(viewModel.getDate().toString())
            }, d.year, d.month - 1, d.day).show()
        }
        binding.bSave.setOnClickListener { onSave() }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvList)
        // Line sums in the adapter and the summary below use the company's currency.
        adapter = SDElementAdapter(this, (application as CustomApplication).company.currency)
        binding.rvList.adapter = adapter
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Copying the fields first keeps typed text that a repaint after the result would
        // otherwise replace.
        saveFields()
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun refreshView() {
        binding.etNumber.setText(viewModel.getNumber())
        binding.etDate.setText(viewModel.getDate().toString())
        binding.etMonth.setText(viewModel.getMonth().toString())
        binding.etYear.setText(viewModel.getYear().toString())
        binding.etComment.setText(viewModel.getComment())
        adapter.submitList(viewModel.getOperationList())
        adapter.notifyDataSetChanged()
        binding.blockSummary.text = getString(R.string.costs_document_summary) + " " +
            MyVF.toMoneyFormat(viewModel.getSum(), (application as CustomApplication).company.currency)
    }

    private fun saveFields() {
        viewModel.setNumber(binding.etNumber.text.toString())
        viewModel.setMonth(binding.etMonth.text.toString())
        viewModel.setYear(binding.etYear.text.toString())
        viewModel.setComment(binding.etComment.text.toString())
    }

    /**
     * A tap on a line opens it again; the tag carries its position.
     */
    override fun onNoteClick(position: Int) {
        // A tap on a row that is being removed or moved has no position and is ignored.
        if (position == RecyclerView.NO_POSITION) return
        changed = true
        // The tag is the position as text, e.g. "3" for the fourth line, so the dialog's save
        // calls edit(operation, 3) instead of add.
        MADB_SDOperation(viewModel.getOperation(position)).show(supportFragmentManager, position.toString())
    }

    override fun add(operation: SDDocument.WorkerSalary) {
        // add and edit are the dialog's save callbacks; the fields are copied first for the same
        // reason as after a result.
        saveFields()
        viewModel.addOperation(operation)
    }

    override fun edit(operation: SDDocument.WorkerSalary, position: Int) {
        saveFields()
        viewModel.editOperation(operation, position)
    }

    override fun onBackPressed() {
        // With no edits the screen closes at once; otherwise ExitDialog calls back onSave or
        // onCancel.
        if (changed) ExitDialog().show(supportFragmentManager, "") else finish()
    }

    override fun onSave() {
        saveFields()
        viewModel.save()
    }

    override fun onCancel() {
        finish()
    }
}
