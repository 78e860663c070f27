/*
 * Declines an incoming shared skin. It tombstones the skin's mailbox entry only when the social
 * runtime is enabled, but it reloads the lists and navigates to the menu either way.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.social.SkinFriend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Decline an incoming skin without saving it. */
private suspend fun dismissReceivedSkin(
    ctx: Context, item: ReceivedSkin,
    scope: CoroutineScope,
    friends: MutableState<List<SkinFriend>>,
    incoming: MutableState<List<ReceivedSkin>>,
    screen: MutableState<Screen>,
    msg: MutableState<String?>,
) {
    // Tombstone the received skin's mailbox entry (kind 2).
    RecsGlue.getRuntimeIfEnabled(ctx)?.mailbox?.updateTombstone(
        2,
        item.id,
    )
    // The reload is launched rather than awaited, so leaving for the menu does not wait on it.
    scope.launch { reloadSocial(ctx, friends, incoming) }
    screen.go(Screen.MENU, msg)
}
