package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.launch

/** Maps a failed share operation to the message shown to the user. */
internal fun errorMessage(
    txtErrShare: String,
    txtErrCredentials: String,
    txtErrTimeout: String,
    txtErrInvalid: String,
    txtErrStorage: String,
    txtErrUnreachable: String,
    err: Net.Err,
): String = when (err.reason) {
    FailReason.BAD_CREDENTIALS -> txtErrCredentials
    FailReason.TIMEOUT -> txtErrTimeout
    FailReason.INVALID_URL -> txtErrInvalid
    FailReason.STORAGE_ERROR -> txtErrStorage
    FailReason.UNREACHABLE -> txtErrUnreachable
    else -> txtErrShare
}

/**
 * Network shares page (page 14): saved SMB / WebDAV shares, adding one, and removing one after a
 * confirmation.
 */
@Composable
fun NetworkSharesSettings(menuIndex: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val registry = remember { ShareRegistry.getOrCreate(context.applicationContext) }
    val connections by registry.observeConnections().collectAsState(initial = emptyList())
    val screen = remember { mutableStateOf<ShScreen>(ShScreen.Home) }
    val host = remember { mutableStateOf("") }
    val shareName = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val errShare = stringResource(R.string.mediaservers_err_bad_response)
    val errCredentials = stringResource(R.string.mediaservers_err_credentials)
    val errTimeout = stringResource(R.string.mediaservers_err_timeout)
    val errInvalid = stringResource(R.string.mediaservers_err_invalid_url)
    val errStorage = stringResource(R.string.mediaservers_err_storage)
    val errUnreachable = stringResource(R.string.mediaservers_err_unreachable)
    val area = "app_settings_shares_area"
    val back = mapOf(NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex")

    @Composable
    fun item(id: String, text: String, priority: Int = 0, onActivate: () -> Unit) {
        Text(text, color = Pal.textPrimary, modifier = Modifier.fillMaxWidth().tvFocusable(id, area, priority, back, onActivate = onActivate))
    }

    @Composable
    fun field(id: String, label: String, state: MutableState<String>) {
        Text(label, color = Pal.textSecondary)
        BasicTextField(
            value = state.value,
            onValueChange = { state.value = it },
            singleLine = true,
            textStyle = TextStyle(color = Pal.textPrimary),
            cursorBrush = SolidColor(Pal.textPrimary),
            modifier = Modifier.fillMaxWidth().tvFocusable(id, area, 0, back)
        )
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(stringResource(R.string.shares_title), color = Pal.textPrimary)
        when (val s = screen.value) {
            is ShScreen.Add, is ShScreen.AddWebDav -> {
                val webDav = s is ShScreen.AddWebDav
                field("shares_host", if (webDav) "URL" else "Host", host)
                if (!webDav) field("shares_share", "Share", shareName)
                field("shares_user", "User", user)
                field("shares_pass", "Password", pass)
                item("shares_connect", "OK", 1) {
                    screen.value = ShScreen.Connecting(s)
                    scope.launch {
                        if (webDav) connectWebDav(registry, context, host, user, pass, screen,
                            errShare, errCredentials, errTimeout, errInvalid, errStorage, errUnreachable)
                        else connectShare(registry, context, host, shareName, user, pass, screen,
                            errShare, errCredentials, errTimeout, errInvalid, errStorage, errUnreachable)
                    }
                }
                item("shares_cancel", "Cancel") { screen.value = ShScreen.Home }
            }
            is ShScreen.Connecting -> Text("\u2026", color = Pal.textPrimary)
            is ShScreen.Message -> {
                Text(s.text, color = Pal.textPrimary)
                item("shares_message_ok", "OK", 1) { screen.value = s.next }
            }
            is ShScreen.ConfirmRemove -> {
                val name = connections.firstOrNull { it.id == s.id }?.name ?: s.id
                item("shares_remove_confirm", "\u2715 $name", 1) { scope.launch { removeShareRoot(registry, s, screen) } }
                item("shares_remove_cancel", "Cancel") { screen.value = ShScreen.Home }
            }
            else -> {
                item("shares_add_smb", "+ SMB", 1) { screen.value = ShScreen.Add }
                item("shares_add_webdav", "+ WebDAV") { screen.value = ShScreen.AddWebDav }
                // Selecting a saved share asks whether to remove it.
                connections.forEach { c ->
                    item("shares_item_${c.id}", "${c.protocol}  ${c.name}/${c.shareName}") {
                        screen.value = ShScreen.ConfirmRemove(c.id)
                    }
                }
            }
        }
    }
}
