/*
 * Edits one sale document, with a GSBuyDocVM that holds its data. Start-up marks the model as a
 * sale, passes it the launch extras and loads it, then wires the form and the operations list.
 * User edits go to view-model setters. Results from the firm picker, item picker and scanner go to
 * viewModel.onActivityResult. The model reports back through refreshDoc, refreshOperations and
 * close, which redraw the form, redraw the list and finish after saving.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ActivitySalesDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF.Companion.rightText
import com.jalnerel.smac_mini.models.MyVF.Companion.toMoneyFormat
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.adapter.GSOpAdapter
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_GetChange
import com.jalnerel.smac_mini.ui.docs.doc_gs.view_model.GSBuyDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import kotlin.math.abs

/**
 * The activity is the view model's listener, the adapter's row listener and the exit-dialog
 * delegate, so the interface overrides at the bottom are all entry points from those objects.
 */
class GSSaleDocActivity: AppCompatActivity(), ExitDialog.Delegate, GSBuyDocVM.OnGSModelChangeListener, GSOpAdapter.OnNoteListener {

    private lateinit var viewModel: GSBuyDocVM
    private lateinit var gsOpAdapter: GSOpAdapter
    private lateinit var binding: ActivitySalesDocumentBinding

    /**
     * Set when the firm picker opens, even if nothing is chosen, so back then asks before leaving;
     * onBackPressed also checks viewModel.isChanged().
     */
    private var changed: Boolean = false

    /**
     * Only a left swipe is enabled and dragging is refused, so a row can be removed but never
     * reordered.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT ) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            viewModel.removeOperation(viewHolder.absoluteAdapterPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySalesDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = GSBuyDocVM(this, this)
        viewModel.setTypes(GSDocument.Types.Sale.id)
        // Each extra falls back to a default when the bundle or key is missing, because !! throws
        // and the catch supplies the value: with no extras at all the model gets item 0, copy
        // false and position "new".
        viewModel.setFirstOperation(try { intent.extras!!.getInt("item_id") } catch (e: Exception) {0})
        viewModel.setCopy(try { intent.extras!!.getBoolean("copy") } catch (e: Exception) {false})
        viewModel.load(try { intent.extras!!.getString("position")!! } catch (e: Exception) {"new"})
        // A brand-new sale opens the item picker at once, unless it was launched from the items
        // list; != true treats a missing flag as false.
        if (viewModel.isNew() && intent.extras?.getBoolean("from_items") != true) addItems()
        setupUI()
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun setupUI() {
        configureMenu()
        setTitle(getString(R.string.menu_sale))
        // The header starts collapsed.
        binding.appBar.setExpanded(false)
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val top = binding.etFirm.height * 2
            // Rows within two firm-field heights of full collapse count as collapsed. With
            // totalScrollRange 600 and a field height of 80, top is 160. At offset -600 the test
            // is 0 > -160, so the extra text and the down arrow show. At offset 0 it is -600 >
            // -160, so only the up arrow shows.
            if (abs(verticalOffset) - appBarLayout.totalScrollRange > -top) {
                binding.tvExtra.visibility = VISIBLE
                binding.imgExpandDown.visibility = VISIBLE
                binding.imgExpandUp.visibility = GONE
            } else {
                binding.tvExtra.visibility = GONE
                binding.imgExpandDown.visibility = GONE
                binding.imgExpandUp.visibility = VISIBLE
            }
        }
        binding.imgExpandDown.setOnClickListener { binding.appBar.setExpanded(true) }
        binding.imgExpandUp.setOnClickListener { binding.appBar.setExpanded(false) }
        binding.bAddOperation.setOnClickListener { addItems() }
        binding.bSave.setOnClickListener { onSave() }
        binding.etFirm.setOnClickListener {
            changed = true
            // Request code 7; the picked firm arrives in onActivityResult and goes to the view
            // model.
            startActivityForResult(Intent(this, FirmsActivity::class.java)
                .putExtra("choose_firm", true)
                .putExtra("type_firm", "sale"), 7)
        }
        binding.etDate.setOnClickListener {
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            // MyDateTime keeps a one-based month, while DatePickerDialog counts months from zero,
            // hence d.month - 1. The picked date is set in the model and the field is refilled
            // from the model's value.
            DatePickerDialog(this, { _, year, month, day ->
                val dd = MyDateTime()
                dd.setDate(MyDateTime.setFromDatePicker(year, month, day))
                viewModel.setDate(dd)
                binding.etDate.setText(viewModel.getDate().toString())
            }, d.year, d.month - 1, d.day).show()
        }
        // A click position counts in the dropdown as filtered, so the clicked entry is looked up in
        // the view model's list.
        binding.cbSetCurrency.setAdapter(viewModel.getCurrencyAdapter())
        binding.cbSetCurrency.setOnItemClickListener { adapterView, view, i, l ->
            viewModel.setCurrency(viewModel.currencyList.indexOf(binding.cbSetCurrency.adapter.getItem(i) as Currency))
            // The total is formatted with the model's currency, so it is redrawn after a change.
            calculateTotalSummary()
        }
        binding.cbWarehouse.setAdapter(viewModel.getWarehouseAdapter())
        binding.cbWarehouse.setOnItemClickListener { adapterView, view, i, l ->
            viewModel.setWarehouse(viewModel.warehouseList.indexOf(binding.cbWarehouse.adapter.getItem(i) as Warehouse))
        }
        binding.switchCash.setOnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.setPayStatus(isChecked) }
        // A company utype of 2 hides warehouse selection.
        if ((application as CustomApplication).company.utype == 2) binding.layoutWarehouse.visibility = GONE
        binding.etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every keystroke writes to the model after rightText with 50. setText in
                // refreshDoc also fires this watcher, so a refresh writes the same text back.
                viewModel.setNumber(rightText(s.toString(), 50)) }
            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Same as the number field, with 255 for the comment.
                viewModel.setComment(rightText(s.toString(), 255)) }
            override fun afterTextChanged(p0: Editable?) {}
        })
        // Settings are read fresh here and hide the currency, cash and warehouse controls that are
        // switched off. Only the onlyService flag is also passed to the model.
        val params = SettingsApp()
        params.getData(this)
        if (!params.data.currency) binding.layoutSetCurrency.visibility = GONE
        if (!params.data.pay_controll) {
            binding.switchCash.visibility = GONE
            binding.tvCash.visibility = GONE
        }
        if (params.data.onlyService) {
            binding.layoutWarehouse.visibility = GONE
            viewModel.onlyService = params.data.onlyService
        }
        // A saved document keeps its firm and currency; only new ones allow editing them.
        if (!viewModel.isNew()) {
            binding.layoutSetCurrency.isEnabled = false
            binding.layoutFirm.isEnabled = false
        }
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_sales, menu)
            }

            override fun onMenuItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    android.R.id.home -> finish()
                    R.id.navigation_scan -> {
                        // checkSelfPermission reports DENIED also when the permission was never
                        // asked. In that case a request with code 100 is made and the scan starts
                        // from onRequestPermissionsResult; otherwise the scanner opens with code
                        // 5.
                        if (ContextCompat.checkSelfPermission(this@GSSaleDocActivity,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                            ActivityCompat.requestPermissions(this@GSSaleDocActivity, arrayOf(Manifest.permission.CAMERA), 100)
                        else startActivityForResult(Intent(this@GSSaleDocActivity, QRScannerActivity::class.java), 5)
                    }
                    R.id.navigation_open -> {
                        // Open passes false and share passes true to the same print call.
                        viewModel.print(false)
                    }
                    R.id.navigation_share -> {
                        viewModel.print(true)
                    }
                    else -> return false
                }
                return true
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only CAMERA is requested, so only the first result is checked. A refusal leaves the
        // screen as it is.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startActivityForResult(Intent(this, QRScannerActivity::class.java), 5)
    }

    private fun addItems() {
        val params = SettingsApp()
        params.getData(this)
        // Service-only mode opens the item list for editing services under code 0. Otherwise it
        // opens in choosing mode under code 1. Both pass the current warehouse's sk_id.
        if (params.data.onlyService)
            startActivityForResult(Intent(this, ItemsActivity::class.java)
                .putExtra("change_item", true)
                .putExtra("type_item", "sale_service")    //OnlyService
                .putExtra("choose_item", false)
                .putExtra("warehouse_id", viewModel.getWarehouse().sk_id), 0)
        else startActivityForResult(Intent(this, ItemsActivity::class.java)
            .putExtra("change_item", false)
            .putExtra("type_item", "sale")
            .putExtra("choose_item", true)
            .putExtra("warehouse_id", viewModel.getWarehouse().sk_id), 1)
    }

    private fun initRecyclerView() {
        binding.rvSalesDocument.layoutManager = LinearLayoutManager(this)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.rvSalesDocument)
        // The adapter gets the activity for quantity and price edits and the model's currency at
        // creation.
        gsOpAdapter = GSOpAdapter(this, viewModel.currency)
        binding.rvSalesDocument.adapter = gsOpAdapter
    }

    private fun calculateTotalSummary() {
        (getString(R.string.sum) + ' ' + toMoneyFormat(viewModel.getSum(), viewModel.currency)).also {
            binding.blockSummary.text = it  }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code (0 and 1 items, 5 scanner, 7 firm) is passed on unfiltered; the model
        // decides what each result means.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The exit dialog answers through onSave or onCancel.
        if (changed || viewModel.isChanged()) ExitDialog().show(supportFragmentManager,"") else super.onBackPressed()
    }

    override fun refreshDoc() {
        //user
        if ((application as CustomApplication).company.utype == 6) binding.tvUser.text = "${CustomApplication.resources.getString(R.string.create_by_user)}: ${viewModel.getUser()}"
        else binding.tvUser.visibility = GONE
        //info
        binding.etNumber.setText(viewModel.getNumber())
        binding.etDate.setText(viewModel.getDate().toString())
        binding.etFirm.setText(viewModel.getFirm().name)
        // The false argument skips filtering, so filling the dropdown fields does not pop up their
        // suggestion lists.
        binding.cbWarehouse.setText(viewModel.getWarehouse().name, false)
        binding.cbSetCurrency.setText(viewModel.currency.name, false)
        (CustomApplication.resources.getString(R.string.costs_document_summary) + ' ' + toMoneyFormat(viewModel.getSum(), viewModel.currency)).also {
            binding.blockSummary.text = it  }
        //pay status
        binding.switchCash.isChecked = viewModel.getPayStatus()
        //comment
        binding.etComment.setText(viewModel.getComment())
    }

    override fun refreshOperations() {
        // Every row is rebound after the new list is submitted, and the total is recomputed from
        // the model.
        gsOpAdapter.submitList(viewModel.getOperations())
        calculateTotalSummary()
        gsOpAdapter.notifyDataSetChanged()
    }

    //=========================== Interfaces ====================================================================================================//
    override fun onSave() {
        // Reached from the save button and from the exit dialog.
        viewModel.save()
    }
    override fun onCancel() {
        finish()
    }
    /**
     * Row edits arrive with the row's position and go straight to the model.
     */
    override fun setQuantity(quantity: Float, position: Int) {
        viewModel.setQuantity(quantity, position)
    }
    //price change
    override fun setPrice(price: Float, position: Int) {
        viewModel.setPrice(price, position)
    }
    //=========================== Interfaces ===========================================================================//

    /**
     * Called after the sale is saved. With the give-change setting on, MADB_GetChange asks for the
     * cash received and closes this screen itself.
     */
    override fun close() {
        // This reads the flag from the application's settings object, not from a fresh SettingsApp
        // as setupUI and addItems do.
        if ((application as CustomApplication).settings.data.getChange)
            MADB_GetChange(viewModel.getSum()).show(supportFragmentManager, "")
        else onCancel()
    }
}
