/*
 * Updates two Compose states from a callback value, with the meaning of the value chosen by
 * branch.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState

/**
 * 工具：`(SyncDirection) -> Unit` 与 `(Boolean) -> Unit` 两种 lambda。
 */
class SyncStateUpdater(
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
    private val branch: Int
) : Function1<Any?, Unit> {

    /**
     * Branch 0 stores the SyncDirection and resets the calibration step to WAITING_FOR_FIRST.
     * Other branches set both states to true on true and ignore false.
     */
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val direction = value as SyncDirection
                primaryState.value = direction
                secondaryState.value = CalibrationStep.WAITING_FOR_FIRST
            }
            else -> {
                // 仅在值为 true 时同时置位两个状态
                if (value as Boolean) {
                    primaryState.value = true
                    secondaryState.value = true
                }
            }
        }
    }
}
