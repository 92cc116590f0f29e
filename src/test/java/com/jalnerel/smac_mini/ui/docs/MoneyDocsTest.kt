/*
 * Drives the cash, bank, tax-accrual and salary screens under Robolectric against the in-process
 * backend stub. Each test signs up and seeds directory rows or documents into BackendServer.store
 * under its lock. It brings them into the app either by a direct Sync call on a DBHelper database
 * or through the journal's sync menu, then works the journal or editor through its views. Editors
 * are reached from the journal's add button for new documents, or opened with the saved id as the
 * position extra. Outcomes are checked against the store's rows for the company, so a save only
 * counts once it has reached the backend.
 */
package com.jalnerel.smac_mini.ui.docs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.Store
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.SDOperation
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.days
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.rebuildClosesDialog
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.searchOldestFirst
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.docs.doc_bd.activity.BDActivity
import com.jalnerel.smac_mini.ui.docs.doc_bd.activity.BDElementActivity
import com.jalnerel.smac_mini.ui.docs.doc_bd.adapter.BDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_cd.activity.CDActivity
import com.jalnerel.smac_mini.ui.docs.doc_cd.activity.CDElementActivity
import com.jalnerel.smac_mini.ui.docs.doc_cd.adapter.CDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_sd.activity.SDActivity
import com.jalnerel.smac_mini.ui.docs.doc_sd.activity.SDElementActivity
import com.jalnerel.smac_mini.ui.docs.doc_sd.adapter.SDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_sd.dialog.MADB_SDOperation
import com.jalnerel.smac_mini.ui.docs.doc_td.activity.TDActivity
import com.jalnerel.smac_mini.ui.docs.doc_td.activity.TDElementActivity
import com.jalnerel.smac_mini.ui.docs.doc_td.adapter.TDAdapter
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Cash (jobs 65, 66), bank (67, 68), corporate-tax accruals (69, 70) and salary (71, 72). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the editors' line list gets the height left under their fields
class MoneyDocsTest {
    /**
     * Read through a getter on each access, so every helper sees the store BackendServer holds at
     * that moment rather than one captured when the test instance was built.
     */
    private val store get() = BackendServer.store

    /** The editor that a journal opens from its add button (checked to be [cls], for a new document). */
    private fun <T : Activity> newFrom(journal: Activity, cls: Class<T>): T {
        // Clicking the add button must start exactly the editor class asked for, with position
        // "new". The started intent is then passed to open, so the returned editor is the one the
        // journal itself would launch.
        journal.findViewById<View>(R.id.b_action).performClick()
        val opened = nextStarted(journal)
        assertEquals(cls.name, opened.component!!.className)
        assertEquals("new", opened.getStringExtra("position"))
        return open(cls, opened)
    }

    /** The editor of the saved document [id], as its journal row opens it. */
    private fun <T : Activity> edit(cls: Class<T>, id: Int): T = open(cls, Intent(app, cls).putExtra("position", id.toString()))

    /**
     * Sets the text directly, so any text watcher on the field fires as it would on typing, while
     * focus stays where it was.
     */
    private fun Activity.type(field: Int, text: String) = findViewById<TextView>(field).setText(text)

    /** Taps [field], which opens a picker, and answers the picker with [data]. */
    private fun Activity.pick(field: Int, data: Intent) { findViewById<View>(field).performClick(); answer(this, data) }

    /**
     * The save button must finish the editor. If waiting for that fails, the AssertionError
     * carries the latest toast instead of the waiting error, so a refused save reports the app's
     * own message, such as the zero-sum warning.
     */
    private fun Activity.save() { findViewById<View>(R.id.b_save).performClick(); try { waitUntil { isFinishing } } catch (e: Exception) { throw AssertionError(ShadowToast.getTextOfLatestToast()) } }

    /** A document another device recorded: added on the backend, then found by the journal's sync. */
    private fun syncedInto(journal: Activity, list: Int, put: (id: Int) -> Unit) {
        // Counts the journal rows before the backend gains the document and then waits for exactly
        // one more. The document put must therefore belong to the type the journal currently
        // shows, or the wait never succeeds.
        val rows = journal.findViewById<RecyclerView>(list)
        val before = rows.adapter!!.itemCount
        // The id comes from the store and the put runs under the store's lock, the same way every
        // seeder in these tests writes to it.
        synchronized(store) { put(store.newId()) }
        // Sync is started from the journal's own menu, as a user would after another device has
        // recorded a document.
        shadowOf(journal).clickMenuItem(R.id.navigation_sync)
        waitUntil { rows.adapter!!.itemCount == before + 1 }
    }

    /** Picks [item] of the document-type popup that the journal's title opens. */
    private fun Activity.showType(item: Int) {
        // The title area opens the type popup. The chosen item is handed straight to the popup's
        // click listener instead of being tapped on screen.
        findViewById<View>(R.id.layout_top).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    /**
     * Each helper takes the first matching row of the company in the order the store returns them.
     * buyer takes the first firm whose typeId is 2, and the income tests pick it as the payer.
     */
    private fun mainDivision() = store.divisions.rowsOf(company.sk_id).first().id
    private fun mainCash() = store.cashRegisters.rowsOf(company.sk_id).first().id
    private fun buyer() = store.firms.rowsOf(company.sk_id).first { it.data.typeId == 2 }.id

    /** A bank account of the company in its currency, added on the backend and synced; returns its id. */
    private fun addAccount(): Int {
        // The account takes the company's currency from the store's company record. Only accounts
        // are synced here, and the DBHelper is closed by use once the sync returns.
        val id = synchronized(store) {
            store.newId().also { store.accounts.put(it, company.sk_id, CompanyAccount.Sync(it, "Main account", "26000001", 0,
                store.companies[company.sk_id]!!.currencyId, "", "")) }
        }
        DBHelper(app).use { Sync.syncCompanyAccounts(it.db, company.sk_id, company.sk_user) }
        return id
    }

    @Test
    fun theCashJournalShowsEachTypeAndDeletesAtOnce() {
        signUp()
        val journal = open(CDActivity::class.java)
        val rows = journal.findViewById<RecyclerView>(R.id.rv_cd_docs)
        // Two incomes arrive through the journal's sync. The journal's default view lists them, so
        // each raises the visible count by one.
        syncedInto(journal, R.id.rv_cd_docs) {
            store.cdDocs.put(it, company.sk_id, CDDocument.Sync(it, 1, "1", Store.today(), company.sk_user, mainCash(), 5f,
                null, null, null, null, null, 0f, null))
        }
        syncedInto(journal, R.id.rv_cd_docs) {
            store.cdDocs.put(it, company.sk_id, CDDocument.Sync(it, 1, "2", Store.today(), company.sk_user, mainCash(), 6f,
                null, null, null, null, null, 0f, null))
        }
        // A type 3 document is put without the counting helper, because the income view would not
        // list it. It is synced and then looked for under the outcome type.
        synchronized(store) {
            store.newId().let { store.cdDocs.put(it, company.sk_id, CDDocument.Sync(it, 3, "1", Store.today(), company.sk_user,
                mainCash(), 7f, null, null, null, null, null, 0f, null)) }
        }
        shadowOf(journal).clickMenuItem(R.id.navigation_sync)
        journal.showType(R.id.navigation_cd_outcome)
        // Only the type 3 document is listed under outcome, and the title then starts with the
        // outcome label.
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertTrue(journal.findViewById<TextView>(R.id.tv_title).text.startsWith(app.getString(R.string.cd_type_outcome)))
        // Tapping a row starts the editor with the document's id as the position string.
        rows.row(0).performClick()
        assertEquals(store.cdDocs.rowsOf(company.sk_id).single { it.data.typeId == 3 }.id.toString(),
            nextStarted(journal).getStringExtra("position"))

        // Back on incomes, the row menu's delete removes a document with no confirmation step. The
        // journal drops to one row and the store from three documents to two, so the delete
        // reaches the backend at once.
        journal.showType(R.id.navigation_cd_income)
        waitUntil { rows.adapter!!.itemCount == 2 }
        rows.row(0).findViewById<View>(R.id.img_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.navigation_delete_item))
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals(2, store.cdDocs.rowsOf(company.sk_id).size)
    }

    @Test
    fun aCashSearchKeepsTheChosenOrder() {
        signUp()
        synchronized(store) {
            days.forEach { (n, day) -> store.newId().let { store.cdDocs.put(it, company.sk_id,
                CDDocument.Sync(it, 1, n, day, company.sk_user, mainCash(), 5f, null, null, null, null, null, 0f, null)) } }
        }
        // The documents are synced straight into the local database before the journal opens, so
        // it starts with them and needs no sync menu.
        DBHelper(app).use { Sync.syncCD(it.db, company.sk_id, company.sk_user) }
        val journal = open(CDActivity::class.java)
        // Of the documents seeded from days, the search for .01. must keep three, in the order
        // searchOldestFirst chose, named 1, 2 and 3.
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_cd_docs).adapter as CDAdapter
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf("1", "2", "3"), docs.list.map { it.name })
    }

    @Test
    fun aCashIncomeIsRecordedThenEdited() {
        signUp()
        // A new editor from the journal defaults to income. Picking the division is enough to set
        // a cash register, and the saved register must be the company's first one.
        val screen = newFrom(open(CDActivity::class.java), CDElementActivity::class.java)
        screen.pick(R.id.et_division, Intent().putExtra("division_id", mainDivision()))
        screen.pick(R.id.et_firm, Intent().putExtra("firm_id", buyer()))
        screen.type(R.id.et_summ, "50")
        screen.save()
        val saved = store.cdDocs.rowsOf(company.sk_id).single()
        assertEquals(Triple(1, mainCash(), 50f), Triple(saved.data.typeId, saved.data.cashRegisterId, saved.data.sum))
        // The payer is checked through the saved document's contract, whose firm must be the
        // picked buyer.
        assertEquals(buyer(), store.contracts.rows[saved.data.contractId]!!.data.firmId)

        // Reopened by id, the same document is updated: the store still holds a single row, now
        // with sum 60.
        val edit = edit(CDElementActivity::class.java, saved.id)
        edit.type(R.id.et_summ, "60")
        edit.save()
        assertEquals(60f, store.cdDocs.rowsOf(company.sk_id).single().data.sum)
    }

    @Test
    fun aCashDocumentWithoutItsSumCashOrPayerIsRefused() {
        signUp()
        val screen = newFrom(open(CDActivity::class.java), CDElementActivity::class.java)
        // Each refused save shows a toast for the first missing value, in the order sum, then a
        // cash register through its division, then payer. The editor stays open and nothing
        // reaches the store.
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.zero_sum), ShadowToast.getTextOfLatestToast())
        screen.type(R.id.et_summ, "50")
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.select_cash_in_division), ShadowToast.getTextOfLatestToast())
        screen.pick(R.id.et_division, Intent().putExtra("division_id", mainDivision()))
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.select_payer), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(store.cdDocs.rowsOf(company.sk_id).isEmpty())
    }

    @Test
    fun aTransferFromARegisterToItselfIsRefused() {
        signUp()
        val journal = open(CDActivity::class.java)
        // The transfer type is chosen in the journal first, so the add button opens an editor with
        // the second division field.
        journal.showType(R.id.navigation_cd_transfer)
        val screen = newFrom(journal, CDElementActivity::class.java)
        screen.pick(R.id.et_division, Intent().putExtra("division_id", mainDivision()))
        // Both sides resolve to the same division, which the save refuses with its own message.
        screen.pick(R.id.et_other_division, Intent().putExtra("division_id", mainDivision()))
        screen.type(R.id.et_summ, "5")
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.error_use_different_cash_registers), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(store.cdDocs.rowsOf(company.sk_id).isEmpty())
    }

    @Test
    fun theCurrencyPickedAfterACashCurrencyPurchaseIsRebuiltIsTheOneKept() {
        signUp()
        // Built straight from an intent carrying the currency-purchase type, so the currency
        // chooser is on screen without going through the journal.
        val screen = Robolectric.buildActivity(CDElementActivity::class.java, Intent(app, CDElementActivity::class.java)
            .putExtra("position", "new").putExtra("type_cd", CDDocument.Types.BuyCurrency.id)).setup()
        // pickAgainAfterRebuild returns the chooser whose text is read. After the rebuild it must
        // still show the currency picked, EUR.
        assertEquals("EUR", screen.pickAgainAfterRebuild(R.id.cb_set_currency, "EUR").text.toString())
    }

    @Test
    fun theBankJournalShowsEachType() {
        signUp()
        // The account must exist and be synced before the journal opens, because every bank
        // document seeded below points at it.
        val account = addAccount()
        val journal = open(BDActivity::class.java)
        val rows = journal.findViewById<RecyclerView>(R.id.rv_bd_docs)
        // An income (type 1, sum 5) and an outcome (type 2, sum 7) are put together and synced
        // once. The default view then lists only the income.
        synchronized(store) {
            listOf(1 to 5f, 2 to 7f).forEach { (type, sum) -> store.newId().let { store.bdDocs.put(it, company.sk_id,
                BDDocument.Sync(it, type, "1", Store.today(), company.sk_user, account, sum, null, null, null, null, null, null, 0f, null)) } }
        }
        shadowOf(journal).clickMenuItem(R.id.navigation_sync)
        waitUntil { rows.adapter!!.itemCount == 1 }
        journal.showType(R.id.navigation_bd_outcome)
        // The wait also checks for the sum 7, so it cannot pass on the income row still shown
        // before the switch.
        waitUntil { rows.adapter!!.itemCount == 1 && rows.row(0).findViewById<TextView>(R.id.doc_summ).text.contains("7") }
        rows.row(0).performClick()
        assertEquals(store.bdDocs.rowsOf(company.sk_id).single { it.data.typeId == 2 }.id.toString(),
            nextStarted(journal).getStringExtra("position"))
    }

    @Test
    fun aBankSearchKeepsTheChosenOrder() {
        signUp()
        val account = addAccount()
        synchronized(store) {
            days.forEach { (n, day) -> store.newId().let { store.bdDocs.put(it, company.sk_id,
                BDDocument.Sync(it, 1, n, day, company.sk_user, account, 5f, null, null, null, null, null, null, 0f, null)) } }
        }
        // As with cash, the bank documents are synced into the local database before the journal
        // opens.
        DBHelper(app).use { Sync.syncBD(it.db, company.sk_id, company.sk_user) }
        val journal = open(BDActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_bd_docs).adapter as BDAdapter
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf("1", "2", "3"), docs.list.map { it.name })
    }

    @Test
    fun aBankIncomeIsRecordedThenEdited() {
        signUp()
        val account = addAccount()
        val screen = newFrom(open(BDActivity::class.java), BDElementActivity::class.java)
        // The first save is tried before anything is picked, and the sum check comes first here
        // too.
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.zero_sum), ShadowToast.getTextOfLatestToast())
        // The account picker is answered with the id that addAccount created.
        screen.pick(R.id.et_company_account, Intent().putExtra("company_account_id", account))
        screen.pick(R.id.et_firm, Intent().putExtra("firm_id", buyer()))
        screen.type(R.id.et_summ, "120")
        screen.save()
        val saved = store.bdDocs.rowsOf(company.sk_id).single()
        // Saved as income (typeId 1) on that account with sum 120; the payer is checked again
        // through the contract's firm.
        assertEquals(Triple(1, account, 120f), Triple(saved.data.typeId, saved.data.accountId, saved.data.sum))
        assertEquals(buyer(), store.contracts.rows[saved.data.contractId]!!.data.firmId)

        val edit = edit(BDElementActivity::class.java, saved.id)
        edit.type(R.id.et_summ, "130")
        edit.save()
        assertEquals(130f, store.bdDocs.rowsOf(company.sk_id).single().data.sum)
    }

    @Test
    fun theCurrencyPickedAfterABankCurrencyPurchaseIsRebuiltIsTheOneKept() {
        signUp()
        // Same as the cash case, but with the bank type extra type_bd.
        val screen = Robolectric.buildActivity(BDElementActivity::class.java, Intent(app, BDElementActivity::class.java)
            .putExtra("position", "new").putExtra("type_bd", BDDocument.Types.BuyCurrency.id)).setup()
        assertEquals("EUR", screen.pickAgainAfterRebuild(R.id.cb_set_currency, "EUR").text.toString())
    }

    /** A corporate tax of the company, added on the backend and synced; returns its id. */
    private fun addProfitTax(): Int {
        val id = synchronized(store) {
            store.newId().also { store.corporateTaxes.put(it, company.sk_id, CorporateTax.Sync(it, "Profit tax", 1, 0.18f, 0f, 1, true)) }
        }
        // Only the corporate taxes are synced here, straight into the local database and outside
        // any journal.
        DBHelper(app).use { Sync.syncCorpTaxes(it.db, company.sk_id, company.sk_user) }
        return id
    }

    @Test
    fun theTaxAccrualJournalShowsAndOpensTheAccruals() {
        signUp()
        val tax = addProfitTax()
        val journal = open(TDActivity::class.java)
        // The synced accrual raises the journal's count by one and is then opened from row 0,
        // which must start the accrual editor with its id.
        syncedInto(journal, R.id.rv_list) { store.tdDocs.put(it, company.sk_id, TDDocument.Sync(it, "1", Store.today(), company.sk_user, tax, 90f)) }
        journal.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(TDElementActivity::class.java.name, opened.component!!.className)
        assertEquals(store.tdDocs.rowsOf(company.sk_id).single().id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aTaxAccrualSearchKeepsTheChosenOrder() {
        signUp()
        val tax = addProfitTax()
        synchronized(store) {
            days.forEach { (n, day) -> store.newId().let { store.tdDocs.put(it, company.sk_id, TDDocument.Sync(it, n, day, company.sk_user, tax, 90f)) } }
        }
        // As with the other journals, the accruals are synced into the local database before the
        // journal opens.
        DBHelper(app).use { Sync.syncTD(it.db, company.sk_id, company.sk_user) }
        val journal = open(TDActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_list).adapter as TDAdapter
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf("1", "2", "3"), docs.list.map { it.name })
    }

    @Test
    fun aTaxAccrualIsRecordedThenEdited() {
        signUp()
        val tax = addProfitTax()
        val screen = newFrom(open(TDActivity::class.java), TDElementActivity::class.java)
        // Only the sum is typed before the first save, so the refusal asks for the corporate tax.
        screen.type(R.id.et_summ, "90")
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.select_corporate_tax), ShadowToast.getTextOfLatestToast())
        screen.pick(R.id.et_corporate_tax, Intent().putExtra("corporate_tax_id", tax))
        screen.save()
        val saved = store.tdDocs.rowsOf(company.sk_id).single()
        // The saved accrual carries the picked tax id and the sum 90, compared as one pair.
        assertEquals(tax to 90f, saved.data.taxId to saved.data.sum)

        // Reopening by id and typing 95 must update the single stored accrual rather than add
        // another.
        val edit = edit(TDElementActivity::class.java, saved.id)
        edit.type(R.id.et_summ, "95")
        edit.save()
        assertEquals(95f, store.tdDocs.rowsOf(company.sk_id).single().data.sum)
    }

    @Test
    fun aNewTaxAccrualTakesTheNextFreeNumber() {
        signUp()
        val tax = addProfitTax()
        synchronized(store) {
            listOf("1", "2", "3").forEach { n -> store.newId().let {
                store.tdDocs.put(it, company.sk_id, TDDocument.Sync(it, n, Store.today(), company.sk_user, tax, 10f)) } }
        }
        DBHelper(app).use { Sync.syncTD(it.db, company.sk_id, company.sk_user) }
        // With accruals numbered 1, 2 and 3 already synced, a new editor proposes 4 as its name.
        val screen = newFrom(open(TDActivity::class.java), TDElementActivity::class.java)
        assertEquals("4", screen.findViewById<TextView>(R.id.et_name).text.toString())
    }

    /** A cook (salary 1000) with a 22% social tax on salaries, added on the backend and synced; returns the worker's id. */
    private fun addCook(): Pair<Int, Int> {
        // Position, worker and tax are created in one locked block. The worker points at the
        // position and the company's first division, and the pair returned is the worker id and
        // the tax id.
        val (worker, tax) = synchronized(store) {
            val position = store.newId().also { store.positions.put(it, company.sk_id, Position.Sync(it, "Cook", 1000f)) }
            val worker = store.newId().also { store.workers.put(it, company.sk_id, Worker.Sync(it, null, "Ivan", "Petrenko", "", 1,
                mainDivision(), position, Store.today(), null)) }
            worker to store.newId().also { store.salaryTaxes.put(it, company.sk_id, SalaryTax.Sync(it, "Social tax", 0.22f, 0f, true, true)) }
        }
        // Workers and salary taxes are synced in one DBHelper session, which use closes
        // afterwards.
        DBHelper(app).use {
            Sync.syncWorkers(it.db, company.sk_id, company.sk_user)
            Sync.syncSalaryTaxes(it.db, company.sk_id, company.sk_user)
        }
        return worker to tax
    }

    @Test
    fun theSalaryJournalShowsAndOpensTheAccruals() {
        signUp()
        val (cook, _) = addCook()
        val journal = open(SDActivity::class.java)
        // The document holds one line for the cook, and the journal gains it as its single new
        // row.
        syncedInto(journal, R.id.rv_list) {
            store.sdDocs.put(it, company.sk_id, SDDocument.Sync(it, "1", Store.today(), company.sk_user, 5, 2025, null,
                arrayListOf(SDOperation.OperationData(cook, 1, null, 1000f, 0f))))
        }
        journal.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(SDElementActivity::class.java.name, opened.component!!.className)
        assertEquals(store.sdDocs.rowsOf(company.sk_id).single().id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aSalarySearchKeepsTheChosenOrder() {
        signUp()
        val (cook, _) = addCook()
        synchronized(store) {
            days.forEach { (n, day) -> store.newId().let { store.sdDocs.put(it, company.sk_id, SDDocument.Sync(it, n, day, company.sk_user, 1, 2025,
                null, arrayListOf(SDOperation.OperationData(cook, 1, null, 1000f, 0f)))) } }
        }
        // The salary documents are synced into the local database before the journal opens.
        DBHelper(app).use { Sync.syncSD(it.db, company.sk_id, company.sk_user) }
        val journal = open(SDActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_list).adapter as SDAdapter
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf("1", "2", "3"), docs.list.map { it.name })
    }

    @Test
    fun aSalaryWithItsTaxesIsRecordedPerWorkerThenEdited() {
        signUp()
        val (cook, tax) = addCook()
        val screen = newFrom(open(SDActivity::class.java), SDElementActivity::class.java)
        // With no lines the save is refused as an empty document.
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.empty_doc), ShadowToast.getTextOfLatestToast())
        // The add-line button opens the worker picker. Answering it with the cook opens the line
        // dialog, and that dialog's own save adds the line.
        screen.pick(R.id.b_add_operation, Intent().putExtra("worker_id", cook))
        screen.dialog<MADB_SDOperation>().requireView().findViewById<View>(R.id.b_save).performClick()
        screen.save()
        val saved = store.sdDocs.rowsOf(company.sk_id).single()
        // Lines are compared as a set of worker, tax id and salarySum plus taxSum, so their order
        // does not matter. The salary line has no tax id and 1000, and the tax line gets 0.22 ×
        // 1000 = 220.
        val lines = saved.data.operations.map { Triple(it.workerId, it.typeSalaryTaxId, it.salarySum + it.taxSum) }.toSet()
        assertEquals(setOf(Triple(cook, null, 1000f), Triple(cook, tax, 220f)), lines)

        val edit = edit(SDElementActivity::class.java, saved.id)
        edit.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val line = edit.dialog<MADB_SDOperation>().requireView()
        // The quantity field is focused before its text is set, as when a user types. A salary of
        // 1200 then gives a tax line of 0.22 × 1200 = 264.
        line.findViewById<TextView>(R.id.et_quantity).apply { requestFocus(); text = "1200" }
        line.findViewById<View>(R.id.b_save).performClick()
        edit.save()
        val edited = store.sdDocs.rowsOf(company.sk_id).single().data.operations
        assertEquals(setOf(Triple(cook, null, 1200f), Triple(cook, tax, 264f)),
            edited.map { Triple(it.workerId, it.typeSalaryTaxId, it.salarySum + it.taxSum) }.toSet())
    }

    @Test
    fun aSalaryLineDialogOpenWhileTheScreenIsRebuiltClosesAndTheScreenStays() {
        signUp()
        val (cook, _) = addCook()
        // The controller is kept so the screen can be rebuilt while the line dialog opened by the
        // picker is still showing.
        val screen = Robolectric.buildActivity(SDElementActivity::class.java, Intent(app, SDElementActivity::class.java).putExtra("position", "new")).setup()
        screen.get().pick(R.id.b_add_operation, Intent().putExtra("worker_id", cook))
        screen.rebuildClosesDialog<MADB_SDOperation>()
    }
}
