/*
 * Shows the home screen for the current company: this month's money totals, a list of this month's
 * documents, and buttons that open a new sale or purchase document or the goods screen.
 * onViewCreated binds the views, wires the click handlers and builds the report object from the
 * application's company. onStart then refreshes both the totals and the list each time the
 * fragment becomes visible, so changes made in a launched activity appear on return. Totals load
 * through AsyncInterface: the background step sets the month range and calls report.load, and the
 * success step writes formatted money into the text views. Company utype 6 sees revenue, cost and
 * profit and opens the revenue report; other types see only revenue and open the manager sales
 * report.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.reports.ReportSummaryRevenue
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.shared.feature.NoCompany
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.ManagerSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import java.util.Date

/**
 * Implements OnNoteListener so that row taps in OperationsAdapter arrive in onNoteClick.
 */
class HomeFragment : Fragment(R.layout.fragment_home), OperationsAdapter.OnNoteListener {
    private lateinit var operationsAdapter: OperationsAdapter
    /**
     * Created once in onViewCreated and reused by every loadReport call, which resets its date
     * range before each load.
     */
    private lateinit var report:ReportSummaryRevenue

    private lateinit var revenue_value:MaterialTextView
    private lateinit var cost_value:MaterialTextView
    private lateinit var profit_value:MaterialTextView
    private lateinit var profit_title:MaterialTextView
    private lateinit var cost_title:MaterialTextView

    private lateinit var b_add_sale:MaterialButton
    private lateinit var b_add_buy:MaterialButton
    private lateinit var b_stocks:MaterialButton

    private lateinit var rv_operations:RecyclerView
    private lateinit var layout_results:ConstraintLayout

    private lateinit var tv_operations:MaterialTextView
    private lateinit var card_result_title:MaterialTextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //проинициализируем Views
        revenue_value = view.findViewById(R.id.revenue_value)
        cost_value = view.findViewById(R.id.cost_value)
        profit_value = view.findViewById(R.id.profit_value)
        cost_title = view.findViewById(R.id.cost_title)
        profit_title = view.findViewById(R.id.profit_title)

        b_add_sale = view.findViewById(R.id.b_add_sale)
        b_add_buy = view.findViewById(R.id.b_add_buy)
        b_stocks = view.findViewById(R.id.b_stocks)

        rv_operations = view.findViewById(R.id.rv_operations)
        layout_results = view.findViewById(R.id.layout_results)

        tv_operations = view.findViewById(R.id.tv_operations)
        card_result_title = view.findViewById(R.id.card_results_title)

        // The "position" extra set to "new" asks the document screen for a fresh document;
        // onNoteClick puts a document id in the same extra instead.
        b_add_sale.setOnClickListener{
            startActivity(Intent(activity, GSSaleDocActivity::class.java).
            putExtra("position", "new").
            putExtra("from_items", false).
            putExtra("open_from", true))
        }
        b_add_buy.setOnClickListener{
            startActivity(Intent(activity, GSBuyDocActivity::class.java).
            putExtra("position", "new").
            putExtra("from_items", false).
            putExtra("open_from", true))
        }

        // When the onlyService setting is on, the stock button is hidden; its listener below is
        // still attached but cannot be tapped while the button is GONE.
        val settingsApp = SettingsApp()
        settingsApp.getData(requireContext())
        if (settingsApp.data.onlyService){
            b_stocks.visibility = View.GONE
        }

        b_stocks.setOnClickListener {
            startActivity(Intent(activity, GoodsActivity::class.java))
        }

        // The results card opens a different report depending on the company type, matching which
        // totals loadReport shows.
        layout_results.setOnClickListener {
            if ((activity?.application as CustomApplication).company.utype == 6){
                startActivity(Intent(activity, RevenueActivity::class.java))
            } else {
                startActivity(Intent(activity, ManagerSalesActivity::class.java))
            }
        }

        // The company's sk_id and sk_user are read once here, so the report keeps these ids for
        // the life of the view.
        report = ReportSummaryRevenue((activity?.application as CustomApplication).company.sk_id,
            (activity?.application as CustomApplication).company.sk_user)

        initRecyclerView()

    }

    override fun onStart() {
        super.onStart()
        // A zero sk_user throws NoCompany before any report or list loading starts.
        if ((activity?.application as CustomApplication).company.sk_user == 0)
            throw NoCompany()
        loadReport()
        addDataSet()
    }

    /**
     * Must run before addDataSet, which uses the lateinit operationsAdapter; onViewCreated calls
     * it, and onViewCreated runs before onStart.
     */
    fun initRecyclerView() {
        rv_operations.layoutManager = LinearLayoutManager(activity)
        operationsAdapter =
            OperationsAdapter(this)
        rv_operations.adapter = operationsAdapter
    }

    fun addDataSet() {
        //инициализация БД
        val helper = DBHelper(requireActivity())

        // Получим данные за текущий месяц
        val date = MyDateTime(Date())
        // Moves the date back to the first of the month: on the 17th, day is 17, so addDay(-16)
        // gives the 1st.
        date.addDay(-date.day+1)

        tv_operations.text = CustomApplication.resources.getString(R.string.operations_in_month) + " " + date.month()
        card_result_title.text = CustomApplication.resources.getString(R.string.results_in_month) + " " + date.month()

        // Получим список документов из БД
        val rv = GSDocument.toListMain(helper.db, (activity?.application as CustomApplication).company.sk_id, date)
        operationsAdapter.submitList(rv)

        // The list has already been built and handed to the adapter, so the database helper can be
        // closed here.
        helper.close()

        // Forces the adapter to redraw every row after the new list is submitted.
        operationsAdapter.notifyDataSetChanged()

        val settingsApp = SettingsApp()
        settingsApp.getData(requireContext())

    }

    fun loadReport(){
        val app = activity?.application as CustomApplication
        // Cost and profit rows are shown only for company type 6; other types see revenue alone.
        if (app.company.utype != 6){
            cost_value.visibility = View.GONE
            profit_value.visibility = View.GONE
            cost_title.visibility = View.GONE
            profit_title.visibility = View.GONE
        }

        object : AsyncInterface{
            /**
             * Sets the range from the first of the month to now, then loads the whole company for
             * type 6, or passes sk_user for the other types.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                report.dateEnd = MyDateTime(Date())
                val date = MyDateTime(Date())
                date.addDay(-date.day+1)
                report.dateStart = date
                return if (app.company.utype == 6) {
                    report.load()
                } else {
                    report.load(app.company.sk_user)
                }
            }

            /**
             * Shows the failed result's text in a long toast.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult){
                Toast.makeText(this@HomeFragment.activity,result.toString(), Toast.LENGTH_LONG).show()
            }

            /**
             * Reads the revenue, expense and profit values that report.load filled in, formatted
             * in the company's currency.
             */
            override fun onSuccess(context: AppCompatActivity){
                revenue_value.text = MyVF.toMoneyFormat(report.revenue, app.company.currency).toString()
                cost_value.text = MyVF.toMoneyFormat(report.expense, app.company.currency).toString()
                profit_value.text = MyVF.toMoneyFormat(report.profit, app.company.currency).toString()
            }
        }.executeContext(activity as AppCompatActivity)
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        // The position indexes the adapter's sales list, and the cast expects every item there to
        // be a GSDocument.
        val sale = operationsAdapter.sales[position] as GSDocument
        // Buy documents open the purchase screen; every other document type opens the sale screen.
        if (sale.sk_type == GSDocument.Types.Buy.id){
            startActivity(Intent(activity, GSBuyDocActivity::class.java).
            putExtra("position", sale.sk_id.toString()).
            putExtra("open_from", true))
        } else {
            startActivity(Intent(activity, GSSaleDocActivity::class.java).
            putExtra("position", sale.sk_id.toString()).
            putExtra("open_from", true))
        }


    }
}
