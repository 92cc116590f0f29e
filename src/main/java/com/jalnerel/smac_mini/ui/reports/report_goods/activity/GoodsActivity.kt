/*
 * Shows a goods balance report for a chosen warehouse as a two-tab pager, with a top menu that
 * reloads or rewrites the report. The view model is built with this activity as both its context
 * and its change listener. Reports reach the screen through refreshView, which rebuilds both
 * fragments and the tab adapter each time. Every path that changes what is shown (the menu load
 * item, a warehouse pick or a date change in the balance tab) goes through viewModel.loadReport.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.ui.reports.report_goods.fragments.GoodsBalanceFragment
import com.jalnerel.smac_mini.ui.reports.report_goods.fragments.GoodsStructureFragment
import com.jalnerel.smac_mini.ui.reports.report_goods.tab_adapter.GoodsTabAdapter
import com.jalnerel.smac_mini.ui.reports.report_goods.viewmodel.GoodsBalanceReportVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

class GoodsActivity : AppCompatActivity(), OnReportModelChangeListener {

    /**
     * Assigned midway through onCreate; all later uses run either after that point in onCreate or
     * from callbacks that fire after it.
     */
    lateinit var viewModel: GoodsBalanceReportVM
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods)

        // Both views are looked up before the view model exists, so refreshView can set the pager
        // adapter whenever a report arrives.
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabs)

        // Важно: Сохраняем фрагменты в памяти
        viewPager.offscreenPageLimit = 2

        title = getString(R.string.menu_goods)

        // 1. Меню (Загрузить / Перезаписать)
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        // Reloads the report using the view model's current warehouse and
                        // settings.
                        viewModel.loadReport()
                        true
                    }
                    R.id.navigation_rewrite -> {
                        // The company's sk_id and sk_user come from the application object, which
                        // is cast to CustomApplication.
                        rewrite(
                            viewModel as ReportVMInterface,
                            this@GoodsActivity,
                            (this@GoodsActivity.application as CustomApplication).company.sk_id,
                            (this@GoodsActivity.application as CustomApplication).company.sk_user
                        )
                        // Returning true marks the item as handled; unknown ids return false so
                        // other menu handlers may take them.
                        true
                    }
                    else -> false
                }
            }
        })

        // 2. Инициализация VM
        viewModel = GoodsBalanceReportVM(this, this)

        // 3. Склад
        val cbWarehouse: AutoCompleteTextView = findViewById(R.id.cb_warehouse)
        // Both the list and the preset name come from the view model, so it must be created before
        // these lines.
        cbWarehouse.setAdapter(viewModel.warehouseAdapter)
        // Passing false as the filter flag keeps the preset name from filtering or opening the
        // dropdown.
        cbWarehouse.setText(viewModel.warehouse.name, false)
        // The click position counts in the dropdown as filtered, so the clicked warehouse is looked
        // up in the view model's list.
        cbWarehouse.setOnItemClickListener { _, _, i, _ ->
            viewModel.setWarehouse(viewModel.warehouseList.indexOf(cbWarehouse.adapter.getItem(i) as Warehouse))
            // A new warehouse takes effect only through this reload.
            viewModel.loadReport()
        }

        // Called last so the menu, warehouse picker and listener wiring are all in place before
        // the view model starts.
        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    // --- РЕНДЕРИНГ ---
    override fun refreshView(report: Report) {
        // Only ReportBalance is accepted; any other Report subclass throws ClassCastException
        // here.
        val balanceReport = report as ReportBalance

        // Every refresh builds new fragments and a new adapter, replacing all pages shown before.
        val fragment1 = GoodsBalanceFragment(balanceReport)

        // ВАЖНО: Связываем изменение даты с загрузкой отчёта
        fragment1.onDateChange = {
            viewModel.loadReport()
        }

        val adapter = GoodsTabAdapter(supportFragmentManager)
        adapter.addFragment(fragment1, getString(R.string.tab_goodsResidue))
        // The second tab shows the same report as the first, through GoodsStructureFragment.
        adapter.addFragment(GoodsStructureFragment(balanceReport), getString(R.string.structure_by_value))

        viewPager.adapter = adapter
        // Runs after the adapter is set, so the tabs are rebuilt from the new adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager)
    }
}
