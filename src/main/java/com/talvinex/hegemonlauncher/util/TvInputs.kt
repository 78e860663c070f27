/*
 * Builds a sorted list of the device's hardware passthrough TV inputs and starts a chosen one.
 * listPassthroughInputs reads TvInputManager, keeps passthrough inputs only, and turns each into
 * an Entry with a display label, a Kind and a connected flag, then orders them with sortEntries.
 * launchInput opens the input's passthrough channel URI and records its id in profile-scoped
 * preferences. Failures give an empty list or false instead of throwing.
 */
package com.talvinex.hegemonlauncher.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs

object TvInputs {

    /**
     * launchInput writes the last started input id under KEY_LAST_USED in this profile-scoped
     * preferences file.
     */
    private const val PREFS = "tv_inputs"
    private const val KEY_LAST_USED = "last_used_input_id"

    /**
     * Declaration order is the first sort key, so HDMI entries come first and OTHER entries come
     * last.
     */
    enum class Kind { HDMI, COMPONENT, COMPOSITE, SCART, VGA, OTHER }

    data class Entry(
        val id: String,
        val label: String,
        val kind: Kind,
        val connected: Boolean,
    )

    fun listPassthroughInputs(context: Context): List<Entry> {
        /**
         * Devices without the live TV feature get an empty list before the TV input service is
         * queried.
         */
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_TV)) return emptyList()
        return try {
            val tm = context.getSystemService(Context.TV_INPUT_SERVICE) as? TvInputManager
                ?: return emptyList()
            // Only passthrough inputs are kept, so tuner and app-provided inputs are left out.
            val entries = tm.tvInputList
                .filter { it.isPassthroughInput }
                .map { info ->
                    Entry(
                        id = info.id,
                        label = buildInputLabel(context, info),
                        kind = when (info.type) {
                            // Any type outside these five constants maps to OTHER.
                            TvInputInfo.TYPE_HDMI -> Kind.HDMI
                            TvInputInfo.TYPE_COMPONENT -> Kind.COMPONENT
                            TvInputInfo.TYPE_COMPOSITE -> Kind.COMPOSITE
                            TvInputInfo.TYPE_SCART -> Kind.SCART
                            TvInputInfo.TYPE_VGA -> Kind.VGA
                            else -> Kind.OTHER
                        },
                        connected = runCatching { tm.getInputState(info.id) == TvInputManager.INPUT_STATE_CONNECTED }
                            .getOrDefault(false),
                    )
                }
            // Example: a connected HDMI "Zeta" sorts before a disconnected HDMI "Alpha", and both
            // sort before any COMPONENT entry.
            sortEntries(entries)
        } catch (e: Exception) {
            // A failure while listing gives an empty list, never a partial one; a failed state
            // query for one input only marks that input disconnected.
            AppLogger.w("TvInputs", "listPassthroughInputs failed: ${e.message}")
            emptyList()
        }
    }

    /** Orders entries by kind, then connected first, then label. */
    private fun sortEntries(entries: List<Entry>): List<Entry> =
        entries.withIndex()
            .sortedWith(
                compareBy<IndexedValue<Entry>>(
                    { it.value.kind.ordinal },
                    { !it.value.connected },
                    { it.value.label.lowercase() },
                )
            )
            .map { it.value }

    fun launchInput(context: Context, inputId: String): Boolean {
        // An active kids profile cannot start inputs.
        if (Profiles.isActiveKids(context)) return false
        return try {
            val uri = TvContract.buildChannelUriForPassthroughInput(inputId)
            // NEW_TASK lets this start from a non-activity context.
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // The id is saved only after startActivity returns; if it throws, the catch returns
            // false and nothing is stored.
            context.profilePrefs(PREFS).edit().putString(KEY_LAST_USED, inputId).apply()
            true
        } catch (e: Exception) {
            AppLogger.w("TvInputs", "launchInput failed for $inputId: ${e.message}")
            false
        }
    }

    private fun buildInputLabel(context: Context, info: TvInputInfo): String {
        val name = runCatching { info.loadCustomLabel(context)?.toString()?.trim() }.getOrNull().orEmpty()
        val label = runCatching { info.loadLabel(context)?.toString()?.trim() }.getOrNull().orEmpty()
        // Label precedence is custom label, then system label, then the id's last '/' segment, so
        // "pkg/.Svc/HW5" becomes "HW5".
        val primary = name.isBlank().let { if (it) label else name }.ifBlank { info.id.substringAfterLast('/') }

        // HDMI device info is read reflectively; its display name is appended when it adds information.
        val device = runCatching {
            // Reflection failures yield an empty device name.
            val deviceInfo = info.javaClass.getMethod("getHdmiDeviceInfo").invoke(info)
            val displayName = deviceInfo?.javaClass?.getMethod("getDisplayName")?.invoke(deviceInfo) as? String
            displayName?.trim().orEmpty()
        }.getOrNull().orEmpty()

        // Example: "HDMI 1" with device "Console" gives "HDMI 1 · Console"; a device name equal to
        // the label, ignoring case, is dropped.
        return if (device.isBlank() || primary.equals(device, ignoreCase = true)) {
            primary
        } else {
            "$primary · $device"
        }
    }
}
