package com.jalnerel.smac_mini

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.jalnerel.smac_mini.ui.auth.GreetingsActivity
import keystore.stub.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
    waitUntil { supportFragmentManager.fragments.any { it is D } }
    return supportFragmentManager.fragments.first { it is D } as D
}

/** Answers the screen [this] started for a result with [data] (and takes it off the started list too). */
fun Activity.answer(data: Intent?, code: Int = Activity.RESULT_OK) {
    val request = shadowOf(this).nextStartedActivityForResult
    if (shadowOf(this).peekNextStartedActivity()?.filterEquals(request.intent) == true) shadowOf(this).nextStartedActivity
    shadowOf(this).receiveResult(request.intent, code, data)
}
