package com.jalnerel.smac_mini

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: starts the backend replacement on a free loopback port and points the app at it,
 * launches the manifest's launcher activity under Robolectric, follows the screens it opens, prints the view tree of the one it ends on and writes its picture. Robolectric runs only
 * inside its JUnit runner, so main() hands one JUnit request to JUnitCore; surefire does not pick
 * this class up.
 */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(Session::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    class Session {
        @Test
        fun launch() {
            println("backend replacement at ${useBackend()}")
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
            var activity: Activity
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                println("launched ${cls.name}")
                var next: android.content.Intent? = null
                runCatching { waitUntil(5) { shadowOf(activity).nextStartedActivity?.also { next = it } != null } }
                intent = next?.takeIf { it.component != null } ?: break
            }
            val root = activity.window.decorView
            dump(root, 0)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("launch.png", "target/launch.png"))
            out.absoluteFile.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath}")
        }

        private fun dump(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
            println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
    }
}
