/*
 * Inflates every generated binding class found as a source file in the databinding folder, leaving
 * out those whose layout XML contains android:name=, and gathers each failure as its name and
 * cause. Binding names for the skipped layouts are built from file names: madb_change_password.xml
 * becomes MadbChangePasswordBinding.
 */
package com.jalnerel.smac_mini

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every layout inflates under the app theme and holds each view its binding class looks up, of that class.
 * Layouts that host a named fragment need their screen around them: those screens' tests cover them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsTest {
    @Test
    fun everyBindingBindsItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Relative paths, so the test must run with the module directory as its working directory.
        val names = File("src/main/java/com/jalnerel/smac_mini/databinding").list()!!.map { it.removeSuffix(".java") }.sorted()
        val hostsFragment = File("src/main/res/layout").listFiles()!!.filter { "android:name=" in it.readText() }
            .map { f -> f.name.removeSuffix(".xml").split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding" }
        val failures = (names - hostsFragment.toSet()).mapNotNull { name ->
            val cls = Class.forName("com.jalnerel.smac_mini.databinding.$name")
            runCatching {
                // Bindings of merge layouts have only a two-argument inflate that needs a parent,
                // hence the LinearLayout in the other branch.
                val threeArgs = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                if (threeArgs != null) threeArgs.invoke(null, inflater, null, false)
                else cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, LinearLayout(context))
            }.exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Fails when a binding is added or removed, so the count changes with the layouts.
        assertEquals(155, names.size)
        // Comparing against an empty string puts every failure into the assertion message at once.
        assertEquals("", failures.joinToString("\n"))
    }
}
