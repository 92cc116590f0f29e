/*
 * Shows and edits a warehouse transfer document: its number, date, source and target warehouses,
 * and a swipeable list of item operations. IDDocVM holds the document state. The activity pushes
 * each user edit into it through setters, and the view model calls back through refreshView to
 * redraw the fields and the list. Adding an operation starts ItemsActivity for a result, and that
 * result goes to the view model only after the typed number has been copied in. The changed flag,
 * set by the editing paths, decides whether back opens ExitDialog, whose delegate answers come
 * back as onSave or onCancel.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.databinding.ActivityIdTransferDocBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDTransferDocAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.dialog.MADB_IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel.IDDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class IDTransferDocActivity : AppCompatActivity(),
    IDTransferDocAdapter.OnIDOperationListener,
    MADB_IDTransferActivity.NoticeDialogListener,
    ExitDialog.Delegate, OnDocumentModelChangeListener {

    private lateinit var viewModel: IDDocVM

    private lateinit var binding: ActivityIdTransferDocBinding
    private lateinit var transferDocAdapter: IDTransferDocAdapter

    private lateinit var etNumber: TextInputEditText
    private lateinit var etDate: EditText
    private lateinit var b_add_operation: ConstraintLayout

    /**
     * Set to true by the add button, both warehouse pickers, the date field, and operation add,
     * edit or swipe. Nothing here resets it, and only onBackPressed reads it.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdTransferDocBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_id_transfer)
        configureMenu()

        etNumber = findViewById(R.id.et_number)
        etDate = findViewById(R.id.et_date)
        b_add_operation = findViewById(R.id.b_add_operation)
        b_add_operation.setOnClickListener {
            // The flag is raised when the click happens, before any item is actually chosen.
            changed = true
            val intent = Intent(this, ItemsActivity::class.java)
                .putExtra("type_item", "id")
                .putExtra("change_item", false)
                .putExtra("choose_item", true)
            // Request code 1 is passed unchanged to viewModel.onActivityResult. warehouse_id
            // passes the current source warehouse along with the pick.
            startActivityForResult(
                intent.putExtra("warehouse_id", viewModel.getWarehouseId()),
                1
            )
        }
        // The add button's listener reads viewModel only when clicked, so registering it above
        // works. The warehouse adapters below need the view model already built.
        viewModel = IDDocVM(this, this, IDDocument.Types.Transfer.id)

        findViewById<MaterialButton>(R.id.b_save).setOnClickListener { onSave() }
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse)
            .setAdapter(viewModel.getWarehouseAdapter())
        // A click position counts in the dropdown as filtered, so the clicked warehouse is looked
        // up in the view model's list, here and for the target warehouse.
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse)
            .setOnItemClickListener { _, _, position, _ ->
                changed = true
                // setWarehouse takes an index into warehouseList. indexOf gives -1 if the
                // adapter's item is not in that list.
                viewModel.setWarehouse(viewModel.warehouseList.indexOf(findViewById<AutoCompleteTextView>(R.id.cb_warehouse).adapter.getItem(position) as Warehouse))
            }
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse_new)
            .setAdapter(viewModel.getWarehouseAdapter())
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse_new)
            .setOnItemClickListener { _, _, position, _ ->
                changed = true
                viewModel.setWarehouseNew(viewModel.warehouseList.indexOf(findViewById<AutoCompleteTextView>(R.id.cb_warehouse_new).adapter.getItem(position) as Warehouse))
            }
        etDate.setOnClickListener {
            changed = true
            val calendar = MyDateTime()
            // Seeds the dialog with the date currently shown in the field.
            calendar.setDate(etDate.text.toString())
            // DatePickerDialog counts months from zero, so MyDateTime's month is lowered by one;
            // for example, month 3 opens the picker on index 2.
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, monthOfYear, dayOfMonth ->
                    val calendar = MyDateTime()
                    // The picker's year, zero-based month and day are handed unchanged to
                    // MyDateTime.setFromDatePicker.
                    calendar.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.setDate(calendar)
                    // The field shows the date read back from the view model, not the picker's raw
                    // values.
                    etDate.setText(viewModel.getDate().toString())
                }, calendar.year,
                calendar.month - 1,
                calendar.day
            )
            datePickerDialog.show()
        }

        // The activity requires a "position" string extra. If the extras or the key are absent, !!
        // throws.
        val extras = intent.extras!!
        viewModel.load(extras.getString("position")!!)
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // refreshView overwrites etNumber from viewModel.getNumber(), so the typed number is
        // stored before the result is handled.
        saveFields()
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_id, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_open -> viewModel.print(false)
                    R.id.navigation_share -> viewModel.print(true)
                    else -> return false
                }
                return true
            }
        })
    }

    /**
     * Called by the adapter's row with that row's position in the list.
     */
    override fun setQuantity(position: Int, quantity: Float) {
        viewModel.editQuantity(position, quantity)
    }

    override fun onBackPressed() {
        if (changed) {
            // The dialog reports back through onSave or onCancel below.
            val dialog = ExitDialog()
            dialog.show(this.supportFragmentManager, "")
        } else finish()
    }

    //Dialog save начало
    override fun onSave() {
        // Only the number is read from the views here. Date, warehouses and operations reach the
        // view model as they are edited.
        saveFields()
        viewModel.save()
    }

    override fun onCancel() {
        finish()
    }

    /**
     * Called by the view model through OnDocumentModelChangeListener and after local list edits.
     */
    override fun refreshView() {
        etNumber.setText(viewModel.getNumber())
        etDate.setText(viewModel.getDate().toString())
        // Passing false to setText keeps the dropdown from filtering and popping open while the
        // value is filled in.
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setText(
            viewModel.getWarehouse(), false
        )
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse_new).setText(
            viewModel.getWarehouseNew(), false
        )

        transferDocAdapter.submitList(viewModel.getOperationData())
        // Forces every row to rebind, whatever submitList itself detects.
        transferDocAdapter.notifyDataSetChanged()
    }

    /**
     * Called by MADB_IDTransferActivity when the user adds an operation.
     */
    override fun add(operation: IDOperation) {
        changed = true
        viewModel.addOperation(operation)
        refreshView()
    }

    /**
     * position is the one carried in the dialog's tag.
     */
    override fun edit(operation: IDOperation, position: Int) {
        changed = true
        viewModel.editOperation(operation, position)
        refreshView()
    }

    /**
     * Drag directions are 0 and onMove returns false, so rows can only be swiped left, which
     * deletes them.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                changed = true
                // The adapter position is used as the view model index, which holds because the
                // adapter's list comes from getOperationData. refreshView then resubmits the
                // shortened list.
                viewModel.removeOperation(viewHolder.absoluteAdapterPosition)
                refreshView()
            }
        }

    private fun initRecyclerView() {
        binding.rvIdDocumentDocument.layoutManager = LinearLayoutManager(this)
        // Attaches swipe handling to the list; the adapter is set afterwards.
        ItemTouchHelper(itemTouchHelperCallback)
            .attachToRecyclerView(binding.rvIdDocumentDocument)

        transferDocAdapter = IDTransferDocAdapter(this)
        binding.rvIdDocumentDocument.adapter = transferDocAdapter
    }

    override fun onIDOperationClick(position: Int) {
        // Runs the listener interface's own implementation first.
        super.onIDOperationClick(position)
        // The tag carries the row position, which MADB_IDTransferActivity hands back to edit().
        MADB_IDTransferActivity(viewModel.getOperation(position))
            .show(supportFragmentManager, position.toString())
    }

    /**
     * Only the number is copied; it is the one field without a change listener here.
     */
    private fun saveFields() {
        viewModel.setNumber(etNumber.text.toString())
    }
}
