/*
 * Accepts an incoming shared skin and refreshes the saved-skin list before returning. It reloads
 * the friends and incoming lists in the background, returns to the menu, and then reports either
 * the imported name or a not-a-skin error.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.social.SkinShare
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Save an incoming skin, refresh the lists and return to the menu with a message. */
private suspend fun importReceivedSkin(
    ctx: Context, item: ReceivedSkin,
    saved: MutableState<List<String>>,
    scope: CoroutineScope,
    friends: MutableState<List<SkinFriend>>,
    incoming: MutableState<List<ReceivedSkin>>,
    screen: MutableState<Screen>,
    msg: MutableState<String?>,
) {
    // A null name means the import failed, and it selects the error message below.
    val name = SkinShare.accept(ctx, item.id)
    saved.value = SkinFactorySession.listSavedSkins(ctx)
    scope.launch { reloadSocial(ctx, friends, incoming) }
    screen.go(Screen.MENU, msg)
    // The message is written after screen.go, so it is the last value this function leaves in msg.
    msg.value = name?.let { ctx.getString(R.string.skin_share_imported, it) }
        ?: ctx.getString(R.string.skin_share_err_not_skin)
}
