/*
 * Runs the app's self-update as one state machine whose only shared output is the state flow.
 * onPress looks at the current State and either ignores the press, checks the manifest, downloads
 * the advertised release, or retries installing the file already verified. downloadUpdate hashes
 * the APK while writing it to the cache, checks its SHA-256, package name and versionCode, stores
 * it in readyFile and then calls startInstall. startInstall either opens the unknown-sources
 * settings or commits a PackageInstaller session, with an ACTION_VIEW fallback. The session result
 * arrives later through onInstallResult.
 */
package com.talvinex.hegemonlauncher.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject

/**
 * Self-update driver for direct-distribution APKs. State is exposed as a
 * [StateFlow] so callers can observe progress.
 */
object AppUpdater {
    private const val TAG = "AppUpdater"
    /**
     * Action set on the session's callback intent, so the broadcast that reaches onInstallResult
     * can be told apart by action.
     */
    private const val ACTION_PROMPT = "com.talvinex.hegemonlauncher.update.PROMPT"
    private const val MANIFEST_URL = "https://updates.example/releases/latest.json"
    /**
     * fetchManifest rejects any manifest whose downloadUrl does not start with this exact string.
     */
    private const val TRUSTED_PREFIX = "https://updates.example/"

    /**
     * Values parsed by fetchManifest. sha256 is already lowercased and is compared verbatim with
     * the computed digest. size is used only as the progress denominator when the response has no
     * Content-Length.
     */
    class Release(
        val versionCode: Long,
        val size: Long,
        val versionName: String,
        val sha256: String,
        val url: String,
    )

    /**
     * Usual path: Idle → Checking → Available or UpToDate or FailedNetwork, then Available →
     * Downloading → Installing or NeedsPermission, or FailedNetwork or FailedInstall.
     */
    sealed interface State {
        object Idle : State
        object Checking : State
        object UpToDate : State
        class Available(val release: Release) : State
        class Downloading(val percent: Int) : State
        object Installing : State
        object NeedsPermission : State
        object FailedNetwork : State
        object FailedInstall : State
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state

    // The single downloaded file the install prompt will consume. Set ONLY
    // after a successful sha256, package name and versionCode verification.
    @Volatile private var readyFile: File? = null

    private var job: Job? = null
    /**
     * With SupervisorJob, a failed launched block does not cancel the scope, so later presses can
     * still launch work. Dispatchers.IO keeps the blocking network and file calls off the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun launchWork(block: suspend () -> Unit) {
        job = scope.launch { block() }
    }

    /** User pressed the update button. */
    fun onPress(context: Context) {
        val app = context.applicationContext
        val current = _state.value
        // Branches are taken in order. Idle, UpToDate and both Failed states reach the final
        // branch and start a fresh check.
        when {
            current is State.Checking || current is State.Downloading -> {
                // Another operation is already running.
            }
            current is State.Available -> {
                val rel = current.release
                // Available is a plain class, so compareAndSet matches by identity. If two presses
                // read the same Available value, only one wins and only one download starts.
                if (_state.compareAndSet(current, State.Downloading(0))) {
                    launchWork { downloadUpdate(app, rel) }
                }
            }
            // This is a retry after the user has granted the install permission or left the
            // installer. If the cache file is gone, it starts over with a check.
            current is State.NeedsPermission || current is State.Installing -> {
                val file = readyFile
                if (file != null && file.isFile) {
                    launchWork { startInstall(app, file) }
                } else {
                    launchWork { checkForUpdate(app) }
                }
            }
            else -> launchWork { checkForUpdate(app) }
        }
    }

    private fun checkForUpdate(context: Context) {
        _state.value = State.Checking
        // A 404 yields null, and null ends as UpToDate rather than FailedNetwork.
        val remote = try {
            fetchManifest()
        } catch (e: Exception) {
            AppLogger.w(TAG, "manifest fetch failed: ${e.message}")
            _state.value = State.FailedNetwork
            return
        }
        val local = try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode (API 28+) also carries versionCodeMajor in its upper 32 bits. Older
            // releases expose only the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode
            else @Suppress("DEPRECATION") pi.versionCode.toLong()
        } catch (e: Throwable) {
            // Unknown local version: refuse to report an update we cannot
            // safely classify as newer.
            Long.MAX_VALUE
        }
        // Example: remote 42 against local 41 gives Available, while 42 against 42 gives UpToDate.
        // Because the fallback local value is Long.MAX_VALUE, nothing compares as newer.
        _state.value =
            if (remote != null && remote.versionCode > local) State.Available(remote)
            else State.UpToDate
    }

    private fun downloadUpdate(context: Context, release: Release) {
        // Wiping the directory also deletes any earlier verified file, which is why readyFile is
        // cleared right after.
        val updatesDir = File(context.cacheDir, "updates").apply {
            deleteRecursively()
            mkdirs()
        }
        val dest = File(updatesDir, "hegemon-update.apk")

        // readyFile is only ever set on a fully-verified file. A failed or
        // partial download never becomes an install target.
        readyFile = null
        // Resets the shown progress for this attempt.
        _state.value = State.Downloading(0)
        try {
            val req = Request.Builder().url(release.url).build()
            HttpClientProvider.client.newCall(req).execute()
                .use { resp ->
                    if (!resp.isSuccessful) {
                        throw java.io.IOException("HTTP ${resp.code}")
                    }
                    val body = resp.body ?: run {
                        throw java.io.IOException("empty body")
                    }
                    // Content-Length is used when positive, else the manifest size. If both are
                    // zero or negative, progress stays at 0 until the download finishes.
                    val total = body.contentLength().takeIf { it > 0 } ?: release.size
                    val digest = MessageDigest.getInstance("SHA-256")
                    body.source().inputStream().use { input ->
                        FileOutputStream(dest).use { output ->
                            val buf = ByteArray(64 * 1024)
                            var read: Int
                            var written = 0L
                            var lastPct = -1
                            while (input.read(buf).also { read = it } >= 0) {
                                output.write(buf, 0, read)
                                digest.update(buf, 0, read)
                                written += read
                                // Example: 3,145,728 bytes written of 12,582,912 gives 25.
                                // coerceIn caps it at 100 if the server sends more than expected.
                                // Emitting only on change limits the updates to at most 101.
                                val pct = if (total > 0) ((written * 100) / total).toInt().coerceIn(0, 100) else 0
                                if (pct != lastPct) {
                                    lastPct = pct
                                    _state.value = State.Downloading(pct)
                                }
                            }
                        }
                    }

                    // Any checksum mismatch discards the file and reports
                    // failure; never treat a bad download as ready.
                    val actualSha = digest.digest().joinToString("") { "%02x".format(it) }
                    // "%02x" yields lowercase hex and the manifest value was lowercased, so equal
                    // digests always compare equal.
                    if (actualSha != release.sha256) {
                        throw java.io.IOException("checksum mismatch")
                    }
                }
        } catch (e: Exception) {
            AppLogger.w(TAG, "download failed: ${e.message}")
            // The partial or mismatched file is removed on every failure here. A checksum mismatch
            // is also reported as FailedNetwork.
            dest.delete()
            _state.value = State.FailedNetwork
            return
        }

        // Package name + versionCode verification against the manifest: the
        // downloaded artifact must be this app and declare the exact
        // versionCode the manifest advertised.
        val apkInfo = context.packageManager.getPackageArchiveInfo(dest.path, 0)
        // If the archive cannot be parsed, apkInfo is null and both checks come out false, so the
        // file is rejected.
        val sameUpdater = apkInfo?.packageName == context.packageName
        val manifestMatches =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                apkInfo?.longVersionCode
            } else {
                @Suppress("DEPRECATION") apkInfo?.versionCode?.toLong()
            }) == release.versionCode

        // Failure here is reported as FailedInstall, not FailedNetwork, because the bytes matched
        // the manifest hash.
        if (!sameUpdater || !manifestMatches) {
            AppLogger.w(TAG, "downloaded APK failed verification")
            dest.delete()
            _state.value = State.FailedInstall
            return
        }

        // All checks pass: the file is now canonical and the subsequent
        // install prompt uses exactly this file.
        readyFile = dest
        // Runs on the same IO coroutine that did the download.
        startInstall(context, dest)
    }

    /**
     * Start install on the already-verified [file]. Without permission to
     * install packages, opens the unknown-sources settings and reports
     * NeedsPermission. Otherwise commits a PackageInstaller session and, if
     * that fails, falls back to ACTION_VIEW.
     */
    private fun startInstall(context: Context, file: File) {
        // canRequestPackageInstalls exists only from API 26. Below that the permission is not
        // checked here.
        val needsPermission =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !context.packageManager.canRequestPackageInstalls()
        if (needsPermission) {
            _state.value = State.NeedsPermission
            try {
                // FLAG_ACTIVITY_NEW_TASK is required because context is the application context,
                // not an Activity.
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${context.packageName}"),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.w(TAG, "unknown-sources settings launch failed: ${e.message}")
            }
            // No install is attempted. The next press in NeedsPermission calls startInstall again
            // with readyFile.
            return
        }
        _state.value = State.Installing
        var committed = false
        try {
            installViaSession(context, file)
            // The system will call back via UpdateStatusReceiver. We do not
            // terminalize here.
            committed = true
        } catch (e: Exception) {
            AppLogger.w(TAG, "PackageInstaller session failed: ${e.message}")
        }
        if (!committed) {
            // A session failure, including one that occurred after the session was abandoned,
            // falls through to the ACTION_VIEW installer.
            installViaIntent(context, file)
        }
    }

    private fun installViaSession(context: Context, file: File) {
        val pi = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL,
        )
        // The declared size lets the installer reserve space. It matches the length passed to
        // openWrite below.
        params.setSize(file.length())
        // Extra session setup on Android 12 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Asks the system to skip the confirmation where it allows that. Otherwise the
            // callback reports STATUS_PENDING_USER_ACTION, which onInstallResult handles.
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
        }
        val sessionId = pi.createSession(params)
        // Any failure after createSession abandons the session and rethrows, so startInstall can
        // fall back to the intent.
        try {
        pi.openSession(sessionId).use { session ->
            FileInputStream(file).use { input ->
                session.openWrite("hegemon-update.apk", 0, file.length()).use { output ->
                    input.copyTo(output)
                    // Makes sure the written bytes are flushed to the session's storage before
                    // commit.
                    session.fsync(output)
                }
            }
            // From Android 12 the installer must be able to add status extras to this intent, so
            // it has to be mutable.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            // Route the status callback explicitly to UpdateStatusReceiver.
            val cb = Intent(context, UpdateStatusReceiver::class.java).apply { action = ACTION_PROMPT }
            // Using sessionId as the request code keeps the PendingIntents of different sessions
            // from replacing each other.
            val pending = PendingIntent.getBroadcast(context, sessionId, cb, flags)
            session.commit(pending.intentSender)
        }
        } catch (e: Exception) {
            pi.abandonSession(sessionId)
            throw e
        }
    }

    private fun installViaIntent(context: Context, file: File) {
        try {
            // The authority is built from the package name. getUriForFile throws if no provider or
            // path configuration covers the file, and that lands in the catch as FailedInstall.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.updates", file)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
            // User action will decide success; a subsequent press in
            // Installing retries with readyFile.
            _state.value = State.Installing
        } catch (e: Exception) {
            AppLogger.w(TAG, "install via intent failed: ${e.message}")
            _state.value = State.FailedInstall
        }
    }

    /** Called by UpdateStatusReceiver from the PackageInstaller callback. */
    fun onInstallResult(context: Context, intent: Intent) {
        // A missing status extra is treated as a failure.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                // Success clears the cached APK and its reference, so a later press starts a fresh
                // check.
                readyFile = null
                File(context.cacheDir, "updates").deleteRecursively()
                _state.value = State.UpToDate
            }
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm: Intent? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The typed getter is used from API 33, and the untyped one before that.
                        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                    } else {
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }
                _state.value = State.Installing
                try {
                    val viewIntent = confirm ?: run {
                        throw IllegalStateException("no confirmation intent")
                    }
                    context.startActivity(
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (e: Exception) {
                    AppLogger.w(TAG, "install confirmation launch failed: ${e.message}")
                    // Fall back to ACTION_VIEW with the verified file.
                    val file = readyFile
                    // The file may be missing if the cache was cleared meanwhile. In that case
                    // there is nothing left to retry.
                    if (file != null && file.isFile) {
                        installViaIntent(context, file)
                    } else {
                        _state.value = State.FailedInstall
                    }
                }
            }
            else -> {
                // Any other status, such as an abort or a conflict, becomes FailedInstall, and the
                // system's message is logged.
                val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                AppLogger.w(TAG, "install status=$status msg=$msg")
                _state.value = State.FailedInstall
            }
        }
    }

    private fun fetchManifest(): Release? {
        val req = Request.Builder().url(MANIFEST_URL)
            .header("Cache-Control", "no-cache").build()
        HttpClientProvider.client.newCall(req).execute().use { resp ->
            // 404 means no release has been published yet; not an error.
            if (resp.code == 404) return null
            if (!resp.isSuccessful) {
                throw java.io.IOException("HTTP ${resp.code}")
            }
            // An empty or non-JSON body makes JSONObject throw, and checkForUpdate reports that as
            // FailedNetwork.
            val text = resp.body?.string().orEmpty()
            val m = JSONObject(text)
            val downloadUrl = m.optString("downloadUrl")
            // Refuse anything outside the trusted release host and demand a
            // well-formed SHA-256.
            val sha256 = m.optString("sha256").lowercase()
            // Missing fields give -1 or an empty string, so each one fails this check.
            val versionCode = m.optLong("versionCode", -1)
            if (versionCode < 0 || !downloadUrl.startsWith(TRUSTED_PREFIX) || sha256.length != 64) {
                throw java.io.IOException("bad manifest")
            }
            return Release(
                versionCode = versionCode,
                size = m.optLong("size"),
                versionName = m.optString("versionName"),
                sha256 = sha256,
                url = downloadUrl,
            )
        }
    }
}
