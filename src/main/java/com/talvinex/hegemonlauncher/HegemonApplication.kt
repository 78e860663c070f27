/*
 * Starts and wires the app's process-wide services. attachBaseContext binds the profile scope and
 * the P2P storage resolver first. onCreate then sets up logging and returns early in any non-main
 * process; in the main process it starts syncs, settings watchers, crash handling, monitors and
 * one-time jobs, most of them as coroutines on one applicationScope. The SIMKL, WeTrakr and Trakt
 * sync managers are created lazily by the public start, refresh, queue and force methods, cached
 * in nullable fields and reused on later calls. onTerminate cancels pending Trakt jobs and then
 * the shared scope.
 */
package com.talvinex.hegemonlauncher

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.WorkManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.jobs.managers.SimklSyncManager
import com.talvinex.hegemonlauncher.jobs.managers.TraktSyncManager
import com.talvinex.hegemonlauncher.jobs.managers.WeTrakrSyncManager
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.bootstrapServiceMembership
import com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassConfigHolder
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance
import com.talvinex.hegemonlauncher.ui.skin.SkinFocusScope
import com.talvinex.hegemonlauncher.ui.skin.effects.EffectsPolicy
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Application class for Hegemon.
 * Contains the core infrastructure components of the application.
 */
class HegemonApplication : Application() {

    /**
     * Application-level coroutine scope for lifecycle-aware operations.
     */
    private val applicationScope = CoroutineScope(AppDispatchers.Default)

    /**
     * Synchronization manager for Trakt.tv.
     */
    private var traktSyncManager: TraktSyncManager? = null

    /**
     * Receives the hash sum computed by the warm-up.
     */
    @Volatile private var warmUpSink: Int = 0

    /**
     * Touches the UI singletons so they are initialized at startup.
     */
    private fun warmUpForLeanback() {
        // Referencing each object forces its class to load and initialize now rather than on first
        // use in the UI. The list is evaluated in order, so the entries initialize top to bottom,
        // and summing their hash codes gives the list a result to keep.
        val sink = listOf(
            com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry,
            com.talvinex.hegemonlauncher.ui.components.movierow.WatchPartyBadgeRegistry,
            com.talvinex.hegemonlauncher.ui.components.movierow.OriginBadgeRegistry,
            com.talvinex.hegemonlauncher.ui.components.movierow.RowReorderMode,
            com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode,
            DetailEntrance.INSTANCE,
            SkinFocusScope,
            GlassConfigHolder,
            com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController,
            com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState.INSTANCE,
            com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode.INSTANCE,
            com.talvinex.hegemonlauncher.ui.screens.settings.PanelEntryTargets,
        ).sumOf { it.hashCode() }
        // The sum is written to the volatile field so the computed value is stored.
        warmUpSink = sink
    }

    /**
     * Synchronization manager for SIMKL.
     */
    private var simklSyncManager: SimklSyncManager? = null

    /**
     * Synchronization manager for WeTrakr.
     */
    private var weTrakrSyncManager: WeTrakrSyncManager? = null

    /**
     * Starts SIMKL synchronization.
     */
    fun startSimklSync() {
        // Creates the SIMKL manager on first use with the shared applicationScope and reuses it
        // afterwards, so repeated calls submit jobs to the same manager. An exception from
        // construction or submission is logged and swallowed rather than passed to the caller.
        try {
            if (simklSyncManager == null) {
                simklSyncManager = SimklSyncManager(applicationScope, applicationContext)
            }
            simklSyncManager!!.submitSyncJob()
            AppLogger.d("HegemonApplication", "SIMKL sync started")
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to start SIMKL sync: ${e.message}")
        }
    }

    /**
     * Starts WeTrakr synchronization.
     */
    fun startWeTrakrSync() {
        // Same lazy pattern as the SIMKL start: the WeTrakr manager is built once on the
        // application scope, and each call submits another sync job to it. Failures only reach the
        // error log.
        try {
            if (weTrakrSyncManager == null) {
                weTrakrSyncManager = WeTrakrSyncManager(applicationScope, applicationContext)
            }
            weTrakrSyncManager!!.submitSyncJob()
            AppLogger.d("HegemonApplication", "WeTrakr sync started")
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to start WeTrakr sync: ${e.message}")
        }
    }

    /**
     * Starts an explicit Trakt synchronization.
     */
    fun startTraktSync(model: TraktViewModel) {
        // The view model is used only when this call creates the manager. If an earlier call
        // already created it, the model passed here is ignored and the "trakt_sync_explicit" job
        // goes to the existing manager. Both branches submit the same job and differ only in the
        // log line written.
        try {
            if (traktSyncManager != null) {
                traktSyncManager!!.submitSyncJob("trakt_sync_explicit")
                AppLogger.d("HegemonApplication", "Trakt sync started")
            } else {
                traktSyncManager = TraktSyncManager(model, applicationScope, applicationContext)
                traktSyncManager!!.submitSyncJob("trakt_sync_explicit")
                AppLogger.d("HegemonApplication", "Trakt sync manager created and sync started")
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to start Trakt sync: ${e.message}")
        }
    }

    /**
     * Logs SIMKL connection state for debugging.
     */
    fun logSimklState() {
        // Logs only when the SIMKL manager exists. The connection flag is read from the manager's
        // companion, not from the instance, so calling this before any SIMKL start or refresh
        // writes nothing.
        try {
            if (simklSyncManager != null) {
                AppLogger.d("HegemonApplication", "SIMKL connected: ${SimklSyncManager.isSimklConnected}")
                AppLogger.d("HegemonApplication", "SIMKL sync manager available")
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to log SIMKL state: ${e.message}")
        }
    }

    /**
     * Logs WeTrakr connection state for debugging.
     */
    fun logWeTrakrState() {
        // Writes two fixed debug lines when the WeTrakr manager exists and nothing otherwise. No
        // state is read from the manager.
        try {
            if (weTrakrSyncManager != null) {
                AppLogger.d("HegemonApplication", "WeTrakr sync manager state")
                AppLogger.d("HegemonApplication", "WeTrakr sync manager available")
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to log WeTrakr sync manager state: ${e.message}")
        }
    }

    /**
     * Refreshes SIMKL sync if cooldown has elapsed.
     */
    fun refreshSimklSync() {
        // Whether the manager is new or cached, the call ends in syncIfCooldownElapsed, so the
        // manager's cooldown decides whether a sync actually runs.
        try {
            if (simklSyncManager == null) {
                simklSyncManager = SimklSyncManager(applicationScope, applicationContext)
                simklSyncManager!!.syncIfCooldownElapsed()
            } else {
                simklSyncManager!!.syncIfCooldownElapsed()
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to refresh SIMKL sync: ${e.message}")
        }
    }

    /**
     * Queues a Trakt sync after a playback event.
     */
    fun queueTraktSync(traktViewModel: TraktViewModel, reason: String) {
        // Lazily creates the Trakt manager, binding it to this view model only on first creation,
        // then hands the reason string to the playback-event trigger. Errors are logged, not
        // thrown.
        try {
            if (traktSyncManager == null) {
                traktSyncManager = TraktSyncManager(traktViewModel, applicationScope, applicationContext)
            }
            traktSyncManager!!.triggerSyncAfterPlaybackEvent(reason)
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to queue Trakt playback sync: ${e.message}")
        }
    }

    /**
     * Triggers a Trakt sync after a user action.
     */
    fun forceTraktSync(traktViewModel: TraktViewModel, reason: String) {
        // Shares the lazy Trakt manager with the other Trakt methods but goes through the
        // user-action trigger instead of the playback one, carrying the caller's reason.
        try {
            if (traktSyncManager == null) {
                traktSyncManager = TraktSyncManager(traktViewModel, applicationScope, applicationContext)
            }
            traktSyncManager!!.triggerSyncAfterUserAction(reason)
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to queue forced Trakt sync: ${e.message}")
        }
    }

    /**
     * Runs a Trakt sync if its cooldown has elapsed.
     */
    fun resumeTraktSync(model: TraktViewModel) {
        // The manager's cooldown decides whether a Trakt sync runs. The model passed here only
        // matters if no manager exists yet.
        try {
            if (traktSyncManager == null) {
                traktSyncManager = TraktSyncManager(model, applicationScope, applicationContext)
            }
            traktSyncManager!!.syncIfCooldownElapsed()
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to resume Trakt sync: ${e.message}")
        }
    }

    /**
     * Refreshes WeTrakr sync if cooldown has elapsed.
     */
    fun refreshWeTrakrSync() {
        // Mirrors refreshSimklSync for WeTrakr: both branches end in syncIfCooldownElapsed, one of
        // them after creating the manager.
        try {
            if (weTrakrSyncManager == null) {
                weTrakrSyncManager = WeTrakrSyncManager(applicationScope, applicationContext)
                weTrakrSyncManager!!.syncIfCooldownElapsed()
            } else {
                weTrakrSyncManager!!.syncIfCooldownElapsed()
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to refresh WeTrakr sync: ${e.message}")
        }
    }

    /**
     * Runs before onCreate in the Android lifecycle, so the profile scope and storage resolver set
     * here are already in place when onCreate resolves profile paths for skins, prefs and
     * diagnostics.
     */
    override fun attachBaseContext(base: Context) {
        // super runs first so the base context is attached before the profile scope is initialized
        // from it.
        super.attachBaseContext(base)
        // Bind the profile scope as soon as the base context is available.
        com.talvinex.hegemonlauncher.profile.ProfileScope.init(base)
        // P2pStorage resolves its paths through the active profile.
        com.talvinex.hegemonlauncher.p2p.storage.P2pStorage.resolver = { name: String ->
            com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(
                com.talvinex.hegemonlauncher.profile.StorageKind.FILES, name
            )
        }
        // Only the default profile republishes the seed backup.
        com.talvinex.hegemonlauncher.p2p.storage.P2pStorage.seedBackupEnabled =
            com.talvinex.hegemonlauncher.profile.ProfileScope.activeProfile == "default"
    }

    /**
     * Only the warm-up and logging set-up run in every process; everything after the process check
     * is limited to the main process. The crash handler is installed after the early coroutines
     * are launched, and the ImagePreloader is created last.
     */
    override fun onCreate() {
        super.onCreate()

        // Runs before the process check, so the UI objects are initialized in every process of the
        // app.
        warmUpForLeanback()

        // Enable logging only for the listed tags.
        AppLogger.enableLogging()
        // This also runs before the main-process check, so secondary processes get the same tag
        // filter.
        AppLogger.enableOnlySpecificPages(listOf(
            "RemoteListDestinations",
            "WeTrakrSyncEngine",
            "HegemonListRepository",
            "WeTrakrHttp",
            "ContentLoadJob",
            "WeTrakrListManager",
            "WeTrakrRowContent",
            "WeTrakrProgressSyncJob",
            "WeTrakrAuthManager",
            "PosterDiag",
            "FocusRing",
            "SubjectFocus",
            "LayoutFactory",
            "TVFocusManager",
            "DiscoverLayout",
            "WelcomeWizard",
            "WelcomeDevices",
            "WelcomePreview",
            "WelcomeDraft",
            "SimpleLauncherFocus",
        ))

        // Only the main process runs the rest of the startup.
        var isMainProcess = true
        // isMainProcess defaults to true, so if the lookup throws, the full startup still runs.
        try {
            // From API 28 the process name comes from Application.getProcessName(). Older versions
            // search the running app processes for the entry whose pid matches this one.
            isMainProcess = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                packageName == getProcessName()
            } else {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // If no running process matches this pid, processName is null and the comparison
                // is false, so the process is treated as secondary and skips the rest of onCreate.
                val processName = am?.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
                packageName == processName
            }
        } catch (_: Exception) {}
        // In a secondary process the sync managers, collectors, crash handler and every service
        // below are never started. Only the profile binding, warm-up and logging set-up have run.
        if (!isMainProcess) {
            AppLogger.d("HegemonApplication", "Not the main process, skipping initialization")
            return
        }

        // These starters receive the application and, except ShareRegistry, the shared scope,
        // which onTerminate cancels.
        com.talvinex.hegemonlauncher.social.P2pBootstrap.onAppStart(this, applicationScope)
        com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync.start(this, applicationScope)
        com.talvinex.hegemonlauncher.mediaserver.MediaServerCatalogSync.start(this, applicationScope)
        com.talvinex.hegemonlauncher.fileshare.ShareRegistry.init(this)
        com.talvinex.hegemonlauncher.recommendation.JustForYouUpdater.start(this, applicationScope)
        com.talvinex.hegemonlauncher.iconstyle.IconSourceProbe.startIfRequested(this, applicationScope)

        // Screensaver scheduling from the persisted settings.
        applicationScope.launch(Dispatchers.IO) {
            // runCatching swallows any failure in reading settings or scheduling, so a broken
            // settings store leaves the screensaver unscheduled without crashing startup.
            runCatching {
                // first() reads the current value once, so later toggles of the setting are not
                // seen by this block. The periodic sync is set with the flag either way, so a
                // false value is passed on too.
                val enabled = SettingsDataStore.getOrCreate(this@HegemonApplication).screensaverEnabled.first()
                com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler.setPeriodicSync(this@HegemonApplication, enabled)
                // The missing-themes check runs only when the screensaver is enabled.
                if (enabled) com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler.syncIfThemesMissing(this@HegemonApplication)

                // Folder sync is scheduled only when a folder URI is stored, with false as its
                // second argument.
                val folderUri = SettingsDataStore.getOrCreate(this@HegemonApplication).screensaverFolderUri.first()
                if (folderUri != null) {
                    com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler.scheduleFolderSync(this@HegemonApplication, false)
                }
            }
        }

        // Reads the flying-border flag once and inverts it: true selects the non-classic indicator
        // and false the classic one. Later changes are not collected here.
        applicationScope.launch {
            runCatching {
                val settings = SettingsDataStore.getOrCreate(this@HegemonApplication)
                settings.enableFlyingBorder.first().let { FocusIndicatorMode.setIsClassic(!it) }
            }
        }

        // Resolves the active skin and glass config whenever either setting changes.
        applicationScope.launch {
            // Because collect never returns on its own, runCatching ends only on an exception or
            // on cancellation. After an exception, skin and glass changes are no longer applied
            // until the next start.
            runCatching {
                val settings = SettingsDataStore.getOrCreate(this@HegemonApplication)
                // The skins directory is resolved through the active profile, so each profile
                // loads custom skins from its own folder under filesDir.
                val skinStore = com.talvinex.hegemonlauncher.ui.skin.store.SkinStore(
                    java.io.File(
                        filesDir,
                        com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(
                            com.talvinex.hegemonlauncher.profile.StorageKind.FILES, "skins"
                        ),
                    )
                )
                // combine emits once both flows have produced a value, then again whenever either
                // changes, pairing the latest glass config with the latest skin id.
                combine(settings.glassConfig, settings.skinId) { config, skinId -> config to skinId }
                    .collect { (config, skinId) ->
                        // Build the selection off the main thread.
                        val selection = withContext(Dispatchers.IO) {
                            // The three built-in ids force the glass flag: on for "glass", off for
                            // "classic" and "cyberpunk". copyWithEnabled keeps the rest of the
                            // user's glass config.
                            when (skinId) {
                                "glass" ->
                                    com.talvinex.hegemonlauncher.ui.skin.SkinSelection(
                                        skin = com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins.getGlassSkin(
                                            config.blurLevel, config.highlights, config.lens,
                                        ),
                                        glassConfig = GlassConfig.copyWithEnabled(config, true),
                                    )
                                "classic" ->
                                    com.talvinex.hegemonlauncher.ui.skin.SkinSelection(
                                        skin = com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins.classic,
                                        glassConfig = GlassConfig.copyWithEnabled(config, false),
                                    )
                                "cyberpunk" ->
                                    com.talvinex.hegemonlauncher.ui.skin.SkinSelection(
                                        skin = com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins.cyberpunk,
                                        glassConfig = GlassConfig.copyWithEnabled(config, false),
                                    )
                                else -> {
                                    // An empty id skips the store and goes straight to the
                                    // fallback branch below.
                                    val resolved = if (skinId.isNotEmpty() && skinStore != null)
                                        skinStore.loadSkin(skinId) else null
                                    // A stored skin can override the user's glass settings. For a
                                    // glass skin, its own blur level, highlights and lens build
                                    // the config with glass enabled; for any other skin, the user
                                    // config is kept with glass off.
                                    if (resolved != null) {
                                        com.talvinex.hegemonlauncher.ui.skin.SkinSelection(
                                            skin = resolved,
                                            glassConfig = if (resolved.isGlass) {
                                                GlassConfig(
                                                    resolved.blurLevel,
                                                    true,
                                                    resolved.highlights,
                                                    resolved.lens,
                                                )
                                            } else GlassConfig.copyWithEnabled(config, false),
                                        )
                                    } else {
                                        // Unknown skin: fall back to a built-in skin.
                                        com.talvinex.hegemonlauncher.ui.skin.SkinSelection(
                                            skin = if (config.enabled) {
                                                // The fallback follows the user's config unchanged:
                                                // glass enabled builds the glass skin from that
                                                // config, otherwise the classic skin is used. For
                                                // example, an empty id with config.enabled true
                                                // yields the glass skin and the same config.
                                                com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins.getGlassSkin(
                                                    config.blurLevel, config.highlights, config.lens,
                                                )
                                            } else com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins.classic,
                                            glassConfig = config,
                                        )
                                    }
                                }
                            }
                        }
                        // The glass config is published before the skin. Both holders are written
                        // after leaving the IO context, on the scope's own dispatcher.
                        com.talvinex.hegemonlauncher.ui.glass.GlassConfigHolder.current = selection.glassConfig
                        com.talvinex.hegemonlauncher.ui.skin.SkinHolder.currentSkin = selection.skin
                    }
            }
        }

        // Reduced effects setting feeds EffectsPolicy.
        applicationScope.launch {
            // Unlike the border flag, reduced effects are collected continuously, so each change
            // reaches EffectsPolicy until the scope is cancelled or the flow fails.
            runCatching {
                val settings = SettingsDataStore.getOrCreate(this@HegemonApplication)
                settings.reducedEffects.collect { EffectsPolicy.setReduced(it) }
            }
        }

        // Crash Log Handler wraps the previous default handler.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler installed before this call is passed to CrashLogHandler. Uncaught exceptions
        // thrown earlier in onCreate are not seen by it.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashLogHandler(this, defaultHandler)
        )
        AppLogger.d("HegemonApplication", "Crash log handler installed")

        try {
            // If the service fails to start, the failure is only logged and startup continues.
            startService(Intent(this, com.talvinex.hegemonlauncher.service.CrashMonitorService::class.java))
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to start CrashMonitorService: ${e.message}")
        }

        try {
            // Each of these initializers sits in its own try block, so a failure in one is logged
            // and the following ones still run.
            com.talvinex.hegemonlauncher.service.HttpClientProvider.registerConnectivityCallback(applicationContext)
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to register connectivity callback: ${e.message}")
        }

        try {
            com.talvinex.hegemonlauncher.service.PackageChangeMonitor.start(applicationContext)
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to start PackageChangeMonitor: ${e.message}")
        }

        try {
            com.talvinex.hegemonlauncher.slm.SmartListManagerProvider.initialize(applicationContext)
            AppLogger.d("HegemonApplication", "Smart List Manager initialized")
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to initialize Smart List Manager: ${e.message}")
        }

        // Diagnostic: active profile, kids flag, storage paths, addons, media servers
        // and enabled streaming providers.
        try {
            // Captured once and reused inside the coroutine below.
            val context = applicationContext
            // Runs synchronously and only evaluates the path strings and the kids check. The
            // database reads are deferred to the IO coroutine.
            com.talvinex.hegemonlauncher.kids.KidsDbg.warn(
                "profil=${com.talvinex.hegemonlauncher.profile.ProfileScope.activeProfile} " +
                    "kids=${com.talvinex.hegemonlauncher.profile.Profiles.isActiveKids(context)} " +
                    "addonsDb=${com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(com.talvinex.hegemonlauncher.profile.StorageKind.ROOM_DB, "stremio_addons.db")} " +
                    "serversDb=${com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(com.talvinex.hegemonlauncher.profile.StorageKind.ROOM_DB, "mediaserver.db")} " +
                    "moviesDb=${com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(com.talvinex.hegemonlauncher.profile.StorageKind.ROOM_DB, "movies.db")} " +
                    "settings=${com.talvinex.hegemonlauncher.profile.ProfileScope.resolvePath(com.talvinex.hegemonlauncher.profile.StorageKind.DATASTORE, "settings")}"
            )
            // The database and settings reads run off the main thread and their failures are
            // caught inside the coroutine. The outer catch covers only the synchronous logging and
            // the launch itself.
            applicationScope.launch(AppDispatchers.IO) {
                try {
                    val addons = com.talvinex.hegemonlauncher.database.AddonDatabase.getDatabase(context)
                        .stremioAddonDao().observeAllAddons().first()
                    // The addon list is read by taking the first emission of the observing flow.
                    com.talvinex.hegemonlauncher.kids.KidsDbg.warn("addon-uri în DB: ${addons.size} ${ArrayList(addons.map { it.name })}")
                    val servers = com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase.getOrCreate(context)
                        .mediaServerDao().getServers()
                    com.talvinex.hegemonlauncher.kids.KidsDbg.warn("servere media în DB: ${servers.size}")
                    val providers = SettingsDataStore.getOrCreate(context).enabledStreamingProviders.first()
                    com.talvinex.hegemonlauncher.kids.KidsDbg.warn("furnizori de streaming activați: ${providers.size} $providers")
                } catch (dbError: Exception) {
                    com.talvinex.hegemonlauncher.kids.KidsDbg.warnWithException("diagnostic eșuat: ${dbError.message}", dbError)
                }
            }
        } catch (e: Exception) {
            com.talvinex.hegemonlauncher.kids.KidsDbg.warnWithException("diagnostic eșuat: ${e.message}", e)
        }

        // Kids profile: sync its content at startup.
        if (com.talvinex.hegemonlauncher.profile.Profiles.isActiveKids(applicationContext)) {
            // Whether the profile is a kids profile is checked once at startup. The content sync
            // runs on IO, and its failure is only logged.
            applicationScope.launch(AppDispatchers.IO) {
                try {
                    com.talvinex.hegemonlauncher.kids.KidsContentSync.apply(applicationContext)
                } catch (e: Exception) {
                    AppLogger.e("HegemonApplication", "Kids content sync failed: ${e.message}")
                }
            }
        }

        try {
            // Called to create the singleton at startup; the returned instance is not kept here.
            com.talvinex.hegemonlauncher.sync.LocalChangeNotifier.getOrCreateInstance(applicationContext)
            AppLogger.d("HegemonApplication", "LocalChangeNotifier instanced")
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to instance LocalChangeNotifier: ${e.message}")
        }

        // Service membership one-time bootstrap, delayed by 8 seconds after startup.
        applicationScope.launch {
            try {
                // The flag lives in prefs obtained through profilePrefs under
                // "hegemon_sync_prefs".
                val prefs = com.talvinex.hegemonlauncher.profile.profilePrefs(this@HegemonApplication, "hegemon_sync_prefs")
                // When the flag is already set, the block logs and finishes without waiting. The
                // 8-second delay applies only to the run that has not yet bootstrapped.
                if (!prefs.getBoolean("service_membership_bootstrapped", false)) {
                    delay(8_000)
                    val traktService = TraktService(applicationContext)
                    UnifiedSyncBridgeFactory.createBridge(applicationContext, traktService)
                        .bootstrapServiceMembership()
                    // The flag is written only after bootstrapServiceMembership returns without
                    // throwing, so a failed or cancelled bootstrap is attempted again on the next
                    // start.
                    prefs.edit().putBoolean("service_membership_bootstrapped", true).apply()
                    AppLogger.d("HegemonApplication", "Service tracking bootstrap bootstrapped from sync events")
                } else {
                    AppLogger.d("HegemonApplication", "Service tracking bootstrap already done")
                }
            } catch (e: Exception) {
                AppLogger.e("HegemonApplication", "Service tracking bootstrap failed: ${e.message}")
            }
        }

        // Initialize Binge Debug Notification Channel (Android O+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Low importance and disabled lights, vibration and badge keep these notifications
            // quiet. On Android O and later, notifications must be posted with the "binge_debug"
            // id to use this channel.
            val channel = NotificationChannel("binge_debug", "Binge Debug", NotificationManager.IMPORTANCE_LOW)
            channel.description = "Binge debug notifications"
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setShowBadge(false)

            val notificationManager = getSystemService(android.app.NotificationManager::class.java)
            // The ?. call skips creation if getSystemService returns null.
            notificationManager?.createNotificationChannel(channel)
        }

        applicationScope.launch {
            // Movie cache cleanup, at most once every 24 hours.
            val movieRepository = MovieRepository(applicationContext)
            val prefs = profilePrefs(this@HegemonApplication, "startup_optimization")
            // With no stored time lastRun is 0, so diff equals the current epoch time and the
            // cleanup runs on first start.
            val lastRun = prefs.getLong("last_cleanup_cache", 0L)
            val now = System.currentTimeMillis()
            val diff = now - lastRun
            // 86_400_000 ms is 24 hours. If the cleanup ran 90 minutes ago, diff is 5_400_000, the
            // cleanup is skipped and the log reports 90m. A clock set backwards gives a negative
            // diff, which also skips.
            if (diff > 86_400_000L) {
                AppLogger.d("HegemonApplication", "Running startup cache cleanup")
                movieRepository.cleanupCache()
                // The timestamp is saved only after cleanupCache returns, so if the cleanup
                // throws, the old time remains and the cleanup is tried again on the next start.
                prefs.edit().putLong("last_cleanup_cache", now).apply()
            } else {
                AppLogger.d("HegemonApplication", "Skipping startup cache cleanup — ran ${diff / 1000 / 60}m ago")
            }
            // Logged from inside the coroutine, so this line can appear after the final
            // "Application created" line below.
            AppLogger.d("HegemonApplication", "Application initialized successfully")
        }

        // Cancel any pending watch-next reminder work.
        try {
            // cancelUniqueWork cancels whatever work is queued under this name; with none queued
            // it does nothing.
            WorkManager.getInstance(applicationContext).cancelUniqueWork("hegemon_watch_next_reminder")
        } catch (e: Exception) {
            AppLogger.e("HegemonApplication", "Failed to cancel WatchNextReminderWorker: ${e.message}")
        }

        // Initialize the ImagePreloader singleton so it is ready before first use.
        if (ImagePreloader.instance == null) {
            // The outer null check avoids locking once the instance exists. The inner check under
            // the Companion lock keeps two threads from both creating an instance.
            synchronized(ImagePreloader.Companion) {
                if (ImagePreloader.instance == null) {
                    ImagePreloader.instance = ImagePreloader(applicationContext)
                    AppLogger.d("HegemonApplication", "ImagePreloader initialized")
                }
            }
        }

        AppLogger.d("HegemonApplication", "Application created and components initialized")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Only logs when the preloader is initialized; nothing is released from here.
        if (ImagePreloader.isInitialized()) {
            AppLogger.d("HegemonApplication", "ImagePreloader handled low memory")
        }
    }

    override fun onTerminate() {
        // Production Android devices do not call onTerminate, so this cleanup runs only where the
        // platform invokes it.
        super.onTerminate()
        // Cleanup at application terminate
        traktSyncManager?.let {
            it.cancelPendingJobs()
            AppLogger.d("HegemonApplication", "Trakt sync manager cleanup")
        }
        // The SIMKL branch only logs its connection flag and a message; the manager itself is not
        // stopped.
        if (simklSyncManager != null) {
            AppLogger.d("HegemonApplication", "SIMKL connected: ${SimklSyncManager.isSimklConnected}")
            AppLogger.d("HegemonApplication", "SIMKL sync manager cleanup")
        }
        // Cancelling the scope last stops the settings collectors, diagnostics, bootstrap and
        // cleanup coroutines launched from onCreate, along with any coroutines the sync managers
        // launched in it.
        applicationScope.cancel()
    }
}
