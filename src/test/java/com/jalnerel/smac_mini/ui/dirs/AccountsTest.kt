/*
 * Covers the company bank-account directory: creating and editing an account in
 * CompanyAccountElementActivity, choosing its bank through FirmsActivity, choosing a currency
 * across a rebuild, picking an account for another screen, deleting one, and searching a sorted
 * list. Rows are written straight into BackendServer.store under its lock, then pulled into the
 * local database with the matching Sync call before a screen opens. Saves made through the UI are
 * checked in the store once waitUntil sees them. Every test starts with signUp, which supplies the
 * company, its user and its currency.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.Store
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountElementActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /** A bank (a firm with a bank contract), brought in by the firms sync. */
    private fun bank(name: String): Int {
        // The firm and its Bank-type contract, which points at the new firm id, are added under
        // one lock of the store. syncFirms then copies them into the local database, the helper
        // closes it, and the firm id is returned so saved accounts can be compared against it.
        val firm = synchronized(store) {
            store.newId().also { firm ->
                store.firms.put(firm, company.sk_id, Firm.Sync(firm, name, "", "BNK", Firm.Types.Company.id, "", "", "", false))
                store.newId().let { store.contracts.put(it, company.sk_id, Contract.Sync(it, name, Store.today(), Contract.Types.Bank.id, company.currency.sk_id, firm)) }
            }
        }
        DBHelper(app).run { Sync.syncFirms(db, company.sk_id, company.sk_user); close() }
        return firm
    }

    /**
     * Returns the company's first account with exactly that name, or null while none is saved,
     * which the waits and the !! below rely on.
     */
    private fun storedAccount(name: String) = synchronized(store) { store.accounts.rowsOf(company.sk_id).firstOrNull { it.data.name == name } }

    private fun directory(): CompanyAccountActivity = open(Intent(app, CompanyAccountActivity::class.java))

    /**
     * Finds the row by its position in the adapter's current order; a name that is not listed
     * gives index -1 to the row helper.
     */
    private fun CompanyAccountActivity.row(name: String): View =
        findViewById<RecyclerView>(R.id.rv_list).row(adapter.list.indexOfFirst { it.name == name })

    private fun CompanyAccountElementActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun createABankAccountAtItsBankAndEditIt() {
        signUp()
        val bank = bank("First Bank")
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        val editor = open<CompanyAccountElementActivity>(nextStarted(list))
        editor.type(R.id.ti_name, "Main account")
        editor.type(R.id.ti_number, "26001234")
        editor.type(R.id.ti_iban, "UA213223130000026007233566001")
        editor.type(R.id.ti_swift, "FBNKUAUK")
        editor.findViewById<View>(R.id.ti_bank).performClick()
        // peekNextStartedActivityForResult leaves the request in the queue; its intent opens the
        // firms list, and the chosen row's resultIntent is handed back to the editor through
        // answer.
        val banks = open<FirmsActivity>(shadowOf(editor).peekNextStartedActivityForResult().intent)
        banks.findViewById<RecyclerView>(R.id.rv_firms).row(banks.adapter.list.indexOfFirst { it.name == "First Bank" }).performClick()
        editor.answer(shadowOf(banks).resultIntent)
        assertEquals("First Bank", editor.findViewById<TextView>(R.id.ti_bank).text.toString())
        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        val account = storedAccount("Main account")!!
        // The saved row must carry the bank's firm id and the company currency, since no currency
        // was picked.
        assertEquals(CompanyAccount.Sync(account.id, "Main account", "26001234", bank, company.currency.sk_id,
            "UA213223130000026007233566001", "FBNKUAUK"), account.data)

        val again = directory()
        again.row("Main account").performClick()
        val edit = open<CompanyAccountElementActivity>(nextStarted(again))
        edit.type(R.id.ti_name, "Salary account")
        edit.findViewById<View>(R.id.b_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("Salary account", store.accounts.rows[account.id]!!.data.name)
        // Renaming the account must keep the bank chosen earlier.
        assertEquals(bank, store.accounts.rows[account.id]!!.data.firmId)
    }

    @Test
    fun theCurrencyPickedAfterTheEditorIsRebuiltIsTheOneSaved() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        // The editor is built from its controller rather than with open, so pickAgainAfterRebuild
        // can rebuild the activity.
        val screen = Robolectric.buildActivity(CompanyAccountElementActivity::class.java, nextStarted(list)).setup()
        screen.pickAgainAfterRebuild(R.id.cb_set_currency, "EUR")
        screen.get().type(R.id.ti_name, "Euro account")
        screen.get().findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.get().isFinishing }
        assertEquals(10, storedAccount("Euro account")!!.data.currencyId) // EUR
    }

    @Test
    fun browsePickAndDeleteBankAccounts() {
        signUp()
        val bank = bank("First Bank")
        // The destructured ids follow the list order: usd is the Operations id and eur is the
        // Deposit id, and both accounts use the company currency.
        val (usd, eur) = synchronized(store) {
            listOf("Operations", "Deposit").map { name ->
                store.newId().also { store.accounts.put(it, company.sk_id, CompanyAccount.Sync(it, name, "1", bank, company.currency.sk_id, "", "")) }
            }
        }
        DBHelper(app).run { Sync.syncCompanyAccounts(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        // The list opens in ascending name order, so Deposit comes before Operations.
        assertEquals(listOf("Deposit", "Operations"), list.adapter.list.map { it.name })

        // A bank document picks its account.
        val pick = open<CompanyAccountActivity>(Intent(app, CompanyAccountActivity::class.java).putExtra("choose_company_account", true))
        pick.row("Operations").performClick()
        // With choose_company_account set, a click returns the row's id as company_account_id; 0
        // is the default read when the extra is missing.
        assertEquals(usd, shadowOf(pick).resultIntent.getIntExtra("company_account_id", 0))

        list.row("Deposit").findViewById<View>(R.id.img_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        // Deletion is checked in two steps: first the backend row disappears, then the adapter
        // drops the entry.
        waitUntil { !store.accounts.rows.containsKey(eur) }
        waitUntil { list.adapter.list.map { it.name } == listOf("Operations") }
    }

    @Test
    fun aSearchKeepsTheChosenOrder() {
        signUp()
        val bank = bank("First Bank")
        synchronized(store) {
            listOf("Alpha", "Beta", "Gamma", "Zed").forEach { name ->
                store.newId().also { store.accounts.put(it, company.sk_id, CompanyAccount.Sync(it, name, "1", bank, company.currency.sk_id, "", "")) }
            }
        }
        DBHelper(app).run { Sync.syncCompanyAccounts(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.sortDescending()
        assertEquals(listOf("Zed", "Gamma", "Beta", "Alpha"), list.adapter.list.map { it.name })
        list.findViewById<SearchView>(R.id.search_bar).setQuery("a", false)
        // Only names containing "a" stay, namely Gamma, Beta and Alpha, and they keep the
        // descending order; an empty query brings all four back in that same order.
        waitUntil { list.adapter.list.size == 3 }
        assertEquals(listOf("Gamma", "Beta", "Alpha"), list.adapter.list.map { it.name })
        list.findViewById<SearchView>(R.id.search_bar).setQuery("", false)
        waitUntil { list.adapter.list.size == 4 }
        assertEquals(listOf("Zed", "Gamma", "Beta", "Alpha"), list.adapter.list.map { it.name })
    }
}
