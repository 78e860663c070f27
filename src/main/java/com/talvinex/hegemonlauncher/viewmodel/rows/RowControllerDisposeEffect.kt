package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController

/**
 * [DisposableEffectResult] returned by the DisposableEffect keyed on
 * `canonicalRowKey`. Removes the row's entry from [DefaultRowPagerController]
 * when its composition leaves.
 */
internal class RowControllerDisposeEffect(
    private val controller: DefaultRowPagerController,
    private val canonicalRowKey: String,
) : DisposableEffectResult {
    /**
     * Compose also disposes this when `canonicalRowKey` changes, so the old key's entry is removed
     * before the new effect runs.
     */
    override fun dispose() {
        controller.remove(canonicalRowKey)
    }
}
