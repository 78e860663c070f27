/*
 * Adds a secondary criterion to the view model; mode 0 also launches a follow-up effect in a new
 * Main-dispatcher scope, while every other mode only adds the criterion.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class SecondaryCriterionHandler(
    private val viewModel: DiscoverViewModel,
    private val mode: Int
) : (SecondaryCriterion) -> Unit {

    @Override
    public override fun invoke(p1: SecondaryCriterion) {
        when (this.mode) {
            0 -> {
                viewModel.addSecondaryCriterion(p1)
                // The launch is dispatched, so the effect starts after this call returns.
                CoroutineScope(Dispatchers.Main).launch {
                    com.talvinex.hegemonlauncher.ui.screens.discover.discoverScreenSecondaryEffect2()
                }
            }
            else -> {
                viewModel.addSecondaryCriterion(p1)
            }
        }
    }
}
