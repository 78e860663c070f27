package com.talvinex.hegemonlauncher

import android.app.Activity
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSpeechRecognizer
import android.os.Bundle
import android.speech.SpeechRecognizer
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import android.os.SystemClock
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Starts the app the way Android does and drives it by keys; reads the screen back as text and pictures. */
object Screen {
    /** The activity Android starts from the launcher: resolved from the manifest's HOME / LAUNCHER filters. */
    fun launch(welcome: Boolean = false, trial: Boolean = true, tips: Boolean = false): ActivityController<out Activity> {
        // The activity the last start in this JVM made ends (pause, stop, destroy), so this start's keys reach its own
        // screen, not that one's still composed rows. Made by an earlier test, Robolectric's reset after that test
        // dropped the main looper's messages, among them the sync barrier of a traversal its window may have scheduled:
        // the window forgets that traversal, whose barrier its removal would remove.
        last?.takeUnless { it.get().isDestroyed }?.let { old ->
            if (old.get().application !== RuntimeEnvironment.getApplication()) View::class.java.getMethod("getViewRootImpl")
                .invoke(old.get().window.decorView)?.let { it.javaClass.getDeclaredField("mTraversalScheduled").apply { isAccessible = true }.set(it, false) }
            old.pause().stop().destroy()
        }
        // Compose's main dispatcher is kept from test to test; a test that ends on a running animation (the spotlight's)
        // leaves its frame dispatch marked as scheduled, while Robolectric drops the queued frame, so the next start's
        // screens would never recompose (its licence validation never sees the trial): the marks are cleared, by reflection.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) main.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(main, false)
        // The web hosts the app names reach their local stand-ins (stubs/hosts).
        hosts.StandInHosts.start()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // Frames come on the clock, one each 16 ms, as on a device: with vsync answered at once, the home screen's
        // endless animations would keep one idle step from ever ending.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The native graphics library looks up its NIO classes once; done here on the test thread, as a worker
        // thread's lookup aborts the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val context = InstrumentationRegistry.getInstrumentation().targetContext
        // Android creates the manifest's providers at the start: androidx.startup's starts WorkManager (the screensaver
        // schedules its image sync there). Robolectric creates a provider only when it is first asked for.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        // The host decodes no video, so the splash film never ends: start as after the film was shown once since boot.
        context.profilePrefs("splash_gate_prefs").edit().putBoolean("show_after_boot", false).commit()
        // A returning user: the first-run welcome wizard was done before (the key its finish stores).
        if (!welcome) context.profilePrefs("app_prefs").edit().putBoolean("welcome_completed", true).commit()
        // The tips' manager, a process-wide singleton, reads this start's tip settings as in a new process. Tips are off
        // unless asked for (the user's switch): a tip shown after its idle delay over whatever screen a test has reached
        // upset the next tests' keys in the same JVM.
        context.profilePrefs("walkthrough_prefs").edit().putBoolean("walkthrough_enabled", tips).commit()
        WalkthroughManager.instance.let { it.javaClass.getDeclaredField("initialized").apply { isAccessible = true }.set(it, false) }
        // The device's keystore is there before the app stores anything (the trial below), as on a device.
        Device.setUp(context)
        // A user in the app's own 7-day trial, started a day ago: the licence validation at the start lets them in.
        // Without it, the billing's first launch, whose validation content holds the start.
        if (trial) {
            context.profilePrefs("billing_prefs").edit().putBoolean("is_first_launch", false).commit()
            SecureStorage.getInstance(context).saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, (System.currentTimeMillis() - DAY_MS).toString())
        }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(intent, 0)
            ?: context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName), 0)
            ?: error("no launcher activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent.setClassName(context, info.activityInfo.name)).setup().also { last = it }
        // The splash waits up to 10 s for the data and the billing check, then goes home.
        repeat(24) { if (!onHome(controller.get())) idle(500) }
        // In the trial, the licence validation lets the user in once the billing check has answered; until then it takes the keys.
        if (trial) (controller.get() as? MainActivity)?.let { a -> FakeHosts.waitFor("licence validation") { idle(200); a.isValidationComplete.value } }
        idle(3000)
        controller.windowFocusChanged(true)
        idle()
        return controller
    }

    /** The activity of the last [launch]. */
    private var last: ActivityController<out Activity>? = null

    /** A returning user part-way through a show (Watch Next, the first row, is built from it), started, and Down to its card. */
    fun launchOnFirstCard(show: com.talvinex.hegemonlauncher.database.MovieEntity = FakeHosts.startedShow()): Activity {
        val app = InstrumentationRegistry.getInstrumentation().targetContext
        runBlocking { MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(show) }
        val activity = launch().get()
        val focus = TVFocusManager.getInstance()
        FakeHosts.waitFor("first row card") { press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        return activity
    }

    /** The trial of [launch] runs out once the start's own licence check has read it: the user is unpaid from then on. */
    fun endTrial(activity: Activity) {
        val billing = (activity as MainActivity).billingManager
        FakeHosts.waitFor("the start's licence check") { idle(200); billing.billingState.value.let { it.isFromCache && it.status == BillingManager.SubscriptionStatus.TRIAL } }
        SecureStorage.getInstance(activity).saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, (System.currentTimeMillis() - 8 * DAY_MS).toString())
        billing.checkLocalStatus()
        idle()
    }

    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /** One key, then the launcher's focus reaches [id]. */
    fun go(activity: Activity, key: String, id: String) {
        val focus = TVFocusManager.getInstance()
        press(activity, key)
        FakeHosts.waitFor("$id after $key, at ${focus.getCurrentFocusedId()}") { idle(100); focus.getCurrentFocusedId() == id }
    }

    /** A held OK: the down, an auto-repeat flagged long press, the up. */
    fun holdOk(activity: Activity) {
        val t = SystemClock.uptimeMillis()
        for (e in listOf(KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0),
                KeyEvent(t, t + 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS),
                KeyEvent(t, t + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0))) {
            activity.dispatchKeyEvent(e)
            idle(100)
        }
    }

    private fun onHome(activity: Activity): Boolean =
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .flatMap { it.childFragmentManager.fragments }.any { it.javaClass.simpleName == "HomeFragment" }

    fun idle(ms: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Whether [check] holds within [tries] rounds of 0.3 s of wall-clock time and 0.2 s of the main looper's clock. */
    fun settled(tries: Int = 20, check: () -> Boolean): Boolean {
        repeat(tries) {
            if (check()) return true
            Thread.sleep(300)
            idle(200)
        }
        return check()
    }

    /** Waits until [text] is on screen, drawing each round (lazy lists compose their items when drawn), then idles. */
    fun shows(activity: Activity, text: String, tries: Int = 20) {
        check(settled(tries) {
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            text(activity).any { it.removePrefix("> ").trim() == text.trim() }
        }) { "shows $text: ${text(activity)}" }
        idle()
    }

    /**
     * One step: a key name (DPAD_DOWN, OK, BACK, ...), `text:<typed text>`, `phone:<addon manifest URL>`, `say:<phrase>`
     * (the phrase the speech recognizer the app started hears; `say:` alone, nothing heard) or `play:<film>` (Aurora Player plays it, Device.play).
     */
    fun press(activity: Activity, step: String) {
        if (step.startsWith("phone:")) return phone(activity, step.removePrefix("phone:"))
        if (step.startsWith("play:")) return Device.play(activity.application, step.removePrefix("play:")).also { idle() }
        val events = if (step.startsWith("text:")) {
            KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(step.removePrefix("text:").toCharArray()).toList()
        } else if (step.startsWith("say:")) {
            val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer() ?: error("no speech recognizer is listening")
            shadowOf(recognizer).triggerOnResults(Bundle().apply {
                putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, ArrayList(listOf(step.removePrefix("say:")) - ""))
            })
            emptyList()
        } else {
            val name = when (step.uppercase()) { "OK" -> "DPAD_CENTER"; else -> step.uppercase() }
            val code = KeyEvent.keyCodeFromString("KEYCODE_$name").takeIf { it != KeyEvent.KEYCODE_UNKNOWN }
                ?: error("unknown key $step")
            listOf(KeyEvent(KeyEvent.ACTION_DOWN, code), KeyEvent(KeyEvent.ACTION_UP, code))
        }
        // The focus manager ignores moves for a while after a focus request, timed by the wall clock. What came due on
        // the main looper meanwhile (a coroutine's delay ended on another thread) runs before the key, as on a device.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()
        for (e in events) {
            // A focusable popup (an open dropdown menu) is the focused window and takes the keys, as on a device.
            popups(activity).lastOrNull()?.dispatchKeyEvent(e) ?: activity.dispatchKeyEvent(e)
            idle(100)
        }
        // Robolectric's window never draws, and Compose measures and places in draw: draw frames as a screen would.
        repeat(3) {
            for (root in listOf(activity.window.decorView) + popups(activity)) {
                if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            idle()
        }
    }

    /** The user's phone, at the address the screen shows (the addon page's QR code), installs an addon by its manifest URL there. */
    private fun phone(activity: Activity, manifestUrl: String) {
        val page = text(activity).map { it.removePrefix("> ") }.last { Regex("""http://[\w.-]+:\d+/\?token=\w+""").matches(it) }
        // The address carries the server's token, which the page's own script sends back with each request.
        (URL("${page.substringBefore("/?")}/api/addons?${page.substringAfter('?')}").openConnection(Proxy.NO_PROXY) as HttpURLConnection).run {
            requestMethod = "POST"
            // As the page's own script sends it.
            setRequestProperty("Content-Type", "application/json")
            doOutput = true
            outputStream.use { it.write("""{"manifestUrl":"$manifestUrl"}""".toByteArray()) }
            check(responseCode == 200) { "the addon page refused $manifestUrl: ${errorStream?.reader()?.readText()}" }
        }
        idle()
    }

    /** The text on screen: TextViews and Compose semantics text, in drawing order; the focused node marked with `>`. */
    fun text(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            val texts = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
            val focused = n.config.getOrNull(SemanticsProperties.Focused) == true
            texts.filter { it.isNotBlank() }.forEach { out += (if (focused) "> " else "") + it }
            n.children.forEach { node(it) }
        }
        fun view(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is TextView && v.text.isNotBlank()) out += (if (v.isFocused) "> " else "") + v.text
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(activity.window.decorView)
        popups(activity).forEach { view(it) }
        return out
    }

    /** The text fields on screen, in drawing order. */
    fun editTexts(activity: Activity): List<EditText> {
        fun all(v: View): List<EditText> = when (v) {
            is EditText -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(activity.window.decorView)
    }

    /** The player of the PlayerView shown in [activity], if one is. */
    fun player(activity: Activity): androidx.media3.common.Player? {
        fun find(v: View): androidx.media3.ui.PlayerView? =
            v as? androidx.media3.ui.PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)?.player
    }

    /** The focusable popup windows (Compose popups such as dropdown menus, and Compose dialogs) open over [activity], oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun popups(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        fun composeDialog(v: View): Boolean = v.javaClass.name == "androidx.compose.ui.window.DialogLayout" ||
            v is ViewGroup && (0 until v.childCount).any { composeDialog(v.getChildAt(it)) }
        return views.filter {
            it !== activity.window.decorView && it.isAttachedToWindow && (it.javaClass.name.endsWith("PopupLayout") || composeDialog(it)) &&
                ((it.layoutParams as? android.view.WindowManager.LayoutParams)?.flags
                    ?.and(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
        }
    }

    /** Each Compose semantics node on screen, in drawing order, with the index of its Compose view in that order. */
    fun semanticsNodes(activity: Activity): List<Pair<Int, SemanticsNode>> {
        val out = mutableListOf<Pair<Int, SemanticsNode>>()
        var root = -1
        fun node(n: SemanticsNode) {
            out += root to n
            n.children.forEach { node(it) }
        }
        fun view(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) { root++; node(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(activity.window.decorView)
        return out
    }

    /** Each Compose text on screen: the index of its Compose view in drawing order, the text and its bounds in the window. */
    fun textNodes(activity: Activity): List<Triple<Int, String, androidx.compose.ui.geometry.Rect>> =
        semanticsNodes(activity).flatMap { (root, n) ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { Triple(root, it.text, n.boundsInWindow) }
        }

    fun png(activity: Activity, file: File) {
        val bitmap = bitmap(activity)
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The window as drawn. */
    fun bitmap(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val w = root.width.takeIf { it > 0 } ?: 1920
        val h = root.height.takeIf { it > 0 } ?: 1080
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Compose draws through render nodes, which a plain bitmap canvas leaves out: copy the window as the
        // hardware renderer draws it.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        PixelCopy.request(activity.window, bitmap, {}, android.os.Handler(Looper.getMainLooper()))
        idle(50)
        return bitmap
    }
}
