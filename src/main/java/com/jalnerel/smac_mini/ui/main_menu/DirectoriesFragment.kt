/*
 * Shows the directory menu: grouped cards of entries, each of which starts the matching directory
 * activity. Click handlers are wired once in onViewCreated. Visibility is recomputed in every
 * onResume from the stored app settings and then from the company's user type, so changes made in
 * other screens show up when the user returns.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.PositionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.SalaryTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_users.UsersActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity

class DirectoriesFragment : Fragment(R.layout.fragment_directories){

    /**
     * Section cards that group the entries below; the settings and user-type rules hide whole
     * sections as well as single entries.
     */
    private lateinit var cardPersonnel: MaterialCardView
    private lateinit var cardCorporation: MaterialCardView
    private lateinit var cardTaxes: MaterialCardView
    private lateinit var cardSalesBuys: MaterialCardView

    /**
     * Entries that each open one directory activity.
     */
    private lateinit var items: MaterialCardView
    private lateinit var users: MaterialCardView
    private lateinit var divisions: MaterialCardView
    private lateinit var firms: MaterialCardView
    private lateinit var corpTaxes: MaterialCardView
    private lateinit var salaryTaxes: MaterialCardView
    private lateinit var position: MaterialCardView
    private lateinit var personnel: MaterialCardView
    private lateinit var accounts: MaterialCardView




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        cardPersonnel = view.findViewById(R.id.card_personnel)
        cardSalesBuys = view.findViewById(R.id.card_sales_buys)
        cardCorporation = view.findViewById(R.id.card_corporation)
        cardTaxes = view.findViewById(R.id.card_taxes)

        items = view.findViewById(R.id.b_items)
        users = view.findViewById(R.id.b_users)
        divisions = view.findViewById(R.id.b_divisions)
        firms = view.findViewById(R.id.b_firms)
        corpTaxes = view.findViewById(R.id.b_corp_taxes)
        salaryTaxes = view.findViewById(R.id.b_salary_taxes)
        position = view.findViewById(R.id.b_position)
        personnel = view.findViewById(R.id.b_personnel)
        accounts = view.findViewById(R.id.b_accounts)

        // Opens items with type "all" and both the change and choose flags false; firms is opened
        // the same way with type "all" and choose false.
        items.setOnClickListener { startActivity(Intent(activity as Context, ItemsActivity::class.java)
            .putExtra("type_item", "all")
            .putExtra("change_item",false)
            .putExtra("choose_item", false))
        }
        users.setOnClickListener { startActivity(Intent(activity as Context, UsersActivity::class.java)) }
        divisions.setOnClickListener { startActivity(Intent(activity as Context, DivisionsActivity::class.java)) }
        firms.setOnClickListener { startActivity(Intent(activity as Context, FirmsActivity::class.java)
            .putExtra("type_firm", "all")
            .putExtra("choose_firm", false)) }
        corpTaxes.setOnClickListener { startActivity(Intent(activity as Context, CorporateTaxActivity::class.java)) }
        salaryTaxes.setOnClickListener { startActivity(Intent(activity as Context, SalaryTaxActivity::class.java)) }
        position.setOnClickListener { startActivity(Intent(activity as Context, PositionsActivity::class.java)) }
        personnel.setOnClickListener { startActivity(Intent(activity as Context, WorkersActivity::class.java)) }
        accounts.setOnClickListener { startActivity(Intent(activity as Context, CompanyAccountActivity::class.java)) }

    }

    override fun onResume() {
        super.onResume()

        // Settings are reloaded on each resume rather than cached, so they reflect the latest
        // saved values.
        val settingsApp = SettingsApp()
        settingsApp.getData(requireContext())
        accounts.visibility = if (settingsApp.data.bank) View.VISIBLE else View.GONE
        cardPersonnel.visibility = if (settingsApp.data.staff) View.VISIBLE else View.GONE
        personnel.visibility = if (settingsApp.data.staff) View.VISIBLE else View.GONE
        position.visibility = if (settingsApp.data.staff) View.VISIBLE else View.GONE
        salaryTaxes.visibility = if (settingsApp.data.staff) View.VISIBLE else View.GONE
        corpTaxes.visibility = if (settingsApp.data.taxes) View.VISIBLE else View.GONE
        // The taxes section shows if either flag is on; for example, staff false and taxes true
        // keeps the section visible with only the corporate taxes entry, while salary taxes is
        // hidden because it follows the staff flag.
        cardTaxes.visibility = if (settingsApp.data.taxes || settingsApp.data.staff) View.VISIBLE else View.GONE
        /*Ограничения функционала*/
        if ((activity?.application as CustomApplication).company.utype == 7){
            // This runs after the settings rules, so for this user type these views stay hidden
            // even when the settings would show them. The taxes and sales/buys cards are not
            // changed here, and neither are items, firms, corporate taxes or accounts.
            users.visibility = View.GONE
            divisions.visibility = View.GONE
            personnel.visibility = View.GONE
            position.visibility = View.GONE
            salaryTaxes.visibility = View.GONE
            cardCorporation.visibility = View.GONE
            cardPersonnel.visibility = View.GONE
        }
    }
}
