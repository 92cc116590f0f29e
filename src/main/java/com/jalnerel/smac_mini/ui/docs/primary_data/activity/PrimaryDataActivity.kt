/*
 * Shows and edits one primary-data record: stock, cash, optional bank and debt lists plus a date,
 * each list in its own tab. onCreate wires the views and starts loadAsync, which fills
 * contextObject from the database in the background and then builds the tabs through addDataSet.
 * Every tab fragment gets a list from contextObject, and saveAsync later reads the edited lists
 * back from the fragments' adapters by tab position before writing them with contextObject.create.
 * The menu's open and share items render the stock list to a PDF through print.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfPrimaryDoc
import com.jalnerel.smac_mini.ui.basic.TabAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.BankAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.CashAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.DebtAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.StocksAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.fragment.BankFragment
import com.jalnerel.smac_mini.ui.docs.primary_data.fragment.CashFragment
import com.jalnerel.smac_mini.ui.docs.primary_data.fragment.DebtFragment
import com.jalnerel.smac_mini.ui.docs.primary_data.fragment.StocksFragment

class PrimaryDataActivity : AppCompatActivity(),
    StocksAdapter.OnNoteListener,
    BankAdapter.OnNoteListener,
    CashAdapter.OnNoteListener,
    DebtAdapter.OnNoteListener {

    private lateinit var viewPager : ViewPager
    lateinit var tabLayout : TabLayout
    lateinit var et_date : TextInputEditText

    /**
     * Shared state of the screen: filled by get in loadAsync, read by addDataSet and print, and
     * overwritten from the tab adapters in saveAsync.
     */
    var contextObject : PrimaryData = PrimaryData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_primary_data)

        setTitle(getString(R.string.menu_primary_data))

        configureMenu()

        viewPager = findViewById(R.id.viewPager)
        // With at most four tabs, a limit of 3 keeps every tab fragment alive while paging, and
        // saveAsync reads them back by position.
        viewPager.setOffscreenPageLimit(3)
        // The adapter starts with no fragments; tabs are only added once loading has succeeded.
        viewPager.setAdapter(TabAdapter(supportFragmentManager))

        tabLayout = findViewById(R.id.tabs)

        et_date = findViewById(R.id.et_date)
        et_date.setOnClickListener {

            val date = MyDateTime()
            // MyDateTime keeps a month from 1 to 12, while DatePickerDialog uses 0 to 11, so the
            // month is shifted down here and back up in the callback.
            date.setDate(et_date.text.toString())

            val datePickerDialog = DatePickerDialog(this, { _, year, month, dayOfMonth ->
                var clearDayMonth = ""

                // dd.MM.yyyy
                clearDayMonth = (if (dayOfMonth < 10) "0$dayOfMonth." else "$dayOfMonth.").plus(
                    if (month + 1 < 10) "0${month + 1}." else "${month + 1}."
                ).plus("$year")

                et_date.setText(clearDayMonth)
            }, date.year, (date.month - 1), date.day)

            datePickerDialog.show()
        }

        val b_save = findViewById<MaterialButton>(R.id.b_save)
        b_save.setOnClickListener {
            saveAsync()
        }

        // Started last, so viewPager, tabLayout and et_date are all set before its success
        // callback uses them.
        loadAsync()
    }

    private fun configureMenu(){
        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_id, menu)
            }

            override fun onMenuItemSelected(item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.navigation_open -> {
                        // Resolves to the activity's print member, not the standard library print:
                        // false opens the PDF for reading, true opens it for sharing.
                        print(false)
                        true
                    }
                    R.id.navigation_share -> {
                        print(true)
                        true
                    }

                    else -> false
                }
            }
        })
    }

    /**
     * Tab positions matter to saveAsync: stocks at 0, cash at 1, bank at 2 only when enabled, debt
     * always last. Each fragment gets the list held by contextObject.
     */
    fun addDataSet(){

        (viewPager.getAdapter() as TabAdapter).addFragment(
            fragment = StocksFragment().apply { list = contextObject.stockList },
            title = CustomApplication.resources.getString(R.string.stocks)
        )

        (viewPager.getAdapter() as TabAdapter).addFragment(
            fragment = CashFragment().apply { list = contextObject.cashList },
            title = CustomApplication.resources.getString(R.string.cash_money)
        )

        //добавляем закладку только если соответствующий флаг в настройках.
        val settingsApp = SettingsApp()
        settingsApp.getData(this)

        // When the bank setting is off, no bank tab exists and debt moves to position 2.
        if (settingsApp.data.bank) {
            (viewPager.getAdapter() as TabAdapter).addFragment(
                fragment = BankFragment().apply { list = contextObject.bankList },
                title = CustomApplication.resources.getString(R.string.money_on_accounts)
            )
        }

        // Counterparty debts come after every other tab, so the fixed positions above stay as they
        // are.
        (viewPager.getAdapter() as TabAdapter).addFragment(
            fragment = DebtFragment().apply { list = contextObject.debtList },
            title = CustomApplication.resources.getString(R.string.debt)
        )

        // Refreshes the pager before setupWithViewPager builds the tab headers from the adapter's
        // titles.
        viewPager.getAdapter()!!.notifyDataSetChanged()
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun saveAsync(){
        // An empty fragment list means loading has not succeeded yet, so there is nothing to read
        // back and nothing is saved.
        if ((viewPager.getAdapter() as TabAdapter).mFragmentList.isEmpty()) return
        contextObject.date.setDate(et_date.text.toString())

        val settingsApp = SettingsApp()
        settingsApp.getData(this)

        // The setting is read again here and must match the value used in addDataSet, or the cast
        // at index 2 would hit the debt fragment instead of the bank fragment.
        if (settingsApp.data.bank){
            val fragment = (viewPager.getAdapter() as TabAdapter).mFragmentList.get(2) as BankFragment
            contextObject.bankList = fragment.adapter.money
        }
        contextObject.cashList = ((viewPager.getAdapter() as TabAdapter).mFragmentList.get(1) as CashFragment).adapter.items
        contextObject.stockList = ((viewPager.getAdapter() as TabAdapter).mFragmentList.get(0) as StocksFragment).adapter.items
        // Taking last() finds the debt tab whether or not the bank tab exists.
        contextObject.debtList = ((viewPager.getAdapter() as TabAdapter).mFragmentList.last() as DebtFragment).adapter.items

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // DONE: этот код выполняется в фоновом потоке
                val helper = DBHelper(this@PrimaryDataActivity)
                // Writes the whole record under the current company and user ids held by the
                // application.
                val result : ContextResult = contextObject.create(
                    helper.db,
                    sk_company = (application as CustomApplication).company.sk_id,
                    sk_user = (application as CustomApplication).company.sk_user,
                )
                // The helper is closed only after create returns.
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                // DONE: после успешного звершения фонового потока
                Toast.makeText(context,  CustomApplication.resources.getString(R.string.success_save_changes),
                    Toast.LENGTH_LONG).show()

                // The screen closes only after a successful save; on error it stays open with the
                // edits in place.
                finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // DONE: если в фоновом потоке произошла ошибка
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }

    private fun loadAsync(){
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // DONE: этот код выполняется в фоновом потоке
                val helper = DBHelper(this@PrimaryDataActivity)
                // Fills contextObject for the current company and user; its lists and date are
                // what the tabs and the date field show next.
                val result : ContextResult = contextObject.get(
                    helper.db,
                    sk_company = (application as CustomApplication).company.sk_id,
                    sk_user = (application as CustomApplication).company.sk_user
                )
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                // DONE: после успешного звершения фонового потока

                et_date.setText(contextObject.date.toString())

                addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // DONE: если в фоновом потоке произошла ошибка
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }
    /**
     * The PDF covers only the stock list, its total from getSumStock and the date; createPage must
     * run before save, and the saved file is then opened for sharing or for reading depending on
     * share.
     */
    fun print(share : Boolean){
        val createDoc = PdfPrimaryDoc(
            list = contextObject.stockList,
            company = (application as CustomApplication).company,
            date = contextObject.date,
            sum = contextObject.getSumStock(),
        )
        createDoc.createPage()
        createDoc.save(this)

        if (share) createDoc.openToShare(this) else createDoc.openToRead(this)
    }
}
