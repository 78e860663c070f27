/*
 * Provides one no-argument click handler reused by several settings screens, holding four untyped
 * slots plus a kind code that picks the action when invoked. The secondary constructors fill the
 * slots in a fixed order for kinds 3 and 4, and invoke casts each slot back to the type its branch
 * expects. Kinds 0 to 2 launch work in the given scope, while the others update Compose state
 * directly or call helpers.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.TvInputs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click action shared by several settings screens; [kind] selects which one runs. */
class SettingsActionRunner(
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val fourth: Any?,
  val kind: Int,
) : () -> Unit {
  /**
   * For kind 3, the scope goes to the first slot and the three states fill the second to fourth
   * slots, the order invoke passes to restoreCategory.
   */
  constructor(
    dialogVisible: MutableState<Boolean>,
    inProgress: MutableState<Boolean>,
    category: MutableState<String>,
    scope: CoroutineScope,
  ) : this(scope, dialogVisible, inProgress, category, kind = 3)

  /**
   * For kind 4, the slots hold selection, showDialog, the chosen value and query, in that order.
   */
  constructor(
    value: String,
    selection: MutableState<String>,
    showDialog: MutableState<Boolean>,
    query: MutableState<String>,
  ) : this(selection, showDialog, value, query, kind = 4)

  override fun invoke() {
    when (kind) {
      0 -> {
        val scope = first as CoroutineScope
        val repo = second as SettingsDataStore
        val uriToSet = third as String?
        val urlToSet = fourth as String?
        scope.launch {
	                  applyGlassSettings(repo, uriToSet = uriToSet, urlToSet = urlToSet)

	                  // Verify what was actually saved
	                  val uri = firstValue(repo.glassAudioUri)
	                  val url = firstValue(repo.hegemonBaseUrl)
	                  com.talvinex.hegemonlauncher.util.AppLogger.d("GlassSettings", "After apply - URI: $uri, URL: $url")
	                  when {
	                    uri != null -> showToast("glass", d("audio_saved", mapOf("origin" to "URI")))
	                    url != null -> showToast("glass", d("audio_saved", mapOf("origin" to "URL")))
	                    else -> showToast("glass","⚠️ Nothing to save")
	                  }
	                }
      }
      1 -> {
        val scope = first as CoroutineScope
        val shareRegistry = second as ShareRegistry
        val confirmRemove = third as ShScreen.ConfirmRemove
        val selectedSh = fourth as MutableState<ShDto?>
        scope.launch {
	                  val addr = confirmRemove.sh.id
	                  shareRegistry.remove(addr)
	                  // Close detail sheet if viewing deleted share
	                  if (selectedSh.value?.id == addr) selectedSh.value = null
	                  refreshSettings()
	                }
      }
      2 -> {
        val scope = first as CoroutineScope
        val context = second as Context
        val mode = third as MutableState<ScreensaverMode>
        val photosPrefs = fourth as MutableState<ScreensaverPrefs>
        scope.launch {
	            // Written to the private "settings" SharedPreferences; apply() persists
	            // asynchronously, so the log below can run before the disk write ends.
	            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().apply {
	              putString("ss_mode", mode.value.name)
	              putBoolean("ss_photos_notifications", photosPrefs.value.showNotifications)
	              putBoolean("ss_on_startup", photosPrefs.value.onStartup)
	              apply()
	            }
	            AppLogger.d("Screensaver", "Configuration saved explicitly")
	          }
      }
      3 -> {
        restoreCategory(second as MutableState<Boolean>, third as MutableState<Boolean>, fourth as MutableState<String>, first as CoroutineScope)
      }
      4 -> {
        val selection = first as MutableState<String>
        val showDialog = second as MutableState<Boolean>
        val value = third as String
        val query = fourth as MutableState<String>
        selection.value = value
        showDialog.value = false
        setPendingSelection(null)
        query.value = ""
      }
      5 -> {
        val input = first as MutableState<String>
        input.value = ""
        resetServerForm(second as MutableState<Long?>, third as MutableState<MsScreen>, fourth as MutableState<String?>)
      }
      6 -> {
        val entity = first as MediaServerEntity
        val accounts = second as MutableState<List<MediaAccountEntity>>
        val screen = third as MutableState<MsScreen>
        val selectedServer = fourth as MutableState<MediaServerEntity?>
        // Linked Plex account first, then the per-type list for Jellyfin/Emby, else home
        screen.value = when {
          // A linked account counts only if it is in the loaded accounts; accountId 7 with no
          // account 7 loaded falls through to the type check.
          entity.accountId != null && accounts.value.any { it.id == entity.accountId } ->
            MsScreen.PlexAccount(entity.accountId)
          // ServerType.valueOf looks up the constant with exactly this name and throws
          // IllegalArgumentException if none exists.
          entity.type == "JELLYFIN" || entity.type == "EMBY" ->
            MsScreen.TypeList(ServerType.valueOf(entity.type))
          else -> MsScreen.Home
        }
        // The selection is cleared only after the destination screen has been chosen from the
        // entity.
        selectedServer.value = null
      }
      else -> {
        // Every kind other than 0 to 6 lands here and is handled as a TV input launch.
        val input = first as TvInputs.Entry
        val context = second as Context
        val asMessage = third as String
        val installedTvApkState = fourth as MutableState<String?>
        // The input id is stored only when launchInput returns true; otherwise the third-slot
        // message is shown as a short toast.
        if (TvInputs.launchInput(context, input.id)) installedTvApkState.value = input.id
	                else Toast.makeText(context, asMessage, Toast.LENGTH_SHORT).show()
      }
    }
  }
}
