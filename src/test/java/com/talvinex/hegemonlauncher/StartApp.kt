package com.talvinex.hegemonlauncher

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command. Starts the app under Robolectric, replays the keys given as
 * -Dkeys=DPAD_DOWN,OK,BACK,text:hello and after each step prints the screen's text and writes target/screens/step-N.png.
 * A first start, with the welcome wizard; -Dwelcome=done starts as a returning user. Both begin behind the licence
 * validation, as a new user of the billing does (no trial, no account): nothing here passes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Screen.launch(welcome = System.getProperty("welcome") != "done", trial = false, tips = true).get()
        // Once the start is up, another installed app posts a notification (Device), as on the TV.
        Device.postNotification(activity)
        val steps = System.getProperty("keys").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        show(activity, 0, "start")
        steps.forEachIndexed { i, step ->
            Screen.press(activity, step)
            show(activity, i + 1, step)
        }
    }

    private fun show(activity: android.app.Activity, n: Int, step: String) {
        val file = File("target/screens/step-$n.png")
        Screen.png(activity, file)
        println("=== step $n: $step  (${activity.javaClass.simpleName}, picture ${file.path})")
        println("  [focus: ${com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().getCurrentFocusedId()}]")
        Screen.text(activity).forEach { println("  $it") }
    }
}
