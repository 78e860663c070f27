package com.talvinex.hegemonlauncher.screensaver.dream

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * S2: the system Daydream. Once the OS hands the dream its window (what DreamActivity does through the private
 * DreamService.onWindowCreated) and the window attaches, HegemonDreamService fills it with the screensaver
 * slideshow: the personal folder's picture covers the screen, and the dream's lifecycle is RESUMED while dreaming.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HegemonDreamServiceTest {
    @Test
    fun dreamShowsTheSlideshowPicture() {
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        runBlocking { SettingsDataStore.getOrCreate(app).setScreensaverSource(ScreensaverSource.PERSONAL) }
        File(FolderImages.getFolderDir(app), "lake.jpg").outputStream().use {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val dream = Robolectric.buildService(HegemonDreamService::class.java).create().get()
        // The system's DreamActivity: its window goes to the dream; once attached, the dream starts (as attach() sets up).
        val host = Robolectric.buildActivity(Activity::class.java).create()
        android.service.dreams.DreamService::class.java.getDeclaredField("mDispatchAfterOnAttachedToWindow")
            .apply { isAccessible = true }.set(dream, Runnable { dream.onDreamingStarted() })
        android.service.dreams.DreamService::class.java.getDeclaredMethod("onWindowCreated", Window::class.java)
            .apply { isAccessible = true }.invoke(dream, host.get().window)
        val activity = host.start().resume().visible().get()

        val content = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(content is ComposeView)
        assertEquals(Lifecycle.State.RESUMED, dream.lifecycle.currentState)
        // The picture is decoded on another thread: each round of Screen.settled gives it wall-clock time too.
        assertTrue("the folder picture fills the dream", Screen.settled(100) { isBlue(centre(activity)) })
    }

    private fun centre(activity: Activity): Int {
        val file = File.createTempFile("dream", ".png")
        Screen.png(activity, file)
        return BitmapFactory.decodeFile(file.path).let { it.getPixel(it.width / 2, it.height / 2) }
    }

    private fun isBlue(c: Int) = Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60
}
