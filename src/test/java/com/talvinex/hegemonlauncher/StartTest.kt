package com.talvinex.hegemonlauncher

import com.talvinex.hegemonlauncher.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program starts as Android starts it: the manifest's HOME activity is MainActivity and it comes up resumed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HegemonApplication::class)
class StartTest {
    @Test
    fun launcherStartsMainActivity() {
        val controller = Screen.launch()
        val activity = controller.get()
        assertTrue(activity is MainActivity)
        assertTrue((activity as MainActivity).isActivityResumed.value)
    }
}
