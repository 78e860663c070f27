/*
 * Sends a saved skin to one friend and holds a sending flag while the call runs. It then turns the
 * outcome into a message that names the friend and the skin.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.social.SkinSendOutcome
import com.talvinex.hegemonlauncher.social.SkinShare

/** Send a saved skin to one friend and report the outcome. */
private suspend fun sendSkinToFriend(
    ctx: Context, skinId: String, fr: SkinFriend, skinName: String,
    sending: MutableState<Boolean>, msg: MutableState<String?>,
) {
    sending.value = true
    val outcome = SkinShare.send(ctx, skinId, fr)
    sending.value = false
    val body = when (outcome) {
        SkinSendOutcome.SENT -> R.string.skin_share_sent
        SkinSendOutcome.ALREADY_SENT -> R.string.skin_share_already_sent
        SkinSendOutcome.QUOTA -> R.string.skin_share_quota
        SkinSendOutcome.TOO_LARGE -> R.string.skin_share_too_large
        else -> R.string.skin_share_failed
    }
    // Every chosen string receives the friend name first and the skin name second.
    msg.value = ctx.getString(body, fr.name, skinName)
}
