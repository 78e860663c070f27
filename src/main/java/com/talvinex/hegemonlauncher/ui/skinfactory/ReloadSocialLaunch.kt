package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fire-and-forget reload of the friends + received lists. */
internal fun launchReloadSocial(
    scope: CoroutineScope,
    context: Context,
    friends: MutableState<List<String>>,
    received: MutableState<List<String>>,
) = scope.launch { reloadSocial(context, friends, received) }
