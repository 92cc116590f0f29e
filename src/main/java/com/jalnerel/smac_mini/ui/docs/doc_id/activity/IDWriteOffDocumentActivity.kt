/*
 * Edits one write-off document: its number, date and warehouse, plus a searchable list of
 * operations that rows can be swiped off. All of this data lives in IDWriteOffDocumentViewModel.
 * The activity wires up its widgets, creates the view model with itself as the change listener,
 * and then loads the document named by the "position" extra. The view model pushes its state back
 * through refreshView. Each edit first copies the typed number into the view model with
 * saveFields, because refreshView rewrites the number field from the view model. Each edit also
 * sets the changed flag.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.databinding.ActivityIdWriteOffDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDWriteOffDocAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.dialog.WriteOffOperationDialog
import com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel.IDWriteOffDocumentViewModel
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class IDWriteOffDocumentActivity : AppCompatActivity(),
    IDWriteOffDocAdapter.OnIDOperationListener,
    WriteOffOperationDialog.Delegate, ExitDialog.Delegate,
    OnDocumentModelChangeListener {

    private lateinit var binding: ActivityIdWriteOffDocumentBinding
    private lateinit var viewModel: IDWriteOffDocumentViewModel
    private lateinit var adapter: IDWriteOffDocAdapter
    /**
     * Edit handlers set this to true, and onBackPressed reads it to choose between asking through
     * ExitDialog and finishing at once.
     */
    private var changed = false


    /**
     * Drag directions are 0 and onMove returns false, so rows can only be swiped left, never
     * reordered.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT
        ) {


            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                changed = true
                saveFields()
                // The index is the row's position in the adapter's current list.
                viewModel.removeOperation(viewHolder.absoluteAdapterPosition)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdWriteOffDocumentBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        title = getString(R.string.menu_id_document)


        configureMenu()

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The view model is only read once text changes, and it is assigned later in
                // onCreate, before the user can type.
                Log.d("Debug", "search ${viewModel.getOperationData()}")
                adapter.filter?.filter(newText)
                return false
            }
        })


        // The view model is created before the warehouse box and the date field ask it for data,
        // and before load.
        viewModel = IDWriteOffDocumentViewModel(this, this, 2)

        binding.cbWarehouse.setAdapter(viewModel.getWarehouseAdapter())
        // The click position counts in the dropdown as filtered, so the clicked warehouse is looked
        // up in the view model's list.
        binding.cbWarehouse.setOnItemClickListener { _, _, position, _ ->
            changed = true
            saveFields()
            viewModel.setWarehouse(viewModel.warehouseList.indexOf(binding.cbWarehouse.adapter.getItem(position) as Warehouse))
            viewModel.loadReport()
        }


        // The flag is set as soon as the picker opens, even if the picker is then dismissed.
        binding.dateTextField.editText?.setOnClickListener {
            changed = true
            val date = MyDateTime()
            date.setDate(binding.dateTextField.editText?.text.toString())
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    val newDate = MyDateTime()
                    newDate.setDate(MyDateTime.setFromDatePicker(year, month, day))
                    saveFields()
                    viewModel.setDate(newDate)
                    // The field shows the view model's date after setDate rather than the raw
                    // picker values.
                    binding.dateTextField.editText?.setText(viewModel.getDate().toString())

                },
                date.year, date.month - 1, date.day
            ).show()
        }

        binding.saveButton.setOnClickListener {
            onSave()
        }

        initRecyclerView()

        // The activity requires a "position" string extra; without extras or that key, the !!
        // operators throw.
        val position = intent.extras!!.getString("position")
        // Loading comes after initRecyclerView because refreshView submits data to the adapter
        // created there.
        viewModel.load(position!!)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }


    private fun configureMenu() {
        val menuHost: MenuHost = this
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_id, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_open -> {
                        // Both menu actions print the document; the flag is false for opening it
                        // and true for sharing it.
                        viewModel.print(false)
                        return true

                    }
                    R.id.navigation_share -> {
                        viewModel.print(true)
                        return true
                    }
                }
                return false
            }
        })
    }


    private fun initRecyclerView() {
        val rcView: RecyclerView = binding.recyclerView
        rcView.layoutManager = LinearLayoutManager(this)
        adapter = IDWriteOffDocAdapter(this)
        rcView.adapter = adapter
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rcView)
    }


    override fun onIDOperationClick(position: Int) {
        super.onIDOperationClick(position)
        Log.d("Debug", "before open dialog ${viewModel.getOperationData()}")
        // The dialog gets the operation and its index, and returns an edited copy through update
        // with that same index.
        WriteOffOperationDialog(
            viewModel.getOperation(position),
            position, this
        ).show(
            supportFragmentManager,
            position.toString()
        )

    }

    override fun onBackPressed() {
        if (changed)
            // ExitDialog calls back onSave or onCancel on this activity.
            ExitDialog().show(supportFragmentManager, "")
        else
            finish()
    }

    override fun onSave() {
        saveFields()
        // Only the number is copied first, because the date and warehouse reach the view model as
        // soon as they are picked.
        viewModel.save()
    }

    override fun onCancel() {
        finish()
    }


    override fun refreshView() {

        binding.numberTextField.editText?.setText(viewModel.getNumber())
        binding.dateTextField.editText?.setText(viewModel.getDate().toString())
        binding.cbWarehouse.setText(viewModel.getWarehouse(), false)
        adapter.submitList(viewModel.getOperationData())
        // All rows are redrawn, whatever submitList did with the list.
        adapter.notifyDataSetChanged()

    }


    override fun update(operation: IDOperation, index: Int) {
        changed = true
        saveFields()
        viewModel.editOperation(operation, index)
        // The view model now holds the edited operation, so every row is redrawn to show it.
        adapter.notifyDataSetChanged()
    }

    private fun saveFields() {
        // The number is the only field the view model does not receive directly while it is
        // edited.
        viewModel.setNumber(binding.numberTextField.editText?.text.toString())
    }
}
