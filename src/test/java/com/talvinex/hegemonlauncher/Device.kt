package com.talvinex.hegemonlauncher

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.IInterface
import android.os.Process
import android.service.notification.StatusBarNotification
import android.speech.RecognitionService
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.util.SecureStorage
import device.AndroidKeyStoreProvider
import device.TvProviderStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowServiceManager
import java.io.File
import java.lang.reflect.Proxy

/**
 * The device's part of the start, as a TV has it: the keystore, the TV provider with what the installed apps publish
 * (stubs/device/tv-channels.json), the live-TV feature with two passthrough HDMI inputs, a speech recognizer with the
 * microphone permission granted, and once the home is ready
 * a notification another app posts, through the notification listener the manifest declares; on a `play:` step, Aurora
 * Player plays a film.
 */
object Device {
    /** The passthrough inputs of the TV's input service: id to label. */
    val inputs = listOf("com.vendor.tvinput/.HdmiInputService/HW1" to "HDMI 1", "com.vendor.tvinput/.HdmiInputService/HW2" to "HDMI 2")

    fun setUp(context: Context) {
        AndroidKeyStoreProvider.install()
        tvProvider()
        TvProviderStandIn.publish(context.contentResolver, File("stubs/device/tv-channels.json")).forEach { (pkg, label) -> installTvApp(context, pkg, label) }
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_TV, true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        tvInputService(inputs.map { (id, label) -> hdmiInput(id, label) })
        wiredAndMainsPowered(context)
        // The remote's microphone: a speech recognition service, and the app's microphone permission granted.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.vendor.speech"; name = "Recognizer" } })
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
    }

    /** The TV's home network over Ethernet (unmetered; the host's default is a metered mobile one) and mains power. */
    private fun wiredAndMainsPowered(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            for (c in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                shadowOf(this).addCapability(c)
        })
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, false)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
    }

    /**
     * A sign-in kept from before the start: [service]'s [tokens] in the app's secure storage, sealed with the device's
     * keystore (there before the app stores anything, as on a device).
     */
    fun signedIn(context: Context, service: String, tokens: Map<String, String>) {
        AndroidKeyStoreProvider.install()
        SecureStorage(context).saveTokens(service, tokens, true)
    }

    /** The system TV provider, empty, for apps to publish on. */
    fun tvProvider(): TvProviderStandIn = Robolectric.buildContentProvider(TvProviderStandIn::class.java)
        .create(ProviderInfo().apply { authority = TvContract.AUTHORITY }).get()

    /** An app with a TV launcher activity, as the Apps tab and the quick-apps dock list them. */
    private fun installTvApp(context: Context, pkg: String, label: String) {
        val info = ActivityInfo().apply {
            packageName = pkg; name = "$pkg.MainActivity"; nonLocalizedLabel = label; exported = true
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        }
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info.applicationInfo })
        pm.addOrUpdateActivity(info)
        pm.addIntentFilterForActivity(ComponentName(pkg, info.name),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) })
    }

    /**
     * The store app posts "Update ready" once the home is up: the system binds the launcher's notification listener
     * (access granted) and hands it the posted notification. Returns what was posted.
     */
    fun postNotification(context: Context): StatusBarNotification {
        val pkg = "com.android.vending"
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Google Play Store" }
        })
        val listener = Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get()
        listener.onListenerConnected()
        val notification = Notification.Builder(context, "updates").setContentTitle("Update ready").setContentText("3 apps can be updated").build()
        val sbn = StatusBarNotification(pkg, pkg, 42, "updates", 10_001, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        shadowOf(listener).addActiveNotification(sbn)
        listener.onNotificationPosted(sbn)
        return sbn
    }

    /**
     * The installed Aurora Player plays the catalogue's film [title], [at] of the way in: its media session (title, the
     * film's length, its position), which the system lists to the launcher's notification listener; the system binds
     * the listener (access granted) as it does at the start.
     */
    fun play(context: Context, title: String, at: Double = 0.4) {
        val length = hosts.Catalogue.titles.first { it.type == "movie" && it.name == title }.runtime * 60_000L
        val controller = MediaController(context, MediaSession(context, "Aurora Player").sessionToken)
        shadowOf(controller).setPackageName("com.example.aurora")
        shadowOf(controller).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
            .putLong(MediaMetadata.METADATA_KEY_DURATION, length).build())
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, (length * at).toLong(), 1f).build())
        shadowOf(context.getSystemService(MediaSessionManager::class.java)).addController(controller)
        Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get().onListenerConnected()
    }

    /** Android's TV input service as the system gives it, answering with [inputs]; the app's own manager reads it. */
    private fun tvInputService(inputs: List<TvInputInfo>) {
        val type = Class.forName("android.media.tv.ITvInputManager")
        val impl = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            when {
                m.name == "getTvInputList" -> inputs
                m.returnType == Int::class.javaPrimitiveType -> 0 // INPUT_STATE_CONNECTED
                m.returnType == Boolean::class.javaPrimitiveType -> false
                m.returnType == List::class.java -> emptyList<Any>()
                else -> null
            }
        } as IInterface
        @Suppress("UNCHECKED_CAST")
        ShadowServiceManager.addBinderService("tv_input", type as Class<out IInterface>, impl)
    }

    /** A hardware HDMI input (TvInputInfo has no public constructor for one). */
    private fun hdmiInput(id: String, label: String): TvInputInfo {
        val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.vendor.tvinput"; name = "HdmiInputService" } }
        val ctor = TvInputInfo::class.java.declaredConstructors.first { it.parameterCount == 18 }
        ctor.isAccessible = true
        return ctor.newInstance(service, id, TvInputInfo.TYPE_HDMI, true, label, 0, null, null, null, null, false, false, 0,
            null, false, 0, null, null) as TvInputInfo
    }
}
