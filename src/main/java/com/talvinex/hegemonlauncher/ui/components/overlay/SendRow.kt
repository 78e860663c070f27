package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rec.TargetState

/** One destination row shown when sending. */
internal class SendRow(
    val id: String,
    val title: String,
    val subtitle: String?,
    val target: RecTarget?,
    val state: TargetState?,
)
