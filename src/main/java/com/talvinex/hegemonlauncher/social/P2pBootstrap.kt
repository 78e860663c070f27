/*
 * Connects the P2P sync layer to app startup and to the user's sync toggle. onAppStart registers
 * the sync adapters and always starts the background scheduler and the outbox-failure notifier. It
 * then resumes the outbox and starts the shared P2pRuntime only when the stored toggle is on.
 * setEnabled saves the toggle, registers the adapters again, and then either starts P2pService or
 * stops both the service and the runtime.
 */
package com.talvinex.hegemonlauncher.social

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.edit
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.data.getSettingsStore
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.service.P2pService
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import com.talvinex.hegemonlauncher.p2p.sync.PreferencesSyncAdapter
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 把 P2P 同步层挂进应用：注册同步 adapter，并按开关启动引擎。
 */
object P2pBootstrap {

    private const val PREFS = "hegemon_social"
    private const val KEY_ENABLED = "sync_enabled"
    private const val TAG = "P2pBootstrap"

    /** 不跨设备同步的设置键。 */
    private val DEVICE_LOCAL_SETTINGS = setOf(
        "last_home_target", "last_source_focus",
        "last_diagnostic_result", "search_history"
    )

    /** settings 同步白名单：排除设备本地键与 accounts adapter 管的键。 */
    fun isSyncableKey(key: String): Boolean =
        key !in DEVICE_LOCAL_SETTINGS && key !in AccountsSyncAdapter.API_KEY_NAMES

    /**
     * This reads the per-profile toggle. A profile that never wrote it counts as disabled, because
     * the default is false.
     */
    fun isSyncEnabled(context: Context): Boolean =
        context.profilePrefs(PREFS).getBoolean(KEY_ENABLED, false)

    /** 应用启动时调用：挂 adapter、启动后台调度与外发失败提醒；开关打开时启动引擎。 */
    fun onAppStart(app: HegemonApplication, scope: CoroutineScope) {
        // Adapters are registered before the toggle is checked, so they are attached even while
        // sync is off.
        registerSyncAdapters(app)
        // 后台调度与外发失败提醒不看同步开关，总是启动。
        P2pBackgroundScheduler.start(app, scope)
        OutboxFailureNotifier.start(app, scope)

        // With sync off, return here. The outbox is not resumed and the engine is not started.
        if (!isSyncEnabled(app)) return
        // resumeOutbox runs synchronously on the caller's thread. start() only runs later inside
        // the launched coroutine, so resumeOutbox is always called first.
        P2pRuntime.getOrCreate(app).resumeOutbox()
        scope.launch {
            // runCatching logs an exception thrown by start() instead of letting it escape into
            // the caller's scope.
            runCatching { P2pRuntime.getOrCreate(app).start() }
                .onFailure { AppLogger.w(TAG, "挂载 P2P 同步引擎失败：${it.message}", it) }
        }
    }

    /** 注册同步 adapter（与开关无关）。 */
    fun registerSyncAdapters(context: Context) {
        val runtime = P2pRuntime.getOrCreate(context)
        val appCtx = context.applicationContext
        val store = appCtx.getSettingsStore()
        // The settings adapter skips every key that isSyncableKey rejects. For example,
        // "search_history" and any name in AccountsSyncAdapter.API_KEY_NAMES are never sent.
        runtime.addAdapter(PreferencesSyncAdapter("settings", store, ::isSyncableKey))
        runtime.addAdapter(AccountsSyncAdapter(SecureStorage.getInstance(context), store))
        runtime.addAdapter(ContentRowsSyncAdapter(context))
        runtime.addAdapter(LocalListsSyncAdapter(context))
    }

    /**
     * 记录同步开关，并启动或停止前台服务。
     * @param scope 关闭时在其中停掉引擎。
     */
    fun setEnabled(context: Context, enabled: Boolean, scope: CoroutineScope) {
        // The toggle is written before the service or the runtime is touched, so later
        // isSyncEnabled checks already see the new value.
        context.profilePrefs(PREFS).edit { putBoolean(KEY_ENABLED, enabled) }
        registerSyncAdapters(context)
        if (enabled) {
            val svc = Intent(context, P2pService::class.java)
            // On API level 26 and above, the service is started through the foreground-start
            // helper. Older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= 26) P2pServiceUtils.startForegroundCompat(context, svc)
            else context.startService(svc)
        } else {
            context.stopService(Intent(context, P2pService::class.java))
            // When sync is disabled, the runtime is stopped inside the given scope. Any failure
            // there is silently discarded.
            scope.launch {
                runCatching { P2pRuntime.getOrCreate(context).stop() }
            }
        }
    }
}
