/*
 * Shows the app's home screen: this month's operations, a short revenue summary, quick buttons for
 * new sale and purchase documents, and a searchable menu. onCreate binds views and listeners and
 * builds the report object and adapters once. Each onStart first checks that a user is set, then
 * reloads the figures in the background, refills both lists from the database and settings,
 * records this activity in the application object, and asks Google Play about an immediate update.
 * Taps on list rows and search results are handed back here through the adapters' listener
 * interfaces and open the matching screen.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textview.MaterialTextView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.context.reports.ReportShortRevenue
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.objects.MenuSearch
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.enter.GreetingsActivity
import com.jalnerel.smac_mini.ui.madb.info.MADB_FirstStep
import com.jalnerel.smac_mini.ui.madb.info.MADB_Info
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.ManagerSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import com.jalnerel.smac_mini.ui.settings.MainSettingsActivity
import java.util.Date

class MainMenuActivity : MainActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    MADB_Info.NoticeDialogListener,
    MADB_FirstStep.NoticeDialogListener,
    MADB_NotiExit.NoticeDialogListener,
    OperationsAdapter.OnNoteListener,
    MenuSearchAdapter.OnNoteListener {
    lateinit var shadow: View
    lateinit var toolbar_top: MaterialToolbar
    lateinit var revenue_value: MaterialTextView
    lateinit var cost_value: MaterialTextView
    lateinit var profit_value: MaterialTextView
    lateinit var cost_title: MaterialTextView
    lateinit var profit_title: MaterialTextView
    lateinit var b_add_sale: MaterialButton
    lateinit var b_add_buy: MaterialButton
    lateinit var b_stocks: MaterialButton
    lateinit var rv_list: RecyclerView
    lateinit var rv_operations: RecyclerView
    lateinit var layout_results: ConstraintLayout
    lateinit var tv_operations: MaterialTextView
    lateinit var operationsAdapter: OperationsAdapter
    lateinit var searchAdapter: MenuSearchAdapter
    lateinit var card_result_title: MaterialTextView
    /**
     * Built once in onCreate and reused on every onStart; loadReport overwrites its date range
     * each time, and onSuccess reads the totals it computed.
     */
    lateinit var report: ReportShortRevenue
    var check = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        frameLayout = findViewById(R.id.fragment_container)
        setContentView(R.layout.activity_new_main_menu)
        isMain = true
        drawerLayout = findViewById(R.id.drawer_layout)

        toolbar_top = findViewById(R.id.toolbar_top)
        shadow = findViewById(R.id.shadow)
        rv_list = findViewById(R.id.rv_list)
        revenue_value = findViewById(R.id.revenue_value)
        cost_value = findViewById(R.id.cost_value)
        profit_value = findViewById(R.id.profit_value)
        cost_title = findViewById(R.id.cost_title)
        profit_title = findViewById(R.id.profit_title)
        b_add_sale = findViewById(R.id.b_add_sale)
        b_add_buy = findViewById(R.id.b_add_buy)
        b_stocks = findViewById(R.id.b_stocks)
        rv_operations = findViewById(R.id.rv_operations)
        layout_results = findViewById(R.id.layout_results)
        tv_operations = findViewById(R.id.tv_operations)
        card_result_title = findViewById(R.id.card_results_title)


        // Settings opens and this screen finishes, so it is rebuilt on return; the lambda returns
        // true for every item, consuming all toolbar clicks, including ones it does not handle.
        toolbar_top.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.navigation_settings) {
                startActivity(Intent(this, MainSettingsActivity::class.java))
                finish()
            }
            true
        }

        if ((application as CustomApplication).developMode) toolbar_top.title = "Магічний SmAc!"


        // Both quick buttons pass "new" as position, while onNoteClick passes a document's sk_id
        // to open an existing one; from_items is false only here.
        b_add_sale.setOnClickListener {
            startActivity(
                Intent(this, GSSaleDocActivity::class.java)
                    .putExtra("position", "new")
                    .putExtra("from_items", false)
                    .putExtra("open_from", true)
            )
        }

        b_add_buy.setOnClickListener {
            startActivity(
                Intent(this, GSBuyDocActivity::class.java)
                    .putExtra("position", "new")
                    .putExtra("from_items", false)
                    .putExtra("open_from", true)
            )
        }


        // With the onlyService setting, the stocks button is hidden, so GoodsActivity cannot be
        // reached from this screen.
        SettingsApp().also {
            it.getData(this)

            if (it.data.onlyService) {
                b_stocks.visibility = View.GONE
            }
        }

        // Unlike the document buttons, the goods report finishes this screen.
        b_stocks.setOnClickListener {
            startActivity(Intent(this, GoodsActivity::class.java))
            finish()
        }

        // Only utype 6 opens the full revenue report, matching loadReport, which shows cost and
        // profit only to that type; every other type opens the manager sales report.
        layout_results.setOnClickListener {
            if ((application as CustomApplication).company.utype == 6) {
                startActivity(Intent(this, RevenueActivity::class.java))
            } else {
                startActivity(Intent(this, ManagerSalesActivity::class.java))
            }
        }


        val item = toolbar_top.menu.findItem(R.id.navigation_search)
        // The search item's action view is assumed to be an appcompat SearchView; any other view
        // type throws at this cast.
        val searchView: SearchView = item.actionView as SearchView


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // searchAdapter is lateinit and is set later in initRecyclerView, which is safe only
            // because this callback fires once the user types, after onCreate has finished.
            override fun onQueryTextChange(newText: String): Boolean {
                searchAdapter.filter.filter(newText)

                // The result list and its shadow show only while there is query text; clearing the
                // query hides both again, e.g. typing "a" shows them and deleting it hides them.
                if (newText.isNotEmpty()) {
                    rv_list.visibility = View.VISIBLE
                    shadow.visibility = View.VISIBLE

                } else {
                    rv_list.visibility = View.GONE
                    shadow.visibility = View.GONE
                }

                // Returning false leaves the SearchView's own handling of the event in place.
                return false
            }
        })


        val sk_id = (application as CustomApplication).company.sk_id
        val sk_user = (application as CustomApplication).company.sk_user
        report = ReportShortRevenue(sk_id, sk_user)
        findViewById<BottomNavigationView>(R.id.bottom_navigation)
            .setOnNavigationItemSelectedListener(bottom_click)

        // Users of the MANAGER type do not get the chat tab.
        if ((application as CustomApplication).company.utype == UserType.TYPES.MANAGER.id) {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.navigation_chat).isVisible =
                false
        }


        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // An sk_user of 0 means no user is set, so the screen goes to GreetingsActivity with an
        // error toast; the return skips report loading, list filling and the update check.
        if ((application as CustomApplication).company.sk_user == 0) {
            startActivity(Intent(this, GreetingsActivity::class.java))
            Toast.makeText(
                this,
                getString(R.string.error_crush),
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }

        // Running these in onStart, not onCreate, refreshes the figures and lists each time the
        // user comes back from a document screen.
        loadReport()
        addDataSet()

        (application as CustomApplication).mainActivityRun = true
        (application as CustomApplication).mainActivity = this

        update()
    }

    /**
     * Play Core fetches the update info asynchronously; only when an update is available and the
     * immediate type is allowed does it start the full-screen flow, with 102 as the request code
     * for the activity result.
     */
    fun update() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)

// Requests the update information from Google Play.
        val appUpdateInfo = appUpdateManager.appUpdateInfo

// Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo.result,
                    AppUpdateType.IMMEDIATE,
                    this,
                    102
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        (application as CustomApplication).mainActivityRun = false
        (application as CustomApplication).mainActivity =
            MainMenuActivity()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        val dialog = MADB_NotiExit()
        dialog.show(supportFragmentManager, "")
    }


    /**
     * Must run before onStart, because addDataSet fills both adapters and the search listener
     * filters searchAdapter.
     */
    fun initRecyclerView() {
        rv_operations.layoutManager = LinearLayoutManager(this)
        operationsAdapter = OperationsAdapter(this)
        rv_operations.adapter = operationsAdapter


        rv_list.layoutManager = LinearLayoutManager(this)
        searchAdapter = MenuSearchAdapter(this)
        rv_list.adapter = searchAdapter

    }

    /**
     * Both adapters are refilled in full on each call: the operations list from the database and
     * the search menu from the user type and settings.
     */
    fun addDataSet() {
        val db = DBHelper(this)

        val start = MyDateTime(Date())

        // First day of the current month
        start.addDay(-start.day + 1)

        // Both headings use the same month name in lowercase, taken from the computed first day.
        tv_operations.text =
            "${CustomApplication.resources.getString(R.string.operations_by_month)} ${start.mouthString(true).lowercase()}"

        card_result_title.text =
            "${CustomApplication.resources.getString(R.string.results_by_month)} ${start.mouthString(true).lowercase()}"


        // The list is read before the helper is closed; closing after submitList keeps the
        // connection open only while the query runs.
        operationsAdapter.submitList(
            GSDocument.toListMain(db.db, (application as CustomApplication).company.sk_id, start)
        )

        db.close()
        operationsAdapter.notifyDataSetChanged()


        // Settings are read again instead of reusing the onCreate instance, so changes made on the
        // settings screen are seen after a return.
        val setting = SettingsApp()
        setting.getData(this)

        // The menu entries depend on the user type and on the production, bank and staff settings,
        // so the search results differ between users.
        searchAdapter.submitList(
            MenuSearch().getList(
                (application as CustomApplication).company.utype,
                setting.data.production,
                setting.data.bank,
                setting.data.staff
            )
        )
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * The figures are loaded in the background for every type. Only utype 6 sees revenue, cost
     * and profit; every other type sees revenue only, with the cost and profit rows hidden.
     */
    fun loadReport() {
        object : AsyncInterface {

            /**
             * Runs off the main thread: it sets the range from the first of the month to now,
             * loads the totals into report, and returns the result that drives onError or
             * onSuccess.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                report.dateEnd = MyDateTime(Date())
                val start = MyDateTime(Date())
                // Same first-of-month step as addDataSet, e.g. on the 5th addDay(-4) gives the
                // 1st.
                start.addDay(-start.day + 1)
                report.dateStart = start


                val db = DBHelper(this@MainMenuActivity)
                val result = report.load(db.db)
                db.close()

                return result
            }

            /**
             * Shows the result's text as a long toast; the figure views keep their previous text.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(this@MainMenuActivity, result.toString(), Toast.LENGTH_LONG)
                    .show()
            }

            /**
             * Formats all three totals with the company currency, even when cost and profit are
             * hidden.
             */
            override fun onSuccess(context: AppCompatActivity) {
                revenue_value.text =
                    MyVF.toMoneyFormat(report.revenue, (application as CustomApplication).company.currency)
                        .toString()
                cost_value.text =
                    MyVF.toMoneyFormat(report.expense, (application as CustomApplication).company.currency)
                        .toString()
                profit_value.text =
                    MyVF.toMoneyFormat(report.profit, (application as CustomApplication).company.currency)
                        .toString()
            }
        }.executeContext(this)

        // This runs right after the background task starts, not when it finishes, so the rows are
        // hidden before any figures arrive.
        if ((application as CustomApplication).company.utype != 6) {
            cost_value.visibility = View.GONE
            profit_value.visibility = View.GONE
            cost_title.visibility = View.GONE
            profit_title.visibility = View.GONE
        }
    }

    /**
     * Accepts every drawer item without acting on it.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return true
    }

    /**
     * The position indexes the adapter's sales list. Buy documents open in the buy screen, and
     * every other sk_type opens in the sale screen, with the document's sk_id sent as the position
     * string.
     */
    override fun onNoteClick(position: Int) {
        val selectedItem = operationsAdapter.sales[position] as GSDocument

        if (selectedItem.sk_type == GSDocument.Types.Buy.id) {
            startActivity(
                Intent(this, GSBuyDocActivity::class.java)
                    .putExtra("position", selectedItem.sk_id.toString())
                    .putExtra("open_from", true)
            )
        } else {
            startActivity(
                Intent(this, GSSaleDocActivity::class.java)
                    .putExtra("position", selectedItem.sk_id.toString())
                    .putExtra("open_from", true)
            )
        }
    }

    override fun onMenuClick(position: Int) {
        super.onMenuClick(position)
        // The clicked search entry is cast to MenuObjects, and MenuSearch.enter handles the
        // navigation from this activity.
        MenuSearch().enter(searchAdapter.list[position] as MenuSearch.MenuObjects, this)
    }
}
