package com.jalnerel.smac_mini.ui.reports

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.UserRec
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.TypeItem
import com.jalnerel.smac_mini.context.directory.UnitMeasure
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The signed-in company as the app holds it. */
internal val company get() = (app as CustomApplication).company

/** The company's currency as the report screens print it after an amount. */
internal val currency get() = company.currency.name

/** An amount as the report screens show it in the company's currency, e.g. "12.00 UAH". */
internal fun money(v: Float) = "${"%.2f".format(v)} $currency"

internal fun <T> db(block: (SQLiteDatabase) -> T): T = DBHelper(app).let { h -> try { block(h.db) } finally { h.close() } }

internal fun daysAgo(days: Int) = MyDateTime(Date()).apply { addDay(-days) }

/** The default buyer's (2) or supplier's (1) contract made with the company. */
internal fun contract(type: Int) = db { d ->
    Contract().apply { load(d, BackendServer.store.contracts.rowsOf(company.sk_id).first { it.data.typeId == type }.id) }
}

/** An item of the company, created as the item editor does; returns it. */
internal fun newItem(name: String, priceBuy: Float, priceSell: Float, type: Item.Types = Item.Types.Goods) = db { d ->
    Item(name, UnitMeasure.load(d, 64), priceSell, priceBuy, TypeItem.load(d, type.id), null)
        .apply { currency = company.currency; create(d, company.sk_id, company.sk_user) }
}

/** A purchase (1) or sale (2) of [quantity] [item] at [price] in the main warehouse, recorded as the sale and purchase editors do. */
internal fun recordGS(type: Int, item: Item, quantity: Float, price: Float, date: MyDateTime = MyDateTime(Date())) = db { d ->
    GSDocument(type).apply {
        name = "1"
        this.date = date
        warehouse = Warehouse.toList(d, company.sk_id)[0]
        contract = contract(if (type == 1) 1 else 2)
        operationlist.add(GSOperation().apply { this.item = item; this.quantity = quantity; this.price = price; sum = quantity * price })
        sum = quantity * price
        create(d, company.sk_id, company.sk_user)
    }
}

/** A bank account of the company, created as its editor does. */
internal fun newAccount(name: String = "Main account") = db { d ->
    CompanyAccount().apply { this.name = name; number = "UA01"; currency = company.currency; create(d, company.sk_id, company.sk_user) }
}

internal fun mainCashRegister() = db { d -> CashRegister.toList(d, company.sk_id)[0] }

internal fun recordCD(type: CDDocument.Types, sum: Float, setUp: CDDocument.() -> Unit = {}) = db { d ->
    CDDocument(type.id).apply {
        name = "1"; date = MyDateTime(Date()); cash = mainCashRegister(); this.sum = sum; setUp()
        create(d, company.sk_id, company.sk_user)
    }
}

internal fun recordBD(type: BDDocument.Types, account: CompanyAccount, sum: Float, setUp: BDDocument.() -> Unit = {}) = db { d ->
    BDDocument(type.id).apply {
        name = "1"; date = MyDateTime(Date()); this.account = account; this.sum = sum; setUp()
        create(d, company.sk_id, company.sk_user)
    }
}

/**
 * The usual documents of a fresh company, all dated today: 10 Tea bought at 2 from the supplier (20), 4 sold at 5
 * to the retail buyer (20; their cost 8), 15 received from the buyer in cash, 12 paid to the supplier from the
 * bank account "Main account". Returns the item.
 */
internal fun recordUsualDocuments(): Item {
    val tea = newItem("Tea", 2f, 5f)
    recordGS(1, tea, 10f, 2f)
    recordGS(2, tea, 4f, 5f)
    recordCD(CDDocument.Types.Income, 15f) { contract = contract(2) }
    val account = newAccount()
    recordBD(BDDocument.Types.Outcome, account, 12f) { contract = contract(1) }
    return tea
}

/** A manager of the company who joined it from their own device (held by the backend only, until a sync). */
internal fun addManager(name: String): Int = with(BackendServer.store) {
    synchronized(this) {
        UserRec(newId(), name, "${name.lowercase()}${System.nanoTime()}@mail.example", null).also {
            it.companyId = company.sk_id
            it.typeId = UserRec.MANAGER
            it.divisionId = divisions.rowsOf(company.sk_id).first().id
            users[it.id] = it
        }.id
    }
}

/** A sale recorded as the sale editor does, then held by the backend as [manager]'s (made on their device). */
internal fun recordSaleOf(manager: Int, item: Item, quantity: Float, price: Float) {
    val sale = recordGS(2, item, quantity, price)
    with(BackendServer.store) { synchronized(this) { gsDocs.rows[sale.sk_id]!!.let { it.data = it.data.copy(userId = manager) } } }
}

/** The main screen on its Reports tab, opened with the intent sign-up ended on. */
internal fun reportsTab(main: Intent): MainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get().apply {
    findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_reports
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the Reports tab's [card] and builds the screen it starts, with the intent it starts it with; waits for its first load. */
internal fun <A : AppCompatActivity> MainActivity.open(card: Int, screen: Class<A>): A {
    findViewById<View>(card).performClick()
    val intent = nextStarted(this)
    assertEquals(screen.name, intent.component!!.className)
    return Robolectric.buildActivity(screen, intent).setup().get().loaded()
}

/** Waits until the screen's background loads are over (their waiting dialog gone). */
internal fun <A : AppCompatActivity> A.loaded(): A = apply {
    waitUntil { supportFragmentManager.fragments.none { it is WaitingFragment } }
}

/** Presses the report menu's "load" and waits for it. */
internal fun <A : AppCompatActivity> A.load(): A = apply { shadowOf(this).clickMenuItem(R.id.navigation_load); loaded() }

/** Opens the dropdown [field] as a tap does, clicks its entry [name] in the list it shows and waits for the load. */
internal fun <A : AppCompatActivity> A.pick(field: Int, name: String): A = apply {
    findViewById<AutoCompleteTextView>(field).pick(name)
    loaded()
}

/** Picks [name] in [field], turns the screen and picks it again: the turned field gets its text back, which narrows the dropdown to that entry. Gives the turned screen. */
internal fun <A : AppCompatActivity> ActivityController<A>.pickAgainAfterTurn(field: Int, name: String): A {
    get().loaded().pick(field, name)
    recreate()
    return get().loaded().pick(field, name)
}

/** Taps the date field [field] and picks [date] in the date picker it opens. */
internal fun Activity.pickDate(field: View, date: MyDateTime) {
    field.performClick()
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    picker.updateDate(date.year, date.month - 1, date.day)
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts of the list's rows, each row's visible, non-empty text views joined by " | ". */
internal fun RecyclerView.rows(): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { texts(getChildAt(it)).joinToString(" | ") }
}

internal fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The texts the views [ids] of the screen show. */
internal fun Activity.shown(vararg ids: Int) = ids.map { findViewById<android.widget.TextView>(it).text.toString() }

internal fun View.shown(vararg ids: Int) = ids.map { findViewById<android.widget.TextView>(it).text.toString() }

/** The view of the tab [i] of the screen's view pager (the goods, bank and cash reports). */
internal fun Activity.page(i: Int): View =
    (findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(i).requireView()

/** The label and value of each slice of the pie chart [id] under [root]. */
internal fun View.slices(id: Int) = findViewById<com.github.mikephil.charting.charts.PieChart>(id).data.dataSet.entries.map { it.label to it.value }

/**
 * Forgets the file roots FileProvider caches per authority: the cache is static, so it keeps the files dir of the
 * first test that shared a file, and Robolectric gives each test a new one.
 */
internal fun forgetSharedFileRoots() =
    org.robolectric.util.ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
