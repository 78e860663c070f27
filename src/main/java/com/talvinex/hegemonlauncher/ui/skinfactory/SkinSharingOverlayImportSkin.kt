/*
 * Reads a skin file on the IO dispatcher while the busy flag is set. It then passes the text to
 * importSkin with the overlay's state holders; the text is null when the read fails.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun importSkinInBackground(
  file: File,
  context: Context,
  store: SkinStore,
  busy: MutableState<Boolean>,
  message: MutableState<String?>,
  skins: MutableState<List<String>>,
  screen: MutableState<Screen>,
) {
  busy.value = true
  val text = withContext(Dispatchers.IO) { readSkinText(file = file) }
  // Busy is cleared before importSkin runs.
  busy.value = false
  importSkin(
    context,
    store,
    message,
    skins,
    screen,
    text,
  )
}
