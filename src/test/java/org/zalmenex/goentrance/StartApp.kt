/*
 * Boots the app under Robolectric with native graphics, so drawing the window yields real pixels.
 * Reading Backend.server first starts the server and sets the base-URL properties before any
 * activity reads them. The launcher class is taken from the package's launch intent, so it follows
 * whatever the manifest declares.
 */
package org.zalmenex.goentrance

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README), not a test: starts the backend stand-in, launches the app's launcher
 * activity as a phone does and saves the screen it shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("Backend stand-in at " + Backend.server.url())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs the work posted during setup, so the saved image includes it.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory of the run, and the target directory must
        // already exist or the stream cannot be opened.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${launcher.simpleName} saved to ${file.absolutePath}")
    }
}
