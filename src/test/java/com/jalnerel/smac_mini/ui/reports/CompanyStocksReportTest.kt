/*
 * Checks the special report card on the reports tab under a Ukrainian locale. Its dialog refuses
 * to open without a code. Once the code and both addresses are filled in, it writes
 * goods_special_report.pdf to the app's files directory and offers it through a chooser that wraps
 * a view intent. The file is then read back as text and searched for the entered details, both
 * invoice kinds, both counterparties and the quantity. The default locale is saved when the test
 * instance is created and restored after each test, and file roots are reset before each test.
 */
package com.jalnerel.smac_mini.ui.reports

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.main_menu.CompanyStocksReportDialog
import com.jalnerel.smac_mini.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

/** The company-stocks special report, a PDF for a Ukrainian director (job 89). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [TextPdfStandIn::class])
class CompanyStocksReportTest {
    /**
     * Captured when the test instance is created, before the test changes the default, so
     * restoreLocale puts back the locale in force before.
     */
    private val locale = Locale.getDefault()

    /**
     * Runs before each test, so file roots from an earlier test do not carry over.
     */
    @Before
    fun freshFileRoots() = forgetSharedFileRoots()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Collects a fragment and, depth first, every fragment nested under it, so a dialog shown from
     * a child fragment is found too.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    @Test
    fun theWarehousesGoodsRecordIsOfferedAsAPdfOnceItsDetailsAreGiven() {
        val intent = signUp()
        recordUsualDocuments() // into the main division's warehouse: 20 bought from the supplier, 20 sold to the buyer
        // Set before the reports tab is opened, so the card, the dialog and the PDF are built
        // under uk-UA.
        Locale.setDefault(Locale("uk", "UA"))
        val main = reportsTab(intent)
        val card = main.findViewById<View>(R.id.b_special)
        assertEquals(View.VISIBLE, card.visibility)

        card.performClick()
        // Searches again on every call, because the dialog only appears after the click has been
        // handled.
        fun dialog() = main.supportFragmentManager.fragments.flatMap { it.all() }.firstOrNull { it is CompanyStocksReportDialog }
        waitUntil { dialog()?.view != null }
        val form = dialog()!!.requireView()
        form.findViewById<View>(R.id.b_open).performClick()
        // With no code entered, a toast asks for it and no activity is started.
        assertEquals("Enter the code", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        form.findViewById<TextView>(R.id.et_code).text = "12345678"
        form.findViewById<TextView>(R.id.et_address).text = "Kyiv, Khreshchatyk 1"
        form.findViewById<TextView>(R.id.et_division_address).text = "Kyiv, Khreshchatyk 2"
        form.findViewById<View>(R.id.b_open).performClick()
        val chooser = nextStarted(main)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated from API 33; the suppression keeps it.
        @Suppress("DEPRECATION") val offered = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, offered.action)
        val uri: Uri = offered.data!!
        assertEquals("goods_special_report.pdf", uri.lastPathSegment)
        // The URI's last path segment names a file directly in filesDir, so the PDF is read from
        // there.
        val pdf = File(app.filesDir, uri.lastPathSegment!!).readText()
        assertTrue(pdf.startsWith("%PDF"))
        // "20,00" is the quantity of 20 with a comma decimal separator, as formatted under uk-UA.
        for (shown in listOf("12345678", "Kyiv, Khreshchatyk 1", "Kyiv, Khreshchatyk 2", "Purchase invoice", "Sales invoice", "Supplier", "Retail buyer", "20,00"))
            assertTrue(shown, pdf.contains(shown))
    }
}
