/*
 * Renders the skin-sharing overlay body inside a column: a title, then status lines chosen by the
 * current screen, message and busy states, then either the URL import fields or a scrollable list
 * of focusable buttons. All state lives in MutableState holders passed in by the caller, so writes
 * made here or by the helper callbacks recompose this content. Rows and ids are parallel lists,
 * with ids[index] being the focus id of rows[index]. The focused id decides which button is
 * highlighted and which row is scrolled into view.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import kotlinx.coroutines.CoroutineScope
import java.io.File

@Composable
internal fun ColumnScope.SkinSharingOverlayContent(title: String, context: Context, scope: CoroutineScope, store: SkinStore, onClose: () -> Unit, rows: List<SkinSharingOverlayRow>, ids: List<String>, focusedId: State<String>, screen: MutableState<Screen>, openItem: MutableState<ReceivedSkin?>, files: MutableState<List<File>>, message: MutableState<String?>, busy: MutableState<Boolean>, url: MutableState<String>, skins: MutableState<List<String>>) {
  Text(
    text = title,
    color = FactoryColors.text,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  val screen1 = screen.value
  if (screen1 == Screen.INBOX_ITEM) {
    // Shows nothing when no received skin is open, even on the inbox item screen.
    val item = openItem.value
    if (item != null) Text(
      text = stringResource(R.string.skin_share_from, item.name, item.fromName),
      color = FactoryColors.text,
      fontSize = 16.sp,
    )
  }
  val screen2 = screen.value
  // The hint shows the skin directory path, or an empty path when skinDirectory returns null.
  if (screen2 == Screen.FILES && files.value.isEmpty()) Text(
    text = stringResource(
        R.string.skin_share_files_empty,
        SkinTransfer.skinDirectory(context)?.absolutePath.orEmpty()
    ),
    color = FactoryColors.text,
    fontSize = 14.sp,
  )
  val messageText = message.value
  if (messageText != null) Text(
    text = messageText,
    color = FactoryColors.accent,
    fontSize = 15.sp,
  )
  if (busy.value) Text(
    text = stringResource(R.string.skin_share_working),
    color = FactoryColors.text,
    fontSize = 15.sp,
  )
  val screen3 = screen.value
  if (screen3 == Screen.URL) {
    val urlText = url.value
    val onUrlChange = remember {
      { value: String -> url.value = value }
    }
    val focused = focusedId.value
    // Recreated only when context, scope or store change; the state holders are captured as they
    // were at that point.
    val onImport = remember(context, scope, store) {
      {
        importFromUrl(context, scope, busy, message, url, store, skins, screen)
      }
    }
    val onBack = remember(context, onClose) {
      {
        closeUrlScreen(context, onClose, screen, message)
      }
    }
    com.talvinex.hegemonlauncher.ui.skinfactory.UrlImportFields(
      urlText,
      onUrlChange,
      focused,
      onImport,
      onBack,
    )
  } else {
    val size = rows.size
    // One requester per row, rebuilt only when the row count changes, so requesters[index] lines
    // up with rows[index].
    val requesters = remember(size) {
      List(size = size) {
        BringIntoViewRequester()
      }
    }
    val focusedId2 = focusedId.value
    // Scrolls the focused row into view whenever focus moves.
    LaunchedEffect(focusedId2) {
      // indexOf gives -1 when the focused id is not a row id, and then nothing scrolls; getOrNull
      // skips an index past the requester list.
      val index = ids.indexOf(focusedId.value)
      if (index >= 0) requesters.getOrNull(index)?.bringIntoView()
    }
    // Caps the list at 440dp wide and makes it scroll vertically, so long lists stay reachable by
    // bringIntoView.
    Column(
      modifier = Modifier
        .widthIn(max = 440.dp)
        .verticalScroll(rememberScrollState())
        .padding(
        horizontal = 24.dp,
        vertical = 20.dp,
      ),
      verticalArrangement = Arrangement.spacedBy(18.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      rows.forEachIndexed { index, row ->
        com.talvinex.hegemonlauncher.ui.skinfactory.FactoryButton(
          row.label,
          focusedId.value == ids[index],
          remember(row) {
            {
              // busy is read at click time rather than when the lambda is remembered, so presses
              // made during work are dropped.
              if (!busy.value) row.action()
            }
          },
          ids[index],
          // Links each row to its neighbours for D-pad navigation.
          buildMap {
            // With three ids, index 0 maps only DOWN to ids[1], and index 2 maps only UP to
            // ids[1]; the ends do not wrap around.
            if (index > 0) this.put(NavigationDirection.UP, ids[index - 1])
            if (index < ids.lastIndex) this.put(NavigationDirection.DOWN, ids[index + 1])
          },
          row.primary,
          "overlay_ss_area",
          Modifier.fillMaxWidth().bringIntoViewRequester(requesters[index]),
        )
      }
    }
  }
}
