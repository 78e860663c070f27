package com.talvinex.hegemonlauncher.ui.lab

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Screen
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The Glass Lab activity (manifest only) draws its showcase; OK on "Background" swaps the scene behind the glass. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class GlassLabKeysTest {
    @Test
    fun drawsTheShowcaseAndSwapsTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app, GlassLabActivity::class.java.name)
        assertNotNull("GlassLabActivity in the manifest", app.packageManager.resolveActivity(intent, 0))
        // A TV has no touch: the lab's first button takes the focus when it starts.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = Robolectric.buildActivity(GlassLabActivity::class.java, intent).setup().get()
        Screen.shows(activity, "Liquid Glass lab")
        for (t in listOf("Background: Wallpaper", "Blur: medium", "Highlights: on", "Lens: on", "The Glass Hour", "HDR", "Share"))
            Screen.shows(activity, t)
        // The first button has the focus: OK moves to the next scene, red and blue stripes (640x360, Crop to the window).
        Screen.press(activity, "OK")
        Screen.shows(activity, "Background: Stripes")
        val png = File.createTempFile("glass-lab", ".png").apply { deleteOnExit() }
        FakeHosts.waitFor("stripes drawn") {
            Screen.idle(200)
            Screen.png(activity, png)
            val bmp = BitmapFactory.decodeFile(png.path)
            // Bottom-left corner, under no glass: the first stripe, rgb(230, 80, 60).
            bmp.getPixel(10, bmp.height - 10).let { Color.red(it) > 200 && Color.blue(it) < 100 }
        }
    }
}
