/*
 * Edits one write-off document: its date, its warehouse and a list of operations, all held in an
 * IDDocVM created in onCreate and loaded from the "position" intent extra. User actions (picking a
 * date or warehouse, swiping rows away, adding or editing operations in a dialog) go to the view
 * model and set the changed flag. The view model calls back into refreshView, which copies its
 * date, warehouse and operation list into the views. Back navigation asks for confirmation while
 * changed is set, otherwise it returns to IDWriteOffActivity.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDWriteOffDocAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.dialog.MADB_IDActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel.IDDocVM
import com.jalnerel.smac_mini.ui.madb.info.MADB_Info
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiExitOP
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class IDWriteOffDocActivity : MainActivity(), IDWriteOffDocAdapter.OnIDOperationListener,
    MADB_IDActivity.NoticeDialogListener, MADB_NotiExitOP.NoticeDialogListener,
    MADB_Info.NoticeDialogListener, OnDocumentModelChangeListener {

    lateinit var etDate: TextInputEditText
    lateinit var adapter: IDWriteOffDocAdapter
    /**
     * Set by every editing path and never cleared here, so once anything is touched, back
     * navigation shows the exit dialog.
     */
    var changed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_writeoff_document)

        findViewById<SearchView>(R.id.search_bar)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Filters the adapter on each keystroke; returning false leaves the
                    // SearchView's default handling in place.
                    Log.d("Debug", "search ${viewModel.operationData}")
                    adapter.filter.filter(newText)
                    return false
                }

                override fun onQueryTextSubmit(query: String) = false
            }
            )


        // The share item prints with true and the open item with false; returning true consumes
        // every menu click.
        findViewById<MaterialToolbar>(R.id.material_toolbar_top).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.navigation_share -> {
                    viewModel.print(true)
                }
                R.id.navigation_open -> {
                    viewModel.print(false)
                }
            }
            true
        }

        // Must run before the warehouse adapter is attached below, because that line reads
        // viewModel.
        viewModel = IDDocVM(this, this, 2)


        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setAdapter(viewModel.warehouseAdapter)
        // The click position counts in the dropdown as filtered, so the clicked warehouse is looked
        // up in the view model's list.
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse)
            .setOnItemClickListener { _, _, i, _ ->
                changed = true
                viewModel.setWarehouse(viewModel.warehouseList.indexOf(findViewById<AutoCompleteTextView>(R.id.cb_warehouse).adapter.getItem(i) as Warehouse))

            }

        etDate = findViewById(R.id.ti_date)

        // The picker opens on the date currently shown in the field.
        etDate.setOnClickListener {
            changed = true
            val date = MyDateTime().apply {
                this.date = etDate.text.toString()
            }
            val dp =
                DatePickerDialog(
                    this,
                    { _, year, month, dayOfMonth ->
                        val dateNew = MyDateTime().apply {
                            this.date = MyDateTime.setFromDatePicker(year, month, dayOfMonth)
                        }
                        viewModel.date = dateNew
                        etDate.setText(viewModel.date.toString())
                    },
                    date.year,
                    date.month - 1,
                    date.day,
                )
            dp.show()
        }


        findViewById<MaterialButton>(R.id.b_save).setOnClickListener { onSave() }

        // Runs before load so the lateinit adapter exists by the time the view model calls
        // refreshView, which reads it.
        initRecyclerView()
        // Both the extras bundle and the "position" string are required; a missing one throws
        // here.
        val position = intent.extras!!.getString("position")!!
        viewModel.load(position)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_idDocumentDocument).let {
            it.layoutManager = LinearLayoutManager(this)
            adapter = IDWriteOffDocAdapter(this)
            it.adapter = adapter
            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(it)

        }
    }

    override fun onIDOperationClick(position: Int) {
        super.onIDOperationClick(position)
        Log.d("Debug", "before open dialog ${viewModel.operationData}")
        // Opens the operation editor for that row, with its position as the fragment tag.
        val dialog = MADB_IDActivity(viewModel.getOperation(position))
        dialog.show(supportFragmentManager, position.toString())
    }
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                changed = true
                viewModel.removeOperation(viewHolder.absoluteAdapterPosition)

            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ) = false
        }

    override fun onBackPressed() {
        // With unsaved edits, the exit dialog decides; its cancel path ends in onCancel.
        if (changed) MADB_NotiExitOP().show(supportFragmentManager, "")
        else {
            startActivity(Intent(this, IDWriteOffActivity::class.java))
            finish()
        }
    }

    override fun onSave() {
        viewModel.save()
    }
    /**
     * Leaves without saving and reopens the document list.
     */
    override fun onCancel() {
        startActivity(Intent(this, IDWriteOffActivity::class.java))
        finish()
    }

    override fun refreshView() {
        etDate.setText(viewModel.date.toString())
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setText(viewModel.getWarehouse(), false)
        // notifyDataSetChanged rebinds every row regardless of what submitList detects, so
        // in-place changes to the operation list also appear.
        adapter.submitList(viewModel.operationData)
        adapter.notifyDataSetChanged()
    }
    /**
     * Receives a new operation from the editor dialog and hands it to the view model.
     */
    override fun add(operation: IDOperation) {
        changed = true
        viewModel.addOperation(operation)

    }

    override fun edit(operation: IDOperation, position: Int) {
        changed = true
        viewModel.editOperation(operation, position)
        // The full rebind shows the replaced operation at that position.
        adapter.notifyDataSetChanged()

    }

    /**
     * Assigned in onCreate before anything reads it; the listeners registered earlier only read it
     * once they are triggered.
     */
    lateinit var viewModel: IDDocVM

}
