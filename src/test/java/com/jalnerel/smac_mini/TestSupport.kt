package com.jalnerel.smac_mini

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.auth.GreetingsActivity
import keystore.stub.AndroidKeyStoreStandIn
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu

val app: Context get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until the condition holds, while background work (the app's IO coroutines) goes on. */
fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The activity that [activity] starts next, once it has started one. */
fun nextStarted(activity: Activity, seconds: Int = 10): Intent {
    var next: Intent? = null
    waitUntil(seconds) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The backend replacement on this machine, with the app pointed at it, and the keystore the app's token file needs. */
fun useBackend(): String {
    AndroidKeyStoreStandIn.install()
    return BackendServer.start().also { System.setProperty("smac_mini.baseURL", it) }
}

/** Answers the Google sign-in that [activity] started with the account [identity]. */
fun chooseGoogleAccount(activity: Activity, identity: String) {
    val request = shadowOf(activity).nextStartedActivity
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
        Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, identity).putExtra(GoogleSignIn.EXTRA_EMAIL, identity))
}

/** Signs a new Google account up the way the greeting screen does; returns the screen it opens. */
fun signUp(identity: String = "owner${System.nanoTime()}@mail.example"): Intent {
    useBackend()
    // FileProvider caches each authority's roots statically, so it would keep an earlier test's files dir
    org.robolectric.util.ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
    app.openFileOutput("start", Context.MODE_PRIVATE).use { it.write("agree".toByteArray()) }
    val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
    greetings.findViewById<View>(R.id.b_sign_in).performClick()
    chooseGoogleAccount(greetings, identity)
    return nextStarted(greetings)
}

/** The activity [intent] names, created and shown with that intent (as the system starts it). */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()

/** The row at [position], scrolled to and laid out in a screen-sized frame. */
fun RecyclerView.row(position: Int): View {
    waitUntil {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position) != null
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Picks [action] in the popup menu shown last. */
fun choosePopup(action: Int) {
    ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
}

/** The dialog of type [D] that [this] shows (once it shows it). */
inline fun <reified D : Fragment> AppCompatActivity.dialog(): D {
    waitUntil { supportFragmentManager.fragments.any { it is D && it.view != null } }
    return supportFragmentManager.fragments.first { it is D } as D
}

/** Rebuilds the screen while its dialog [D] shows and gives the dialog the rebuilt screen holds. */
inline fun <reified D : Fragment> ActivityController<out AppCompatActivity>.dialogAfterRebuild(): D {
    get().dialog<D>()
    recreate()
    return get().dialog<D>()
}

/** Rebuilds the screen while its dialog [D] shows: the dialog closes and the screen stays. */
inline fun <reified D : Fragment> ActivityController<out AppCompatActivity>.rebuildClosesDialog() {
    get().dialog<D>()
    recreate()
    waitUntil { get().supportFragmentManager.fragments.none { it is D } }
    assertFalse(get().isFinishing)
}

/** Answers the screen [this] started for a result with [data] (and takes it off the started list too). */
fun Activity.answer(data: Intent?, code: Int = Activity.RESULT_OK) {
    val request = shadowOf(this).nextStartedActivityForResult
    if (shadowOf(this).peekNextStartedActivity()?.filterEquals(request.intent) == true) shadowOf(this).nextStartedActivity
    shadowOf(this).receiveResult(request.intent, code, data)
}

/** The company and user the app is signed in as. */
val company get() = (app as com.jalnerel.smac_mini.application.CustomApplication).company

/**
 * An item of the signed-in company, in its currency, added on the backend (as another device would) and synced
 * into the app's SQLite; returns its id.
 */
fun addItem(name: String, priceBuy: Float, priceSell: Float, type: Int = 1): Int {
    val c = company
    val id = with(BackendServer.store) {
        synchronized(this) {
            newId().also { items.put(it, c.sk_id, com.jalnerel.smac_mini.context.directory.Item.Sync(
                it, name, "", type, priceSell, priceBuy, 64, companies[c.sk_id]!!.currencyId)) }
        }
    }
    com.jalnerel.smac_mini.database.DBHelper(app).use {
        com.jalnerel.smac_mini.context.other.Sync.syncItems(it.db, c.sk_id, c.sk_user)
    }
    return id
}

/** What the item picker (ItemsActivity in multi-pick mode) returns: the chosen ids with their quantities. */
fun pickedItems(vararg picked: Pair<Int, Float>): Intent = Intent().putExtra("item_list",
    kotlinx.serialization.json.Json.encodeToString(picked.map { com.jalnerel.smac_mini.context.directory.Item.ItemQuantity(it.first, it.second) }))

/** Opens the dropdown as a tap does and clicks its entry [name] in the list it shows. */
fun android.widget.AutoCompleteTextView.pick(name: String) {
    requestFocus()
    showDropDown()
    shadowOf(Looper.getMainLooper()).idle()
    listSelection = (0 until adapter.count).first { adapter.getItem(it).toString() == name }
    performCompletion()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Picks [name] in the dropdown [field], rebuilds the screen and picks it again: the rebuilt field gets its text back, which narrows the dropdown to that entry. */
fun ActivityController<out Activity>.pickAgainAfterRebuild(field: Int, name: String): AutoCompleteTextView {
    get().findViewById<AutoCompleteTextView>(field).pick(name)
    recreate()
    return get().findViewById<AutoCompleteTextView>(field).apply { pick(name) }
}

/** Answers the screen that [activity] started for a result last with [data]; returns the request it answered. */
fun answer(activity: Activity, data: Intent, result: Int = Activity.RESULT_OK): org.robolectric.shadows.ShadowActivity.IntentForResult {
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, result, data)
    return request
}

/**
 * The PDF that [activity] offered last (the chooser it started, around ACTION_VIEW or, to share, ACTION_SEND):
 * checks the offered action, and that the file it names was written in the app's files dir as a PDF; returns it.
 */
fun offeredPdf(activity: Activity, share: Boolean): java.io.File {
    val chooser = nextStarted(activity)
    org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    @Suppress("DEPRECATION") val offered = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    org.junit.Assert.assertEquals(if (share) Intent.ACTION_SEND else Intent.ACTION_VIEW, offered.action)
    @Suppress("DEPRECATION") val uri = if (share) offered.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!! else offered.data!!
    val file = java.io.File(app.filesDir, uri.lastPathSegment!!)
    org.junit.Assert.assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
    return file
}

/**
 * A product item of the signed-in company with its production group (the recipe: resource items and their
 * quantities for one unit), added on the backend and synced into the app's SQLite; returns the product's item id.
 */
fun addProduct(name: String, resources: List<Pair<Int, Float>>, forConversion: Boolean = false): Int {
    val product = addItem(name, 0f, 0f, com.jalnerel.smac_mini.context.directory.Item.Types.Products.id)
    val c = company
    with(BackendServer.store) {
        synchronized(this) {
            newId().let { productGroups.put(it, c.sk_id, com.jalnerel.smac_mini.context.directory.ProductionGroup.Sync(
                it, product, name, forConversion,
                ArrayList(resources.map { (item, q) -> com.jalnerel.smac_mini.context.directory.ProductionGroup.PRItem(item, q) }))) }
        }
    }
    com.jalnerel.smac_mini.database.DBHelper(app).use {
        com.jalnerel.smac_mini.context.other.Sync.syncItems(it.db, c.sk_id, c.sk_user)
    }
    return product
}

/** The production group (recipe) of a product made by [addProduct]. */
fun groupOf(product: Int): Int = BackendServer.store.productGroups.rowsOf(company.sk_id).first { it.data.productId == product }.id

/** Orders the journal by date, oldest first, in its sort card, then types [query] into its search bar. */
fun Activity.searchOldestFirst(query: String) {
    findViewById<AutoCompleteTextView>(R.id.cb_sort).setText(SortedFilters.DATE.toString(), false)
    findViewById<AutoCompleteTextView>(R.id.cb_sort_type).let {
        it.setText(SortType.ASCENDING.toString(), false)
        it.onItemClickListener!!.onItemClick(null, null, 1, 1)
    }
    findViewById<SearchView>(R.id.search_bar).setQuery(query, false)
}

/** Orders the list Z to A in its sort card, as picking that order does. */
fun Activity.sortDescending() = findViewById<AutoCompleteTextView>(R.id.cb_sort_type).let {
    it.setText(SortType.DESCENDING.toString(), false)
    it.onItemClickListener!!.onItemClick(null, null, 1, 1)
}

/** Numbers and dates of four documents, entered out of order; ".01." finds the three of January. */
val days = listOf("2" to "10.01.2025", "4" to "03.02.2025", "3" to "25.01.2025", "1" to "05.01.2025")
