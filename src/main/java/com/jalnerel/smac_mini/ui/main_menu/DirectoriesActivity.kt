/*
 * Builds a menu of directory shortcuts inside the frame supplied by MainActivity. Each card opens
 * one directory activity and then finishes this one. onCreate runs in a fixed order: inflate the
 * layout, bind every card, attach click listeners, hide entries by user type and by the app
 * settings flags, then wire the bottom navigation. The hiding steps only ever set GONE, so their
 * effects add up. An entry hidden by the user-type check stays hidden whatever the settings say,
 * and no step makes anything visible again.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.PositionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.SalaryTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_users.UsersActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.settings.MainSettingsActivity

/**
 * Every card field is bound once in onCreate; reading one before that throws, because they are
 * lateinit.
 */
class DirectoriesActivity : MainActivity() {
    lateinit var toolbar_top: MaterialToolbar

    lateinit var card_personnel: MaterialCardView
    lateinit var card_sales_buys: MaterialCardView
    lateinit var card_corporation: MaterialCardView
    lateinit var card_taxes: MaterialCardView

    lateinit var b_items: MaterialCardView
    lateinit var b_users: MaterialCardView
    lateinit var b_divisions: MaterialCardView
    lateinit var b_firms: MaterialCardView
    lateinit var b_corp_taxes: MaterialCardView
    lateinit var b_salary_taxes: MaterialCardView
    lateinit var b_position: MaterialCardView
    lateinit var b_personnel: MaterialCardView
    lateinit var b_accounts: MaterialCardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated into the frame from getFrameLayout with attach on, so the
        // activity-level findViewById calls below can reach its views; without a frame the
        // inflated tree would not be attached and those lookups would find nothing.
        val baseLayout: ViewGroup? = getFrameLayout()
        layoutInflater.inflate(
                R.layout.activity_directory,
                baseLayout
        )

        toolbar_top = findViewById(R.id.toolbar_top)
        card_personnel = findViewById(R.id.card_personnel)
        card_sales_buys = findViewById(R.id.card_sales_buys)
        card_corporation = findViewById(R.id.card_corporation)
        card_taxes = findViewById(R.id.card_taxes)
        b_items = findViewById(R.id.b_items)
        b_users = findViewById(R.id.b_users)
        b_divisions = findViewById(R.id.b_divisions)
        b_firms = findViewById(R.id.b_firms)
        b_corp_taxes = findViewById(R.id.b_corp_taxes)
        b_salary_taxes = findViewById(R.id.b_salary_taxes)
        b_position = findViewById(R.id.b_position)
        b_personnel = findViewById(R.id.b_personnel)
        b_accounts = findViewById(R.id.b_accounts)

        // Only the settings item has an action, but the listener returns true for every item, so
        // any other toolbar item is consumed without effect.
        toolbar_top.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.navigation_settings -> {
                    startActivity(
                            Intent(this, MainSettingsActivity::class.java)
                    )
                    // Every navigation from this screen finishes it, so it does not stay on the
                    // back stack beneath the opened screen.
                    finish()
                }
            }
            true
        }
        (toolbar_top.menu.findItem(R.id.navigation_search).actionView as SearchView).visibility =
                View.GONE

        // Items open with type_item "all" and both change_item and choose_item false, passed as
        // extras to ItemsActivity.
        b_items.setOnClickListener {
            startActivity(
                    Intent(this, ItemsActivity::class.java)
                            .putExtra("type_item", "all")
                            .putExtra("change_item", false)
                            .putExtra("choose_item", false)
            )
            finish()
        }

        b_users.setOnClickListener {
            startActivity(
                    Intent(this, UsersActivity::class.java)
            )
            finish()
        }

        b_divisions.setOnClickListener {
            startActivity(
                    Intent(this, DivisionsActivity::class.java)
            )
            finish()
        }

        // Firms open the same way, with type_firm "all" and choose_firm false.
        b_firms.setOnClickListener {
            startActivity(
                    Intent(this, FirmsActivity::class.java)
                            .putExtra("type_firm", "all")
                            .putExtra("choose_firm", false)
            )
            finish()
        }

        b_corp_taxes.setOnClickListener {
            startActivity(
                    Intent(this, CorporateTaxActivity::class.java)
            )
            finish()
        }

        b_salary_taxes.setOnClickListener {
            startActivity(
                    Intent(this, SalaryTaxActivity::class.java)
            )
            finish()
        }

        b_position.setOnClickListener {
            startActivity(
                    Intent(this, PositionsActivity::class.java)
            )
            finish()
        }

        b_personnel.setOnClickListener {
            startActivity(
                    Intent(this, WorkersActivity::class.java)
            )
            finish()
        }

        b_accounts.setOnClickListener {
            startActivity(
                    Intent(this, CompanyAccountActivity::class.java)
            )
            finish()
        }

        // This cast assumes the application object is a CustomApplication; any other application
        // class makes it throw ClassCastException.
        val context_app = application as CustomApplication
        // For utype 7 the personnel and corporation cards and the users, divisions, personnel,
        // position and salary-tax entries are hidden; items, firms, corporate taxes and accounts
        // remain unless the settings checks below hide them.
        if (context_app.company.utype == 7) {
            b_users.visibility = View.GONE
            b_divisions.visibility = View.GONE
            b_personnel.visibility = View.GONE
            b_position.visibility = View.GONE
            b_salary_taxes.visibility = View.GONE
            card_corporation.visibility = View.GONE
            card_personnel.visibility = View.GONE
        }

        // getData(this) is called with the context before any flag is read; the no-argument
        // getData() calls below then supply the bank, staff and taxes flags.
        val settings = SettingsApp()
        settings.getData(this)

        if (!settings.getData().bank) {
            b_accounts.visibility = View.GONE
        }

        // With staff off, the personnel card goes together with the personnel, position and
        // salary-tax entries.
        if (!settings.getData().staff) {
            card_personnel.visibility = View.GONE
            b_personnel.visibility = View.GONE
            b_position.visibility = View.GONE
            b_salary_taxes.visibility = View.GONE
        }

        if (!settings.getData().taxes) {
            b_corp_taxes.visibility = View.GONE
        }

        // The taxes card is hidden only when both flags are off. With taxes off and staff on,
        // b_corp_taxes is hidden but b_salary_taxes is still shown, so the card is kept. With
        // taxes on and staff off, the reverse holds.
        if (!settings.getData().taxes && !settings.getData().staff) {
            card_taxes.visibility = View.GONE
        }

        // The bottom bar is looked up here rather than kept in a field, and its selections go to
        // bottom_click.
        val mNavigationView: BottomNavigationView = findViewById(R.id.bottom_navigation)
        mNavigationView.setOnNavigationItemSelectedListener(
                bottom_click
        )

        // For the manager user type the chat item is hidden from the bottom bar; the other items
        // are left as they are.
        if (context_app.company.utype == UserType.TYPES.MANAGER.id) {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.navigation_chat).isVisible =
                    false
        }
    }
}
