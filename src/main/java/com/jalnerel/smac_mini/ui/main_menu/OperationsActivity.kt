/*
 * Shows an operations menu inside the frame supplied by MainActivity, made of clickable cards that
 * each open one document or directory screen. Opening any screen also finishes this activity, so
 * it is not kept on the back stack behind the screen it opened. Which cards appear depends on two
 * checks in turn: flags loaded by SettingsApp, then the company's utype. Both checks only hide
 * views and never show them again, so a card hidden by either one stays hidden.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_bd.activity.BDActivity
import com.jalnerel.smac_mini.ui.docs.doc_cd.activity.CDActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.BuysActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDActivity
import com.jalnerel.smac_mini.ui.docs.doc_sd.activity.SDActivity
import com.jalnerel.smac_mini.ui.docs.doc_td.activity.TDActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.settings.MainSettingsActivity

class OperationsActivity : MainActivity() {

    /**
     * All views are lateinit and bound in onCreate; reading one before the findViewById calls
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar_top: MaterialToolbar
    lateinit var b_sales: MaterialCardView
    lateinit var b_costs: MaterialCardView
    lateinit var b_id_transfer: MaterialCardView
    lateinit var b_id_writeoff: MaterialCardView
    lateinit var b_pd_document: MaterialCardView
    lateinit var b_cd_document: MaterialCardView
    lateinit var b_bd_document: MaterialCardView
    lateinit var b_td_document: MaterialCardView
    lateinit var b_sd_document: MaterialCardView
    lateinit var b_primary_data: MaterialCardView

    /**
     * card_workers is the container that gets hidden, while b_workers is the part that receives
     * clicks.
     */
    lateinit var card_workers: MaterialCardView
    lateinit var b_workers: MaterialCardView

    /**
     * No click listener is set on card_taxes here; it is only shown or hidden.
     */
    lateinit var card_taxes: MaterialCardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears whatever the base class left in frameLayout so this layout is not stacked on top
        // of earlier content.
        frameLayout.removeAllViews()
        //включение представления
        layoutInflater.inflate(R.layout.activity_operations, frameLayout)


        //инициализация
        toolbar_top = findViewById(R.id.toolbar_top)
        b_sales = findViewById(R.id.b_sales)
        b_costs = findViewById(R.id.b_costs)
        b_id_transfer = findViewById(R.id.b_id_transfer)
        b_id_writeoff = findViewById(R.id.b_id_writeoff)

        b_pd_document = findViewById(R.id.b_pd_document)
        b_cd_document = findViewById(R.id.b_cd_document)
        b_bd_document = findViewById(R.id.b_bd_document)
        b_td_document = findViewById(R.id.b_td_document)
        b_sd_document = findViewById(R.id.b_sd_document)
        b_primary_data = findViewById(R.id.b_primary_data)

        card_workers = findViewById(R.id.card_workers)
        b_workers = findViewById(R.id.b_workers)
        card_taxes = findViewById(R.id.card_taxes)

        //слушаем нажатие на кнопки панели
        toolbar_top.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.navigation_settings) {
                val myIntent = Intent(this, MainSettingsActivity::class.java)
                startActivity(myIntent)
                // Finishing here means Back on the settings screen will not return to this menu.
                finish()
            }
            // Returns true for every menu item, so clicks on items other than settings are also
            // consumed with no action.
            true
        }

        //панель поиска
        val searchView: SearchView = toolbar_top.menu.findItem(R.id.navigation_search).actionView as SearchView
        // The toolbar menu contains a search action, but this screen hides it and attaches no
        // query listener.
        searchView.visibility = View.GONE


        // Every card listener below follows the same pattern: start the target activity, then
        // finish this one.
        b_sales.setOnClickListener{
            val myIntent = Intent(this, SalesActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        // Cards and targets are linked only by this wiring; b_costs opens BuysActivity.
        b_costs.setOnClickListener{
            val myIntent = Intent(this, BuysActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_id_transfer.setOnClickListener{
            val myIntent = Intent(this, IDTransferActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_id_writeoff.setOnClickListener{
            val myIntent = Intent(this, IDWriteOffActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_pd_document.setOnClickListener{
            val myIntent = Intent(this, PDActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_cd_document.setOnClickListener{
            val myIntent = Intent(this, CDActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_bd_document.setOnClickListener{
            val myIntent = Intent(this, BDActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_td_document.setOnClickListener{
            val myIntent = Intent(this, TDActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_sd_document.setOnClickListener{
            val myIntent = Intent(this, SDActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_primary_data.setOnClickListener{
            val myIntent = Intent(this, PrimaryDataActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        b_workers.setOnClickListener {
            val myIntent = Intent(this, WorkersActivity::class.java)
            startActivity(myIntent)
            finish()
        }

        // проверяем условия на видимость
        val app = SettingsApp()
        // Loads the stored settings into app.data, which has to happen before the flag checks
        // below read them.
        app.getData(this)

        if (!app.data.production) b_pd_document.visibility = View.GONE
        if (!app.data.bank) b_bd_document.visibility = View.GONE
        // When the staff flag is off, both the workers card and the SD document card are hidden.
        if (!app.data.staff) {
            card_workers.visibility = View.GONE
            b_sd_document.visibility = View.GONE
        }
        if (!app.data.taxes) card_taxes.visibility = View.GONE

        // проверяем тип пользователя
        val user = (application as CustomApplication).company
        // Runs after the settings checks and only adds more hiding. A utype that matches no branch
        // changes nothing, because there is no else branch.
        when (user.utype) {
            2 ->
                b_id_transfer.visibility = View.GONE
            // For example, with utype 7 the taxes card is hidden even when the taxes setting is
            // true.
            7 -> {
                b_id_transfer.visibility = View.GONE
                b_sd_document.visibility = View.GONE
                card_workers.visibility = View.GONE
                card_taxes.visibility = View.GONE
            }
        }


        // Bottom navigation item selections are routed to the bottom_click listener.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(
            bottom_click
        )
        //скрываем
        if (((application as CustomApplication).company.utype) == UserType.TYPES.MANAGER.id) {
            val menu = findViewById<BottomNavigationView>(R.id.bottom_navigation).menu

            //настраиваем видимость кнопок
            menu.findItem(R.id.navigation_chat).isVisible = false
        }
    }


    /**
     * The annotation matches the deprecated platform method this overrides. The body only calls
     * super, so Back behaves as the default.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
