/*
 * Turns a chosen discovery criterion into view model calls, starting discovery only when the
 * criterion is complete: in mode 0 when it needs no value, and in other modes only when it needs
 * one and has a non-empty value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.util.Objects

public class DiscoveryCriterionHandler(
    private val viewModel: DiscoverViewModel,
    private val traktViewModel: TraktViewModel,
    private val mode: Int
) : (DiscoveryCriterion) -> Unit {

    @Override
    public override fun invoke(p1: DiscoveryCriterion) {
        when (this.mode) {
            0 -> {
                val type = p1.type.toString()
                if (p1.type.requiresValue()) {
                    // Criteria that need a value are not applied here
                } else {
                    // No input needed - apply immediately
                    viewModel.selectCriterion(p1)
                    viewModel.startDiscovery(traktViewModel)
                }
            }
            else -> {
                // Selection happens in this mode even when a required value is still empty.
                viewModel.selectCriterion(p1)
                if (p1.type.requiresValue() && p1.value.length > 0) {
                    viewModel.startDiscovery(traktViewModel)
                }
            }
        }
    }
}
