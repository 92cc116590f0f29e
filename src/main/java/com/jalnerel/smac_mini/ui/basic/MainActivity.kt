/*
 * MainActivity hosts the bottom-navigation screens, shows the subscription state in a custom
 * action bar and builds PDF stock reports when the stocks-report dialog calls back. The
 * subscription state lives on the shared CustomApplication, in company, hasSubscription and
 * subscriptionType, and every screen decision here reads it from there. For directors, onCreate
 * loads subscription data in the background. If no subscription results, updateSubscription asks
 * SubscriptionsManager to verify a store purchase and registers the returned token through
 * GooglePurchaseController. It then stores the resulting subscriptionType and redraws the title.
 * Report building loads a ReportSpecial off the main thread and then renders, saves and opens or
 * shares the PDF.
 */
package com.jalnerel.smac_mini.ui.basic

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.GooglePurchaseController
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.context.reports.ReportSpecial
import com.jalnerel.smac_mini.context.shared.BillingCodeException
import com.jalnerel.smac_mini.context.shared.showToastOn
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityDefaultBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfSpecialReport
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.shared.feature.NoCompany
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionsManager
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.auth.StartActivity
import com.jalnerel.smac_mini.ui.main_menu.ChatActivity
import com.jalnerel.smac_mini.ui.main_menu.CompanyStocksReportDialog
import com.jalnerel.smac_mini.ui.settings.MainSettingsActivity
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the NoticeDialogListener callbacks shareReport, openReport and divisionList, so a
 * CompanyStocksReportDialog attached here can request reports and division data.
 */
class MainActivity : AppCompatActivity(), CompanyStocksReportDialog.NoticeDialogListener {


    /**
     * Assigned first thing in onCreate, and every other method reads it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: ActivityDefaultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDefaultBinding.inflate(layoutInflater)
        setContentView(binding.root)


        configureActionBar()

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment


        // setupWithNavController installs its own item listener, and the setOnItemSelectedListener
        // call below replaces it, so item clicks are routed only by the custom listener.
        binding.navView.setupWithNavController(navHostFragment.navController)

        //navigation-pattern
        binding.navView.setOnItemSelectedListener { item ->
            if (item.itemId == R.id.navigation_chat) {
                // Chat opens only when the application reports a subscription; otherwise the user
                // is sent to the subscriptions screen. Returning false skips navigate, so the chat
                // item is never selected in the bar.
                if ((this.application as CustomApplication).hasSubscription) {
                    val intent = Intent(this, ChatActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, SubscriptionsActivity::class.java)
                    startActivity(intent)
                }
                return@setOnItemSelectedListener false
            }
            // The menu item id doubles as the destination id, so every menu id other than chat
            // must exist in the navigation graph, or navigate throws IllegalArgumentException.
            navHostFragment.navController.navigate(item.itemId)

            false
        }

        val menu = binding.navView.menu

        // Non-directors never see the chat item, so the subscription check above is only reachable
        // for directors.
        if ((this.application as CustomApplication).company.utype != UserType.TYPES.DIRECTOR.id) {
            menu.findItem(R.id.navigation_chat).isVisible = false
        }


        // Only directors trigger the subscription lookup. For other users subscriptionType stays
        // whatever the application already holds.
        if ((this.application as CustomApplication).company.utype == UserType.TYPES.DIRECTOR.id) {
            getSubscription()
        }
    }

    override fun onStart() {
        super.onStart()
        // A zero sk_user makes onStart throw NoCompany instead of continuing to show the screens.
        if ((this.application as CustomApplication).company.sk_user == 0) {
            throw NoCompany()
        }
    }


    override fun onResume() {
        super.onResume()
        // On every resume the database is checked for a stored company. If none exists
        // StartActivity is launched, but this activity is not finished and the title is still
        // updated.
        val dbHelper = DBHelper(this)
        val db = dbHelper.db
        if (!Company.isExist(db)) {
            val intent = Intent(this, StartActivity::class.java)
            startActivity(intent)
        }
        dbHelper.close()

        updateActionBarTitle()
    }


    override fun shareReport(code:String, companyAddress:String, divisionAddress:String, division: Division) {
        createReport(code, companyAddress, divisionAddress, division, false)
    }

    override fun openReport(code:String, companyAddress:String, divisionAddress:String, division: Division) {
        createReport(code, companyAddress, divisionAddress, division, true)
    }

    /**
     * Both dialog callbacks end here and differ only in open: true opens the PDF for reading,
     * false opens it for sharing. The report period always runs from the fixed start date
     * 01.01.2021 to the current moment, over the division's main warehouse.
     */
    private fun createReport(code:String, companyAddress:String, divisionAddress:String, division: Division, open:Boolean) {
        val sk_company = (this.application as CustomApplication).company.sk_id
        val sk_user = (this.application as CustomApplication).company.sk_user
        val report = ReportSpecial(sk_company, sk_user)
        report.apply {
            dateStart = MyDateTime("01.01.2021")
            dateEnd = MyDateTime(Date())
            warehouse = division.mainWarehouse
            companyName = (application as CustomApplication).company.name
        }


        // The load runs in the suspend onBackgroundContext; onSuccess and onError then receive the
        // activity passed to executeContext.
        object : AsyncInterface {

            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(this@MainActivity)
                val db = dbHelper.db
                val result: ContextResult
                // The helper is closed only after load returns, because the report reads through
                // this db handle.
                result = report.load(db)
                dbHelper.close()

                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                val dialog = PdfSpecialReport(report, code, companyAddress, divisionAddress)
                dialog.createPage()
                // The PDF is saved before either open call, so both paths work on the saved file.
                dialog.save(context)
                if (open) {
                    dialog.openToRead(context)
                } else
                    dialog.openToShare(context)

            }


            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    result.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }

        }.executeContext(this)
    }

    /**
     * Each access opens a fresh DBHelper and queries the divisions of the current company on the
     * calling thread, so repeated reads repeat the query.
     */
    override val divisionList: ArrayList<Division> get() {
        val dbHelper = DBHelper(this)
        val db = dbHelper.db
        val list = Division.toList(db, (this.application as CustomApplication).company.sk_id)
        dbHelper.close()

        return list
    }

    private fun configureActionBar() {

        // The platform action bar is hidden, and the custom layoutActionBar from the binding takes
        // its place.
        supportActionBar?.hide()
        binding.layoutActionBar.layoutBuyPremium.setOnClickListener {
            val intent = Intent(this, SubscriptionsActivity::class.java)
            startActivity(intent)
        }

        binding.layoutActionBar.buttonSettings.setOnClickListener {
            val intent = Intent(this, MainSettingsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The title is rebuilt from the stored subscriptionType. FREE shows the plain header with the
     * animated buy button, PREMIUM and PREMIUM_PLUS show a highlighted title with the button
     * hidden, and any other value leaves the bar untouched.
     */
    internal fun updateActionBarTitle() {
        CoroutineScope(Dispatchers.Main).launch {

            val subType = (this@MainActivity.application as CustomApplication).subscriptionType
            when (subType) {
                APISubscriptionType.FREE -> {
                    binding.layoutActionBar.textTitle.text =
                        getString(R.string.action_bar_header)

                    binding.layoutActionBar.layoutBuyPremium.visibility = View.VISIBLE
                    animateGoldenBackground()
                }
                APISubscriptionType.PREMIUM -> {
                    highlightTitle(R.string.premium)
                }
                APISubscriptionType.PREMIUM_PLUS -> {
                    highlightTitle(R.string.premium_plus)
                }
                else -> {}
            }
        }
    }


    private fun animateGoldenBackground() {
        // The buy layout's background must be an AnimationDrawable in the layout resources, or
        // this cast throws ClassCastException.
        val animationDrawable =
            binding.layoutActionBar.layoutBuyPremium.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(10) // set the duration of the enter animation in milliseconds
        animationDrawable.setExitFadeDuration(2000) // set the duration of the exit animation in milliseconds
        animationDrawable.start()
    }

    /**
     * Colours from index 4 to the end of the string, so a 10-character title gets characters 4 to
     * 9 orange. A title shorter than 4 characters makes setSpan throw IndexOutOfBoundsException.
     */
    private fun highlightTitle(title: Int) {
        val ss2 = SpannableString(getString(title))
        ss2.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorOrange)),
            4, ss2.length,  // start and end position of the color to apply
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // do not extend the color to text inserted at the span's ends
        )
        binding.layoutActionBar.textTitle.text = ss2
        binding.layoutActionBar.layoutBuyPremium.visibility = View.GONE
    }

    private fun getSubscription() {
        val context = this
        val companyContext = (context.application as CustomApplication)

        object : AsyncInterface {

            override suspend fun onBackgroundContext(): ContextResult {
                return companyContext.company.getSubscriptionData(companyContext)
            }

            override fun onSuccess(context: AppCompatActivity) {
                // hasSubscription is read after the background load, so it reflects whatever
                // getSubscriptionData left on the application. Only when it is false does store
                // verification start.
                if (!companyContext.hasSubscription) {
                    updateSubscription()
                }
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    result.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }

        }.executeContext(this)
    }

    internal fun updateSubscription() {
        val context = this
        val companyContext = (context.application as CustomApplication)
        val manager = SubscriptionsManager.getInstance(this.applicationContext)

        // The callback is registered before verifySubscription is called, so the verification
        // result is delivered to this handler.
        manager.setOnResult { result ->

            result.onSuccess { gToken ->
                val googlePurchaseController = GooglePurchaseController()
                // The store token is registered for this company. Success stores the returned
                // subscriptionType; failure falls back to FREE and shows the error text.
                val purchaseIn = googlePurchaseController
                    .registerPurchase(
                        companyContext.company.sk_id,
                        gToken
                    )

                purchaseIn.onSuccess { purchase ->
                    companyContext.subscriptionType = purchase.subscriptionType
                    updateActionBarTitle()
                }

                purchaseIn.onFailure { error ->

                    companyContext.subscriptionType = APISubscriptionType.FREE
                    updateActionBarTitle()
                    // A null error message becomes an empty string, so the toast is still shown.
                    this.showToastOn(error.localizedMessage ?: "")
                }

            }

            result.onFailure { error ->

                when (error) {
                    is BillingCodeException -> {
                        // Every failure path resets to FREE and redraws the title. Only
                        // BillingCodeException code 1000 does so without a toast; every other code
                        // and every other error type also shows the message.
                        when (error.code) {
                            1000 -> {
                                companyContext.subscriptionType = APISubscriptionType.FREE
                                updateActionBarTitle()
                            }
                            else -> {
                                companyContext.subscriptionType = APISubscriptionType.FREE
                                updateActionBarTitle()
                                this.showToastOn(error.localizedMessage ?: "")
                            }

                        }

                    }
                    else -> {
                        companyContext.subscriptionType = APISubscriptionType.FREE
                        updateActionBarTitle()
                        this.showToastOn(error.localizedMessage ?: "")
                    }
                }

            }

        }

        manager.verifySubscription()


    }

}
