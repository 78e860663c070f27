/*
 * Refreshes the friend list and then the received skins from SkinShare into the given states. Each
 * write recomposes whatever reads those states.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.social.SkinShare

internal suspend fun reloadSocial(
  context: Context,
  friends: MutableState<List<SkinFriend>>,
  received: MutableState<List<ReceivedSkin>>,
) {
  friends.value = SkinShare.friends(context)
  received.value = SkinShare.received(context)
}
