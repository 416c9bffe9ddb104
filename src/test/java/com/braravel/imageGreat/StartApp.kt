/*
 * Runs one launch end to end without the AppTest base. It starts its own BackendServer, publishes
 * the URL through the system property and polls the main looper until LauncherAct hands off an
 * Intent. It then builds the activity that Intent names, lets it run, and lays out its window at
 * 360x640 to print the visible views and render a PNG.
 */
package com.braravel.imageGreat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.braravel.imageGreat.ui.LauncherAct
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the backend stand-in, launches LauncherAct as Android would, follows it
 * to MainActivity, prints the view tree and writes target/start-screen.png. Not a *Test, so `mvn test` skips it;
 * run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(0)
        System.setProperty(BackendServer.PROPERTY, server.baseUrl())
        println("backend stand-in at " + server.baseUrl())
        val launcher = Robolectric.buildActivity(LauncherAct::class.java).setup().get()
        var next = shadowOf(launcher).nextStartedActivity
        // Polling ends at the first started Intent or after 15 s; if none comes, next stays null
        // and the next!! below throws, failing the run.
        val end = System.currentTimeMillis() + 15000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            next = shadowOf(launcher).nextStartedActivity
        }
        println("LauncherAct started " + next?.component?.className + ", finishing=" + launcher.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val mainClass = Class.forName(next!!.component!!.className) as Class<android.app.Activity>
        // Building from the launcher's own Intent carries its extras into the started activity.
        val main = Robolectric.buildActivity(mainClass, next).setup().get()
        // Three seconds of idling, not a condition, so replies from OkHttp threads can reach the
        // views before the snapshot.
        val settle = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val root = main.window.decorView
        // Measures and lays out by hand at 360x640 px, which under the mdpi qualifier is the
        // configured 360x640 dp, since one dp is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
        dump(root, 0)
        val bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-screen.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath)
        server.stop()
    }

    private fun dump(view: View, depth: Int) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Only ids with a nonzero top byte (the resource package) are looked up, so ids made by
        // View.generateViewId print no name, and a lookup that throws gives an empty id.
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = if (view is TextView && view.text.isNotEmpty()) " \"" + view.text + "\"" else ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (if (id.isEmpty()) "" else " #$id") +
                " [" + view.left + "," + view.top + "][" + view.right + "," + view.bottom + "]" + text)
        // Each level of children prints two spaces deeper.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
