/*
 * An Android screen for entering a purchase document, since the view model's type is set to
 * GSDocument.Types.Buy.id. It binds header fields (number, date, firm, warehouse, currency, pay
 * status, comment) and a swipe-to-delete list of operation rows to GSBuyDocVM. Edits in the views
 * go to view model setters, and the view model pushes its state back through refreshDoc and
 * refreshOperations. Picker screens are started with request codes, and every result is handed to
 * viewModel.onActivityResult. In onCreate, the type, first-operation item and copy flag are set
 * before load, and isNew is only checked after load.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ActivityCostsDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.adapter.GSOpAdapter
import com.jalnerel.smac_mini.ui.docs.doc_gs.view_model.GSBuyDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog

import kotlin.math.abs

/**
 * Holds no document data apart from the changed flag. Everything else is read from and written to
 * viewModel, and the activity acts as listener for the view model, the operation adapter and the
 * exit dialog.
 */
class GSBuyDocActivity : AppCompatActivity(), ExitDialog.Delegate, GSBuyDocVM.OnGSModelChangeListener,
    GSOpAdapter.OnNoteListener, PopupMenu.OnMenuItemClickListener {
    private lateinit var binding: ActivityCostsDocumentBinding
    lateinit var viewModel: GSBuyDocVM
    lateinit var opAdapter: GSOpAdapter
    var tag: String = ""
    /**
     * Set when the unit conversion screen is opened. It is combined with viewModel.isChanged() in
     * onBackPressed to decide whether leaving needs confirmation.
     */
    var changed: Boolean = false
    lateinit var firmLayout: TextInputLayout
    lateinit var currencyLayout: TextInputLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityCostsDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_cost)
        configureMenu()

        // The header starts collapsed, and the two arrow images expand or collapse it.
        findViewById<AppBarLayout>(R.id.appBar).setExpanded(false)
        findViewById<AppCompatImageView>(R.id.img_expand_down).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBar).setExpanded(true)
        }
        findViewById<AppCompatImageView>(R.id.img_expand_up).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBar).setExpanded(false)
        }
        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
        // abs(offset) - range runs from -range up to 0. With range 600 and a firm field 100 high,
        // maxOffset is 200. Offset 0 gives -600, which is not above -200, so the up arrow shows.
        // Offset -450 gives -150, so the extra text and the down arrow show.
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener { _, verticalOffset ->
            val maxOffset =
                findViewById<TextInputEditText>(R.id.et_firm).height * 2
            if (abs(verticalOffset) - findViewById<AppBarLayout>(R.id.appBar).totalScrollRange > -maxOffset) {
                findViewById<TextView>(R.id.tv_extra).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.img_expand_down).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.img_expand_up).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_extra).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.img_expand_down).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.img_expand_up).visibility = View.VISIBLE
            }
        }

        // добавить строку
        findViewById<ConstraintLayout>(R.id.b_add_operation).setOnClickListener {
            addItems()
        }

        // сохранить
        findViewById<MaterialButton>(R.id.b_save).setOnClickListener {
            onSave()
        }

        // firm chooser
        firmLayout = findViewById<TextInputLayout>(R.id.layout_firm)
        // Request code 7 opens the firm list in choosing mode, and the chosen firm comes back
        // through onActivityResult to the view model.
        findViewById<TextInputEditText>(R.id.et_firm).setOnClickListener {
            startActivityForResult(
                Intent(this, FirmsActivity::class.java).putExtra("choose_firm", true)
                    .putExtra("type_firm", "cost"), 7
            )
        }

        viewModel = GSBuyDocVM(this, this)
        // The document type is set before anything is loaded.
        viewModel.setTypes(GSDocument.Types.Buy.id)

        // id товара для первой строки
        var itemId = 0
        // Without extras, the !! throws and is swallowed, so itemId stays 0. getInt also yields 0
        // for an absent key.
        try {
            itemId = intent.extras!!.getInt("item_id")
        } catch (_: Exception) {
        }
        // The first-operation item is given to the view model before load.
        viewModel.setFirstOperation(itemId)

        // флаг копирования документа
        var copy = false
        try {
            copy = intent.extras!!.getBoolean("copy")
        } catch (_: Exception) {
        }
        viewModel.setCopy(copy)

        // флаг того что данные берутся из документа
        // или создаеться с нуля (new)
        var position = "new"
        try {
            // If the key is absent, getString gives null, the !! throws, and position stays "new".
            position = intent.extras!!.getString("position")!!
        } catch (_: Exception) {
        }
        viewModel.load(position)
        // A new document not opened from the item list goes straight to the item picker so the
        // first row can be added.
        if (viewModel.isNew() && !intent.getBooleanExtra("from_items", false)) {
            addItems()
        }

        // date
        val dateSelect = findViewById<EditText>(R.id.et_date)
        dateSelect.setOnClickListener {
            val calendar = MyDateTime()
            calendar.setDate(dateSelect.text.toString())
            val y = calendar.year
            val mm = calendar.month
            val d = calendar.day
            // The dialog takes months counted from zero, so the stored month is passed as mm - 1.
            val dpd = DatePickerDialog(
                this@GSBuyDocActivity,
                { _, year, monthOfYear, dayOfMonth ->
                    val calendar1 = MyDateTime()
                    calendar1.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.setDate(calendar1)
                    // The field shows the date read back from the view model, not the raw picker
                    // values.
                    dateSelect.setText(viewModel.getDate().toString())
                },
                y,
                mm - 1,
                d
            )
            dpd.show()
        }

        // currency
        currencyLayout = findViewById<TextInputLayout>(R.id.layout_set_currency)
        findViewById<AutoCompleteTextView>(R.id.cb_set_currency).setAdapter(viewModel.getCurrencyAdapter())
        // A click position counts in the dropdown as filtered, so the clicked entry is looked up in
        // the view model's list, here and for the warehouse.
        findViewById<AutoCompleteTextView>(R.id.cb_set_currency).setOnItemClickListener { _, _, i, _ ->
            viewModel.setCurrency(viewModel.currencyList.indexOf(findViewById<AutoCompleteTextView>(R.id.cb_set_currency).adapter.getItem(i) as Currency))
            // The total is reformatted because the money format depends on the selected currency.
            calculateTotalSummary()
        }

        // warehouse
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setAdapter(viewModel.getWarehouseAdapter())
        // The warehouse choice is resolved the same way, by index in viewModel.warehouseList.
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setOnItemClickListener { _, _, i, _ ->
            viewModel.setWarehouse(viewModel.warehouseList.indexOf(findViewById<AutoCompleteTextView>(R.id.cb_warehouse).adapter.getItem(i) as Warehouse))
        }

        // switch cash
        findViewById<SwitchCompat>(R.id.switch_cash).setOnCheckedChangeListener { _, b ->
            viewModel.setPayStatus(b)
        }

        // number
        findViewById<TextView>(R.id.et_number).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This fires on every keystroke and also when refreshDoc calls setText, writing the
            // trimmed number back to the view model.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ограничить количество символов
                viewModel.setNumber(MyVF.rightText(s.toString(), 50))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // comment
        findViewById<TextView>(R.id.et_comment).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The comment is trimmed through MyVF.rightText with 255, the same way the number uses
            // 50.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ограничить количество символов
                viewModel.setComment(MyVF.rightText(s.toString(), 255))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Settings are read once here. If currency is off, the currency field is hidden. If pay
        // control is off, the cash switch and its label are hidden. Service-only mode hides the
        // warehouse field.
        val settingsApp = SettingsApp()
        settingsApp.getData(this)
        if (!settingsApp.data.currency) {
            currencyLayout.visibility = View.GONE
        }
        if (!settingsApp.data.pay_controll) {
            findViewById<SwitchCompat>(R.id.switch_cash).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cash).visibility = View.GONE
        } else if (!settingsApp.data.currency) {
            currencyLayout.visibility = View.GONE
        }
        if (settingsApp.data.onlyService) {
            findViewById<TextInputLayout>(R.id.layout_warehouse).visibility = View.GONE
        }
        // For a loaded document, currency and firm are locked, so only new documents can change
        // them.
        if (!viewModel.isNew()) {
            currencyLayout.isEnabled = false
            firmLayout.isEnabled = false
        }
        // The adapter is built last and receives viewModel.currency as it is at this point.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // The view model is notified each time the screen becomes visible, not only on creation.
        viewModel.onStart()
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_top_cost, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // The unit conversion item is shown only when viewModel.isConvert() is true. This
                // is re-evaluated whenever the menu is prepared.
                val units: MenuItem = menu.findItem(R.id.navigation_unit)
                if (viewModel.isConvert()) {
                    units.isVisible = true
                } else {
                    units.isVisible = false
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        this@GSBuyDocActivity.finish()
                        return true
                    }

                    R.id.navigation_open -> {
                        viewModel.print(false)
                        return true
                    }

                    R.id.navigation_share -> {
                        viewModel.print(true)
                        return true
                    }

                    // The flag is set before the data is loaded, so back asks for confirmation
                    // even if the view model reports no change. The conversion screen uses request
                    // code 3.
                    R.id.navigation_unit -> {
                        changed = true
                        viewModel.loadPdDoc()
                        startActivityForResult(
                            Intent(
                                this@GSBuyDocActivity,
                                PDConvertActivity::class.java
                            ), 3
                        )
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Settings are read on each call. In service-only mode, the item screen opens with request
     * code 0 for editing service items; otherwise it opens with request code 1 to choose goods.
     * Both pass the current warehouse id.
     */
    private fun addItems() {
        val settingsApp = SettingsApp()
        settingsApp.getData(this)
        if (settingsApp.data.onlyService) {
            startActivityForResult(
                Intent(
                    this,
                    ItemsActivity::class.java
                ).putExtra("change_item", true)
                    .putExtra("type_item", "cost_service")
                    .putExtra("choose_item", false)
                    .putExtra("warehouse_id", viewModel.getWarehouse().sk_id), 0
            )
        } else {
            startActivityForResult(
                Intent(
                    this,
                    ItemsActivity::class.java
                ).putExtra("change_item", false)
                    .putExtra("type_item", "cost")
                    .putExtra("choose_item", true)
                    .putExtra("warehouse_id", viewModel.getWarehouse().sk_id), 1
            )
        }
    }

    /**
     * Rows cannot be dragged, because the drag directions are 0 and onMove returns false. Only a
     * left swipe is handled.
     */
    private val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // The swiped row is removed by its absolute adapter position, so the index matches
                // the view model's operation list.
                viewModel.removeOperation(viewHolder.getAbsoluteAdapterPosition())
            }
        }


    /**
     * The swipe helper is attached to the list before the adapter is set.
     */
    private fun initRecyclerView() {
        binding.rvCostsDocument.layoutManager = LinearLayoutManager(this)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.rvCostsDocument)
        opAdapter = GSOpAdapter(this, viewModel.currency)
        binding.rvCostsDocument.adapter = opAdapter
    }

    /**
     * Builds the total line from viewModel.getSum() formatted for the current currency, the same
     * text refreshDoc writes.
     */
    private fun calculateTotalSummary() {
        findViewById<TextView>(R.id.block_summary)
            .text =
            getString(R.string.sum) + " " + MyVF.toMoneyFormat(viewModel.getSum(), viewModel.currency)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first. All request codes (0 and 1 for items, 3 for conversion, 7 for the
        // firm) are then handed to the view model to interpret.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With unsaved changes, the exit dialog is shown, and its choice comes back through onSave
        // or onCancel. Otherwise back behaves normally.
        if (changed || viewModel.isChanged()) {
            ExitDialog().show(supportFragmentManager, "")
        } else super.onBackPressed()
    }

    override fun refreshDoc() {
        // The creating user is shown only when the company's utype equals 6; otherwise the line is
        // hidden.
        if ((application as CustomApplication).company.utype == 6) {
            findViewById<TextView>(R.id.tv_user).text =
                CustomApplication.getResources().getString(R.string.create_by_user) + ": " + viewModel.getUser()
        } else {
            findViewById<TextView>(R.id.tv_user).visibility = View.GONE
        }
        // These setText calls fire the number and comment watchers, which store the same text back
        // into the view model.
        findViewById<TextInputEditText>(R.id.et_number).setText(viewModel.getNumber())
        findViewById<EditText>(R.id.et_date).setText(viewModel.getDate().toString())
        findViewById<TextInputEditText>(R.id.et_firm).setText(viewModel.getFirm().name)
        // Passing false to setText on the dropdowns stops filtering, so the suggestion list does
        // not pop open during a refresh.
        findViewById<AutoCompleteTextView>(R.id.cb_warehouse).setText(
            viewModel.getWarehouse().name, false
        )
        findViewById<TextView>(R.id.block_summary).text =
            getString(R.string.sum) + " " + MyVF.toMoneyFormat(viewModel.getSum(), viewModel.currency)

        binding.cbSetCurrency.setText(viewModel.currency.name, false)
        findViewById<SwitchCompat>(R.id.switch_cash).isChecked = viewModel.getPayStatus()
        findViewById<TextInputEditText>(R.id.et_comment).setText(viewModel.getComment())
    }

    override fun refreshOperations() {
        // The new list is submitted, the total is recomputed, and then a full rebind is forced so
        // that every row redraws.
        opAdapter.submitList(viewModel.getOperations())
        calculateTotalSummary()
        opAdapter.notifyDataSetChanged()
    }

    override fun onSave() {
        // Also used by the save button, so both paths save through the view model.
        viewModel.save()
    }

    override fun onCancel() {
        finish()
    }

    /**
     * Quantity edits from a row are forwarded with that row's position, and the same applies to
     * price below.
     */
    override fun setQuantity(quantity: Float, position: Int) {
        viewModel.setQuantity(quantity, position)
    }

    override fun setPrice(price: Float, position: Int) {
        viewModel.setPrice(price, position)
    }

    /**
     * Closing from the dialog ends the screen without saving, the same as cancel.
     */
    override fun close() {
        onCancel()
    }

    /**
     * Mirrors the toolbar actions: print(false) for open and print(true) for share. It returns
     * true for any item, including ones it does not handle.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.navigation_open) {
            viewModel.print(false);
        } else if (item.getItemId() == R.id.navigation_share) {
            viewModel.print(true);
        }
        return true
    }
}
