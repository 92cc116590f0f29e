/*
 * Edits one production document through PDDocVM. The activity shows the document's number, date,
 * warehouse and product list and passes every edit back to the view model. A product is added
 * through the item picker, edited in MADB_PDActivity (whose result returns through editOperation),
 * and removed by a left swipe. The view model redraws the screen through refreshDoc. Any add,
 * edit, swipe, date or warehouse change sets the changed flag, which back checks before leaving.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.databinding.ActivityPdDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.adapter.PDDocumentAdapter
import com.jalnerel.smac_mini.ui.docs.doc_pd.dialog.MADB_PDActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.view_model.PDDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog

/**
 * Creates or edits one production document: number, date, warehouse and the products made, each
 * with its resources. "position" is "new" or the document's sk_id.
 */
class PDDocumentActivity : AppCompatActivity(), PDDocVM.OnPDModelChangeListener,
    PDDocumentAdapter.OnSaleListener, MADB_PDActivity.NoticeDialogListener, ExitDialog.Delegate {

    private lateinit var binding: ActivityPdDocumentBinding
    private lateinit var viewModel: PDDocVM
    /**
     * Created in initRecyclerView, which must run before load.
     */
    private lateinit var pdDocumentAdapter: PDDocumentAdapter

    private var changed = false

    /**
     * A left swipe removes the product.
     */
    private val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        // Returning false, with no drag directions given, keeps rows from being moved.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            changed = true
            // The swiped row's absolute position picks the product to remove.
            viewModel.removeOperation(viewHolder.absoluteAdapterPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_pd_document)

        // initRecyclerView runs before load, so the adapter already exists if load redraws through
        // refreshDoc.
        viewModel = PDDocVM(this, this)
        initRecyclerView()
        viewModel.load(intent.extras!!.getString("position")!!)

        // Request code 1 marks the product picker's result for the view model.
        binding.bAddOperation.setOnClickListener {
            changed = true
            // A single product is picked; its id comes back as "item_id".
            startActivityForResult(Intent(this, ItemsActivity::class.java)
                .putExtra("type_item", "product")
                .putExtra("change_item", true)
                .putExtra("choose_item", false), 1)
        }
        binding.etDate.setOnClickListener {
            changed = true
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            DatePickerDialog(this, { _, year, month, day ->
                val date = MyDateTime()
                date.setDate(MyDateTime.setFromDatePicker(year, month, day))
                viewModel.setDate(date)
                binding.etDate.setText(viewModel.getDate().toString())
            }, d.year, d.month - 1, d.day).show()
        }
        binding.cbWhProduct.setAdapter(viewModel.getWarehouseAdapter())
        // The click position counts in the dropdown as filtered, so the clicked warehouse is looked
        // up in the view model's list.
        binding.cbWhProduct.setOnItemClickListener { _, _, position, _ ->
            changed = true
            viewModel.setWarehouse(viewModel.warehouseList.indexOf(binding.cbWhProduct.adapter.getItem(position) as Warehouse))
        }
        binding.bSave.setOnClickListener { onSave() }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        binding.rvPdDocument.layoutManager = LinearLayoutManager(this)
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvPdDocument)
        pdDocumentAdapter = PDDocumentAdapter(this)
        binding.rvPdDocument.adapter = pdDocumentAdapter
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The typed number goes into the view model first, since refreshDoc rewrites it.
        saveFields()
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rewrites the header fields and hands the adapter the view model's current product list, then
     * redraws every row.
     */
    override fun refreshDoc() {
        binding.etNumber.setText(viewModel.getNumber())
        binding.etDate.setText(viewModel.getDate().toString())
        // Passing false stops the warehouse dropdown from filtering on this text.
        binding.cbWhProduct.setText(viewModel.getWarehouse().toString(), false)
        pdDocumentAdapter.submitList(viewModel.getOperations())
        pdDocumentAdapter.notifyDataSetChanged()
    }

    /**
     * Only the number is typed by hand; the date, warehouse and products already reach the view
     * model as they change.
     */
    private fun saveFields() {
        viewModel.setNumber(binding.etNumber.text.toString())
    }

    /**
     * A tap on a product opens it with its resources.
     */
    override fun onProductClick(position: Int) {
        // NO_POSITION means the row has no adapter position, as while it is being removed, so
        // nothing opens.
        if (position == RecyclerView.NO_POSITION) return
        changed = true
        // The dialog gets the product and its index, and its edit returns through editOperation
        // with the same index.
        MADB_PDActivity(viewModel.getOperations()[position], position).show(supportFragmentManager, "")
    }

    override fun editOperation(position: Int, operation: PDProduct) {
        // The typed number is copied first, since the edit may redraw the header.
        saveFields()
        viewModel.editOperation(position, operation)
    }

    override fun close() {
        finish()
    }

    override fun onBackPressed() {
        // The view model asks with ExitDialog, which ends in onSave or onCancel.
        if (changed) viewModel.onBackPressed() else finish()
    }

    /**
     * Called by the save button and by ExitDialog. The number is copied before saving.
     */
    override fun onSave() {
        saveFields()
        viewModel.save()
    }

    /**
     * Leaves without saving.
     */
    override fun onCancel() {
        finish()
    }
}
