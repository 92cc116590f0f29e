/*
 * Checks the settings screens against BackendServer.store: password change, sign-out, deleting and
 * joining a company, becoming a director, and saving the profile, company details and app
 * settings. It also covers the about and policy screens. Screens are either opened with open or
 * built through Robolectric when a test must rebuild them. Results are read back from the store,
 * from toasts and from the next started intent. Calls that reach the server complete later, so
 * those checks poll with waitUntil.
 */
package com.jalnerel.smac_mini.ui.settings

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import backend.stub.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.shared.HashManager
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.auth.GreetingsActivity
import com.jalnerel.smac_mini.ui.auth.StartActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * These are getters, not stored values, so every read sees the store and company as they are
     * now. After join signs up another identity, company.sk_user gives the new user.
     */
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /**
     * The dialog's fields and buttons are looked up in its own root view, which exists only while
     * the dialog is shown.
     */
    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    @Test
    fun changePasswordStoresTheNewHash() {
        signUp()
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_change_password).performClick()
        // No old password is typed here, unlike the refusal test below, which first sets a known
        // stored hash.
        val dialog = settings.dialog<ChangePasswordDialog>()
        dialog.type(R.id.edit_new_password, "Secret123")
        dialog.type(R.id.edit_repeat_password, "Secret123")
        dialog.click(R.id.button_change_password)
        // The server keeps only the hash, so success is judged by comparing the stored hash with
        // HashManager.hash of the new password. After that the dialog must close.
        waitUntil { store.users[company.sk_user]!!.passwordHash == HashManager.hash("Secret123") }
        waitUntil { !dialog.isAdded }
    }

    @Test
    fun thePasswordDialogStillChangesThePasswordAfterTheScreenIsRebuilt() {
        signUp()
        val screen = Robolectric.buildActivity(MainSettingsActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.layout_change_password).performClick()
        // The dialog is taken after the activity is rebuilt, so its button must still reach the
        // server from the new screen.
        val dialog = screen.dialogAfterRebuild<ChangePasswordDialog>()
        dialog.type(R.id.edit_new_password, "Secret123")
        dialog.type(R.id.edit_repeat_password, "Secret123")
        dialog.click(R.id.button_change_password)
        waitUntil { store.users[company.sk_user]!!.passwordHash == HashManager.hash("Secret123") }
        waitUntil { !dialog.isAdded }
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        signUp()
        // The stored hash is set directly so the test knows the right old password and can type a
        // wrong one.
        store.users[company.sk_user]!!.passwordHash = HashManager.hash("Secret123")
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_change_password).performClick()
        val dialog = settings.dialog<ChangePasswordDialog>()
        dialog.type(R.id.edit_password_old, "Wrong1234")
        dialog.type(R.id.edit_new_password, "Another123")
        dialog.type(R.id.edit_repeat_password, "Another123")
        dialog.click(R.id.button_change_password)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_wrong_auth) }
        // After the refusal the stored hash must be the one set above.
        assertEquals(HashManager.hash("Secret123"), store.users[company.sk_user]!!.passwordHash)
    }

    @Test
    fun signOutForgetsTheAccount() {
        signUp()
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_exit).performClick()
        assertEquals(GreetingsActivity::class.java.name, nextStarted(settings).component!!.className)
        assertNull((app as CustomApplication).tokenRepository.read())
        // After sign-out the local database must be gone or empty, and the stored token unset.
        assertTrue(app.getDatabasePath("sa_mini.db").let { !it.exists() || it.length() == 0L })
    }

    @Test
    fun directorDeletesTheCompany() {
        signUp()
        val id = company.sk_id
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_delete).performClick()
        val dialog = settings.dialog<com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteCompany>()
        // The delete button is pressed only after the confirmation word is typed into the dialog's
        // field.
        dialog.type(R.id.textField, "REMOVE")
        dialog.click(R.id.b_delete)
        assertEquals(StartActivity::class.java.name, nextStarted(settings).component!!.className)
        // The company record must be gone from the store, not just hidden on the device.
        assertTrue(store.companies[id] == null)
    }

    /** Signs [identity] up and joins the company whose key is given, the way the settings screen does. */
    private fun join(key: String, identity: String): MainSettingsActivity {
        signUp(identity)
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_connect).performClick()
        val dialog = settings.dialog<com.jalnerel.smac_mini.ui.registration.MADBInsertCompanyKey>()
        dialog.type(R.id.et_key, key)
        dialog.click(R.id.b_save)
        return settings
    }

    @Test
    fun joiningByKeyMakesAManagerAndTheFreePlanTakesOnlyOne() {
        signUp()
        val owned = store.companies[company.sk_id]!!
        // nanoTime makes each identity unique, so every join signs up a fresh user.
        val first = join(owned.sharedKey, "manager${System.nanoTime()}@mail.example")
        val manager = company.sk_user
        assertEquals(StartActivity::class.java.name, nextStarted(first).component!!.className)
        assertEquals(owned.id, store.users[manager]!!.companyId)
        // The joining user must land in the owner's company with type 7. The last assertion of
        // this test counts users of that same type.
        assertEquals(7, store.users[manager]!!.typeId)

        join(owned.sharedKey, "second${System.nanoTime()}@mail.example")
        // The second join is refused with the no_more_user toast, and the company still has only
        // one such user.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_more_user) }
        assertEquals(1, store.users.values.count { it.companyId == owned.id && it.typeId == 7 })
    }

    @Test
    fun managerBecomesOwnerOfANewCompany() {
        signUp()
        val joined = company.sk_id
        val identity = "boss${System.nanoTime()}@mail.example"
        // The manager joins and is then signed in again under the same identity, so
        // company.sk_user on the next lines is that manager.
        nextStarted(join(store.companies[joined]!!.sharedKey, identity))
        signUp(identity)
        val userId = company.sk_user
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_create_own_company).performClick()
        settings.dialog<MADB_UpdateToBoss>().click(R.id.b_ok)
        assertEquals(StartActivity::class.java.name, nextStarted(settings).component!!.className)
        val user = store.users[userId]!!
        // Becoming an owner moves the user to another company and away from the type given on
        // joining.
        assertTrue(user.companyId != joined && user.typeId != 7)
    }

    @Test
    fun userProfileIsSavedAndAnEmptyNameRefused() {
        signUp()
        val screen = open(SettingsUserActivity::class.java)
        screen.findViewById<TextView>(R.id.edit_name).text = ""
        screen.findViewById<View>(R.id.button_save).performClick()
        // An empty name only shows a toast. The name saved afterwards is what reaches the store.
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        screen.findViewById<TextView>(R.id.edit_name).text = "Olena"
        screen.findViewById<View>(R.id.button_save).performClick()
        assertEquals(StartActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals("Olena", store.users[company.sk_user]!!.name)
    }

    @Test
    fun companyDetailsAreSavedAndTheKeyCopied() {
        signUp()
        val screen = open(SettingsCompanyActivity::class.java)
        screen.findViewById<TextInputLayout>(R.id.layout_company_name).editText!!.setText("Green Shop")
        screen.findViewById<View>(R.id.button_copy_code).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button must put the company's shared key from the store on the clipboard.
        assertEquals(store.companies[company.sk_id]!!.sharedKey, clipboard.primaryClip!!.getItemAt(0).text)
        screen.findViewById<View>(R.id.button_save).performClick()
        assertEquals(StartActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals("Green Shop", store.companies[company.sk_id]!!.name)
    }

    @Test
    fun clearingTheCompanyNameKeepsSaveDisabledWhileAnotherFieldIsTyped() {
        signUp()
        val screen = open(SettingsCompanyActivity::class.java)
        screen.findViewById<TextInputLayout>(R.id.layout_company_name).editText!!.setText("")
        screen.findViewById<TextInputLayout>(R.id.layout_telephone).editText!!.setText("+380501234567")
        // Clearing the name disables Save, and typing in the telephone field afterwards must not
        // turn it back on.
        assertFalse(screen.findViewById<View>(R.id.button_save).isEnabled)
    }

    @Test
    fun turningTaxesOnSeedsTheTaxDirectories() {
        signUp()
        val screen = open(SettingsAppActivity::class.java)
        screen.findViewById<SwitchCompat>(R.id.switch_taxes).isChecked = true
        screen.findViewById<View>(R.id.b_save).performClick()
        // The screen finishes once saving is done, and only then does the test read the seeded
        // directories.
        waitUntil { screen.isFinishing }
        // Turning taxes on must seed at least five corporate taxes and at least one salary tax in
        // the store.
        assertTrue(store.corporateTaxes.of(company.sk_id).size >= 5)
        assertTrue(store.salaryTaxes.of(company.sk_id).isNotEmpty())
    }

    @Test
    fun theCurrencyPickedAfterTheScreenIsRebuiltIsTheOneSaved() {
        signUp()
        val screen = Robolectric.buildActivity(SettingsAppActivity::class.java).setup()
        // The currency is picked again after a rebuild, and the value saved must come from that
        // pick.
        screen.pickAgainAfterRebuild(R.id.cb_set_currency, "EUR")
        screen.get().findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.get().isFinishing }
        assertEquals(10, store.companies[company.sk_id]!!.currencyId) // EUR
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = open(AboutActivity::class.java)
        // The version text is read from the first child of the window's content view, which must
        // be a TextView.
        assertTrue((about.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { it as TextView }.text.contains("2.13.3 (417)"))
    }

    @Test
    fun privacyPolicyScreenShowsThePolicyPage() {
        signUp()
        val settings = open(MainSettingsActivity::class.java)
        settings.findViewById<View>(R.id.layout_policy).performClick()
        val intent = nextStarted(settings)
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component!!.className)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        // The WebView is found among the children of the content root's first view, and exactly
        // one must be there.
        val webView = (policy.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
            .let { root -> (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WebView>().single() }
        // The policy page is the URL held in the policy_link string resource.
        assertEquals(app.getString(R.string.policy_link), shadowOf(webView).lastLoadedUrl)
    }
}
