package com.talvinex.hegemonlauncher.ui.welcome

import kotlinx.coroutines.flow.StateFlow

/** A labelled on/off toggle for an account. */
class AccountToggle(
    val labelRes: Int,
    val state: StateFlow<Boolean>,
    val set: (Boolean) -> Unit,
)
